/*
 * Two callbacks: one takes a PDF position and returns an int, the other takes and returns a
 * boolean.
 */
package syvitor.tele_patient.Interfaces;

public interface PdfPosition {
    int positionPdf(int pos);
    boolean checkBol(boolean check);
}
