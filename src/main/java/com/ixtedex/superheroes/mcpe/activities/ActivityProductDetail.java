/*
 * Shows one mod using only the values read from its intent extras. onCreate shows an interstitial,
 * reads the extras, binds the views and toolbar, then builds the slider from the main image URL
 * followed by the gallery URLs. A Handler on the main looper moves the slider forward every
 * SLIDER_DELAY milliseconds. onResume posts that runnable and onPause removes it, so it runs only
 * while the screen is in the foreground. onClickBtnDownload forwards the archive, name, image,
 * status and size to ActivityInstall.
 */
package com.ixtedex.superheroes.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.adapters.AutoSliderAdapter;
import com.ixtedex.superheroes.mcpe.models.SliderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The mod page: its pictures in a slider that moves on by itself, its description, status and
 * size, and a button on to ActivityInstall. All of its data comes from intent extras, under the
 * keys ActivityProduct.startActivityProductDetail sets.
 */
public class ActivityProductDetail extends AppCompatActivity {

    /**
     * In milliseconds: each slide stays 3 seconds before the runnable moves to the next one.
     */
    private static final long SLIDER_DELAY = 3000;

    /**
     * Filled by getData from extras of the same names, except that title and image come from
     * "title" and "image". Any extra that is absent stays null.
     */
    String product_id, item_archive_file, item_gallery, title, image, product_description, product_status, size_archive_file;

    // Initialize components
    ViewPager2 slider;
    TextView tv_description, tv_status, tv_size;
    FrameLayout nativeAdContainer;

    /**
     * Bound to the main looper, so the runnable changes the ViewPager2 on the UI thread.
     */
    private final Handler sliderHandler = new Handler(Looper.getMainLooper());
    private final Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the index: with 3 items, index 2 goes to (2 + 1) % 3 = 0. The count
            // is never zero, because onCreate always adds the main image.
            slider.setCurrentItem((slider.getCurrentItem() + 1) % slider.getAdapter().getItemCount());
            // The runnable posts itself again, so it loops until onPause removes it.
            sliderHandler.postDelayed(this, SLIDER_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //show interstitial ads
        MyApplication.getInstance().interAdShow(ActivityProductDetail.this);

        setContentView(R.layout.activity_product_detail);

        //init native ads
        nativeAdContainer = findViewById(R.id.native_ad_layout_detail);

        // The order matters: setupToolbar needs title from getData, and the slider and text views
        // must be bound before onCreate fills them below.
        getData();
        initComponent();
        setupToolbar();

        // Runs after the container is looked up, so it is given the layout's ad frame.
        MyApplication.getInstance().nativeAdShow(nativeAdContainer);

        // The mod's image first, then its gallery pictures
        List<SliderItem> sliderItems = new ArrayList<>();
        // The main image always comes first, for example base + "/upload/product/flying.png".
        sliderItems.add(new SliderItem(Config.ADMIN_PANEL_URL + "/upload/product/" + image));
        // isEmpty covers both null and "". Each comma-separated name is trimmed, so "flying_1.png,
        // flying_2.png" adds two gallery URLs. String.split drops trailing empty pieces, so a
        // trailing comma adds nothing.
        if (!TextUtils.isEmpty(item_gallery)) {
            for (String name : item_gallery.split(",")) {
                sliderItems.add(new SliderItem(Config.ADMIN_PANEL_URL + "/upload/gallery/" + name.trim()));
            }
        }
        AutoSliderAdapter sliderAdapter = new AutoSliderAdapter(this);
        sliderAdapter.setSliderItems(sliderItems);
        slider.setAdapter(sliderAdapter);

        tv_description.setText(product_description);
        tv_status.setText(product_status);
        // For example "13 KB" is shown as "Size: 13 KB"; a missing extra shows "Size: null".
        tv_size.setText("Size: " + size_archive_file);
    }

    private void getData() {
        final Intent i = getIntent();
        product_id = i.getStringExtra("product_id");
        item_archive_file = i.getStringExtra("item_archive_file");
        item_gallery = i.getStringExtra("item_gallery");
        title = i.getStringExtra("title");
        image = i.getStringExtra("image");
        product_description = i.getStringExtra("product_description");
        product_status = i.getStringExtra("product_status");
        size_archive_file = i.getStringExtra("size_archive_file");
    }

    private void initComponent() {
        slider = findViewById(R.id.slider_detail);
        tv_description = findViewById(R.id.product_description_detail);
        tv_status = findViewById(R.id.product_status_detail);
        tv_size = findViewById(R.id.product_size_detail);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With no action bar, the toolbar gets neither the up arrow nor the title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickBtnDownload(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.btn_download_detail) {
            startActivityInstall();
        }
    }

    /**
     * Passes the name and image on under "product_name" and "product_image", the keys
     * ActivityInstall reads.
     */
    private void startActivityInstall() {
        Intent i = new Intent(ActivityProductDetail.this, ActivityInstall.class);
        i.putExtra("item_archive_file", item_archive_file);
        i.putExtra("product_image", image);
        i.putExtra("product_name", title);
        i.putExtra("product_status", product_status);
        i.putExtra("size_archive_file", size_archive_file);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first move comes one delay after the screen resumes. Each resume posts one runnable,
        // which is balanced by the removal in onPause.
        sliderHandler.postDelayed(sliderRunnable, SLIDER_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending runnable stops the slider while the screen is hidden. It also stops
        // a second loop from starting on the next resume.
        sliderHandler.removeCallbacks(sliderRunnable);
    }
}
