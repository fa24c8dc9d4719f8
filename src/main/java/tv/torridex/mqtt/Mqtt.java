package tv.torridex.mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttClient;

public class Mqtt {
    /**
     * Static, so whatever context goes here stays alive as long as the process.
     */
    public static Context ctx;

    /**
     * A new client id for each call, so that two clients never take over each other's session.
     */
    public static String getClientId() {
        return MqttClient.generateClientId();
    }
}
