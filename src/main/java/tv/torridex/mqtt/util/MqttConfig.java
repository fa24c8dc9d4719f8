/*
 * Builds the option Bundles that MqttBiz reads, using the same key strings. Option keeps typed
 * fields with defaults, can be filled from an existing Bundle, is changed through chained
 * with-setters and writes every field back into its Bundle in build. Method holds integer
 * operation codes, and Field is a source-only marker annotation.
 */
package tv.torridex.mqtt.util;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MqttConfig {
    public static boolean isLogging;

    /**
     * Integer codes 0 to 3 for the four operations.
     */
    public interface Method {
        int CONNECT = 0; // 客户端连接
        int SUBSCRIBE = 1; // 监听主题
        int PUBLISH = 2; // 发布消息
        int UNSUBSCRIBE = 3; // 取消监听
    }

    /**
     * Source retention: the marker is discarded at compile time and cannot be seen by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Field {
    }

    public static class Option {
        private String server = "mqtt.service.example";
        private int port = 1883;
        private int qos = 2;
        /**
         * Because build always writes this field, Bundles built here carry a timeout of 200 unless
         * it is changed, and connect's fallback of 2000 applies only to Bundles made some other
         * way.
         */
        private int timeout = 200;
        private int keepAlive = 30;
        /**
         * True here while connect reads an absent cleanSession key as false, so building through
         * Option switches the default.
         */
        private boolean cleanSession = true;
        private boolean ssl = false;
        private String sslKey;
        private boolean retained = false;
        private String message;
        private String topic;
        private String username;
        private String token;

        /**
         * build writes into and returns this same Bundle; with the Bundle constructor that is the
         * caller's own object, which build then changes.
         */
        private Bundle data;

        public Option() {
            this.data = new Bundle();
        }

        public Option(Bundle data) {
            // A null argument gives an empty Bundle and the field defaults; otherwise each key
            // present overrides the matching default.
            if (null != data) {
                this.data = data;
                withServer(this.data.getString("server", "mqtt.service.example"));
                withPort(this.data.getInt("port", this.port));
                withQos(this.data.getInt("qos", this.qos));
                withTimeout(this.data.getInt("timeout", this.timeout));
                withKeepAlive(this.data.getInt("keepalive", this.keepAlive));
                withCleanSession(this.data.getBoolean("cleanSession", this.cleanSession));
                withSsl(this.data.getBoolean("ssl", this.ssl));
                withSslKey(this.data.getString("ssl_key", this.sslKey));
                withRetained(this.data.getBoolean("retained", this.retained));
                withMessage(this.data.getString("message", this.message));
                withTopic(this.data.getString("topic", this.topic));
                withUsername(this.data.getString("username", this.username));
                withToken(this.data.getString("token", this.token));
            } else {
                this.data = new Bundle();
            }

        }

        /**
         * Every key is written, including null strings; Bundle.getString with a default returns
         * that default for a null value, so a null username reads as "" in connect.
         */
        public Bundle build() {
            data.putString("server", this.server);
            data.putInt("port", this.port);
            data.putInt("qos", this.qos);
            data.putInt("timeout", this.timeout);
            data.putInt("keepalive", this.keepAlive);
            data.putBoolean("cleanSession", this.cleanSession);
            data.putBoolean("ssl", this.ssl);
            data.putString("ssl_key", this.sslKey);
            data.putBoolean("retained", this.retained);
            data.putString("message", this.message);
            data.putString("topic", this.topic);
            data.putString("username", this.username);
            data.putString("token", this.token);
            return data;
        }

        public Option withCleanSession(boolean cleanSession) {
            this.cleanSession = cleanSession;
            return this;
        }

        public Option withKeepAlive(int keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Option withMessage(String message) {
            this.message = message;
            return this;
        }

        public Option withPort(int port) {
            this.port = port;
            return this;
        }

        public Option withQos(int qos) {
            this.qos = qos;
            return this;
        }

        public Option withRetained(boolean retained) {
            this.retained = retained;
            return this;
        }

        public Option withServer(String server) {
            this.server = server;
            return this;
        }

        public Option withSsl(boolean ssl) {
            this.ssl = ssl;
            return this;
        }

        public Option withSslKey(String sslKey) {
            this.sslKey = sslKey;
            return this;
        }

        public Option withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Option withToken(String token) {
            this.token = token;
            return this;
        }

        public Option withTopic(String topic) {
            this.topic = topic;
            return this;
        }

        public Option withUsername(String username) {
            this.username = username;
            return this;
        }
    }
}
