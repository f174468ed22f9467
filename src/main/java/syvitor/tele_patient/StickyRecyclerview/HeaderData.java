package syvitor.tele_patient.StickyRecyclerview;

import androidx.annotation.LayoutRes;

/**
 * This is interface used to send sticky header data to his list
 */
public interface HeaderData extends StickyMainData {

    /**
     * Headers are StickyMainData items that also supply a type and a layout resource.
     */
    int getHeaderType();

    @LayoutRes int getHeaderLayout();
}
