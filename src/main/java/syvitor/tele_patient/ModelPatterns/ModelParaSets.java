/*
 * Holds one named value as three strings (name, value and paraInd) plus an int colour, read and
 * written through plain getters and setters.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelParaSets {
    public String paraName, paraVal,paraInd;
    /**
     * paraColor is an int that starts at 0 until setParaColor or a direct write changes it.
     */
    public int paraColor;

    public int getParaColor() {
        return paraColor;
    }

    public void setParaColor(int modelParaColor) {
        this.paraColor = modelParaColor;
    }


    public String getParaInd() {
        return paraInd;
    }

    public void setParaInd(String paraInd) {
        this.paraInd = paraInd;
    }

    public String getParaName() {
        return paraName;
    }

    public void setParaName(String paramNam) {
        this.paraName = paramNam;
    }

    public String getParaVal() {
        return paraVal;
    }

    public void setParaVal(String paramVal) {
        this.paraVal = paramVal;
    }
}
