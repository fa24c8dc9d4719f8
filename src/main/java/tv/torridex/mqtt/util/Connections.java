/*
 * One map per process from handle to Connection, reached through getInstance. addConnection
 * replaces any entry with the same handle, and getConnection returns null for an unknown one.
 * createClient only builds a client, so registering it takes a separate addConnection call.
 */
package tv.torridex.mqtt.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import tv.torridex.mqtt.ClientWrapper;

/**
 * The connections of this process, by their handle (server URI plus client id).
 */
public class Connections {
    private static final Connections INSTANCE = new Connections();
    private final Map<String, Connection> connections = new HashMap<>();

    public static Connections getInstance() {
        return INSTANCE;
    }

    public ClientWrapper createClient(Context context, String serverURI, String clientId) {
        return new ClientWrapper(context, serverURI, clientId);
    }

    public Map<String, Connection> getConnections() {
        return connections;
    }

    public void addConnection(Connection connection) {
        // The key comes from the connection itself, so later lookups must use that same handle
        // string.
        connections.put(connection.handle(), connection);
    }

    public Connection getConnection(String handle) {
        return connections.get(handle);
    }
}
