/*
 * Declares an empty type with no fields or methods.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelEcgSweepSeedPdf {
}
