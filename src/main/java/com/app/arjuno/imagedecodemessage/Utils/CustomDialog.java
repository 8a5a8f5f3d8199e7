package com.app.arjuno.imagedecodemessage.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.app.arjuno.imagedecodemessage.interfaces.AlertDialogClickListener;

/**
 * Alert dialog that reports its button clicks, with the task name, to an {@link AlertDialogClickListener}.
 * A button whose text is null is left out.
 */
public class CustomDialog {

    private final AlertDialog.Builder builder;

    public CustomDialog(Context context, final AlertDialogClickListener listener, String title,
                        String message, String positive, String negative, final String task) {
        builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onPositiveClick(dialog, task);
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeClick(dialog, task);
                }
            });
        }
    }

    public AlertDialog show() {
        return builder.show();
    }
}
