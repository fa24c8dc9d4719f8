/*
 * Detects a shake or turn of the device from two sensors, the accelerometer and the rotation
 * vector. It fires the listener once per registration and then unregisters itself. Acceleration
 * counts as a shake when its magnitude exceeds accelThreshold, compared in squared form. Rotation
 * counts when the yaw, pitch or roll accumulated since register exceeds rotationThreshold degrees.
 * register resets totals and baselines, so each lifecycle onResume starts a fresh measurement;
 * onPause and destroy stop listening. Both detection paths report the latest accelerometer x, y
 * and z.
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

public class ShakeDetectorV2 implements SensorEventListener, DefaultLifecycleObserver,
    ShakeDetector {

    public final SensorManager sensorManager;
    public final ShakeListener listener;
    public final int accelThreshold;
    public final int rotationThreshold;

    // 成员变量，用于保存加速度传感器的三轴值，供回调使用
    public float x;
    public float y;
    public float z;

    // 陀螺仪（旋转向量）相关变量
    public final float[] rotationMatrix;
    public final float[] orientation;

    /**
     * Baselines start at 1000 so the first reading is always skipped: for a current yaw of 30,
     * 30-1000 wraps only once to -610, past 10 degrees while the total is still 0.
     */
    public double lastYaw;
    public double lastPitch;
    public double lastRoll;

    /**
     * Accumulated signed turns in degrees since the last register.
     */
    public double yaw;
    public double pitch;
    public double roll;

    public ShakeDetectorV2(Context context, ShakeListener listener,
        int accelThreshold,
        int rotationThreshold) {
        this.listener = listener;
        rotationMatrix = new float[16];
        orientation = new float[3];
        lastYaw = 1000;
        lastPitch = 1000;
        lastRoll = 1000;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelThreshold = accelThreshold;
        this.rotationThreshold = rotationThreshold;
    }

    /**
     * Resets totals and baselines so each registration, such as every onResume, measures afresh.
     */
    public void register() {
        yaw = 0;
        pitch = 0;
        roll = 0;
        lastYaw = 1000;
        lastPitch = 1000;
        lastRoll = 1000;
        // 注册加速度传感器
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            // Both sensors feed this same listener, so the single unregisterListener(this) call
            // stops both.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // 注册旋转向量传感器（陀螺仪）
        Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void destroy() {
        unregister();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Either path fires the listener once and unregisters, so no further shakes are reported
        // until register runs again.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 检测加速度传感器的摇晃
            if (isAccelShake(event)) {
                if (listener != null) {
                    listener.onShake(x, y, z);
                }
                unregister();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // 检测旋转向量传感器（陀螺仪）的摇动
            if (isRotationShake(event)) {
                if (listener != null) {
                    // Passes the last accelerometer values; before any accelerometer event these
                    // are 0.
                    listener.onShake(x, y, z);
                }
                unregister();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        register();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        unregister();
    }

    /**
     * 判断是否满足陀螺仪摇动/旋转条件
     */
    public final boolean isRotationShake(SensorEvent event) {
        // 将旋转向量转换为旋转矩阵
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // 获取姿态角信息，单位为弧度
        SensorManager.getOrientation(rotationMatrix, orientation);

        // 转换为角度

        double currentYaw = Math.toDegrees(orientation[0]);
        double deltaYaw = angleDelta(currentYaw, lastYaw);
        // A large jump is skipped only while this axis's total is still exactly 0, and the
        // baseline updates either way. Unlike RotationDetector, the other axes are still
        // processed.
        if (Math.abs(deltaYaw) > 10 && yaw == 0) {
            //过滤掉异常角度变化
        } else {
            yaw += deltaYaw;
        }
        lastYaw = currentYaw;

        double currentPitch = Math.toDegrees(orientation[1]);
        double deltaPitch = angleDelta(currentPitch, lastPitch);
        if (Math.abs(deltaPitch) > 10 && pitch == 0) {
            //过滤掉异常角度变化
        } else {
            pitch += deltaPitch;
        }
        //更新记录值
        lastPitch = currentPitch;

        double currentRoll = Math.toDegrees(orientation[2]);
        double deltaRoll = angleDelta(currentRoll, lastRoll);
        if (Math.abs(deltaRoll) > 10 && roll == 0) {
            //过滤掉异常角度变化
        } else {
            //更新当前角度
            roll += deltaRoll;
        }
        lastRoll = currentRoll;

        // Rotation totals are reset on each register(), so only rotation since then counts toward
        // the threshold.
        return Math.abs(yaw) > rotationThreshold
            || Math.abs(pitch) > rotationThreshold
            || Math.abs(roll) > rotationThreshold;
    }

    // 角度差值计算
    public final double angleDelta(double current, double last) {
        double delta = current - last;
        if (delta > 180) delta -= 360;
        else if (delta < -180) delta += 360;
        return delta;
    }

    /**
     * 判断是否满足摇动条件
     */
    private boolean isAccelShake(SensorEvent event) {
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        // Compares the squared magnitude to the squared threshold to avoid a square root; with
        // threshold 15 the limit is 225, while gravity alone at rest gives about 96.
        double acceleration = x * x + y * y + z * z;
        return acceleration > accelThreshold * accelThreshold;
    }
}
