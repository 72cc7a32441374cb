/*
 * Exposes platform actions through private static native* methods, each of which forwards to the
 * lazily created singleton: a forced-update prompt, sending SMS, opening URLs, reading the app id,
 * toasts and the shared progress dialog. onCreate attaches the activity through BaseHelper, then
 * registers a weak reference with native code through initJNI. Most actions reuse BaseHelper
 * wrappers, so they do nothing, or return "", when no activity is attached.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;

import java.lang.ref.WeakReference;

public class PlatformHelper extends BaseHelper {

    private static class Holder {
        static final PlatformHelper INSTANCE = new PlatformHelper();
    }

    public static PlatformHelper getInstance() {
        return Holder.INSTANCE;
    }

    PlatformHelper() {
        _tag = "PlatformHelper";
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Runs on every onCreate, so native code is handed the same singleton again whenever an
        // activity is recreated.
        initJNI(new WeakReference<PlatformHelper>(this));

        // Records only that onCreate has run at least once; later calls leave it true.
        if (!_inited) {
            _inited = true;
        }
    }

    private native void initJNI(Object target);

    private static void nativeRequireUpdate(){
        PlatformHelper.getInstance().requireUpdate();
    }

    private void requireUpdate(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog needs an activity window token; the application context has none
                new AlertDialog.Builder(_activity)
                        .setTitle("UPDATE REQUIRE")
                        .setMessage("YOU MUST UPDATE FOR MOST STABLE & SECURITY")
                        .setPositiveButton("UPDATE NOW", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

    }

    // send SMS

    private static void nativeSendSMS(String phone, String message) {
        getInstance().sendSMS(phone, message);
    }

    private void sendSMS(String phone, String message) {

        logD("Phone: " + phone + " Message: " + message);

        // Given to sendTextMessage as the sent-status intent, which the platform fires once the
        // message has been sent or has failed.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), PlatformHelper.class), PendingIntent.FLAG_IMMUTABLE);

        SmsManager sms = SmsManager.getDefault();

        // A null service-centre address uses the device default. A null delivery intent means no
        // delivery report is requested.
        sms.sendTextMessage(phone, null, message, pi, null);
    }

    private static void nativeOpenURL(String url) {
        getInstance().openURL(url);
    }

    private static String nativeGetAppId() {
        return getInstance().getAppId();
    }

    private String getAppId() {
        // The package name, or "" when no activity is attached.
        return getPackageName();
    }

    private static void nativeToastMessage(String message) {
        getInstance().toastMessage(message);
    }

    // MARK: Process Loading
    private static void nativeShowProgressDialog(String msg) {
        // Both calls use BaseHelper's static dialog, so any helper can dismiss what this one
        // shows.
        getInstance().showProgressDialog(msg);
    }

    private static void nativeDismissProgressDialog() {
        getInstance().dismissProgressDialog();
    }

}
