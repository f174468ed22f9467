/*
 * Holds a state's name and id as strings; setStateName takes its value through a parameter called
 * name.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelState {
    public String stateName, stateId;

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String name) {
        this.stateName = name;
    }

    public String getStateName() {
        return this.stateName;
    }
}
