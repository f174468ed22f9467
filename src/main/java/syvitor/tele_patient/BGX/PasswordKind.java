/*
 * Tells whether a password is for bus mode, for OTA, or unknown.
 */
package syvitor.tele_patient.BGX;

public enum PasswordKind
{
    unknownPasswordKind,
    BusModePasswordKind,
    OTAPasswordKind
}
