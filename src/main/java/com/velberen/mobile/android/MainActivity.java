/*
 * Loads the native "game" library when the class is initialized and relays the activity's
 * lifecycle to three singleton helpers. onCreate gives each helper the activity and its saved
 * state, in the order platform, social, ads, and then sets up the interstitial. Ads pause before
 * the superclass pause and resume after its resume. Destroy releases the ad helper first.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity: it loads the native library and takes the helpers through its lifecycle.
 */
public class MainActivity extends Activity {

    static {
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlatformHelper.getInstance().onCreate(this, savedInstanceState);
        SocialHelper.getInstance().onCreate(this, savedInstanceState);
        AdMobHelper.getInstance().onCreate(this, savedInstanceState);
        AdMobHelper.getInstance().onCreateInterstitalAd();
    }

    @Override
    protected void onPause() {
        AdMobHelper.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobHelper.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        AdMobHelper.getInstance().destroy();
        PlatformHelper.getInstance().onDestroy();
        SocialHelper.getInstance().onDestroy();
        super.onDestroy();
    }
}
