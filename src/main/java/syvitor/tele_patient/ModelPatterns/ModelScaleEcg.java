/*
 * Pairs a wave name and an x value, both strings, with a flag that starts false.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelScaleEcg {
    /**
     * The boolean field is itself named getCheckedMag, so its accessors are isGetCheckedMag and
     * setGetCheckedMag.
     */
    public boolean getCheckedMag = false;
    public String waveName,xValue;

    public String getWaveName() {
        return waveName;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }
    /**
     * getXvlue and setXvlue read and write the field xValue.
     */
    public String getXvlue()
    {
        return xValue;
    }
    public void setXvlue(String xValue)
    {
        this.xValue = xValue;
    }


    public boolean isGetCheckedMag() {
        return getCheckedMag;
    }

    public void setGetCheckedMag(boolean getCheckedMag) {
        this.getCheckedMag = getCheckedMag;
    }
}
