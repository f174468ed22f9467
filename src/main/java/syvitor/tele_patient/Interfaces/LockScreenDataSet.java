/*
 * Callback delivering a single int lock value to its implementer.
 */
package syvitor.tele_patient.Interfaces;

public interface LockScreenDataSet {
    public void getValue(int lockValue);
}
