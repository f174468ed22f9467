/*
 * Callback asking its implementer to open the alarm-limits dialog, passing one boolean flag.
 */
package syvitor.tele_patient.Interfaces;

public interface AllNavMng {

    public void openDialogAlarmLimits(boolean checkSer);

}
