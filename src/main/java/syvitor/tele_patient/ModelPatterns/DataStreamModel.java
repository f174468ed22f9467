/*
 * Holds one chunk of streamed bytes, with its own length value and a long timestamp; all three are
 * set in the constructor and can be changed through setters.
 */
package syvitor.tele_patient.ModelPatterns;

public class DataStreamModel {
    public byte[] bytes;
    /**
     * Kept as a separate field rather than computed from bytes.length.
     */
    public int length;
    public long time;

    public DataStreamModel(byte[] bytes,int length,long time){

        this.bytes=bytes;
        this.length=length;
        this.time = time;

    }


    public byte[] getBytes() {
        return bytes;
    }

    public int getLength() {
        return length;
    }

    public long getTime() {
        return time;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Passing an int selects this overload, and the value is widened to long; both setTime
     * overloads write the same field.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
