/*
 * Callback carrying one boolean for the implementer's do-not-show trigger.
 */
package syvitor.tele_patient.Interfaces;

public interface UpdateVersionUpdated {

    public void DoNotShowTrigger(boolean type);
}
