/*
 * Callback asking the implementer to delete the list entry at a position.
 */
package syvitor.tele_patient.Interfaces;

public interface Cmslistdelete {
    void deleteListPos(int pos);
}
