/*
 * Feeds a RecyclerView with slider images, one item per SliderItem, and loads each item's image
 * URL into its ImageView with Glide.
 */
package com.ixtedex.superheroes.mcpe.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.models.SliderItem;

import java.util.ArrayList;
import java.util.List;

public class AutoSliderAdapter extends RecyclerView.Adapter<AutoSliderAdapter.ViewHolder> {

    Context context;
    /**
     * Starts empty, so the count is 0 until setSliderItems runs. The setter keeps the caller's
     * list itself, so later edits to that list appear only after another notify.
     */
    List<SliderItem> sliderItems = new ArrayList<>();
    /**
     * Holds only the view inflated most recently; each holder keeps its own reference.
     */
    View itemView;

    public AutoSliderAdapter(Context context) {
        this.context = context;
    }

    public void setSliderItems(List<SliderItem> sliderItems) {
        this.sliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.autoslider_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SliderItem sliderItem = sliderItems.get(position);
        // Loading into the same ImageView replaces any earlier Glide request for it, so a recycled
        // holder does not show an older image.
        Glide.with(holder.itemView)
                .load(sliderItem.getImageUrl())
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return  sliderItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.autoslider_iv);
        }
    }
}
