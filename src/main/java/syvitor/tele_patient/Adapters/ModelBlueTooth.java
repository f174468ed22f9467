/*
 * A plain holder for a Bluetooth device's name and address; both stay null until their setters are
 * called.
 */
package syvitor.tele_patient.Adapters;

public class ModelBlueTooth {
    String bluetoothName;
    String bluetoothAddress;

    public String getBluetoothAddress(){
        return bluetoothAddress;
    }

    public String getBluetoothname(){
        return bluetoothName;
    }

    public void setBluetoothAddress(String address){
        this.bluetoothAddress = address;
    }

    public void setBluetoothname(String name){
        this.bluetoothName = name;
    }

}
