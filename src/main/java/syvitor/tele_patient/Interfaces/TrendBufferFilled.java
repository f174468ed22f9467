/*
 * No-argument callback signalling that a trend buffer has been filled.
 */
package syvitor.tele_patient.Interfaces;

public interface TrendBufferFilled {
    void trendBufferFilled();
}
