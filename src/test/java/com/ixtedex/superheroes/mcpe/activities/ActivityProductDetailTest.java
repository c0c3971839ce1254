/*
 * A Robolectric test of the mod page. It opens ActivityProductDetail with a full set of extras,
 * then checks that the title, description and size show. It also checks that the slider holds
 * three pictures and moves to the second after one delay. Finally it clicks the download button
 * and checks the extras that ActivityInstall receives.
 */
package com.ixtedex.superheroes.mcpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.ixtedex.superheroes.mcpe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import host.Phone;

public class ActivityProductDetailTest extends AppTest {

    @Test
    public void showsTheModAndItsButtonOpensTheInstall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductDetail.class)
                .putExtra("product_id", "1")
                .putExtra("item_archive_file", "flying_hero.mcaddon")
                .putExtra("item_gallery", "flying_1.png,flying_2.png")
                .putExtra("title", "Flying Hero")
                .putExtra("image", "flying.png")
                .putExtra("product_description", "Adds a hero who flies over the world.")
                .putExtra("product_status", "Flying Hero")
                .putExtra("size_archive_file", "13 KB");
        // setup() runs the activity up to onResume, so the slider's runnable is already posted.
        ActivityProductDetail activity = Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get();
        List<String> texts = Phone.texts(activity.getWindow().getDecorView());
        // The toolbar title is the first text on the screen.
        assertEquals("Flying Hero", texts.get(0));
        assertTrue(texts.containsAll(List.of("Adds a hero who flies over the world.", "Size: 13 KB")));

        // the image and the two gallery pictures; the slider moves on by itself
        ViewPager2 slider = activity.findViewById(R.id.slider_detail);
        // 3 = the main image plus the two comma-separated gallery names.
        assertEquals(3, slider.getAdapter().getItemCount());
        // Three seconds equal one SLIDER_DELAY, so the slider moves once, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slider.getCurrentItem());

        activity.findViewById(R.id.btn_download_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityInstall.class.getName(), next.getComponent().getClassName());
        assertEquals("flying_hero.mcaddon", next.getStringExtra("item_archive_file"));
        // The keys change on the way: "image" becomes "product_image" and "title" becomes
        // "product_name".
        assertEquals("flying.png", next.getStringExtra("product_image"));
        assertEquals("Flying Hero", next.getStringExtra("product_name"));
        assertEquals("Flying Hero", next.getStringExtra("product_status"));
        assertEquals("13 KB", next.getStringExtra("size_archive_file"));
    }
}
