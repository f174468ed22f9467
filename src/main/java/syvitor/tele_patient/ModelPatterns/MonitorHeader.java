/*
 * Supplies sticky-header data through the HeaderData interface. The layout id and header type are
 * fixed by the constructor and returned by the two overrides. disableClick is the only mutable
 * state and starts false.
 */
package syvitor.tele_patient.ModelPatterns;

import androidx.annotation.LayoutRes;

import syvitor.tele_patient.StickyRecyclerview.HeaderData;

public class MonitorHeader implements HeaderData {

    /**
     * The constructor does not check that headerType is one of these two constants.
     */
    public static final int HEADER_TYPE_1 = 1;
    public static final int HEADER_TYPE_2 = 2;

    public boolean disableClick = false;
    @LayoutRes
    public final int headerLayout;
    public final int headerType;

    public MonitorHeader(int headerType,@LayoutRes int headerLayout) {
        this.headerLayout = headerLayout;
        this.headerType = headerType;
    }

    @LayoutRes
    @Override
    public int getHeaderLayout() {
        return headerLayout;
    }

    @Override
    public int getHeaderType() {
        return headerType;
    }

    public boolean isDisableClick() {
        return disableClick;
    }

    public void setDisableClick(boolean disableClick) {
        this.disableClick = disableClick;
    }
}
