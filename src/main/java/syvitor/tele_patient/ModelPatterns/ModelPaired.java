/*
 * Holds one paired device entry as strings: name, mac address, a device address, onlyDevAddress,
 * status, connection icon and onDevName. Each field starts null and is read and written through a
 * plain getter and setter with no conversion.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelPaired {
    public String deviceName;
    /**
     * The three address fields, deviceMacAddress, deviceAddress and onlyDevAddress, are stored
     * independently; setting one does not fill the others.
     */
    public String deviceMacAddress;
    public String onlyDevAddress;
    public String status;
    public String connectionIcon;
    public String deviceAddress;

    public String onDevName;

    public String getConnectionIcon() {
        return connectionIcon;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOnDevName() {
        return onDevName;
    }

    public String getOnlyDevAddress() {
        return onlyDevAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setConnectionIcon(String connectionIcon) {
        this.connectionIcon = connectionIcon;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOnDevName(String onDevName) {
        this.onDevName = onDevName;
    }

    public void setOnlyDevAddress(String onlyDevAddress) {
        this.onlyDevAddress = onlyDevAddress;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
