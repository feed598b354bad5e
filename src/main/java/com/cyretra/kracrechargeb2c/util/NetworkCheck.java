/*
 * Builds the alert that tells the user there is no internet connection.
 */
package com.cyretra.kracrechargeb2c.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class NetworkCheck {

    //Tells the user that there is no network connection
    public static Dialog onCreateDialog(Context context) {
        // show() both creates and displays the dialog, so the caller gets one already on screen;
        // OK has no listener and only dismisses it.
        return new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("No internet connection. Please check your mobile data or Wi-Fi and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
