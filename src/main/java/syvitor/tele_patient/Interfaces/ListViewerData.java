/*
 * Two callbacks: one passes a conName string and position, the other a number string with an int
 * type.
 */
package syvitor.tele_patient.Interfaces;

public interface ListViewerData {
    void ViewerInfo(String conName, int pos);
    void ViewerMonitoNumber(String number, int type);
}
