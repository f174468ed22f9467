/*
 * Holds a serial number and a list of monitor strings, both null until set.
 */
package syvitor.tele_patient.ModelPatterns;

import java.util.ArrayList;

public class TriageCMSModel {
    public String serialNo;
    public ArrayList<String> monitors;

    public ArrayList<String> getMonitors() {
        return monitors;
    }

    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes through either
     * reference show in both.
     */
    public void setMonitors(ArrayList<String> monitors) {
        this.monitors = monitors;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
