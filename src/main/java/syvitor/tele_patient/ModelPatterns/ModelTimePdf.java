/*
 * Holds a time selection for a PDF as strings (start and end dates, start and end times, combined
 * date and time, and a picked-data value) plus an int sample count. Strings start as null and
 * samples starts at 0. Each accessor only stores or returns its field, and nothing here checks
 * that the end comes after the start.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelTimePdf {
    public String dateSt,dateEn,timeSt,timeEn,setPickData,allDate,allTime;
    /**
     * samples starts at 0 and is changed only by setSamples or a direct write.
     */
    public int samples;

    public String getAllTime() {
        return allTime;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public String getAllDate() {
        return allDate;
    }

    public void setAllDate(String allDate) {
        this.allDate = allDate;
    }

    public String getSetPickData() {
        return setPickData;
    }

    public void setSetPickData(String setPickData) {
        this.setPickData = setPickData;
    }



    public int getSamples() {
        return samples;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }



    public String getDateSt() {
        return dateSt;
    }

    public void setDateSt(String dateSt) {
        this.dateSt = dateSt;
    }

    public String getDateEn() {
        return dateEn;
    }

    public void setDateEn(String dateEn) {
        this.dateEn = dateEn;
    }

    public String getTimeSt() {
        return timeSt;
    }

    public void setTimeSt(String timeSt) {
        this.timeSt = timeSt;
    }

    public String getTimeEn() {
        return timeEn;
    }

    public void setTimeEn(String timeEn) {
        this.timeEn = timeEn;
    }

}
