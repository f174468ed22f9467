/*
 * Callback handing the implementer a byte array of FIFO data.
 */
package syvitor.tele_patient.Interfaces;

public interface WaveInterface {
    public void sendFifoData(byte[] fifodata);
}
