/*
 * Reads the screen density in dots per inch from the context's resources once, at construction,
 * and returns that stored value on request.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.util.DisplayMetrics;

public class GetDensity extends DisplayMetrics {

    public final Context context;
    public int densityDpi;

    public GetDensity(Context context) {
        this.context = context;
        this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public int getDensityDpi() {
        return this.densityDpi;
    }

}
