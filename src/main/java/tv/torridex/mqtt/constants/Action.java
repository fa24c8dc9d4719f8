package tv.torridex.mqtt.constants;

/**
 * The client operations whose outcome an ActionCallback reports.
 */
public enum Action {
    /**
     * Only CONNECT and DISCONNECT change a connection's status; the others are only logged.
     */
    CONNECT, DISCONNECT, PUBLISH, SUBSCRIBE
}
