/*
 * Mutable per-wave record that pairs a wave name with an integer value and also carries menu,
 * selection, colour and ECG trace display state. Only the name and value come from the
 * two-argument constructor. Every other field stays at its Java default (null, false or 0) until a
 * setter or direct field write changes it, and nothing keeps the menu copies in step with the main
 * name and value.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelWaves {

    public String waveName,activeAllWave,waveNameMenu;
    /**
     * The two boolean accessors use different prefixes, getChecked and isCheckedColor, so callers
     * must use the exact names.
     */
    public boolean checked,checkedColor;
    /**
     * waveValueMenu is independent of waveValue, so changing one leaves the other as it was.
     */
    public int waveValue,waveValueMenu;
    /**
     * These three ints start at 0, and no setter checks their range.
     */
    public int activeIndex,saveActiveColor,displayTraceEcg;

    public ModelWaves(String waveName, int waveValue) {
        this.waveName = waveName;
        this.waveValue = waveValue;
    }

    public String getActiveAllWave() {
        return activeAllWave;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public boolean getChecked() {
        return checked;
    }

    public int getDisplayTraceEcg(){
        return displayTraceEcg;
    }

    public int getSaveActiveColor() {
        return saveActiveColor;
    }

    public String getWaveName() {
        return waveName;
    }

    public String getWaveNameMenu() {
        return waveNameMenu;
    }

    public int getWaveValue() {
        return waveValue;
    }

    public int getWaveValueMenu() {
        return waveValueMenu;
    }

    public boolean isCheckedColor() {
        return checkedColor;
    }

    public void setActiveAllWave(String activeAllWave) {
        this.activeAllWave = activeAllWave;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCheckedColor(boolean checkedColor) {
        this.checkedColor = checkedColor;
    }

    public void setDisplayTraceEcg(int displayTraceEcg) {
        this.displayTraceEcg = displayTraceEcg;
    }

    public void setSaveActiveColor(int saveActiveColor) {
        this.saveActiveColor = saveActiveColor;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }

    public void setWaveNameMenu(String waveNameMenu) {
        this.waveNameMenu = waveNameMenu;
    }

    public void setWaveValue(int waveValue) {
        this.waveValue = waveValue;
    }

    public void setWaveValueMenu(int waveValueMenu) {
        this.waveValueMenu = waveValueMenu;
    }

    /**
     * Leaves waveName null and waveValue 0, unlike the two-argument constructor.
     */
    public ModelWaves() {
    }
}
