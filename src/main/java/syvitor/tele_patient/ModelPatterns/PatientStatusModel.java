/*
 * Pairs a status title with an int background colour. The constructor sets both, and the setters
 * can replace either later.
 */
package syvitor.tele_patient.ModelPatterns;

public class PatientStatusModel {
    public String title;
    /**
     * Stored as a plain int, and no check is made that it is a valid colour.
     */
    public int backgroundColor;

    public PatientStatusModel(String title, int backgroundColor) {
        this.title = title;
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
