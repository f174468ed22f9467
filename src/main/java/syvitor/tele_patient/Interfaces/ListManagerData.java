/*
 * Callback reporting a single list position to its implementer, nothing else.
 */
package syvitor.tele_patient.Interfaces;

public interface ListManagerData {
    public void posListManager(int pos);
}
