/*
 * Holds one chat message: sender, receiver, content, raw and converted time, and monitor and para
 * strings, plus int fields for seen, ack, delivered and selection. Each field has a plain getter
 * and setter.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelMsg {
    public String msgId;
    public String msgSender;
    public String msgContent;
    public String msgReceiver;
    public String time;
    /**
     * convertTime is a separate field from time; setting one does not update the other.
     */
    public String convertTime;
    /**
     * seen, ack and delivered are ints that start at 0; nothing here limits them to 0 and 1.
     */
    public int seen;
    public int ack;
    public int delivered;
    public String monitor;
    /**
     * selection starts at 0 explicitly, the same as the Java default.
     */
    public int selection = 0;
    public String para;

    /**
     * The no-arg constructor leaves every field at its default, so an instance starts with null
     * strings and zero ints.
     */
    public ModelMsg() {

    }

    public int getAck() {
        return ack;
    }

    public String getConvertTime() {
        return convertTime;
    }

    public int getDelivered() {
        return delivered;
    }

    public String getMonitor() {
        return monitor;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgReceiver() {
        return msgReceiver;
    }

    public String getMsgSender() {
        return msgSender;
    }

    public String getPara() {
        return para;
    }

    public int getSeen() {
        return seen;
    }

    public int getSelection() {
        return selection;
    }

    public String getTime() {
        return time;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setConvertTime(String convertTime) {
        this.convertTime = convertTime;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgReceiver(String msgReceiver) {
        this.msgReceiver = msgReceiver;
    }

    public void setMsgSender(String msgSender) {
        this.msgSender = msgSender;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
