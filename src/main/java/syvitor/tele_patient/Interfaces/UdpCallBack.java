/*
 * Callback taking a UDP connection status flag and returning a boolean.
 */
package syvitor.tele_patient.Interfaces;

public interface UdpCallBack {
    boolean UDPConnectionStatus(boolean check);
}
