package tv.torridex.mqtt.callback;

import tv.torridex.mqtt.constants.Action;

/**
 * 接收端处理接口: outcome of each operation, arrived messages and a lost connection.
 */
public interface MqttListener {

    /**
     * @param args what the operation was about: client id, or message and "topic;qos:..;retained:..", or topic
     */
    void onSuccess(Action action, String... args);

    /**
     * exception is the cause paho reports for the failed operation.
     */
    void onFailure(Action action, Throwable exception);

    /**
     * message is the payload decoded as text.
     */
    void onMessage(String topic, String message);

    /**
     * Comes after the connection's status was set to DISCONNECTED.
     */
    void onConnectionLost(Throwable cause);
}
