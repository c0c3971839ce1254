/*
 * Builds the launcher screen and fills a two-column grid with the admin panel's categories.
 * onCreate starts the ad SDK, sets up the toolbar and the grid with its adapter, then calls
 * fetchData, which queues one Volley request for the get_category list. The JSON array reply is
 * parsed by Gson into Category objects and handed to the adapter. Only after that does the static
 * update flag decide whether the new-version dialog appears. Taps come back through the adapter's
 * listener into onCategorySelected, which opens ActivityProduct with the category's id and name.
 */
package com.ixtedex.superheroes.mcpe.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtedex.superheroes.mcpe.BuildConfig;
import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.adapters.RecyclerAdapterCategory;
import com.ixtedex.superheroes.mcpe.models.Category;
import com.ixtedex.superheroes.mcpe.utilities.Constant;
import com.ixtedex.superheroes.mcpe.utilities.ItemOffsetDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Launcher screen. Starts the ad SDK, lists the categories in a grid of two columns and opens
 * ActivityProduct on a tap; tells of a new version when the settings say so.
 */
public class ActivityMain extends AppCompatActivity implements RecyclerAdapterCategory.CategoryAdapterListener {

    /**
     * Created once in onCreate and kept as a field so the request's reply callback can hand it the
     * parsed list.
     */
    private RecyclerAdapterCategory mAdapterCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //start the ad SDK; the ads load once it is ready
        MyApplication.getInstance().initializeAppLovinSdk(ActivityMain.this);

        setContentView(R.layout.activity_main);

        //show toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_category);
        mAdapterCategory = new RecyclerAdapterCategory(this);
        // Two columns: with two categories they share one row, and a third would start a second
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        // The adapter is attached before fetchData runs, so the reply only has to replace its
        // list.
        recyclerView.setAdapter(mAdapterCategory);

        //load the categories
        fetchData();
    }

    private void fetchData() {

        // The URL is the panel base, the api path and the get_category query. Volley parses the
        // body as a JSON array and calls exactly one of the two listeners below.
        JsonArrayRequest req = new JsonArrayRequest(Config.ADMIN_PANEL_URL + "/api/api.php?get_category", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // A null array shows the failed-fetch toast and leaves the grid as it was, without
                // checking the update flag.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_fetch_data), Toast.LENGTH_LONG).show();
                    return;
                }

                // The anonymous TypeToken subclass keeps the generic type ArrayList<Category>.
                // Gson needs that type to build Category elements instead of plain maps.
                Type type = new TypeToken<ArrayList<Category>>() {
                }.getType();
                // The array is turned back into text so that Gson can map each object's keys onto
                // Category fields of the same names.
                ArrayList<Category> categories = new Gson().fromJson(response.toString(), type);
                Log.d("INFO", "Categories Loaded: " + categories.size());
                mAdapterCategory.setCategoryList(categories);

                // Checked after every successful load, so the dialog comes after the grid is
                // filled. It shows only when the flag equals 1; 0 or any other value shows
                // nothing.
                if (Constant.MY_APP_UPDATE_STATUS == 1) {
                    showUpdateDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the grid empty and shows a short toast; nothing retries.
                Log.e("INFO", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Nothing is sent until the request is queued here.
        MyApplication.getInstance().addToRequestQueue(req);
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Update")
                .setMessage("A new version of the app is out.")
                .setPositiveButton("Update", (dialog, id) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID))))
                .setNegativeButton("Later", (dialog, id) -> dialog.cancel())
                .show();
    }

    @Override
    public void onCategorySelected(Category category) {
        // ActivityProduct reads these two extras, category_id and category_name, for example "2"
        // and "Hero Skins".
        Intent i = new Intent(ActivityMain.this, ActivityProduct.class);
        i.putExtra("category_id", category.getCategory_id());
        i.putExtra("category_name", category.getCategory_name());
        startActivity(i);
    }
}
