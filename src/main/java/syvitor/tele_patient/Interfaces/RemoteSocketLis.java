/*
 * Callback reporting a View together with its connection state and connection type ints.
 */
package syvitor.tele_patient.Interfaces;

import android.view.View;

public interface RemoteSocketLis {

    void getRemoteSocket(View view, int connState, int connType);
}
