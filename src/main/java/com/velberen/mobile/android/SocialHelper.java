package com.velberen.mobile.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Singleton for share, rate and more-games actions called from native code.
 */
public class SocialHelper extends BaseHelper {

    /**
     * Both stay empty until onCreate, and the store fallbacks in rateApp and moreGame open them.
     */
    private String URL_APP = "";
    private String URL_PUB  = "";

    private static class Holder {
        static final SocialHelper INSTANCE = new SocialHelper();
    }

    public static SocialHelper getInstance() {
        return Holder.INSTANCE;
    }

    SocialHelper() {
        _tag = "SocialHelper";
    }

    private native void initJNI(Object target);

    private static void nativeRateApp() {
        SocialHelper.getInstance().rateApp();
    }

    private static void nativeMoreGame() {
        SocialHelper.getInstance().moreGame();
    }

    private static void nativeShareTextUrl(String url) {
        SocialHelper.getInstance().shareTextUrl(url);
    }

    private static void nativeShareImage(String imagePath) { SocialHelper.getInstance().shareImage(imagePath);}

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Must follow super.onCreate: getPackageName returns "" until the activity is stored,
        // which would leave the link with no id.
        URL_APP = "http://play.google.com/store/apps/details?id=" + getPackageName();
        URL_PUB = "https://play.google.com/store/apps/dev?id=1234567890123456789";

        initJNI(new WeakReference<SocialHelper>(this));
    }

    /**
     * FLAG_ACTIVITY_NEW_DOCUMENT is a newer-API constant, hence the lint suppression. Unlike
     * rateApp, this runs on the calling thread rather than being posted.
     */
    @SuppressLint("InlinedApi")
    private void shareTextUrl(String url)
    {
        // There are two main ways to share content: action send and action send to.
        // Action send is more common and most of the time will bring a dialog of sharing options
        // like share in gmail, facebook, etc.

        Intent share = new Intent(Intent.ACTION_SEND);

        // If you would like to share just some simple text you would put the data in its extra.
        share.setType("text/plain");

        // Open the share target as a separate document task
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // Subject of the shared post
        share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");

        // Share text description, falling back to the app's store link
        {
            // An empty string from native code means share the app's own store link.
            if(url.equals(""))
            {
                share.putExtra(Intent.EXTRA_TEXT, URL_APP);
            }
            else
            {
                share.putExtra(Intent.EXTRA_TEXT, url);
            }
        }

        share.putExtra(Intent.EXTRA_TITLE, "");

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    private void shareImage(String imagePath) {

        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/*");

        File imageFileToShare = new File(imagePath);
        Uri uri = Uri.fromFile(imageFileToShare);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TITLE, "");

        startActivity(Intent.createChooser(share, "Share Image!"));

    }

    private void rateApp() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(URL_APP)));
                }
            }
        });
    }

    private void moreGame() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Searches the store for the publisher's apps and falls back to the developer page
                // in URL_PUB when no store app handles the market scheme.
                Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(URL_PUB)));
                }
            }
        });

    }

}
