/*
 * Downloads a mod archive from the admin panel into the app's private files dir behind a progress
 * popup, then passes the user on to ActivityComplete. onCreate reads the intent extras and shows
 * the product image and size. The install button builds a popup, and showDialogInstallPopup binds
 * the popup's views before installMod starts the InstallMod task, because the task writes to those
 * views. InstallMod streams the file under a wake lock and publishes percent progress. On success
 * it waits one second and lets checkFile show the Next button if the file exists. Cancel stops the
 * task and deletes the archive; Next forwards the same extras to ActivityComplete.
 */
package com.ixtedex.superheroes.mcpe.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActivityInstall extends AppCompatActivity {

    /**
     * fileDir, name_archive_file, dirCreated and fileSize are written by the download on its
     * background thread.
     */
    String item_archive_file, product_image, product_name, product_status, size_archive_file, name_archive_file, fileDir;
    boolean dirCreated = false;
    int fileSize;

    // Initialize components
    Button btn_install, btn_next, btn_cancel;
    ImageView iv_product;
    TextView tv_progress_install, tv_product_size, tv_popup_status_text;
    ProgressBar pbInstall;
    FrameLayout nativeAdContainer, nativeAdContainerPopup;

    /**
     * Holds the latest task, which each popup press replaces; it stays null until the first
     * install.
     */
    InstallMod installTask;

    /**
     * Replaced each time the install button opens a new popup.
     */
    private Dialog installPopUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //show interstitial ads
        MyApplication.getInstance().interAdShow(ActivityInstall.this);

        setContentView(R.layout.activity_install);


        //init native ads
        nativeAdContainer = findViewById(R.id.native_ad_layout_install);


        getData();
        initComponent();
        setupToolbar();


        MyApplication.getInstance().nativeAdShow(nativeAdContainer);

        Picasso.get().load(Config.ADMIN_PANEL_URL + "/upload/product/" + product_image)
                .resize(640, 360)
                .placeholder(R.drawable.ic_loading)
                .into(iv_product);

        // A missing extra shows as "Size: null".
        tv_product_size.setText("Size: " + size_archive_file);

    }

    private void getData() {
        final Intent i = getIntent();
        item_archive_file = i.getStringExtra("item_archive_file");
        product_image = i.getStringExtra("product_image");
        product_name = i.getStringExtra("product_name");
        product_status = i.getStringExtra("product_status");
        size_archive_file = i.getStringExtra("size_archive_file");
    }

    private void initComponent() {
        btn_install = findViewById(R.id.btn_install);
        iv_product = findViewById(R.id.category_image_install);
        tv_product_size = findViewById(R.id.product_size_install);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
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


    public void onClickBtnInstallFinish(View v) {
        if (v.getId() == R.id.btn_install) {
            showDialogInstallPopup();
        }
    }

    /**
     * This does nothing before any task has run. Otherwise it closes the popup, then onCancelled
     * stops the download and deletes the archive.
     */
    public void onPopupCancelBtn(View v) {
        if (v.getId() == R.id.popup_cancel_btn) {
            if (installTask != null) {
                if (installPopUp.isShowing()) {
                    installPopUp.dismiss();
                }
                installTask.onCancelled();
            }
        }
    }

    /**
     * Next is only made visible by checkFile, after the archive is found on disk.
     */
    public void onPopupNextBtn(View v) {
        if (v.getId() == R.id.popup_next_btn) {
            if (installPopUp.isShowing()) {
                installPopUp.dismiss();
            }
            startActivityComplete();
        }
    }

    /**
     * Uses the extra keys that ActivityComplete's getData reads, so the two lists must stay in
     * step.
     */
    private void startActivityComplete() {
        Intent i = new Intent(ActivityInstall.this, ActivityComplete.class);
        i.putExtra("item_archive_file", item_archive_file);
        i.putExtra("product_image", product_image);
        i.putExtra("product_name", product_name);
        i.putExtra("product_status", product_status);
        i.putExtra("size_archive_file", size_archive_file);
        startActivity(i);
    }

    /**
     * Builds a new popup on each press. It fills the screen over a transparent background and
     * ignores outside touches.
     */
    private void showDialogInstallPopup() {
        installPopUp = new Dialog(ActivityInstall.this);
        installPopUp.setContentView(R.layout.popup_download);
        installPopUp.setCanceledOnTouchOutside(false);
        installPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        installPopUp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //native ads popup
        nativeAdContainerPopup = installPopUp.findViewById(R.id.native_ad_layout_download_popup);
        MyApplication.getInstance().nativeAdShow(nativeAdContainerPopup);

        // onProgressUpdate and checkFile write to these views, so they have to be bound before
        // installMod starts the task.
        tv_progress_install = installPopUp.findViewById(R.id.progressTextView);
        tv_popup_status_text = installPopUp.findViewById(R.id.popup_status_text);
        pbInstall = installPopUp.findViewById(R.id.progressBarInstallAct);
        btn_next = installPopUp.findViewById(R.id.popup_next_btn);
        btn_cancel = installPopUp.findViewById(R.id.popup_cancel_btn);
        installPopUp.show();

        installMod();
    }


    public void installMod() {
        // An AsyncTask can only execute once, so a fresh task is built for each install.
        installTask = new InstallMod(ActivityInstall.this);
        // For example, item_archive_file "a.mcpack" gives <panel>/upload/mods/a.mcpack.
        installTask.execute(Config.ADMIN_PANEL_URL + "/upload/mods/" + item_archive_file);
    }


    /**
     * Takes one URL and publishes percent progress. The result is null on success, else the error.
     */
    public class InstallMod extends AsyncTask<String, Integer, String> {

        URL myFileUrl;
        File file;
        FileOutputStream output;
        PowerManager.WakeLock mWakeLock;
        /**
         * The activity, used for the power service and the files dir.
         */
        private final Context context;

        // constructor
        public InstallMod(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off. It is released when
            // the task ends or is cancelled, at the latest by the timeout after 600,000 ms.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            // The timeout releases the lock even if neither onPostExecute nor onCancelled runs.
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }


        /**
         * Only the first URL is downloaded, and any extra arguments are ignored.
         */
        protected String doInBackground(String... fileUrl) {
            int count, fileLength;

            try {
                myFileUrl = new URL(fileUrl[0]);

                HttpURLConnection connection = (HttpURLConnection) myFileUrl.openConnection();

                // Asking for no compression keeps Content-Length equal to the number of bytes the
                // loop reads, so the percentage stays correct.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setDoInput(true);
                connection.connect();
                // This is -1 when the server sends no length. In that case no progress is
                // published and the short-read check below is skipped.
                fileLength = connection.getContentLength();
                fileSize = fileLength;

                // download the file
                InputStream input = connection.getInputStream();
                String nameFile = myFileUrl.getFile();
                // The saved name is the text after the URL's last '/', so .../upload/mods/a.mcpack
                // gives a.mcpack. It matches item_archive_file, which checkFile and onCancelled
                // use, only when that name has no '/'.
                nameFile = nameFile.substring(nameFile.lastIndexOf('/') + 1);

                File f = context.getFilesDir();
                fileDir = f.toString();
                name_archive_file = nameFile;
                // mkdir returns false when the dir already exists; the result is only stored.
                dirCreated = f.mkdir();

                file = new File(f, nameFile);
                // FileOutputStream truncates any earlier file of the same name.
                output = new FileOutputStream(file);


                byte[] data = new byte[4096];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Cancellation is checked once per 4096-byte chunk, and both streams are
                    // closed before returning.
                    if (isCancelled()) {
                        input.close();
                        output.close();
                        return null;
                    }
                    total += count;
                    if (fileLength > 0)

                        // publishing the progress....
                        publishProgress((int) (total * 100 / fileLength));

                    output.write(data, 0, count);
                }
                input.close();
                output.close();
                // A dropped connection can also end the stream early without an error.
                if (fileLength > 0 && total < fileLength) {
                    // This exception is caught below, which deletes the partial file and reports
                    // failure.
                    throw new IOException("Connection dropped after " + total + " of " + fileLength + " bytes");
                }

                System.out.println("[SYSTEM/INFO]: File Downloaded!");
                String[] allFiles = {file.toString()};

                // Asks the media scanner to index the saved file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(ActivityInstall.this, allFiles, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
                // A partial file would pass checkFile as a finished download.
                if (file != null) file.delete();
                // A non-null string is how onPostExecute tells a failure from a success.
                return e.toString();
            }
            return null;
        }


        /**
         * Runs on the main thread. The first update switches the bar from indeterminate to a 0 to
         * 100 scale.
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            tv_progress_install.setText("Downloading (" + progress[0] + "%)");
            pbInstall.setIndeterminate(false);
            pbInstall.setMax(100);
            pbInstall.setProgress(progress[0]);
        }

        /**
         * A failed download is shown at once; otherwise, after one second on the main thread, the
         * result is judged by checkFile.
         */
        protected void onPostExecute(String result) {
            // The lock is released before any branch, so both outcomes free it.
            if (mWakeLock.isHeld()) mWakeLock.release();
            if (result != null) {
                // On failure the popup keeps its Cancel button and never reaches checkFile.
                tv_progress_install.setText(R.string.download_failed);
                pbInstall.setIndeterminate(false);
                return;
            }


            // onPostExecute runs on the main thread, so this Handler posts checkFile to the main
            // looper.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkFile();
                }
            }, 1000);


        }

        @Override
        public void onCancelled() {
            // The framework calls this again once the cancelled task stops; only the first call acts.
            if (isCancelled()) return;
            if (mWakeLock.isHeld()) mWakeLock.release();

            // cancel(true) may interrupt the download thread. After this call isCancelled is true,
            // so the guard above returns on later calls.
            installTask.cancel(true);
            Toast.makeText(getApplicationContext(), "Download Cancelled", Toast.LENGTH_SHORT).show();
            // The archive is deleted by item_archive_file, not by the name taken from the URL.
            File archive = new File(getFilesDir() + "/", item_archive_file);
            archive.delete();

        }

    }

    /**
     * When the archive is missing, the popup is left unchanged and Next stays hidden.
     */
    private void checkFile() {

        File file = new File(getFilesDir() + "/" + item_archive_file);
        Log.d("INFO", "FileDir: " + getFilesDir() + "/" + item_archive_file);

        if (file.exists() && file.isFile()) {

            btn_next.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);

            // A status of "Addon", for example, shows "Addon downloaded!".
            tv_popup_status_text.setText(product_status + " downloaded!");
            tv_progress_install.setTextColor(getResources().getColor(R.color.green));
            tv_progress_install.setText(R.string.download_success);

        }
    }


    /**
     * These lifecycle overrides only call through or log. None of them touches installTask or the
     * popup, so a running download carries on across them.
     */
    protected void onStop() {
        super.onStop();

    }

    protected void onPause() {
        super.onPause();
        Log.d("INFO", "onPause ActI");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("INFO", "onDestroy ActI");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
