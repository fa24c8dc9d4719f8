/*
 * Paho's client callback for one handle. A lost connection marks that Connection disconnected when
 * it is still registered, and then tells the listener. Each arriving message is passed on as its
 * topic and payload text.
 */
package tv.torridex.mqtt.callback;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import tv.torridex.mqtt.util.Connection;
import tv.torridex.mqtt.util.Connections;

/**
 * Hands the messages of the subscribed topics and a lost connection on to the listener.
 */
public class MessageCallback implements MqttCallback {
    private final String clientHandle;
    private final MqttListener listener;

    public MessageCallback(Context context, String clientHandle, MqttListener listener) {
        this.clientHandle = clientHandle;
        this.listener = listener;
    }

    @Override
    public void connectionLost(Throwable cause) {
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        if (connection != null) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        }
        listener.onConnectionLost(cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        listener.onMessage(topic, new String(message.getPayload()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
