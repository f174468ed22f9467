package syvitor.tele_patient.StickyRecyclerview;

/**
 * This is class having init data of sticky content
 */
public class StickyData implements StickyMainData {

    /**
     * Rows start visible until setVisible(false) is called.
     */
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
