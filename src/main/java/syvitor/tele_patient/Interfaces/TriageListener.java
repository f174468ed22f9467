/*
 * Listener for a triage click on a ModelTarget at a position, also supplying a colour mode.
 */
package syvitor.tele_patient.Interfaces;

import syvitor.tele_patient.ModelPatterns.ModelTarget;

public interface TriageListener {

    void onTriageClick(ModelTarget model, int position);
    int getColorMode();
}
