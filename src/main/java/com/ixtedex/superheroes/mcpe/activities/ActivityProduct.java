/*
 * Lists the mods of one category and opens a detail screen for the one the user picks. onCreate
 * reads the category id and name, then starts a Volley request to the admin panel API. Gson turns
 * the JSON array it returns into Product objects for RecyclerAdapterProduct. Pull to refresh waits
 * two seconds and sends the same request again. When the adapter reports a tap through
 * ProductAdapterListener, ActivityProductDetail starts with that product's fields as extras.
 */
package com.ixtedex.superheroes.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.adapters.RecyclerAdapterProduct;
import com.ixtedex.superheroes.mcpe.models.Product;
import com.ixtedex.superheroes.mcpe.utilities.ItemOffsetDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityProduct extends AppCompatActivity implements RecyclerAdapterProduct.ProductAdapterListener {

    private RecyclerView recyclerProductView;
    private RecyclerAdapterProduct mAdapterProduct;
    /**
     * Stays null until onCreate binds it; the response callbacks read it.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * Replaced by the list that each successful response parses.
     */
    public ArrayList<Product> productItems;
    private String category_id, category_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //show interstitial ads
        MyApplication.getInstance().interAdShow(ActivityProduct.this);

        productItems = new ArrayList<>();

        // Must run before the request and the title, which read category_id and category_name.
        getData();


        setContentView(R.layout.activity_product);



        //show toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //load the products of the category
        fetchData();

        // After setSupportActionBar with a toolbar, getSupportActionBar returns that toolbar's
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        recyclerProductView = findViewById(R.id.recycler_view_product);
        // The adapter gets this activity as its listener, so taps come back to onProductSelected.
        mAdapterProduct = new RecyclerAdapterProduct(this);

        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerProductView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerProductView.addItemDecoration(itemDecoration);
        recyclerProductView.setItemAnimator(new DefaultItemAnimator());
        recyclerProductView.setAdapter(mAdapterProduct);
        recyclerProductView.hasFixedSize();
        //Implement next line for smoothly scrolling
        recyclerProductView.setNestedScrollingEnabled(false);


        setupRefreshListener();

    }



    private void getData() {
        final Intent i = getIntent();
        category_id = i.getStringExtra("category_id");
        category_name = i.getStringExtra("category_name");
    }


    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Rebinds the current list straight away; new data only arrives after the delayed
                // request.
                mAdapterProduct.notifyDataSetChanged();

                //server request delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The spinner is stopped before the request is sent, and the response
                        // handlers stop it again.
                        swipeRefreshLayout.setRefreshing(false);
                        fetchData();
                    }
                }, 2000);

            }
        });
    }




    /**
     * For example, category id "3" asks <panel>/api/api.php?get_mods=3, and a null id sends
     * "get_mods=null". Volley delivers the callbacks on the main thread after onCreate returns,
     * when the adapter and refresh layout already exist.
     */
    private void fetchData() {

        JsonArrayRequest req = new JsonArrayRequest(Config.ADMIN_PANEL_URL+"/api/api.php?get_mods=" + category_id, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                if (response == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_fetch_data), Toast.LENGTH_LONG).show();
                    return;
                }

                Gson gson = new Gson();
                Type type = new TypeToken<List<Product>>() {
                }.getType();

                // Gson fills Product fields whose names match the JSON keys, and an empty array
                // gives an empty list.
                productItems = gson.fromJson(response.toString(), type);
                Log.d("INFO", "Items Loaded: " + productItems.size());
                mAdapterProduct.setProductList(productItems);
                swipeRefreshLayout.setRefreshing(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network, HTTP or parse failure ends here with a generic toast and the
                // spinner stopped.
                Log.e("INFO", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

                swipeRefreshLayout.setRefreshing(false);
            }
        });

// Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns true without inflating anything, so the menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


    /**
     * The up arrow behaves like Back and reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called by the adapter when a product row is tapped.
     */
    @Override
    public void onProductSelected(Product product) {
        startActivityProductDetail(product);
    }

    /**
     * These are the extra keys the detail screen gets: name and image go under "title" and
     * "image", and the gallery, description, status and size go under their own keys.
     */
    private void startActivityProductDetail(Product product) {
        Intent i = new Intent(ActivityProduct.this, ActivityProductDetail.class);
        i.putExtra("product_id", product.getProduct_id());
        i.putExtra("item_archive_file", product.getItem_archive_file());
        i.putExtra("item_gallery", product.getItem_gallery());
        i.putExtra("title", product.getProduct_name());
        i.putExtra("image", product.getProduct_image());
        i.putExtra("product_description", product.getProduct_description());
        i.putExtra("product_status", product.getProduct_status());
        i.putExtra("size_archive_file", product.getSize_archive_file());
        startActivity(i);
    }

}
