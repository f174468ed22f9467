/*
 * Callback handing the implementer a byte array to write over classic Bluetooth.
 */
package syvitor.tele_patient.Interfaces;

public interface BluetoothClassicalInterface {

    public void onBCRWriteBT(byte[] bytes);
}
