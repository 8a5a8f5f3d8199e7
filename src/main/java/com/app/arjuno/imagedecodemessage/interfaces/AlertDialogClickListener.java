/*
 * Click callbacks that carry the dialog and a task string, so one listener can tell several
 * dialogs apart.
 */
package com.app.arjuno.imagedecodemessage.interfaces;

import android.content.DialogInterface;

/**
 * Alert dialog callback listener.
 */
public interface AlertDialogClickListener {
    void onPositiveClick(DialogInterface dialog, String task);
    void onNegativeClick(DialogInterface dialog, String task);
}
