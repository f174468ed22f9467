/*
 * Each run reopens the service's WebSocket when the service's current connection is closed and
 * reconnecting is allowed. It then reposts this client's reconnect runnable on the service's
 * reconnect handler, five seconds later.
 */
package syvitor.tele_patient.MainCode;

public class ReconnectRunnable implements Runnable {
    private final TeleSocketClient client;

    public ReconnectRunnable(TeleSocketClient teleSocketClient) {
        client = teleSocketClient;
    }

    @Override
    public void run() {

        {
            if (SocketSenderService.getSocketClient(client.svc).getConnection().isClosed() && AppVars.CAN_RECONNECT) {
                try {
                    client.svc.connectWebSocket();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            client.svc.reconnectHandler.postDelayed(client.reconnectRunnable, 5000);
        }
    }
}
