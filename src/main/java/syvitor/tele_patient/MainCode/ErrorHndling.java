/*
 * Stores a Context and a View given to the constructor as public fields.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.view.View;

public class ErrorHndling {

    public Context   context;
    public View view;
    public  ErrorHndling(Context context,View view){

        this.context= context;
        this.view =view;
    }

}
