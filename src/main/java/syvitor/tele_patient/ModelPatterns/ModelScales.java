/*
 * Holds the settings for one scale: a wave name, units, x values, upper and lower limits and
 * separate temperature limits and unit, all as strings. It also holds two flags that start false.
 * Each accessor only stores or returns its field, and no check here keeps the upper values above
 * the lower ones.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelScales {
    /**
     * checked and checkChangedColor are independent flags; getChecked and isCheckChangedColor
     * return them.
     */
    public boolean checked = false,checkChangedColor = false;
    public String waveName,units,xvalues,upperVal,lowerVal,tempunit,upperTmVal,lowarTmVal;

    public String getWaveName() {
        return waveName;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }
//// set x axis values

    public String getXvalues()
    {
        return xvalues;
    }

    public void setXvalues(String xvalues)
    {
        this.xvalues = xvalues;
    }

    public String getUnits() {
        return units;
    }

    /**
     * tempunit is separate from units, so setting one leaves the other unchanged.
     */
    public void setTempunit(String tempunit) {
        this.tempunit = tempunit;
    }
    public String getTempunit()
    {
        return tempunit;
    }

    public void setUnits(String units) {
        this.units = units;

    }


    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUpperVal()
    {
        return upperVal;
    }

    public void setUpperVal(String upperV)
    {
        this.upperVal = upperV;
    }

    public String getLowerVal()
    {
        return lowerVal;
    }

    public void setLowerVal(String lowerV)
    {
        this.lowerVal = lowerV;
    }

    public String getUpperTmVal()
    {
        return upperTmVal;
    }

    public void setUpperTmVal(String upperTV)
    {
        this.upperTmVal = upperTV;
    }

    /**
     * The accessor name keeps the field's spelling lowarTmVal, to pair with upperTmVal.
     */
    public String getLowarTmVal()
    {
        return lowarTmVal;
    }

    public void setLowarTmVal(String lowarTV)
    {
        this.lowarTmVal = lowarTV;
    }

    public boolean isCheckChangedColor() {
        return checkChangedColor;
    }

    public void setCheckChangedColor(boolean checkChangedColor) {
        this.checkChangedColor = checkChangedColor;
    }
}
