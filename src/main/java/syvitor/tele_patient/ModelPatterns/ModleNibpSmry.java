/*
 * Holds one non-invasive blood pressure reading: systolic, diastolic, mean pressure and time, all
 * as strings. The class has no constructor and no checks, so each field is null until set.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModleNibpSmry {

    /**
     * The values are kept as text, so nothing parses them or checks that the mean lies between the
     * other two.
     */
    public String sysNibp,diasNibp,mapnibp,time;

    public String getDiasNibp() {
        return diasNibp;
    }

    public String getMapnibp() {
        return mapnibp;
    }

    public String getSysNibp() {
        return sysNibp;
    }

    public String getTime() {
        return time;
    }

    public void setDiasNibp(String diasNibp) {
        this.diasNibp = diasNibp;
    }

    public void setMapnibp(String mapnibp) {
        this.mapnibp = mapnibp;
    }

    public void setSysNibp(String sysNibp) {
        this.sysNibp = sysNibp;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
