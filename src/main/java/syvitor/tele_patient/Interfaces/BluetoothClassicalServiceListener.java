/*
 * Callbacks to mark a classic connection as connecting, reconnect a given BluetoothDevice, and
 * reset the reconnect counter.
 */
package syvitor.tele_patient.Interfaces;

import android.bluetooth.BluetoothDevice;

public interface BluetoothClassicalServiceListener {

    public void setClassicalConnecting();

    public void reconnectDevice(BluetoothDevice device);

    public void resetReconnectCounter();

}
