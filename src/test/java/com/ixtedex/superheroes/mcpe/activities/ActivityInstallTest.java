/*
 * Robolectric tests of the download step in ActivityInstall. openAndInstall opens the screen with
 * the five extras that ActivityProductDetail sends and clicks Install. The success test waits for
 * the popup's Next button. It then compares the saved file byte for byte with the panel's copy,
 * checks the progress, texts and hidden Cancel button, and checks that Next forwards every extra
 * unchanged to ActivityComplete. The failure test covers an archive the panel lacks and a response
 * cut short. Each must end with "Download failed", Cancel shown, Next hidden and no file left
 * behind.
 */
package com.ixtedex.superheroes.mcpe.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;

import host.AdminPanel;
import host.Phone;

public class ActivityInstallTest extends AppTest {

    /**
     * Install is clicked right after setup, so the popup is the latest dialog and the download is
     * already running.
     */
    private ActivityInstall openAndInstall(String archive) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInstall.class)
                .putExtra("item_archive_file", archive)
                .putExtra("product_image", "flying.png")
                .putExtra("product_name", "Flying Hero")
                .putExtra("product_status", "Flying Hero")
                .putExtra("size_archive_file", "13 KB");
        ActivityInstall activity = Robolectric.buildActivity(ActivityInstall.class, intent).setup().get();
        activity.findViewById(R.id.btn_install).performClick();
        return activity;
    }

    @Test
    public void downloadsTheArchiveAndNextOpensComplete() throws Exception {
        ActivityInstall activity = openAndInstall("flying_hero.mcaddon");
        Dialog popup = ShadowDialog.getLatestDialog();
        View next = popup.findViewById(R.id.popup_next_btn);
        // Next turning visible marks the end of a successful download.
        Phone.idleUntil(() -> next.getVisibility() == View.VISIBLE);

        // The admin.panel.data system property names the folder the panel serves, so the
        // downloaded copy must match upload/mods/flying_hero.mcaddon in that folder.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("admin.panel.data"), "upload/mods/flying_hero.mcaddon").toPath()),
                Files.readAllBytes(new File(activity.getFilesDir(), "flying_hero.mcaddon").toPath()));
        assertEquals(100, ((ProgressBar) popup.findViewById(R.id.progressBarInstallAct)).getProgress());
        assertEquals("Download complete", ((TextView) popup.findViewById(R.id.progressTextView)).getText().toString());
        assertEquals("Flying Hero downloaded!", ((TextView) popup.findViewById(R.id.popup_status_text)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.popup_cancel_btn).getVisibility());

        next.performClick();
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityComplete.class.getName(), complete.getComponent().getClassName());
        // Each of the five keys must reach ActivityComplete with the value this screen was opened
        // with.
        for (String key : new String[]{"item_archive_file", "product_image", "product_name", "product_status", "size_archive_file"}) {
            assertEquals(activity.getIntent().getStringExtra(key), complete.getStringExtra(key));
        }
    }

    @Test
    public void aFailedDownloadShowsTheFailureAndNeverNext() throws Exception {
        // The panel lacks missing.mcaddon, and drops the connection halfway through dropped.mcaddon
        String dropped = URI.create(Config.ADMIN_PANEL_URL).getPath() + "/upload/mods/dropped.mcaddon";
        HttpServer panel = AdminPanel.start();
        panel.createContext(dropped, exchange -> {
            // The headers promise 8192 bytes, but only 4096 are written before the exchange
            // closes, so the client sees a body cut short.
            exchange.sendResponseHeaders(200, 8192);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        try {
            for (String archive : new String[]{"missing.mcaddon", "dropped.mcaddon"}) {
                ActivityInstall activity = openAndInstall(archive);
                // First the background task must reach FINISHED. Two seconds of main-looper time
                // then let the UI updates it posted run before the popup is read.
                Phone.idleUntil(() -> activity.installTask.getStatus() == AsyncTask.Status.FINISHED);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

                Dialog popup = ShadowDialog.getLatestDialog();
                assertEquals("Download failed", ((TextView) popup.findViewById(R.id.progressTextView)).getText().toString());
                assertEquals(View.GONE, popup.findViewById(R.id.popup_next_btn).getVisibility());
                assertEquals(View.VISIBLE, popup.findViewById(R.id.popup_cancel_btn).getVisibility());
                // A failed download must not leave a partial or empty archive in the files
                // directory.
                assertFalse(new File(activity.getFilesDir(), archive).exists());
            }
        } finally {
            // The route is removed even when an assertion fails, so later tests see the panel
            // without it.
            panel.removeContext(dropped);
        }
    }
}
