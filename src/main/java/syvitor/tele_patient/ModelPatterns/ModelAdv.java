/*
 * Holds one message record as three strings: id, text and time. The time accessors are named
 * getTime_msg and setTime_msg but read and write timeMsg.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelAdv {

    public String msgId;
    public String msg;
    public String timeMsg;

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTime_msg() {
        return timeMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTime_msg(String time_msg) {
        this.timeMsg = time_msg;
    }
}
