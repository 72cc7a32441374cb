/*
 * Checks the platform helper's native entries against Robolectric's record of what the activity
 * did: started intents, sent texts, toasts and dialogs. Store links go first to the market: scheme
 * and, when no app takes that, to the web page. The update test therefore runs once on the default
 * package manager and once after onlyBrowserTakes leaves only a browser.
 */
package com.velberen.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class PlatformHelperTest extends HelperTest {

    /**
     * The market: link is tried first; STORE is the web page used when nothing can open it.
     */
    private static final String MARKET = "market://details?id=com.velberen.mobile.android";
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.velberen.mobile.android";

    /**
     * Raises the update prompt, checks its title and button text, taps the positive button and
     * runs the main looper. This way any work the tap posted is done before the caller looks for
     * the started intent.
     */
    private void updateNow() throws Exception {
        callNative(PlatformHelper.class, "nativeRequireUpdate");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("UPDATE REQUIRE", shadowOf(dialog).getTitle().toString());
        assertEquals("UPDATE NOW", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void requireUpdateOpensTheStoreOrFallsBackToItsPage() throws Exception {
        // Without checkActivities, Robolectric lets any intent start, so the market: link goes
        // through.
        updateNow();
        assertEquals(MARKET, nextStartedActivity().getDataString());

        // Now the market: link resolves to no activity, so starting it fails and the helper has to
        // open the web page.
        onlyBrowserTakes(STORE);
        updateNow();
        assertEquals(STORE, nextStartedActivity().getDataString());
    }

    @Test
    public void sendSMSSendsTheMessageToThePhone() throws Exception {
        callNative(PlatformHelper.class, "nativeSendSMS", "5551234", "hello");
        // The default SmsManager's shadow records the last text sent.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals("hello", sent.getText());
    }

    @Test
    public void openURLViewsTheUrl() throws Exception {
        callNative(PlatformHelper.class, "nativeOpenURL", "https://example.com/page");
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void getAppIdIsThePackageName() throws Exception {
        assertEquals("com.velberen.mobile.android", callNative(PlatformHelper.class, "nativeGetAppId"));
    }

    @Test
    public void toastMessageShowsTheMessage() throws Exception {
        callNative(PlatformHelper.class, "nativeToastMessage", "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressDialogIsReusedAndDismissed() throws Exception {
        callNative(PlatformHelper.class, "nativeShowProgressDialog", "Loading");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", shadowOf(dialog).getMessage().toString());

        callNative(PlatformHelper.class, "nativeShowProgressDialog", "Saving");
        // A second show reuses the same dialog and only changes its message.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Saving", shadowOf(dialog).getMessage().toString());

        callNative(PlatformHelper.class, "nativeDismissProgressDialog");
        assertFalse(dialog.isShowing());

        // A recreated activity gets a dialog of its own, not the one tied to the destroyed window.
        controller.pause().stop().destroy();
        start();
        callNative(PlatformHelper.class, "nativeShowProgressDialog", "Loading");
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
