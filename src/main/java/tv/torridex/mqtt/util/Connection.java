/*
 * Holds a client handle, its ClientWrapper, the connect options added after construction, and a
 * status. The status starts at DISCONNECTED and changes only through changeConnectionStatus, which
 * the callbacks call.
 */
package tv.torridex.mqtt.util;

import android.content.Context;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import tv.torridex.mqtt.ClientWrapper;

/**
 * One client with the options it connected with and the status it has reached.
 */
public class Connection {
    private static final String TAG = "Connection";

    public enum ConnectionStatus {
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR
    }

    private final String clientHandle;
    private final ClientWrapper client;
    private MqttConnectOptions connectionOptions;
    /**
     * ERROR and DISCONNECTING count as neither connected nor connecting in the two checks below.
     */
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public Connection(String clientHandle, String clientId, String host, int port, Context context,
                      ClientWrapper client, boolean ssl) {
        this.clientHandle = clientHandle;
        this.client = client;
    }

    public String handle() {
        return clientHandle;
    }

    public ClientWrapper getClient() {
        return client;
    }

    public void changeConnectionStatus(ConnectionStatus status) {
        this.status = status;
    }

    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }

    public boolean isConnectedOrConnecting() {
        return status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING;
    }

    /**
     * Replaces any earlier options, and getConnectionOptions returns null until this is called.
     */
    public void addConnectionOptions(MqttConnectOptions connectOptions) {
        this.connectionOptions = connectOptions;
    }

    public MqttConnectOptions getConnectionOptions() {
        return connectionOptions;
    }

    /**
     * Logs what happened on this connection.
     */
    public void addAction(String action) {
        // Only writes an info log line prefixed with the handle, and keeps no history.
        Log.i(TAG, clientHandle + ": " + action);
    }
}
