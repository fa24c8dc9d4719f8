package tv.torridex.mqtt.callback;

import android.util.Log;

import org.eclipse.paho.android.service.MqttTraceHandler;

/**
 * Writes the trace of paho's service to the log while tracing is enabled.
 */
public class DefaultCallback implements MqttTraceHandler {

    @Override
    public void traceDebug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void traceError(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void traceException(String tag, String message, Exception e) {
        // Passing e keeps its stack trace in the log entry.
        Log.e(tag, message, e);
    }
}
