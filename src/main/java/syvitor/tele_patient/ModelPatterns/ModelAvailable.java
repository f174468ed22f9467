/*
 * Holds one entry of a device list as strings in three groups: a general device group (name, mac,
 * type, status, connection icon), a ble group (name, uuid, address, rssi and three service
 * strings), and an ony pair (name and address). Every field is public, starts null and has a
 * getter and setter that store and return it unchanged, so rssi and the icon stay as text.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelAvailable {
    public String deviceName;
    public String deviceMac;
    public String deviceType;
    public String connectionIcon;
    public String status;
    public String bleName;
    public String bleUuid;
    public String bleAddress;
    public String blerssi;
    /**
     * The three service fields are spelled differently: bleUnkownServices2, bleUnkwonServices and
     * bleUnkwonServices3. Callers must match the exact spelling of each accessor.
     */
    public String bleUnkownServices2;
    public String bleUnkwonServices;
    public String bleUnkwonServices3;

    public String onyDevName;
    public String onyDevAddress;

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    /**
     * This accessor pair uses uppercase UUID, while the field is bleUuid.
     */
    public String getBleUUID() {
        return bleUuid;
    }

    public String getBleUnkownServices2() {
        return bleUnkownServices2;
    }

    public String getBleUnkwonServices() {
        return bleUnkwonServices;
    }

    public String getBlerssi() {
        return blerssi;
    }

    public String getConnectionIcon() {
        return connectionIcon;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * The getter and setter for bleUnkwonServices3 have a doubled Get in their names:
     * getGetBleUnkwonServices3 and setGetBleUnkwonServices3.
     */
    public String getGetBleUnkwonServices3() {
        return bleUnkwonServices3;
    }

    public String getOnyDevAddress() {
        return onyDevAddress;
    }

    public String getOnyDevName() {
        return onyDevName;
    }

    public String getStatus() {
        return status;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setBleUUID(String bleUuid) {
        this.bleUuid = bleUuid;
    }

    public void setBleUnkownServices2(String bleUnkownServices2) {
        this.bleUnkownServices2 = bleUnkownServices2;
    }

    public void setBleUnkwonServices(String bleUnkwonServices) {
        this.bleUnkwonServices = bleUnkwonServices;
    }

    public void setBlerssi(String blerssi) {
        this.blerssi = blerssi;
    }

    public void setConnectionIcon(String connectionIcon) {
        this.connectionIcon = connectionIcon;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGetBleUnkwonServices3(String bleUnkwonServices3) {
        this.bleUnkwonServices3 = bleUnkwonServices3;
    }

    public void setOnyDevAddress(String onyDevAddress) {
        this.onyDevAddress = onyDevAddress;
    }

    public void setOnyDevName(String onyDevName) {
        this.onyDevName = onyDevName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
