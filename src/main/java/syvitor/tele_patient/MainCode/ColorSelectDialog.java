/*
 * A Dialog subclass whose constructor only passes the context on to Dialog, adding nothing of its
 * own.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class ColorSelectDialog  extends Dialog {


    public ColorSelectDialog(@NonNull Context context) {
        super(context);

    }
}
