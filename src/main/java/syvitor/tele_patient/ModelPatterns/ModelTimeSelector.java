/*
 * Holds lower and upper date and time bounds as strings, plus an int dayTime. Its accessors only
 * store or return these fields.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelTimeSelector {
    /**
     * These start as empty strings rather than null, so getters return "" until set and callers
     * can call string methods on them safely before any value arrives.
     */
    public String dateLL = "",dateUL = "",timeLL = "",timeUl = "";
    /**
     * dayTime starts at 0 until setDayTime changes it.
     */
    public int dayTime = 0;

    public String getDateLL() {
        return dateLL;
    }

    public void setDateLL(String dateLL) {
        this.dateLL = dateLL;
    }

    public String getDateUL() {
        return dateUL;
    }

    public void setDateUL(String dateUL) {
        this.dateUL = dateUL;
    }

    public String getTimeLL() {
        return timeLL;
    }

    public void setTimeLL(String timeLL) {
        this.timeLL = timeLL;
    }

    public String getTimeUl() {
        return timeUl;
    }

    public void setTimeUl(String timeUl) {
        this.timeUl = timeUl;
    }

    public int getDayTime() {
        return dayTime;
    }

    public void setDayTime(int dayTime) {
        this.dayTime = dayTime;
    }
}
