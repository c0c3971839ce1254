/*
 * Robolectric tests of the launcher screen against the test admin panel. One test resets the
 * update flag to -1 and waits until the settings load writes 0 back. Another waits for the two
 * category rows, checks the screen's texts and taps the second row to check the extras sent to
 * ActivityProduct. The last test sets the flag to 1 and expects the update dialog, whose positive
 * button opens the store page.
 */
package com.ixtedex.superheroes.mcpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.utilities.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import host.Phone;

public class ActivityMainTest extends AppTest {

    @Test
    public void startLoadsTheSettings() throws Exception {
        // -1 is a marker that no loaded value can have, so the wait ends only once the settings
        // load has written the flag again.
        Constant.MY_APP_UPDATE_STATUS = -1;
        Phone.idleUntil(() -> Constant.MY_APP_UPDATE_STATUS != -1);
        assertEquals(0, Constant.MY_APP_UPDATE_STATUS);
    }

    @Test
    public void listsTheCategoriesAndATapOpensTheirMods() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_category);
        // The panel serves two categories, so two children mean the reply has been bound.
        Phone.idleUntil(() -> list.getChildCount() == 2);
        // The toolbar title comes first, then the category names in the order the panel sends
        // them.
        assertEquals(Arrays.asList("Superheroes Mods for MCPE", "Hero Addons", "Hero Skins"), Phone.texts(activity.getWindow().getDecorView()));

        // Child 1 is "Hero Skins", whose id the panel gives as "2".
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProduct.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("category_id"));
        assertEquals("Hero Skins", next.getStringExtra("category_name"));
    }

    @Test
    public void tellsOfANewVersionWhenTheSettingsSaySo() throws Exception {
        // The test first lets any pending settings load finish. Otherwise that load could
        // overwrite the 1 set next before the activity reads it.
        Constant.MY_APP_UPDATE_STATUS = -1;
        Phone.idleUntil(() -> Constant.MY_APP_UPDATE_STATUS != -1);
        Constant.MY_APP_UPDATE_STATUS = 1;
        try {
            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
            Phone.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main-thread work that the click queued before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.ixtedex.superheroes.mcpe", store.getDataString());
        } finally {
            // The flag is static, so it is reset to stop it from leaking into other tests.
            Constant.MY_APP_UPDATE_STATUS = 0;
        }
    }
}
