/*
 * Callback delivering one device's MAC id, hex id, an int monitor value and alias.
 */
package syvitor.tele_patient.Interfaces;

public interface BlInfoListener {

    public void getBlAvInfo(String macId, String macHExId, int bcrMonitor, String monitorAlias);
}
