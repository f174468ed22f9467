/*
 * Holds one name and value pair of strings, with plain accessors.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelSets {
    public String name, value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {

        this.value = value;
    }

}
