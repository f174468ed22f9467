/*
 * Holds a background and foreground colour as ints. The constructor sets both at once, and each
 * can be replaced separately later. No contrast or validity check is made between them.
 */
package syvitor.tele_patient.ModelPatterns;

public class TriageColorModel {
    public int backgroundColor, foregroundColor;

    public TriageColorModel(int backgroundColor, int foregroundColor) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }
}
