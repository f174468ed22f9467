package syvitor.tele_patient.MainCode;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a message at the bottom of the screen that holds the given view.
 */
public class SnackBarView {

    public static void snackBarView(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void snackBarViewShort(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
