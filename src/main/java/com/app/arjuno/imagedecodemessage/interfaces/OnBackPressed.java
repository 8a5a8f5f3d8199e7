/*
 * Callback a screen registers so it handles the back press itself.
 */
package com.app.arjuno.imagedecodemessage.interfaces;

public interface OnBackPressed {
    void doBack();
}
