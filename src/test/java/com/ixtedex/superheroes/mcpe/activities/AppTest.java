package com.ixtedex.superheroes.mcpe.activities;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import host.AdminPanel;
import host.Phone;

/**
 * The app as the phone starts it, with the admin panel stand-in up before MyApplication asks it
 * for the settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startAdminPanel() throws Exception {
        AdminPanel.start();
    }

    @Before
    public void startProviders() throws Exception {
        // A new process starts with FileProvider's cache of roots empty; Robolectric keeps static
        // state from test to test, and each test has its own files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Phone.startProviders();
    }
}
