/*
 * Holds the values for one ECG wave entry: wave name and number, a numeric stecg value and
 * pixel-per value, the pixel-per text, a value name, and the sweep speed as text. The numeric and
 * text pixel-per fields are stored separately, and nothing here keeps them in step.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelEcgItemsPdf {

    public String waveName;
    public int waveNumber;
    /**
     * The doubles start at 0.0 and waveNumber at 0 until set.
     */
    public double stecgValue;
    public double stecgPixelPerVal;
    public String stecgPixelPer;
    public String ecgValueName;
    public String sweepSpeed;

    public String getEcgValueName() {
        return ecgValueName;
    }

    public String getStecgPixelPer() {
        return stecgPixelPer;
    }

    public double getStecgPixelPerVal() {
        return stecgPixelPerVal;
    }

    public double getStecgValue() {
        return stecgValue;
    }

    /**
     * The sweep speed accessors are spelled getSweepSPeed and setSweepSPeed; the field is
     * sweepSpeed.
     */
    public String getSweepSPeed() {
        return sweepSpeed;
    }

    public String getWaveName() {
        return waveName;
    }

    public int getWaveNumber() {
        return waveNumber;
    }

    public void setEcgValueName(String ecgValueName) {
        this.ecgValueName = ecgValueName;
    }

    public void setStecgPixelPer(String stecgPixelPer) {
        this.stecgPixelPer = stecgPixelPer;
    }

    public void setStecgPixelPerVal(double stecgPixelPerVal) {
        this.stecgPixelPerVal = stecgPixelPerVal;
    }

    public void setStecgValue(double stecgValue) {
        this.stecgValue = stecgValue;
    }

    public void setSweepSPeed(String sweepSPeed) {
        this.sweepSpeed = sweepSPeed;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }

    public void setWaveNumber(int waveNumber) {
        this.waveNumber = waveNumber;
    }
}
