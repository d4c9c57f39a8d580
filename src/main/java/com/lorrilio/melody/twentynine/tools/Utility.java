/*
 * Builds Android dialogs from plain strings. The progress dialog is handed back unshown, so the
 * caller shows and dismisses it. The other two helpers are shown at once: a one-button alert, and
 * a two-button dialog whose buttons run the given listeners.
 */
package com.lorrilio.melody.twentynine.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog helpers. A null title shows none; a null listener only closes the dialog.
 */
public class Utility {

    /**
     * A new dialog with the message, not yet shown.
     */
    public static ProgressDialog ProgressDialog(final Context cx, final String message){
        final ProgressDialog dialog = new ProgressDialog(cx);
        dialog.setMessage(message);
        return dialog;
    }

    public static void alert(final Context cx, final String message, final String button){
        new AlertDialog.Builder(cx).setMessage(message).setPositiveButton(button, null).show();
    }

    public static void ErrorAlertDialog(final Context cx, final String title, final String message,
                                        final String negativeText, final String positiveText,
                                        final DialogInterface.OnClickListener onNegative,
                                        final DialogInterface.OnClickListener onPositive){
        // The dialog is shown straight from the builder and nothing is returned, so only its
        // buttons or the user can close it.
        new AlertDialog.Builder(cx).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, onNegative)
                .setPositiveButton(positiveText, onPositive).show();
    }
}
