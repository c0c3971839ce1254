/*
 * Shows products as a name plus a 640x360 rounded image fetched from the admin panel's product
 * upload folder. A tap sends the chosen Product to the listener given in the constructor.
 */
package com.ixtedex.superheroes.mcpe.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.models.Product;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Owned by the adapter; setProductList clears it and copies the entries in, so the caller's
     * list is never kept.
     */
    private List<Product> items = new ArrayList<>();
    private ProductAdapterListener listener;

    public RecyclerAdapterProduct(ProductAdapterListener listener) {
        this.listener = listener;
    }

    public void setProductList(List<Product> productList) {
        this.items.clear();
        this.items.addAll(productList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates MyViewHolder, so this cast always holds.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Product product = items.get(position);
        myViewHolder.product_name.setText(product.getProduct_name());

        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();
        // An image name such as p.png loads from ADMIN_PANEL_URL + "/upload/product/p.png", is
        // scaled to 640x360 and then gets 6dp corners.
        Picasso.get().load(Config.ADMIN_PANEL_URL + "/upload/product/" + product.getProduct_image())
                .placeholder(R.drawable.ic_loading)
                .resize(640, 360)
                .transform(transformation)
                .into(myViewHolder.product_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ProductAdapterListener {
        void onProductSelected(Product product);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView product_name;
        public ImageView product_image;

        public MyViewHolder(View view) {
            super(view);
            product_name = view.findViewById(R.id.product_name);
            product_image = view.findViewById(R.id.category_image);

            view.setOnClickListener(v -> {
                // The position is read when the click happens rather than when the holder is
                // bound, so it matches the item shown after recycling.
                int position = getAbsoluteAdapterPosition();
                if (position >= 0) {  // Проверка на корректность позиции
                    listener.onProductSelected(items.get(position));
                } else {
                    Log.d("INFO_APP", "Position = -1. Error recycler");
                }
            });
        }
    }
}
