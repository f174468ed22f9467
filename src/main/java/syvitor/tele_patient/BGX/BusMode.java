/*
 * Holds the four bus mode codes as plain ints, with 0 meaning unknown.
 */
package syvitor.tele_patient.BGX;

public final class BusMode
{
    public static final int UNKNOWN_MODE = 0;
    public static final int STREAM_MODE = 1;
    public static final int LOCAL_COMMAND_MODE = 2;
    public static final int REMOTE_COMMAND_MODE = 3;
}
