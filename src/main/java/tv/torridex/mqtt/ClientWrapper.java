package tv.torridex.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;

/**
 * The paho Android client of one connection; it talks to the broker through paho's MqttService.
 */
public class ClientWrapper extends MqttAndroidClient {

    /**
     * One wrapper per connection; clientId names the session at the broker.
     */
    public ClientWrapper(Context context, String serverURI, String clientId) {
        super(context, serverURI, clientId);
    }
}
