/*
 * Custom Application that exposes itself through a static instance and holds a shared 2048-byte
 * array, created in onCreate. getInstance returns null until onCreate has run.
 */
package syvitor.tele_patient.MainCode;

import android.app.Application;

public class MyClarityReceiver extends Application {
    public byte[] uniFIFO;
    public static MyClarityReceiver instance;

    public static MyClarityReceiver getInstance() {
        return instance;
    }

    public byte[] getUniFIFO() {
        return uniFIFO;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = (MyClarityReceiver) getApplicationContext();
        uniFIFO = new byte[2048];
    }

    public void setUniFIFO(byte[] uniFIFO) {
        // Replaces the stored reference, so callers then see the passed array rather than the one
        // created in onCreate.
        this.uniFIFO = uniFIFO;
    }
}
