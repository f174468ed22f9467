/*
 * Holds one entry with hospital and device names, a ModelTarget device, two integer codes and a
 * visibility flag. deviceName is stored apart from device, so setting one does not update the
 * other.
 */
package syvitor.tele_patient.ModelPatterns;

public class TriageModel {
    public String  hospitalName,deviceName;
    public ModelTarget device;
    /**
     * type and group start at 0 and visible starts false, and no setter limits the values it
     * accepts.
     */
    public int type=0,group=0;
    public boolean visible = false;

    public ModelTarget getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getGroup() {
        return group;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Keeps the given reference, and null is accepted.
     */
    public void setDevice(ModelTarget device) {
        this.device = device;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
