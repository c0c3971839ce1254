/*
 * Shows the last step for a downloaded mod and hands the mod's archive to another app to open.
 * onCreate first reads the extras that ActivityInstall passes in: the archive name, image, name,
 * status and size. It then binds the views, titles the toolbar with the product name and loads the
 * product image from the admin panel. getData must run before setupToolbar and the image load,
 * since both read its fields, and initComponent must run before Picasso loads into iv_product.
 * Pressing the open button builds a content URI for the archive in the private files dir and
 * starts an ACTION_VIEW intent. If no app takes the intent, a dialog says so.
 */
package com.ixtedex.superheroes.mcpe.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ActivityComplete extends AppCompatActivity {

    /**
     * Filled by getData from the launching intent, and any missing extra stays null; archive_file
     * is a bare file name inside getFilesDir().
     */
    String archive_file, product_image, product_name, product_status, size_archive_file;

    // Initialize components
    Button btn_open;
    ImageView iv_product;
    FrameLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //show interstitial ads
        MyApplication.getInstance().interAdShow(ActivityComplete.this);

        // The layout has to be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_complete);


        //init native ads
        nativeAdContainer = findViewById(R.id.native_ad_layout_complete);


        // The order matters: the toolbar title and the image URL read fields that getData sets,
        // and the image target is bound in initComponent.
        getData();
        initComponent();
        setupToolbar();


        MyApplication.getInstance().nativeAdShow(nativeAdContainer);

        // The URL is the panel base plus "/upload/product/" plus the image name, so "a.png" gives
        // <panel>/upload/product/a.png. It is scaled to 640x360 and shows ic_loading until it
        // arrives.
        Picasso.get().load(Config.ADMIN_PANEL_URL + "/upload/product/" + product_image)
                .resize(640, 360)
                .placeholder(R.drawable.ic_loading)
                .into(iv_product);

    }

    private void getData() {
        final Intent i = getIntent();
        archive_file = i.getStringExtra("item_archive_file");
        product_image = i.getStringExtra("product_image");
        product_name = i.getStringExtra("product_name");
        product_status = i.getStringExtra("product_status");
        size_archive_file = i.getStringExtra("size_archive_file");
    }

    private void initComponent() {
        btn_open = findViewById(R.id.btn_open_finish);
        iv_product = findViewById(R.id.category_image_complete);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow behaves like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(product_name);
        }
    }

    /**
     * Acts only when the view is the open button, so other views routed here are ignored.
     */
    public void onClickBtnOpenFinish(View v) {
        if (v.getId() == R.id.btn_open_finish) {
            openFile();
        }
    }

    public void openFile() {

        //open mod
        String nameDir = getFilesDir() + "/" + archive_file;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri;

            File file = new File(nameDir);
            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException when no provider with that authority covers the file's
            // path.
            contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

            Log.d("INFO", "contentUri: " + contentUri.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before
            // setting them.
            intent.setDataAndTypeAndNormalize(contentUri, "mcworld/mcaddon/mcpack");
            // These flags let the receiving app read the content URI without holding any storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
                this.startActivity(intent);
            } catch (Exception e) {
                Log.d("INFO", "Error open mod: " + e);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                // The dialog can't be dismissed by Back or by an outside touch; only OK closes it.
                alert.setTitle("Error").setMessage("Your device does not have Minecraft PE installed on it, or its version is outdated. Please install the game and try again.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }

        } else {
            // The game can't read a file URI into the private files dir, so the content URI serves
            // here as well.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(nameDir));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Unlike the branch above, the data and type are set without normalizing.
            intent.setDataAndType(uri, "mcworld/mcaddon/mcpack");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

// Do we have any app on the phone which is able to perform this intent?
            try {
                // The same fallback dialog is shown when no app accepts the intent.
                this.startActivity(intent);
            } catch (Exception e) {
                Log.d("INFO", "Error open mod: " + e);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Error").setMessage("Your device does not have Minecraft PE installed on it, or its version is outdated. Please install the game and try again.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        }
    }


}
