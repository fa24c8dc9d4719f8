/*
 * Takes a one-time snapshot of the device battery state: register attaches a receiver for the
 * battery-changed broadcast, the receiver copies each extra into fields and then unregisters
 * itself, and the getters read those fields afterwards. Delivery happens later through the
 * receiver, so the getters return the Java defaults (0, false, null) until the first broadcast has
 * been handled. equals, hashCode and toString cover every field, including the receiver instance.
 */
package com.zaldenix.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import timber.log.Timber;

/**
 * 电池相关信息
 */

public class BatteryHelper {

    /**
     * Current charge as reported, meaningful only relative to batteryScale; for example level 45
     * with scale 100 is 45 percent.
     */
    private int batteryLevel;
    private int batteryStaus;
    private boolean batterypresent;
    /**
     * Temperature as the platform reports it, in tenths of a degree Celsius, so 312 means 31.2
     * degrees.
     */
    private int batttemp;
    private int batteryPlugged;

    private String batterytechnology;
    private int batteryHealth;
    private int batteryScale;
    private int batteryVoltage;

    /**
     * Each helper owns its own receiver instance, so it can unregister exactly this receiver from
     * inside onReceive.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Guards against any other action; such an intent leaves the fields untouched and the
            // receiver registered.
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                batteryLevel=intent.getIntExtra("level", 0);//Level,电池当前电量。
                batteryScale=intent.getIntExtra("scale", 0);//Scale is the maxium level电池满指数
                batteryVoltage=intent.getIntExtra("voltage", 0);//BatteryManager.EXTRA_VOLTAGE 伏特
                batttemp=intent.getIntExtra("temperature", 0);//温度
                // Missing extras fall back to these defaults: status and health to 1, present to
                // true, the numeric readings to 0, and technology to null.
                batteryStaus=intent.getIntExtra("status",1);//BatteryManager.EXTRA_STATUS 电池状态
                batteryHealth=intent.getIntExtra("health", 1);/*Health status of the battery 电池健康信息*/
                batterytechnology=intent.getStringExtra("technology");//电池技术
                batterypresent=intent.getBooleanExtra("present", true);//电池是否存在
                batteryPlugged=intent.getIntExtra("plugged", 0);//BatteryManager.EXTRA_PLUGGED

                // 只需获取一次电池信息
                try{
                    // If unregistering fails, for instance because the receiver is no longer
                    // registered, the exception is only logged and the fields keep the values just
                    // read.
                    context.unregisterReceiver(mBatInfoReceiver);
                }catch (Exception e){
                    Timber.e(e);
                }
            }
        }
    };

    /**
     * The battery-changed broadcast is sticky, so registering delivers the latest battery state
     * without waiting for a change; calling register again after the self-unregister refreshes the
     * snapshot.
     */
    public void register(Context context){
        //获取当前电池信息
        context.registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public int getBatteryPlugged() {
        return batteryPlugged;
    }

    public int getBatteryStaus() {
        return batteryStaus;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public boolean isBatterypresent() {
        return batterypresent;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getBatterytechnology() {
        return batterytechnology;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryScale() {
        return batteryScale;
    }

    public int getBatttemp() {
        return batttemp;
    }

    public BroadcastReceiver getMBatInfoReceiver() {
        return mBatInfoReceiver;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BatteryHelper)) {
            return false;
        }
        BatteryHelper other = (BatteryHelper) o;
        // The reverse canEqual check keeps equality symmetric when a subclass narrows canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getBatteryPlugged() != other.getBatteryPlugged()) {
            return false;
        }
        if (getBatteryStaus() != other.getBatteryStaus()) {
            return false;
        }
        if (getBatteryHealth() != other.getBatteryHealth()) {
            return false;
        }
        if (isBatterypresent() != other.isBatterypresent()) {
            return false;
        }
        if (getBatteryVoltage() != other.getBatteryVoltage()) {
            return false;
        }
        String technology = getBatterytechnology();
        String otherTechnology = other.getBatterytechnology();
        if (technology == null ? otherTechnology != null : !technology.equals(otherTechnology)) {
            return false;
        }
        if (getBatteryLevel() != other.getBatteryLevel()) {
            return false;
        }
        if (getBatteryScale() != other.getBatteryScale()) {
            return false;
        }
        if (getBatttemp() != other.getBatttemp()) {
            return false;
        }
        // Each helper creates its own receiver instance, so this check compares two separate
        // objects through BroadcastReceiver's equals.
        BroadcastReceiver receiver = getMBatInfoReceiver();
        BroadcastReceiver otherReceiver = other.getMBatInfoReceiver();
        if (receiver == null ? otherReceiver != null : !receiver.equals(otherReceiver)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof BatteryHelper;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order as equals with multiplier 59, using 79 or 97 for the
        // boolean and 43 for null; for example plugged 2 gives 1*59+2 = 61 before status is folded
        // in.
        int result = 1;
        result = result * 59 + getBatteryPlugged();
        result = result * 59 + getBatteryStaus();
        result = result * 59 + getBatteryHealth();
        result = result * 59 + (isBatterypresent() ? 79 : 97);
        result = result * 59 + getBatteryVoltage();
        String technology = getBatterytechnology();
        result = result * 59 + (technology == null ? 43 : technology.hashCode());
        result = result * 59 + getBatteryLevel();
        result = result * 59 + getBatteryScale();
        result = result * 59 + getBatttemp();
        BroadcastReceiver receiver = getMBatInfoReceiver();
        result = result * 59 + (receiver == null ? 43 : receiver.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BatteryHelper(batteryPlu=" + getBatteryPlugged() + ", batteryStaus=" + getBatteryStaus()
                + ", batteryHealth=" + getBatteryHealth() + ", batterypresent=" + isBatterypresent()
                + ", batteryvol=" + getBatteryVoltage() + ", batterytechnology=" + getBatterytechnology()
                + ", batteryLevel=" + getBatteryLevel() + ", batteryScale=" + getBatteryScale()
                + ", batttemp=" + getBatttemp() + ", mBatInfoReceiver=" + getMBatInfoReceiver() + ")";
    }

}
