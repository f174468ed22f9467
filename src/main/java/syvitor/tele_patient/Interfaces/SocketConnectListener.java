/*
 * Callback reporting to its implementer whether a socket is connected.
 */
package syvitor.tele_patient.Interfaces;

public interface SocketConnectListener {

   public void isSockConnected(boolean isSock);

}
