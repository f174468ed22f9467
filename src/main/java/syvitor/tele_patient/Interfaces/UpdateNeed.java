/*
 * No-argument callback asking the implementer to show an update dialog.
 */
package syvitor.tele_patient.Interfaces;

public interface UpdateNeed {
    void showUpdateDialog();
}
