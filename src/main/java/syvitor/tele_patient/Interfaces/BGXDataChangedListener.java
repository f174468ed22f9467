/*
 * Listener receiving a characteristic update as a raw byte array plus a string.
 */
package syvitor.tele_patient.Interfaces;

public interface BGXDataChangedListener {
    void onCharacteristicUpdate(byte[] data, String string);
}
