/*
 * Callback delivering a selected item to its implementer as a string.
 */
package syvitor.tele_patient.Interfaces;

public interface SelectedItem {
    public void onGetItems(String item);
}
