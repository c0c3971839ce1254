/*
 * Robolectric tests of the open button on ActivityComplete. openWithArchive writes a three-byte
 * archive into the app's files directory and opens the screen with the extras that ActivityInstall
 * passes on. The first test registers a game activity whose filter takes ACTION_VIEW with the
 * archive's MIME type. It clicks the button at the phone's own API level and again at 23, and
 * checks that each click sends a VIEW intent with a content URI and read permission. The second
 * test registers no such activity and expects an "Error" dialog.
 */
package com.ixtedex.superheroes.mcpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixtedex.superheroes.mcpe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import host.Phone;

public class ActivityCompleteTest extends AppTest {

    /**
     * The archive has to exist in getFilesDir, because the intent points at it through the content
     * URI checked below.
     */
    private ActivityComplete openWithArchive() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "flying_hero.mcaddon").toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityComplete.class)
                .putExtra("item_archive_file", "flying_hero.mcaddon")
                .putExtra("product_image", "flying.png")
                .putExtra("product_name", "Flying Hero");
        return Robolectric.buildActivity(ActivityComplete.class, intent).setup().get();
    }

    @Test
    public void openHandsTheArchiveToTheGame() throws Exception {
        // The game plays its part as an activity that takes the archive's type
        ComponentName game = new ComponentName("game.host", "game.host.Import");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("mcworld/mcaddon/mcpack");
        // With checkActivities(true), Robolectric fails startActivity when no activity resolves
        // the intent. Registering this component and filter lets the VIEW intent resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ActivityComplete activity = openWithArchive();
        int sdk = Build.VERSION.SDK_INT;
        // On this phone, then as on one below API 24
        for (int level : new int[]{sdk, 23}) {
            // Changing SDK_INT steers the activity into its branch for that level. The finally
            // block restores the real level even when the click throws, so later tests see the
            // real value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
            try {
                activity.findViewById(R.id.btn_open_finish).performClick();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }

            // getNextStartedActivity takes the intent off the queue, so each pass of the loop
            // reads the intent from its own click.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            // Both API levels must give the same content URI under the app's provider and the read
            // grant.
            assertEquals("content://com.ixtedex.superheroes.mcpe.provider/files/flying_hero.mcaddon", sent.getDataString());
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void showsAnErrorWhenNoAppTakesTheArchive() throws Exception {
        // Activity checks are on and no game is registered, so the click finds no activity to take
        // the archive.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityComplete activity = openWithArchive();
        activity.findViewById(R.id.btn_open_finish).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first text must be its "Error" title.
        assertEquals("Error", Phone.texts(dialog.getWindow().getDecorView()).get(0));
    }
}
