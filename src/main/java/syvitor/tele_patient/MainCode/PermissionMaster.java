/*
 * Holds one static helper whose body is empty, so calling it does nothing.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;

public class PermissionMaster {

    public static void checkBluthood(final Context context){
    }
}
