package syvitor.tele_patient.ModelPatterns;

/**
 * Holds a numeric connection id and a type label; an unset conId reads as 0.
 */
public class ModelConType {
    public int conId;
    public String conType;
    /**
     * The same fixed prompt for every instance, returned by getSelectType; it has no setter.
     */
    public final String selectTypeText = "Select Connection Type";

    public int getConId() {
        return conId;
    }

    public String getConType() {
        return conType;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public String getSelectType() {
        return selectTypeText;
    }
}
