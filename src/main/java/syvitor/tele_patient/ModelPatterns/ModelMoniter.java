/*
 * Holds a single int, monNum, starting at 0, with a getter and setter.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelMoniter {

    public int monNum;

    public int getMonNum() {
        return monNum;
    }

    public void setMonNum(int monNum) {
        this.monNum = monNum;
    }
}
