/*
 * Shows categories as a name plus a rounded image that Picasso fetches from the admin panel's
 * category upload folder. A tap on a row passes that row's Category to the listener supplied in
 * the constructor.
 */
package com.ixtedex.superheroes.mcpe.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.models.Category;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class RecyclerAdapterCategory extends RecyclerView.Adapter<RecyclerAdapterCategory.MyViewHolder> {

    private ArrayList<Category> categoryList = new ArrayList<>();
    private CategoryAdapterListener listener;

    /**
     * The listener is not null-checked and is called on every tap.
     */
    public RecyclerAdapterCategory(CategoryAdapterListener listener) {
        this.listener = listener;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not reach the adapter; a null argument throws.
        this.categoryList.clear();
        this.categoryList.addAll(categoryList);
         notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Category category = categoryList.get(position);
        holder.category_name.setText(category.getCategory_name());

        // Закругление картинки
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();
        // An image name such as a.png loads from ADMIN_PANEL_URL + "/upload/category/a.png". It is
        // resized to 400x400 before the corners are rounded, and the placeholder shows until it is
        // done.
        Picasso.get().load( Config.ADMIN_PANEL_URL + "/upload/category/" + category.getCategory_image())
                .placeholder(R.drawable.ic_loading)
                .resize(400,400)
                .transform(transformation)
                .into(holder.category_image);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public interface CategoryAdapterListener {
        void onCategorySelected(Category category);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView category_name;
        public ImageView category_image;

        public MyViewHolder(View view) {
            super(view);

            category_name = view.findViewById(R.id.category_name);
            category_image = view.findViewById(R.id.category_img);

            // The click listener is set once per holder and reads the position at click time, so a
            // recycled holder reports the item it shows now.
            view.setOnClickListener(v -> {
                int position = getAbsoluteAdapterPosition();
                // Позиция -1, пока список перестраивается
                if (position >= 0) {
                    listener.onCategorySelected(categoryList.get(position));
                }
            });
        }
    }
}
