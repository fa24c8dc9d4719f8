/*
 * Passed to paho as the listener of one operation, and it remembers the operation kind, the
 * connection's handle and the args to report. On either outcome it finds the handle in Connections
 * and moves CONNECT and DISCONNECT to a matching status. Only then does it notify the listener,
 * and PUBLISH and SUBSCRIBE leave the status alone.
 */
package tv.torridex.mqtt.callback;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import java.util.Arrays;

import tv.torridex.mqtt.constants.Action;
import tv.torridex.mqtt.util.Connection;
import tv.torridex.mqtt.util.Connections;

/**
 * Outcome of one operation: sets the status of the connection of the handle and tells the listener.
 */
public class ActionCallback implements IMqttActionListener {
    private final Action action;
    private final String clientHandle;
    private final MqttListener listener;
    /**
     * What onSuccess hands the listener, and it is also logged on the connection with the action
     * name.
     */
    private final String[] args;

    public ActionCallback(Context context, Action action, String clientHandle, MqttListener listener, String... args) {
        this.action = action;
        this.clientHandle = clientHandle;
        this.listener = listener;
        this.args = args;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // Unlike onFailure, there is no null check here, so the handle must already be registered
        // in Connections before the operation completes.
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        if (action == Action.CONNECT) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
        } else if (action == Action.DISCONNECT) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        }
        connection.addAction(action + " " + Arrays.toString(args));
        listener.onSuccess(action, args);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        if (connection != null && action == Action.CONNECT) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
        } else if (connection != null && action == Action.DISCONNECT) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        }
        // The listener is told even when the handle is not registered.
        listener.onFailure(action, exception);
    }
}
