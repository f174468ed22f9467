/*
 * Holds a name and an id as strings, each stored and returned unchanged by its setter and getter.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelUType {
    public String name, id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
