/*
 * Lists six connection states, from disconnected through interrogating to timed out.
 */
package syvitor.tele_patient.BGX;

public enum BGX_CONNECTION_STATUS
{
    DISCONNECTED,
    CONNECTING,
    INTERROGATING,
    CONNECTED,
    DISCONNECTING,
    CONNECTIONTIMEDOUT
}
