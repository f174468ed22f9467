/*
 * Builds and shows cancelable spinner progress dialogs for the activities in this package.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDiaologView {
    /**
     * Shows the dialog before returning it, so callers keep the reference only to dismiss it
     * later. Note that the message parameter comes before the title.
     */
    public static ProgressDialog showProgressDialog(Context context, String message, String title) {

        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setTitle(title);
        pDialog.setMax(100);
        pDialog.setCancelable(true);
        pDialog.setMessage(message);
        pDialog.show();

        return pDialog;
    }
    public static ProgressDialog DismissDialog(Context context) {

        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.dismiss();

        return pDialog;
    }
}
