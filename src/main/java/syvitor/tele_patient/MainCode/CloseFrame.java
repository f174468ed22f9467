/*
 * A WebSocket frame with an opcode the caller chooses. It keeps a client reference, and its
 * validity check is empty, so it never rejects a frame.
 */
package syvitor.tele_patient.MainCode;

import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.FramedataImpl1;

public class CloseFrame extends FramedataImpl1 {

    private final TeleSocketClient teleSocketClient;

    public CloseFrame(TeleSocketClient teleSocketClient, Opcode op) {
        super(op);
        this.teleSocketClient = teleSocketClient;
    }


    @Override
    public void isValid() {

    }
}
