/*
 * Marks text as coming from the remote side, the local side, or unknown.
 */
package syvitor.tele_patient.BGX;

public enum TextSource
{
    UNKNOWN,
    REMOTE,
    LOCAL
}
