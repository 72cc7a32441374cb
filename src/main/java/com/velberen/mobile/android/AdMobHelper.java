/*
 * Drives an AdMob banner and an interstitial for the activity, through a lazily created singleton
 * whose static native* methods each forward to an instance method. onCreate stores the activity,
 * then queues the banner build on the UI thread, and registers a weak reference with native code
 * through initJNI. The banner state is shared through flags. Requested visibility is stored at
 * once, but it is only applied to the view once the loaded flag is set, either right away in
 * setVisible or later in onAdLoaded. The interstitial is built only by onCreateInterstitalAd,
 * which must run before any interstitial load or show.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdMobHelper extends BaseHelper {

    /**
     * Assigned only in onCreateInterstitalAd. loadInterstital and setInterstitalVisible
     * dereference it, so that method has to have run first.
     */
    private InterstitialAd  _AD_INTERSTITAL = null;
    private AdView          _AD_VIEW = null;

    /**
     * Starts false, so a freshly loaded banner stays GONE until setVisible(true) is called.
     */
    private Boolean         _AD_VIEW_VISIBLITY = false;   // Option
    /**
     * Set by the banner listener's onAdLoaded. Cleared by resetData and by onAdLeftApplication.
     * setVisible only touches the view while it is true.
     */
    private Boolean         _AD_VIEW_LOADED = false;
    private Boolean         _AD_INTERSTITAL_LOADED = false;

    /**
     * These are resource names, not ad unit ids. getResourceString looks them up as string
     * resources in the app package to get the real ids.
     */
    private final String    _ADMOB_BANNER_ID = "admob_banner_id";
    private final String    _ADMOB_INTERSTITAL_ID = "admob_interstital_id";

    /**
     * Records which edge the banner is pinned to. It is read when the view is built and flipped by
     * setAdPosition.
     */
    private boolean         atBottom = true;

    private static class Holder {
        /**
         * Holder idiom: the JVM creates INSTANCE on the first getInstance call, once per class
         * loader.
         */
        static final AdMobHelper INSTANCE = new AdMobHelper();
    }

    public static AdMobHelper getInstance() {
        return AdMobHelper.Holder.INSTANCE;
    }

    AdMobHelper() {
        _tag = "AdMobHelper";
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        logD("onCreate");
        super.onCreate(activity, savedInstanceState);

        // Create ad view
        onCreateAdView();

        // Native code gets a weak reference, so this registration alone does not keep the helper
        // reachable.
        initJNI(new WeakReference<AdMobHelper>(this));
    }

    private static void nativeInit() {
        // Only marks the helper as initialised; the banner is already queued by onCreate.
        AdMobHelper.getInstance().init();
    }

    @Override
    protected void init() {
        logD("init");
        _inited = true;
    }
    // MARK: ADMOB SERVICE

    public void onCreateAdView() {

        // If no activity is attached, runOnUiThread drops this runnable and no banner is created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logD("onCreateAdView");
                // Destroys any earlier banner and clears its loaded flag before a new one is made.
                resetData();

                RelativeLayout mLayout = new RelativeLayout(_activity);
                // A full-screen RelativeLayout is layered over the activity content, so the banner
                // can be aligned to its top or bottom edge.
                _activity.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                _AD_VIEW = new AdView(_activity);

                logD(getResourceString(_ADMOB_BANNER_ID));

                _AD_VIEW.setAdUnitId(getResourceString(_ADMOB_BANNER_ID));
                _AD_VIEW.setBackgroundColor(Color.TRANSPARENT);
                _AD_VIEW.setAdSize(AdSize.BANNER);


                _AD_VIEW.setAdListener(new ToastAdListener(_activity){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        _AD_VIEW_LOADED = true;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (_AD_VIEW != null) {
                                    // Applies whatever visibility was last requested, even if
                                    // setVisible ran before the load finished. The null check
                                    // covers a banner destroyed in the meantime.
                                    _AD_VIEW.setVisibility(_AD_VIEW_VISIBLITY ? View.VISIBLE : View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // After the user leaves through the ad, the banner is marked unloaded and
                        // a fresh request is started.
                        _AD_VIEW_LOADED = false;
                        loadAd();
                    }
                });

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Example: with atBottom true the banner sits at the bottom. A later
                // setAdPosition(1) swaps the rule to the top.
                if (atBottom) params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                else          params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                mLayout.addView(_AD_VIEW, params);

                // loadAd posts another runnable, so the request runs only after this one has added
                // the view.
                loadAd();
            }
        });

    }

    /**
     * Unlike onCreateAdView, this runs on the caller's thread and needs _activity already set.
     */
    public void onCreateInterstitalAd() {

        _AD_INTERSTITAL = new InterstitialAd(_activity);
        _AD_INTERSTITAL.setAdUnitId(getResourceString(_ADMOB_INTERSTITAL_ID));

        _AD_INTERSTITAL.setAdListener(new ToastAdListener(_activity){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                _AD_INTERSTITAL_LOADED = true;
            }

            @Override
            public void onAdLeftApplication() {
                _AD_INTERSTITAL_LOADED = false;
                loadInterstital();
            }
        });

        loadInterstital();
    }

    public void pause() {
        // Forwards the lifecycle to the banner. It does nothing before the banner exists or after
        // destroy.
        if (_AD_VIEW != null) {
            _AD_VIEW.pause();
        }
    }

    public void resume() {
        if (_AD_VIEW != null) {
            _AD_VIEW.resume();
        }
    }

    public void destroy() {
        // super.onDestroy clears _activity. After that, this helper's runOnUiThread calls do
        // nothing until onCreate supplies a new activity.
        super.onDestroy();

        resetData();
        // Reset so that a rebuilt banner starts hidden.
        _AD_VIEW_VISIBLITY = false;
    }

    private void resetData() {

        if (_AD_VIEW != null) {
            _AD_VIEW.destroy();
            _AD_VIEW = null;
        }

        _AD_VIEW_LOADED = false;
    }

    private native void initJNI(Object target);

    /**
     * true shows the interstitial once one has loaded; false does nothing. An ad shows only once,
     * so after it is shown the call does nothing until the next load.
     */
    private static void nativeSetInterstitalVisible(boolean visible) {
        if (visible)
            AdMobHelper.getInstance().setInterstitalVisible();
    }

    private void setInterstitalVisible() {

        // The flag is read on the calling thread but cleared on the UI thread, just before show().
        if (_AD_INTERSTITAL_LOADED) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _AD_INTERSTITAL_LOADED = false;
                    _AD_INTERSTITAL.show();
                }
            });

        }
    }

    // 2. Set Ads Position
    private static void nativeSetAdPosition(int pos) {
        AdMobHelper.getInstance().setAdPosition(pos);
    }

    /**
     * pos -1 means bottom and 1 means top; other values do nothing. If no banner exists, pos is
     * ignored and a banner is built at the current atBottom edge.
     */
    private void setAdPosition(int pos) {
        logD("setAdPosition");

        if (_AD_VIEW == null) {
            onCreateAdView();
        }
        else if (pos == -1 /* Bottom */) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!atBottom && _AD_VIEW != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)_AD_VIEW.getLayoutParams();
                        // addRule(verb, 0) removes that rule. With both edge rules set at once,
                        // the view would be stretched between top and bottom.
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        _AD_VIEW.setLayoutParams(params);
                        atBottom = true;
                    }
                }
            });


        }
        else if (pos == 1 /* Top */) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Example: from the bottom, pos 1 clears ALIGN_PARENT_BOTTOM and adds
                    // ALIGN_PARENT_TOP. A second pos 1 is skipped because atBottom is already
                    // false.
                    if (atBottom && _AD_VIEW != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)_AD_VIEW.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        _AD_VIEW.setLayoutParams(params);
                        atBottom = false;
                    }

                }
            });

        }

    }

    // 3. Visible for VIEW
    private static void nativeSetVisible(boolean visible) {
        AdMobHelper.getInstance().setVisible(visible);
    }

    private void setVisible(boolean visible) {

        // Stored whether or not the banner has loaded, so a banner that loads later picks it up in
        // onAdLoaded.
        _AD_VIEW_VISIBLITY = visible;

        if (_AD_VIEW_LOADED) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_AD_VIEW != null) {
                        _AD_VIEW.setVisibility(_AD_VIEW_VISIBLITY ? View.VISIBLE : View.GONE);
                    }
                }
            });

        }

    }

    // 4. Load Ad
    private static void nativeLoadAd() {
        AdMobHelper.getInstance().loadAd();
    }

    private void loadAd() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (_AD_VIEW != null) {
                    // Each call builds a new empty request. It does nothing when no banner exists
                    // or no activity is attached.
                    _AD_VIEW.loadAd(new AdRequest.Builder().build());
                }

            }
        });
    }

    // 5. Load Interstital
    private static void nativeLoadInterstital() {
        AdMobHelper.getInstance().loadInterstital();
    }

    private void loadInterstital() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _AD_INTERSTITAL.loadAd(new AdRequest.Builder().build());
            }
        });
    }

}
