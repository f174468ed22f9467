/*
 * Callback reporting a wave entry's position, name and new checked state.
 */
package syvitor.tele_patient.Interfaces;

public interface ListWaveCallBack {
    void getWaveCheckedPos(int pos,String name, boolean state);
}
