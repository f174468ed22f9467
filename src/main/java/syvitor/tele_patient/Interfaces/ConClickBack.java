package syvitor.tele_patient.Interfaces;

/**
 * AddConnection ignores any type other than 0 or 1.
 */
public interface ConClickBack {
    // type=0 for edit, type=1 connect
    void clickedButton(int type, int position);
}
