/*
 * WebSocket client owned by SocketSenderService. On open and on close it broadcasts
 * bcr_socket_connected with the new state, and it stops or starts the service's five-second
 * reconnect loop. Server pings feed the service's ping-timeout check. Each binary message is
 * copied into the service's 256-byte frame buffer and scanned for frames that start with 0x33 and
 * have the top two bits of byte 1 set. Byte 2 picks the frame type (3, 5 or 9) and byte 3 the
 * command, which drives the service's seq/ack counters, send flag, trend sending or limit sending.
 */
package syvitor.tele_patient.MainCode;

import android.content.Intent;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class TeleSocketClient extends WebSocketClient {
    public final  int startIndex;
    /**
     * lastByte is the last byte read, as 0 to 255. frameCount is how many bytes the latest message
     * put in the frame buffer.
     */
    public int lastByte;
    public int frameCount;
    /**
     * One runnable per client. onClose posts it on the service's reconnectHandler and onOpen
     * removes it.
     */
    public final Runnable reconnectRunnable;
    public final SocketSenderService svc;


    public TeleSocketClient(SocketSenderService service, URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
        this.svc = service;
        startIndex = 0;
        lastByte = 0;
        frameCount = 0;
        reconnectRunnable = new ReconnectRunnable(this);
    }

    /**
     * Runs on the client's own thread, not the main thread. Removing the runnable ends the
     * reconnect loop this client's onClose started.
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        AppVars.SOCKET_CONNECTED = true;
        Intent socIntent = new Intent();
        socIntent.setAction("bcr_socket_connected");
        socIntent.putExtra("is_socket_connected", true);
        svc.sendBroadcast(socIntent);
        AppVars.isSocketInErrorAndOnClose = false;

        svc.reconnectHandler.removeCallbacks(reconnectRunnable);

    }

    @Override
    public void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
        super.onWebsocketCloseInitiated(conn, code, reason);
    }

    /**
     * The library's default handling replies with the pong. The ping time is then recorded and the
     * timeout task is scheduled if it is not yet running.
     */
    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        super.onWebsocketPing(conn, f);
        SocketSenderService.setLastPingTime(svc,System.currentTimeMillis());
        svc.checkTimeout();

    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        super.onWebsocketPong(conn, f);

        SocketSenderService.setPendingCommand(svc,0);
    }


    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onMessage(ByteBuffer buffer) {
        // A message whose first byte is 6 counts as a live reply. counterping goes from 3 or more
        // straight to 0; otherwise it goes down by one toward 0.
        if (buffer.limit() > 0 && ( buffer.get(0) & 0xFF) == (byte) 6) {
            if ( AppVars.counterping >= 3) {
                AppVars.counterping = 0;
            } else {
                if (AppVars.counterping > 0) {
                    AppVars.counterping--;
                }
            }

            AppVars.IsSocketContinueConnect = true;
            AppVars.isLive = true;
            AppVars.SocketSenderTimeOut = 0;
            AppVars.PacketDataLost=false;
        }
        int count = 0;

        int frameCapacity = SocketSenderService.getFrameBuffer(svc).length;

        // Copies at most frameCapacity (256) bytes; the rest of a longer message stays unread in
        // the buffer.
        while (buffer.remaining() > 0 && count < frameCapacity) {
            lastByte = buffer.get();

            // & 0xff turns the sign-extended byte into 0 to 255 before it is stored back as a
            // byte.
            lastByte &= 0xff;

            SocketSenderService.getFrameBuffer(svc)[count] = (byte) lastByte;
            count++;
        }
        frameCount = count;
        {
            int i = 0;
            // Tries every start offset that has 7 bytes of room, so one message can carry several
            // frames, and a matching pattern inside payload data is also taken as a frame.
            for (i = 0; i < frameCount && i + 6 < frameCapacity; i++) {
                if ((SocketSenderService.getFrameBuffer(svc)[i + 0] == (byte) 0x33) && ((SocketSenderService.getFrameBuffer(svc)[i + 1] & (byte) 0xC0) == (byte) 0xC0) && (SocketSenderService.getFrameBuffer(svc)[i + 2] == (byte) 0x03)) {
                    int nByt = 5;
                    // Byte 3 is the command. It is stored sign-extended, so a command byte above
                    // 127 is saved as a negative number.
                    SocketSenderService.setLastCommand((SocketSenderService.getFrameBuffer(svc)[i + 3]));
                    byte checksumRecd = (byte) ((SocketSenderService.getFrameBuffer(svc)[i + nByt]));
                    byte checksumCalculated = (byte) ((SocketSenderService.getFrameBuffer(svc)[4]));

                    // Command 1 increments seqCount and, once it passes 4 while ackCount is at
                    // most seqCount, clamps it to 5. From 4 it goes to 5 and stays 5; from 5 it
                    // goes to 6 and back to 5.
                    if (SocketSenderService.getLastCommand()==1) {
                        SocketSenderService.incrementSeqCount(svc);
                        if (SocketSenderService.getSeqCount(svc)>4 && SocketSenderService.getAckCount(svc) <= SocketSenderService.getSeqCount(svc)){
                            SocketSenderService.setSeqCount(svc,5);
                        }

                    }else if (SocketSenderService.getLastCommand()==8) {
                        // Command 8: a positive seqCount is reset to 1, and ackCount drops by one
                        // only while it is above 2, so 5 becomes 4 but 2 stays 2.
                        if (SocketSenderService.getSeqCount(svc) > 0) {
                            SocketSenderService.setSeqCount(svc,1);
                            if (SocketSenderService.getAckCount(svc) > 2){
                                SocketSenderService.decrementAckCount(svc);
                            }
                        }
                    }else  if (SocketSenderService.getLastCommand()==2) {
                        // Command 2 increments ackCount and raises seqCount to it unless seqCount
                        // is already larger. For example, seq 1 and ack 2 become ack 3 and seq 3.
                        // The send flag then takes the value connectWebSocket set.
                        SocketSenderService.incrementAckCount(svc);
                        if(SocketSenderService.getSeqCount(svc)> SocketSenderService.getAckCount(svc)){

                        }else  SocketSenderService.setSeqCount(svc, SocketSenderService.getAckCount(svc));
                        AppCons.SEND_TO_TGT_FLAG = AppCons.SEND_TO_TGT_ON;
                    }else   if (SocketSenderService.getLastCommand()==6) {
                        // Command 6 lowers a positive ackCount by one and sets the send flag to
                        // the off value when it reaches 0.
                        if(SocketSenderService.getAckCount(svc)>0) {
                            SocketSenderService.decrementAckCount(svc);
                            if (SocketSenderService.getAckCount(svc) <= 0) {
                                AppCons.SEND_TO_TGT_FLAG = AppCons.SEND_TO_TGT_OFF;
                            }
                        }
                    }else   if (SocketSenderService.getLastCommand()==3) {
                        // ADVICE MESSAGE

                        AppVars.NEW_ADV_MSG = true;
                        // Byte 5 is the payload length, 0 to 255. It is capped so the copy stays
                        // inside the 256-byte buffer; at offset i = 10 at most 240 bytes are read.
                        // The text is decoded in the platform default charset and trimmed.
                        int  dataLenght=Math.min(SocketSenderService.getFrameBuffer(svc)[i + 5]& 0xFF, frameCapacity - i - 6);
                        byte[] dataArray = new byte[dataLenght];
                        for (int j = 6; j <dataLenght+6; j++) {
                            dataArray[j - 6] = SocketSenderService.getFrameBuffer(svc)[i + j];
                        }
                        String message=new String(dataArray).trim();

                        Intent bt = new Intent();
                        bt.setAction("new_message_received");
                        bt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        bt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        bt.putExtra("advice_msg", message);
                        svc.sendBroadcast(bt);
                    }

                } else if (SocketSenderService.getFrameBuffer(svc)[i + 0] == (byte) 0x33 && (SocketSenderService.getFrameBuffer(svc)[i + 1]& (byte) 0xC0) == (byte) 0xC0 && SocketSenderService.getFrameBuffer(svc)[i + 2] == (byte) 0x05) { // Trends Server

                    // command from server
                    SocketSenderService.setLastCommand((SocketSenderService.getFrameBuffer(svc)[i + 3]));
                    byte checksumRecd = (byte) ((SocketSenderService.getFrameBuffer(svc)[i + 6]));


                    // Bytes 4 and 5 form a big-endian 16-bit number. For example, 0x01 0x2C gives
                    // 300.
                    Trends.RANDOM_NUM = (((SocketSenderService.getFrameBuffer(svc)[i+4] & 0xFF) << 8) | (SocketSenderService.getFrameBuffer(svc)[i + 5] & 0xFF));

                    if (SocketSenderService.getLastCommand() == 16) {
                        // Command 16 passes byte 7, as 0 to 255, to PResolver when it lies inside
                        // the buffer, then starts the trend sender. Command 17 stops it.
                        if (i + 7 < frameCapacity) new PResolver(SocketSenderService.getAppContext(svc)).getRecobroTrend(SocketSenderService.getFrameBuffer(svc)[i + 7] & 255,true);
                        svc.sendTrendsTask();
                    } else if (SocketSenderService.getLastCommand()==17){
                        SocketSenderService.setTrendsScheduled(svc,false);
                    }

                } else if (SocketSenderService.getFrameBuffer(svc)[i+0]==(byte) 0x33 && (SocketSenderService.getFrameBuffer(svc)[i + 1]& (byte) 0xC0) == (byte) 0xC0 && SocketSenderService.getFrameBuffer(svc)[i + 2] == (byte) 0x09){

                    // uses the command stored by an earlier frame
                    if (SocketSenderService.getLastCommand() == 10) {
                        // Builds and sends the limits frame when the stored command is 10.
                        SocketSenderService.sendLimits(svc);
                    }


                }
            }

        }

    }



    @Override
    public void onClose(int code, String reason, boolean remote) {
        // one reconnect loop at a time: an earlier client's loop gives way to this one
        svc.reconnectHandler.removeCallbacksAndMessages(null);
        // ReconnectRunnable first runs after 5 s and reposts itself every 5 s until onOpen removes
        // it.
        svc.reconnectHandler.postDelayed(reconnectRunnable, 5000);
        // While the live button is pressed, counterping is zeroed, so ListSendTask needs four
        // silent ticks before it flags a timeout.
        if(AppVars.isLiveButtonPressed){
            AppVars.isSocketInErrorAndOnClose = true;
            AppVars.counterping=0;
        }
        AppVars.SOCKET_CONNECTED = false;
        Intent socIntent = new Intent();
        socIntent.setAction("bcr_socket_connected");
        socIntent.putExtra("is_socket_connected", false);
        svc.sendBroadcast(socIntent);

    }

    /**
     * Checks the service's current client, which may differ from this one after a reconnect. Only
     * if that client is open is it closed with code 11 and bcr_socket_disconnected broadcast with
     * the error text. Otherwise only the error flag is set.
     */
    @Override
    public void onError(Exception ex) {
        if(AppVars.isLiveButtonPressed) {
            AppVars.isSocketInErrorAndOnClose = true;
        }
        if (SocketSenderService.getSocketClient(svc) != null && SocketSenderService.getSocketClient(svc).isOpen()) {
            SocketSenderService.getSocketClient(svc).getConnection().closeConnection(11, "  Closed Reason " + ex.toString());

            Intent socIntent = new Intent();
            socIntent.setAction("bcr_socket_disconnected");
            socIntent.putExtra("socket_error_msg","Error "+ ex.toString());
            svc.sendBroadcast(socIntent);
        }

    }
}
