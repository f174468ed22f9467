/*
 * Callback passing a long timeout value for the implementer to check.
 */
package syvitor.tele_patient.Interfaces;

public interface SocketTimeoutListener {

    public void checkTimeout(long tmout);
}
