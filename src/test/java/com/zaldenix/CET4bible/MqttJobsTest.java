/*
 * Runs the MQTT client wrapper against an in-process broker on the loopback address and checks a
 * whole session. The client connects, subscribes, publishes to the same topic and receives that
 * message back, then loses the link when the broker drops it, reconnects and disconnects. Listener
 * callbacks arrive on other threads, so they are recorded in a thread-safe list that each step
 * waits on through Net.waitFor. A second test checks that the manufacturer check answers through
 * its callback.
 */
package com.zaldenix.CET4bible;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.security.Pgl.ManufacturerChecker;
import io.moquette.broker.Server;
import io.moquette.broker.config.FluentConfig;
import tv.torridex.mqtt.callback.MqttListener;
import tv.torridex.mqtt.constants.Action;
import tv.torridex.mqtt.util.MqttBiz;
import tv.torridex.mqtt.util.MqttConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MqttJobsTest {

    @Test
    public void mqttPublishesToItsOwnSubscriptionReconnectsAndDisconnects() throws Exception {
        Server broker = new Server();
        // Port 0 lets the broker pick a free port. Persistence and telemetry are off, so the
        // broker writes and sends nothing beyond the test.
        broker.startServer(new FluentConfig().host("127.0.0.1").port(0).disablePersistence().disableTelemetry().build());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // What Android does for the client's bindService: paho's service, bound.
            MqttService service = Robolectric.setupService(MqttService.class);
            // Robolectric binds only the services it is given, so the client's bind of MqttService
            // gets this service's binder.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
            // Callbacks come from the client's threads while the test thread reads, hence a
            // copy-on-write list.
            final List<String> events = new CopyOnWriteArrayList<>();
            MqttBiz mqtt = MqttBiz.getInstance(app, new MqttListener() {
                public void onSuccess(Action action, String... args) { events.add(action.name()); }
                public void onFailure(Action action, Throwable exception) { events.add(action + " failed"); }
                public void onMessage(String topic, String message) { events.add(topic + "=" + message); }
                public void onConnectionLost(Throwable cause) { events.add("lost"); }
            });
            // The broker binds on its own thread: its port is known once bound.
            Net.waitFor(() -> broker.getPort() > 0);
            MqttConfig.Option option = new MqttConfig.Option().withServer("127.0.0.1").withPort(broker.getPort()).withTopic("words/n3").withQos(1);
            mqtt.connect(option.build());
            // Subscribing needs a live connection, so the test waits for it first.
            Net.waitFor(mqtt::isConnected);
            mqtt.subscribe(option.build());
            Net.waitFor(() -> events.contains("SUBSCRIBE"));
            // The message goes to the topic the client subscribed to, so it comes back through
            // onMessage as topic=message.
            mqtt.publish(option.withMessage("sakura").build());
            Net.waitFor(() -> events.contains("words/n3=sakura"));

            // Only this client is connected, so the first one listed is it. The broker drops it to
            // cause a connection loss.
            broker.disconnectClient(broker.listConnectedClients().iterator().next().getClientID());
            Net.waitFor(() -> events.contains("lost") && !mqtt.isConnected());
            mqtt.reconnect();
            Net.waitFor(mqtt::isConnected);
            mqtt.disconnect();
            // Both sides must agree: the listener reports DISCONNECT and the broker lists no
            // clients.
            Net.waitFor(() -> events.contains("DISCONNECT") && broker.listConnectedClients().isEmpty());
        } finally {
            broker.stopServer();
        }
    }

    @Test
    public void manufacturerCheckAnswersThroughTheCallback() {
        final List<String> results = new CopyOnWriteArrayList<>();
        new ManufacturerChecker(results::add).runCheck(RuntimeEnvironment.getApplication());
        // No wait comes before this check, so exactly one result must be in by the time runCheck
        // returns.
        assertEquals(1, results.size());
    }
}
