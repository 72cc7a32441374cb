/*
 * Drives the ad helper through its native entries on the activity that HelperTest starts before
 * each test, and checks the banner view, the toasts and the interstitial dialog. A load completes
 * only in a task posted to the main looper, so a test sees its effects only after
 * ShadowLooper.idleMainLooper(). Each completed load shows an "Ad loaded" toast, so the toast
 * count counts loads, and setup accounts for two of them.
 */
package com.velberen.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AdMobHelperTest extends HelperTest {

    /**
     * Takes the last child of the content frame as the overlay layout and its first child as the
     * banner; the casts fail if the helper lays its views out any other way.
     */
    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        return (AdView) overlay.getChildAt(0);
    }

    /**
     * Reads one RelativeLayout rule from the banner's layout params: RelativeLayout.TRUE when it
     * is set, 0 when it is not.
     */
    private int rule(int verb) {
        return ((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRules()[verb];
    }

    @Test
    public void startLaysTheBannerAtTheBottomAndLoadsBothAds() throws Exception {
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) banner().getParent()).getLayoutParams().height);
        // Both loads told by a toast; the banner's load applied the kept (hidden) visibility.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, banner().getVisibility());

        // Clears the flag by hand so the assertion shows that nativeInit itself sets it again.
        AdMobHelper.getInstance()._inited = false;
        callNative(AdMobHelper.class, "nativeInit");
        assertTrue(AdMobHelper.getInstance()._inited);
    }

    @Test
    public void leavingThroughTheBannerReloadsItAndVisibilityWaitsForTheLoad() throws Exception {
        // The tap reports that the user left through the ad, which starts a reload. A visibility
        // request made before that load completes leaves the banner hidden.
        banner().performClick();
        callNative(AdMobHelper.class, "nativeSetVisible", true);
        assertEquals(View.GONE, banner().getVisibility());

        // Running the posted load gives the third toast and applies the kept visible state.
        ShadowLooper.idleMainLooper();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, banner().getVisibility());

        callNative(AdMobHelper.class, "nativeSetVisible", false);
        assertEquals(View.GONE, banner().getVisibility());

        // Asked while the activity is recreated, before its banner is built: kept for the new one.
        controller.pause().stop().destroy();
        callNative(AdMobHelper.class, "nativeSetVisible", true);
        // start() replaces controller and activity, so banner() now reads the new activity's
        // views.
        start();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void setAdPositionMovesTheBannerBetweenTopAndBottom() throws Exception {
        callNative(AdMobHelper.class, "nativeSetAdPosition", 1);
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // With 7 the banner stays at the top, and -1 then moves it back to the bottom and clears
        // the top rule.
        callNative(AdMobHelper.class, "nativeSetAdPosition", 7);
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_TOP));

        callNative(AdMobHelper.class, "nativeSetAdPosition", -1);
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, rule(RelativeLayout.ALIGN_PARENT_TOP));
    }

    @Test
    public void loadAdRequestsTheBannerAgain() throws Exception {
        callNative(AdMobHelper.class, "nativeLoadAd");
        ShadowLooper.idleMainLooper();
        // The third toast comes from the banner's new load; the first two came from setup.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void interstitialShowsOnlyOnceLoadedAndLeavingThroughItReloadsIt() throws Exception {
        callNative(AdMobHelper.class, "nativeLoadInterstital");
        ShadowLooper.idleMainLooper();
        assertEquals(3, ShadowToast.shownToastCount());

        callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tapping the ad closes it and starts a new load. Until that load completes, a show
        // request opens no new dialog.
        assertFalse(shown.isShowing());
        callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
        assertEquals(shown, ShadowDialog.getLatestDialog());

        ShadowLooper.idleMainLooper();
        // With the reload done, showing opens a fresh dialog.
        callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
        assertNotEquals(shown, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterDestroyNativeCallsAreDropped() throws Exception {
        controller.pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();

        callNative(AdMobHelper.class, "nativeSetAdPosition", 1);
        callNative(AdMobHelper.class, "nativeLoadAd");
        callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
        callNative(PlatformHelper.class, "nativeToastMessage", "late");
        callNative(PlatformHelper.class, "nativeRequireUpdate");
        callNative(PlatformHelper.class, "nativeOpenURL", "https://example.com");
        callNative(SocialHelper.class, "nativeRateApp");
        callNative(SocialHelper.class, "nativeShareTextUrl", "");
        // Runs anything the calls posted, so work deferred to the main thread would be counted
        // too.
        ShadowLooper.idleMainLooper();

        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStartedActivity());
        // After destroy, the app id comes back empty instead of as the package name.
        assertEquals("", callNative(PlatformHelper.class, "nativeGetAppId"));
    }
}
