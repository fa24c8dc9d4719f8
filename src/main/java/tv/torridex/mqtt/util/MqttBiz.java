/*
 * Wraps one MQTT client connection behind Bundle-driven calls. connect builds a URI from the
 * Bundle, creates a client through the shared Connections registry, registers a Connection and
 * keeps its key in clientHandle. Every later call looks that Connection up by clientHandle, so
 * connect must run first on the same instance, and disconnect clears the key. Results arrive
 * asynchronously through ActionCallback and MessageCallback, which report to the MqttListener. The
 * static logging flag is shared by all instances and switches java.util.logging setup and client
 * tracing on or off.
 */
package tv.torridex.mqtt.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.logging.LogManager;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

import tv.torridex.mqtt.ClientWrapper;
import tv.torridex.mqtt.Mqtt;
import tv.torridex.mqtt.R;
import tv.torridex.mqtt.callback.ActionCallback;
import tv.torridex.mqtt.callback.DefaultCallback;
import tv.torridex.mqtt.callback.MessageCallback;
import tv.torridex.mqtt.callback.MqttListener;
import tv.torridex.mqtt.constants.Action;

public class MqttBiz {
    private static final String TAG = "MqttBiz";
    /**
     * Shared across all instances and false at start, so disablePahoLogging returns false until
     * enablePahoLogging has succeeded once.
     */
    private static boolean logging;
    /**
     * Field initializers run before the constructor body, so this Mqtt.ctx value is replaced at
     * once by the constructor's argument; clientId is read once, when the object is built.
     */
    private Context context = Mqtt.ctx;
    private String clientId = Mqtt.getClientId();
    /**
     * Key into Connections, formed as uri + clientId. It is null until connect runs and is set
     * back to null by disconnect, and every operation method returns early while it is empty.
     */
    private String clientHandle;
    private MqttListener mqttListener;

    private MqttBiz(Context ctx, MqttListener listener) {
        this.context = ctx;
        this.mqttListener = listener;
    }

    /**
     * Builds a new object on each call, so clientHandle is not shared; the instance that called
     * connect must be the one used for publish, subscribe and disconnect.
     */
    public static MqttBiz getInstance(Context ctx, MqttListener listener) {
        return new MqttBiz(ctx, listener);
    }

    /**
     * 添加接收端处理接口
     * 
     * @param ctx 全局句柄
     * @param listener 回调接口
     */
    public static void registerReceiver(Context ctx, MqttListener listener) {
        // Rebinds every registered connection, not just this instance's one, and replaces its
        // callback with one keyed by server URI + client id, the same form connect uses for
        // clientHandle.
        for (Connection connection : (Collection<Connection>) Connections.getInstance().getConnections().values()) {
            connection.getClient().registerResources(ctx);
            connection.getClient().setCallback(
                    new MessageCallback(ctx, connection.getClient().getServerURI() + connection.getClient().getClientId(), listener));
        }
    }

    /**
     * 注销接收端处理接口
     */
    public static void unregisterReceiver() {
        // Releases the resources of every registered connection.
        for (Connection connection : (Collection<Connection>) Connections.getInstance().getConnections().values()) {
            connection.getClient().unregisterResources();
        }
    }

    /**
     * 登录服务器
     * 
     * @param option cleanSession: boolean, true 不保存消息 false服务器保存消息 (Default: false); ssl: boolean, true
     *        使用SSL (Default: false); ssl_key: string, 证书的本地路径; retained: boolean (Default: false); token:
     *        string, 令牌; timeout: int, 超时时间, 秒. (Default: 2000); keepalive: int, 健康监测时间 (Default: 30); message
     *        string, 监控消息; topic: string, 监控主题; qos: int, 监控消息质量 (Default: 2); username: string
     */
    public void connect(Bundle option) {
        MqttConnectOptions conOpt = new MqttConnectOptions();

        // Without a default, an absent key reads as false, so sessions are kept unless the caller
        // asks otherwise.
        boolean cleanSession = option.getBoolean("cleanSession");
        boolean ssl = option.getBoolean("ssl", false);
        String sslKey = option.getString("ssl_key");
        String uri = null;
        if (ssl) {
            Log.e("SSLConnection", "Doing an SSL Connect");
            uri = "ssl://";
        } else {
            uri = "tcp://";
        }

        String server = option.getString("server", "mqtt.service.example");
        int port = option.getInt("port", 1883);
        uri = uri + server + ":" + port;

        ClientWrapper client = Connections.getInstance().createClient(this.context, uri, clientId);
        // A socket factory is set only when ssl is on and a non-empty key path is given; otherwise
        // the client's default factory is used. Key-loading errors are only logged, and the
        // connect attempt goes on.
        if (ssl && sslKey != null) {
            try {
                if (!sslKey.equalsIgnoreCase(""))
                    conOpt.setSocketFactory(client.getSSLSocketFactory(new FileInputStream(sslKey), "mqtttest"));
            } catch (MqttSecurityException e) {
                Log.e(TAG, "MqttException Occured: ", e);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "MqttException Occured: SSL Key file not found", e);
            }
        }
        this.clientHandle = uri + clientId;

        String username = option.getString("username", "");
        String password = option.getString("token");
        // Per the doc comment the timeout is in seconds; it goes straight to setConnectionTimeout.
        int timeout = option.getInt("timeout", 2000);
        int keepAlive = option.getInt("keepalive", 30);

        String message = option.getString("message");
        String topic = option.getString("topic");
        int qos = option.getInt("qos", 2);
        boolean retained = option.getBoolean("retained", false);

        Connection connection = new Connection(this.clientHandle, this.clientId, server, port, this.context, client, ssl);
        // Marked CONNECTING before the asynchronous connect starts, so isDisconnected already
        // returns false during the handshake.
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);

        conOpt.setCleanSession(cleanSession);
        conOpt.setConnectionTimeout(timeout);
        conOpt.setKeepAliveInterval(keepAlive);
        // Credentials are set only when non-empty; a missing token leaves the password unset.
        if (!TextUtils.isEmpty(username)) {
            conOpt.setUserName(username);
        }
        if (!TextUtils.isEmpty(password)) {
            conOpt.setPassword(password.toCharArray());
        }
        ActionCallback conListener = new ActionCallback(context, Action.CONNECT, clientHandle, mqttListener, clientId);

        boolean doConnect = true;
        // A will message is set only when both topic and message are non-empty. If setWill rejects
        // the values, the connect is skipped and the failure goes to the listener through
        // conListener with a null token.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(topic)) {
            try {
                conOpt.setWill(topic, message.getBytes(), qos, retained);
            } catch (Exception e) {
                Log.e(TAG, "Exception Occured", e);
                doConnect = false;
                conListener.onFailure(null, e);
            }
        }
        // The callbacks are attached and the Connection is registered even when doConnect is
        // false, so the entry stays in Connections after a failed will setup.
        client.setCallback(new MessageCallback(context, this.clientHandle, this.mqttListener));
        client.setTraceCallback(new DefaultCallback());
        // Keeping the options on the Connection lets reconnect reuse them unchanged.
        connection.addConnectionOptions(conOpt);
        Connections.getInstance().addConnection(connection);
        if (doConnect) {
            try {
                // Asynchronous: success or failure is reported through conListener; an exception
                // thrown at call time is only logged.
                client.connect(conOpt, null, conListener);
            } catch (MqttException e) {
                Log.e(TAG, "MqttException Occured", e);
            }
        }

    }

    /**
     * 关闭日志
     */
    public boolean disablePahoLogging() {
        if (!logging) {
            Log.w(TAG, "log has been disabled. ignored.");
            return false;
        }

        // this removes all handler associated with the root logger object
        LogManager.getLogManager().reset();
        logging = false;
        Map<String, Connection> connections = Connections.getInstance().getConnections();
        if (!connections.isEmpty()) {
            // Tracing is switched off only on the first connection in the map's iteration order;
            // when the map is empty the flag is still cleared but the method returns false.
            Connection conn = connections.entrySet().iterator().next().getValue();
            conn.getClient().setTraceEnabled(false);
            return true;
        } else {
            Log.i(TAG, "No connection to disable log in service");
            return false;
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (TextUtils.isEmpty(clientHandle)) {
            Log.w(TAG, "No server addr at all.");
            return;
        }
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        // Returns without a log when there is no connected client, and clientHandle stays set in
        // that case.
        if (connection == null || !connection.isConnected()) {
            return;
        }
        ActionCallback discListener = new ActionCallback(context, Action.DISCONNECT, this.clientHandle, this.mqttListener, "");
        try {
            connection.getClient().disconnect(null, discListener);
            // The status changes only when the disconnect call itself does not throw; the final
            // outcome is reported through discListener.
            connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTING);
        } catch (MqttException e) {
            Log.e(TAG, "Failed to disconnect the client with the handle " + this.clientHandle, e);
            connection.addAction("Client failed to disconnect");
        }
        // Cleared even when the disconnect threw, so publish, subscribe and reconnect become
        // no-ops until connect runs again.
        this.clientHandle = null;
    }

    /**
     * 开启日志
     */
    public boolean enablePahoLogging() {
        if (logging) {
            Log.w(TAG, "log has been enabled. ignored.");
            return false;
        }
        try {
            // The logging configuration comes from a raw app resource; an IOException while
            // reading it leaves logging false.
            InputStream is = context.getResources().openRawResource(R.raw.mqttlogging);
            LogManager.getLogManager().readConfiguration(is);
            // The flag is set before the connection check, so with no connections logging counts
            // as on while false is returned, and a second call is ignored.
            logging = true;
            Map<String, Connection> connections = Connections.getInstance().getConnections();
            if (!connections.isEmpty()) {
                Connection conn = connections.entrySet().iterator().next().getValue();
                conn.getClient().setTraceEnabled(true);
                return true;
            } else {
                Log.i("SampleListener", "No connection to enable log in service");
                return false;
            }
        } catch (final IOException e) {
            Log.e("MqttAndroidClient", "Error reading logging parameters", e);
            return false;
        }
    }

    /**
     * 获取当前客户端连接
     */
    public Connection getConnection(String handle) {
        return Connections.getInstance().getConnection(handle);
    }

    /**
     * 获取服务器连接状态
     * 
     * @return true 连接 false 未连接
     */
    public boolean isConnected() {
        Connection connection = Connections.getInstance().getConnection(this.clientHandle);
        return (connection != null && connection.isConnected());
    }

    /**
     * 获取服务器连接断开状态
     * 
     * @return true 完全断开 false 未断开
     */
    public boolean isDisconnected() {
        Connection connection = Connections.getInstance().getConnection(this.clientHandle);
        // True when no Connection is registered or it is neither connected nor connecting; the
        // reverse of isConnected only while no connect is in progress.
        return (connection == null || !connection.isConnectedOrConnecting());
    }

    /**
     * 发布消息
     * 
     * @param option message: string; topic: string; qos: int, 质量 (Default: 2); retained: boolean, 是否保存到服务器 (Default:
     *        false);
     */
    public void publish(Bundle option) {
        if (TextUtils.isEmpty(clientHandle)) {
            Log.w(TAG, "No server addr at all.");
            return;
        }
        try {
            Connection connection = Connections.getInstance().getConnection(this.clientHandle);
            if (connection == null) {
                Log.e(TAG, "Failed to publish a messged with no connection.");
                return;
            }
            String topic = option.getString("topic");
            getConnection(this.clientHandle).getConnectionOptions().getUserName();
            String message = option.getString("message");
            int qos = option.getInt("qos", 2);
            boolean retained = option.getBoolean("retained", false);

            // Besides the message, the callback gets a description such as
            // "a/b;qos:1;retained:false" for topic "a/b", qos 1 and retained false.
            ActionCallback pubListener = new ActionCallback(context, Action.PUBLISH,
                    this.clientHandle, this.mqttListener, message, topic + ";qos:" + qos
                    + ";retained:" + retained);
            // The message must be non-null because its bytes are taken in the platform default
            // charset; delivery is confirmed asynchronously through pubListener.
            connection.getClient().publish(topic, message.getBytes(), qos, retained, null,
                    pubListener);
        } catch (MqttSecurityException e) {
            Log.e(TAG, "Failed to publish a messged from the client with the handle "
                    + this.clientHandle, e);
        } catch (MqttException e) {
            Log.e(TAG, "Failed to publish a messged from the client with the handle "
                    + this.clientHandle, e);
        }
    }

    /**
     * 重连服务器
     */
    public void reconnect() {
        if (TextUtils.isEmpty(clientHandle)) {
            Log.w(TAG, "No server addr at all.");
            return;
        }
        Connection connection = Connections.getInstance().getConnection(this.clientHandle);
        if (connection == null) {
            Log.w(TAG, "No connection at all.");
            return;
        }
        // Marked CONNECTING before the attempt; the options stored by connect are reused, so the
        // same will, credentials and timeouts apply.
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);
        try {
            ActionCallback conListener = new ActionCallback(context, Action.CONNECT,
                    this.clientHandle, this.mqttListener, "");
            connection.getClient().connect(connection.getConnectionOptions(), null, conListener);
        } catch (MqttSecurityException e) {
            Log.e(TAG, "Failed to reconnect the client with the handle " + this.clientHandle, e);
            // The failure is recorded on the Connection as well as logged; the status set above is
            // left as it is.
            connection.addAction("Client failed to connect");
        } catch (MqttException e) {
            Log.e(TAG, "Failed to reconnect the client with the handle " + this.clientHandle, e);
            connection.addAction("Client failed to connect");
        }
    }

    /**
     * 监听主题
     * 
     * @param option topic: string; qos: int 质量 (Default: 2)
     */
    public void subscribe(Bundle option) {
        if (TextUtils.isEmpty(clientHandle)) {
            Log.w(TAG, "No server addr at all.");
            return;
        }
        String topic = option.getString("topic");
        // With no qos key the subscription uses qos 2.
        int qos = option.getInt("qos", 2);
        try {
            Connection connection = Connections.getInstance().getConnection(this.clientHandle);
            if (connection == null) {
                Log.e(TAG, "Failed to publish a messged with no connection.");
                return;
            }
            ActionCallback subListener = new ActionCallback(context, Action.SUBSCRIBE,
                    this.clientHandle, this.mqttListener, topic);
            // The subscription result is delivered to subListener, tagged with the topic.
            connection.getClient().subscribe(topic, qos, null, subListener);
        } catch (MqttSecurityException e) {
            Log.e(TAG, "Failed to subscribe to" + topic + " the client with the handle "
                    + this.clientHandle, e);
        } catch (MqttException e) {
            Log.e(TAG, "Failed to subscribe to" + topic + " the client with the handle "
                    + this.clientHandle, e);
        }
    }

    /**
     * 取消监听主题
     * 
     * @param option topic: string
     */
    public void unsubscribe(Bundle option) {
        if (TextUtils.isEmpty(clientHandle)) {
            Log.w(TAG, "No server addr at all.");
            return;
        }
        String topic = option.getString("topic");
        try {
            Connection connection = Connections.getInstance().getConnection(this.clientHandle);
            if (connection == null) {
                Log.e(TAG, "Failed to publish a messged with no connection.");
                return;
            }

            // No listener is passed, so the MqttListener is never told whether unsubscribing
            // worked; only exceptions thrown at call time are logged.
            connection.getClient().unsubscribe(topic, null, null);
        } catch (MqttSecurityException e) {
            Log.e(TAG, "Failed to subscribe to" + topic + " the client with the handle "
                    + this.clientHandle, e);
        } catch (MqttException e) {
            Log.e(TAG, "Failed to subscribe to" + topic + " the client with the handle "
                    + this.clientHandle, e);
        }
    }

}
