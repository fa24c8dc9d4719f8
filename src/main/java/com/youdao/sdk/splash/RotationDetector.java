/*
 * Measures how far the device has been turned since listening began, using the rotation vector
 * sensor, and reports progress as the largest accumulated yaw, pitch or roll divided by a degree
 * threshold. Each event is converted to orientation angles. Per-axis deltas, wrapped across ±180,
 * are taken against the previous reading and added to running totals. updateProgress notifies the
 * listener whenever the rounded fraction changes; at 1 it reports completion with the totals and
 * elapsed time, then unregisters. As a lifecycle observer it registers on resume and unregisters
 * on pause; once progress reaches 1, register does nothing.
 */
package com.youdao.sdk.splash;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RotationDetector implements SensorEventListener, DefaultLifecycleObserver {

    public final SensorManager sensorManager;
    public final RotationListener listener;
    public final int threshold;
    public final float[] rotationMatrix = new float[16];
    public final float[] orientation = new float[3];
    public long startTimeMillis;
    /**
     * Overwritten on every event before it is read, so the 1000 start values are never used.
     */
    public final double[] currentAngles = new double[] {1000, 1000, 1000};
    /**
     * Starts at zero, so the first delta is the raw angle, and the filter below drops that reading
     * when an axis is past 10 degrees.
     */
    public final double[] lastAngles = new double[3];
    public final double[] deltas = new double[3];
    /**
     * Per-axis sums in degrees; never reset, so they carry across pause and resume.
     */
    public final double[] totalRotation = new double[] {0, 0, 0};
    public float progress = 0;

    public RotationDetector(Context context, RotationListener listener, int threshold) {
        this.listener = listener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.threshold = threshold;
    }

    public void register() {
        // Once finished, resuming does not start listening again.
        if (progress >= 1) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientation);
            processRotation();
        }
    }

    public final void processRotation() {
        for (int i = 0; i < orientation.length; i++) {
            currentAngles[i] = Math.toDegrees(orientation[i]);
            deltas[i] = angleDelta(currentAngles[i], lastAngles[i]);
            // The baseline moves even when the event is then dropped below.
            lastAngles[i] = currentAngles[i];
        }

        double maxRotation = 0;

        // A jump over 10 degrees on an axis with no total yet ends processing of this event, but
        // axes before it have already been added.
        for (int i = 0; i < deltas.length; i++) {
            // 过滤异常变化
            if (Math.abs(deltas[i]) > 10 && totalRotation[i] == 0) {
                return;
            }
            totalRotation[i] += deltas[i];
            // Progress follows the largest absolute total, so turning either way counts.
            if (Math.abs(totalRotation[i]) > maxRotation) {
                maxRotation = Math.abs(totalRotation[i]);
            }
        }

        updateProgress(maxRotation);
    }

    public final double angleDelta(double current, double last) {
        double delta = current - last;
        // Wraps across ±180: going from 170 to -170 gives -340, corrected to +20.
        if (delta > 180) delta -= 360;
        else if (delta < -180) delta += 360;
        return delta;
    }

    /**
     * Rounds up to two decimals: with threshold 90 and 10 degrees, 0.111 becomes 0.12, so any
     * positive rotation shows at least 0.01.
     */
    public final void updateProgress(double totalRotation) {
        float newProgress = (totalRotation >= threshold) ? 1.0f
            : Float.parseFloat(new BigDecimal((double) totalRotation / threshold)
                .setScale(2, RoundingMode.UP).toString());
        // The listener hears only changes, so rotations that round to the same value are silent.
        if (progress != newProgress) {
            progress = newProgress;
            // Elapsed time counts from the first nonzero progress.
            if (newProgress > 0 && startTimeMillis == 0) {
                startTimeMillis = System.currentTimeMillis();
            }
            listener.onProgressChanged(progress);
            // Reports the field's per-axis totals, not the maximum passed in, then stops
            // listening.
            if (newProgress >= 1) {
                listener.onRotationComplete(this.totalRotation,
                    System.currentTimeMillis() - startTimeMillis);
                unregister();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // no-op
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        register();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        unregister();
    }

    public interface RotationListener {

        void onProgressChanged(Float progress);

        void onRotationComplete(double[] totalYawPitchRoll, long time);
    }
}
