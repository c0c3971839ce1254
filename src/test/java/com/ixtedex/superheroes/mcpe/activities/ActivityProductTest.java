/*
 * Robolectric tests of the mod list. openWithItsMods opens ActivityProduct for a category and
 * waits until its two mods are listed. The first test checks the texts, then fires the
 * pull-to-refresh listener. It expects productItems to be replaced by a new list of the same two
 * mods, with the spinner stopped. The second test taps the first mod of category 2 and checks
 * every extra sent to ActivityProductDetail.
 */
package com.ixtedex.superheroes.mcpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.models.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import host.Phone;

public class ActivityProductTest extends AppTest {

    /**
     * Each category on the test panel has two mods, so two rows mean the list has loaded.
     */
    private static ActivityProduct openWithItsMods(String categoryId, String categoryName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProduct.class)
                .putExtra("category_id", categoryId)
                .putExtra("category_name", categoryName);
        ActivityProduct activity = Robolectric.buildActivity(ActivityProduct.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_product);
        Phone.idleUntil(() -> list.getChildCount() == 2);
        return activity;
    }

    @Test
    public void listsTheModsOfTheCategoryAndPullLoadsThemAgain() throws Exception {
        ActivityProduct activity = openWithItsMods("1", "Hero Addons");
        // The category name from the extras shows first as the title, followed by the mods in the
        // order the panel sends them.
        assertEquals(Arrays.asList("Hero Addons", "Flying Hero", "Speed Hero"), Phone.texts(activity.getWindow().getDecorView()));

        // The old list is kept so the wait below can notice when the refresh swaps in a new list
        // object.
        ArrayList<Product> loaded = activity.productItems;
        pullDown(activity.findViewById(R.id.swipeRefreshLayout));
        Phone.idleUntil(() -> activity.productItems != loaded);
        assertNotSame(loaded, activity.productItems);
        assertEquals(2, activity.productItems.size());
        // The spinner must be off once the reload is done.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void aTapOpensTheModPage() throws Exception {
        // In category 2 the first mod is "Caped Skin", whose single gallery name has no comma.
        ActivityProduct activity = openWithItsMods("2", "Hero Skins");
        RecyclerView list = activity.findViewById(R.id.recycler_view_product);

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("product_id"));
        assertEquals("caped_skin.mcpack", next.getStringExtra("item_archive_file"));
        assertEquals("caped_1.png", next.getStringExtra("item_gallery"));
        assertEquals("Caped Skin", next.getStringExtra("title"));
        assertEquals("caped.png", next.getStringExtra("image"));
        assertEquals("A skin with a red cape.", next.getStringExtra("product_description"));
        assertEquals("Caped Skin", next.getStringExtra("product_status"));
        assertEquals("13 KB", next.getStringExtra("size_archive_file"));
    }

    /**
     * What a pull does once the spinner has settled: it calls the layout's refresh listener.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The listener the activity registered sits in the private mListener field, so reflection
        // reads it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would leave it, so the test can check
        // that the reload turns it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
