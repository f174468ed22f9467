/*
 * UI callbacks for heartbeat detected or off, NIBP completion, a temperature reading with its
 * probe label, and UI changes.
 */
package syvitor.tele_patient.Interfaces;

public interface MonitorUInterface {

    public void onHeartBeatDetect();

    public void onHeartBeatOff();

    public void onNIBPCompleted();

    public void onTempVal(String SensorTemp,String VProbeLabel);

    public void uiChangeBroadcast();
}
