/*
 * Checks the social helper's store and share entries through the intents the activity starts.
 * Store links are tried in their market: form first. Once onlyBrowserTakes leaves only a browser
 * to handle the web page, they fall back to that page. Shares go through a chooser that wraps an
 * ACTION_SEND intent.
 */
package com.velberen.mobile.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.io.File;

public class SocialHelperTest extends HelperTest {

    private static final String STORE = "http://play.google.com/store/apps/details?id=com.velberen.mobile.android";

    /**
     * Takes the next started intent, which must be a chooser, and returns the send intent it
     * carries under EXTRA_INTENT.
     */
    private Intent sharedThroughChooser() {
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void rateAppOpensTheStoreOrFallsBackToItsPage() throws Exception {
        callNative(SocialHelper.class, "nativeRateApp");
        assertEquals("market://details?id=com.velberen.mobile.android", nextStartedActivity().getDataString());

        onlyBrowserTakes(STORE);
        callNative(SocialHelper.class, "nativeRateApp");
        assertEquals(STORE, nextStartedActivity().getDataString());
    }

    @Test
    public void moreGameSearchesThePublisherOrFallsBackToTheDeveloperPage() throws Exception {
        callNative(SocialHelper.class, "nativeMoreGame");
        assertEquals("market://search?q=pub:ExamplePublisher", nextStartedActivity().getDataString());

        // With market: unresolvable, the publisher search falls back to this developer page.
        String developerPage = "https://play.google.com/store/apps/dev?id=1234567890123456789";
        onlyBrowserTakes(developerPage);
        callNative(SocialHelper.class, "nativeMoreGame");
        assertEquals(developerPage, nextStartedActivity().getDataString());
    }

    @Test
    public void shareTextUrlSharesTheUrlOrTheAppsStoreLink() throws Exception {
        callNative(SocialHelper.class, "nativeShareTextUrl", "https://example.com/level/3");
        Intent share = sharedThroughChooser();
        assertEquals("text/plain", share.getType());
        assertEquals("https://example.com/level/3", share.getStringExtra(Intent.EXTRA_TEXT));

        // An empty url makes the share carry the app's store page instead.
        callNative(SocialHelper.class, "nativeShareTextUrl", "");
        assertEquals(STORE, sharedThroughChooser().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImageSharesTheFile() throws Exception {
        callNative(SocialHelper.class, "nativeShareImage", "/sdcard/shot.png");
        Intent share = sharedThroughChooser();
        assertEquals("image/*", share.getType());
        // The path is shared as a file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
