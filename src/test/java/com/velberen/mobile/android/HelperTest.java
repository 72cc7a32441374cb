package com.velberen.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/**
 * Starts the app's activity for each test and plays the game's native code, which calls the
 * helpers' private static native* entries through JNI.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HelperTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so every helper has had its
        // onCreate before a test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        // Skipped when the test has already destroyed the activity itself.
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
    }

    /**
     * Matches by name only, so a helper must declare just one method of that name; static, hence
     * the null target.
     */
    protected static Object callNative(Class<?> helper, String name, Object... args) throws Exception {
        for (Method method : helper.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    protected Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** As on a device with no store app: only a browser takes url, and nothing takes market:. */
    protected void onlyBrowserTakes(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        // With this on, an intent that no activity resolves throws ActivityNotFoundException, as
        // on a device.
        shadowOf(activity.getApplication()).checkActivities(true);
    }
}
