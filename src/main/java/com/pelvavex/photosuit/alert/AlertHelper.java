/*
 * Shows the app's dialogs through one static AlertDialog field. Every show method first dismisses
 * whatever that field holds, then builds, stores and shows a new dialog, so isShowing and dismiss
 * always refer to the latest one. The plain message methods all end in the three-argument
 * showAlert, with a null title and a single OK button. The update dialog adds an Update button
 * and, unless the update is forced, a Later button. The two nested listeners serve as button
 * handlers: both close the current dialog, and AllowListener then opens the system settings page
 * for this app.
 */
package com.pelvavex.photosuit.alert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.util.ShareHelper;

/**
 * The app's message, update and permission dialogs. One dialog is shown at a time: a new one
 * replaces the one before.
 */
public class AlertHelper {

    /**
     * Holds the dialog last shown, and through it the Context it was built with, until the next
     * show or dismissAlert replaces or clears it.
     */
    public static AlertDialog alertDialog;

    /**
     * Same result as showMessageAlert and the two-argument showAlert: a dialog with no title and
     * one OK button.
     */
    public static void showMessage(Context context, String message) {
        showAlert(context, null, message);
    }

    public static void showMessageAlert(Activity activity, String message) {
        showAlert(activity, null, message);
    }

    public static void showAlert(Context context, String message) {
        showAlert(context, null, message);
    }

    public static void showAlert(Context context, String title, String message) {
        // Closing the old dialog first keeps one dialog on screen and keeps the field pointing at
        // the visible one.
        dismissAlert();
        // The OK button has no listener, so a click only closes the dialog, and the field keeps
        // the closed dialog until the next dismissAlert.
        alertDialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .create();
        alertDialog.show();
    }

    /**
     * The update notice: update_app 1 may be put off, 2 must be taken. Update opens the given URL,
     * or the app's store page when there is none.
     */
    public static void showUpdateAlert(final Activity activity, int updateApp, final String updateUrl) {
        // Any value other than 2 can be put off, not only 1: for 0 or 1 the dialog closes on back
        // or an outside touch and offers Later. For 2 it offers only Update.
        dismissAlert();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(updateApp != 2)
                .setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null or empty URL falls back to rateApp, which opens the store page of
                        // this app's own package.
                        if (updateUrl != null && updateUrl.length() > 0) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                        } else {
                            ShareHelper.rateApp(activity);
                        }
                    }
                });
        if (updateApp != 2) {
            builder.setNegativeButton(R.string.btn_later, null);
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * False when nothing is stored and also when the user has already closed the stored dialog.
     */
    public static boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    public static void dismiss() {
        dismissAlert();
    }

    /**
     * The field is nulled even when the dialog is no longer showing, so a dialog the user closed
     * is not kept.
     */
    public static void dismissAlert() {
        if (isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    /** Opens the app's settings, where the storage permission can be turned on. */
    public static class AllowListener implements DialogInterface.OnClickListener {

        /**
         * Only used to reach the static dismissAlert, so which instance is passed makes no
         * difference to the result.
         */
        private final AlertHelper alert;
        private final Activity activity;

        public AllowListener(AlertHelper alert, Activity activity) {
            this.alert = alert;
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closing first means the dialog is gone when the user comes back from settings.
            alert.dismissAlert();
            // The "package" URI names this app, so settings opens its own details screen, where
            // permissions can be changed.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    public static class DenyListener implements DialogInterface.OnClickListener {

        private final AlertHelper alert;

        public DenyListener(AlertHelper alert) {
            this.alert = alert;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            alert.dismissAlert();
        }
    }
}
