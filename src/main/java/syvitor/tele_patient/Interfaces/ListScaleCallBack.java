/*
 * Callback reporting the position selected in a scale list.
 */
package syvitor.tele_patient.Interfaces;

public interface ListScaleCallBack {
    void getListScalePos(int pos);
}
