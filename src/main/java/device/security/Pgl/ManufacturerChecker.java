/*
 * Picks, from the device's upper-cased Build.MANUFACTURER and two system properties, which reader
 * or checker produces a string result, and hands results to a ResultCallback. runCheck walks a
 * chain of comparisons against values fetched at run time, and only the first match acts. Some
 * branches read synchronously into rootResult, some pass the callback to another object, and
 * several call startAsyncCheck, which repeats a similar manufacturer dispatch inside a Runnable
 * launched by pl_2. After the chain, runCheck always calls the callback, when one is set, with
 * rootResult, which is null unless a synchronous branch filled it. getSystemProperty reads
 * properties through reflection and feeds the two static predicates used both in runCheck and
 * inside the Runnable.
 */
package device.security.Pgl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.g.t.pl_2;

import java.lang.reflect.Method;

/**
 * 根据设备厂商选择对应的读取方式，并通过回调返回结果
 */
public final class ManufacturerChecker {

    /**
     * Receives results both from runCheck's final call and from any delegate handed the callback,
     * so one runCheck can lead to more than one onResult, and the value may be null.
     */
    public interface ResultCallback {

        void onResult(String result);
    }

    /**
     * One callback shared by runCheck and every delegate and Runnable it creates; it may be null,
     * in which case runCheck skips its own final call but still passes null on to delegates.
     */
    private final ResultCallback callback;

    public ManufacturerChecker(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Branches are tested top to bottom and at most one runs; the Context is only forwarded to the
     * chosen reader or checker.
     */
    public final void runCheck(Context context) {
        String rootResult = null;

        // Every comparison value in this method is fetched with the same run-time call just before
        // it is compared, rather than held in a constant.
        String key = (String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{});
        // Read fresh on each call; each comparison upper-cases it, and the second toUpperCase has
        // no further effect.
        String curMan = Build.MANUFACTURER;

        // The match is exact on the fetched value and case-insensitive only on the manufacturer
        // side, and toUpperCase follows the default locale; for example, manufacturer "abc"
        // becomes "ABC" and matches only a fetched value of "ABC".
        if (key.equals(curMan.toUpperCase().toUpperCase())) {
            startAsyncCheck(context);
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            startAsyncCheck(context);
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            startAsyncCheck(context);
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            startAsyncCheck(context);
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            // The result here comes from RomInfoWriter through the callback, while the final
            // onResult below still fires with null.
            RomInfoWriter romInfoWriter = new RomInfoWriter(context);
            romInfoWriter.request(callback);
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            // A synchronous read whose string becomes the rootResult delivered by the final
            // onResult.
            SystemInfoReader systemInfoReader = new SystemInfoReader(context);
            rootResult = systemInfoReader.read();
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())
                ||
                ((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            startAsyncCheck(context);
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            // Also synchronous; rootResult carries what BuildPropReader returns.
            BuildPropReader buildPropReader = new BuildPropReader(context);
            rootResult = buildPropReader.read();
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            // This branch and the next build the same reader type, so both matched manufacturers
            // get the same read.
            BuildPropFallbackReader fallbackReader = new BuildPropFallbackReader(context);
            rootResult = fallbackReader.read();
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            BuildPropFallbackReader otherFallbackReader = new BuildPropFallbackReader(context);
            rootResult = otherFallbackReader.read();
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())
                ||
                ((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())
                ||
                ((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            startAsyncCheck(context);
        } else if (currentDeviceSupportsQuick()) {
            startAsyncCheck(context);
        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})).equals(curMan.toUpperCase().toUpperCase())) {
            startAsyncCheck(context);
        } else if (hasDifferentPropertyValue()) {
            startAsyncCheck(context);
        }
        // Runs after every branch, including the asynchronous ones, so this call can arrive before
        // or after the Runnable's own result.
        if (this.callback != null) {
            this.callback.onResult(rootResult);
        }
    }

    /**
     * Looks up a class and a method taking two Strings by reflection, then invokes it with
     * propName and a second run-time string. A null propName returns null at once, and any
     * exception, including a failed lookup, yields null.
     */
    private static String getSystemProperty(String propName) {
        if (propName == null) {
            return null;
        }
        try {
            Class<?> frameworkClass = Class.forName(
                    (String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{}));
            Method getMethod = frameworkClass.getMethod(
                    (String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{}),
                    String.class,
                    String.class);
            // The Class object is passed as the receiver; Method.invoke ignores the receiver when
            // the method is static.
            Object result = getMethod.invoke(frameworkClass, propName, (String) com.volcengine.mobsecBiz.matrix.pgla.a(
                    16777217,
                    0,
                    0L,
                    "",
                    new byte[]{}));
            // If the invoked method returns something that is not a String, the cast throws inside
            // the try, and the method returns null.
            return (String) result;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True only when the property reads as non-empty and equals the fetched value ignoring case; a
     * null or "" read from getSystemProperty gives false.
     */
    public static boolean currentDeviceSupportsQuick() {
        String overridePropInfo = getSystemProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{}));
        return (!TextUtils.isEmpty(overridePropInfo) && overridePropInfo.equalsIgnoreCase((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})));
    }


    /**
     * True when the property is set to anything other than the fetched value, ignoring case; for
     * example, "x" against "y" gives true, while "Y" against "y" or an empty read gives false.
     */
    public static boolean hasDifferentPropertyValue() {
        String propertyValue = getSystemProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{}));
        return (!TextUtils.isEmpty(propertyValue) && !propertyValue.equalsIgnoreCase((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217,
                0,
                0L,
                "",
                new byte[]{})));
    }

    /**
     * Wraps the dispatch in a Runnable, hands it to pl_2 with an empty string, and calls start();
     * the manufacturer is read again inside run() rather than reused from runCheck.
     */
    private void startAsyncCheck(final Context context) {
        pl_2 mThread = new pl_2(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from a comparison or from a checker is swallowed here, so a
                // failure on this path reaches no callback.
                try {
                    // The first of these four comparisons that matches hands the shared callback
                    // to a checker, and the chain stops there.
                    if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        VendorServiceChecker serviceChecker = new VendorServiceChecker(context);
                        serviceChecker.request(ManufacturerChecker.this.callback);
                    } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        VendorProviderChecker providerChecker = new VendorProviderChecker(context);
                        providerChecker.request(ManufacturerChecker.this.callback);
                    } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        VendorDeviceChecker deviceChecker = new VendorDeviceChecker(context);
                        deviceChecker.request(ManufacturerChecker.this.callback);
                    } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        // This builds the same checker type as the branch above, for a different
                        // matched manufacturer.
                        VendorDeviceChecker otherDeviceChecker = new VendorDeviceChecker(context);
                        otherDeviceChecker.request(ManufacturerChecker.this.callback);
                    } else if (!((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())
                            &&
                            !((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())
                            &&
                            !ManufacturerChecker.this.currentDeviceSupportsQuick()
                            &&
                            !((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())
                            &&
                            !ManufacturerChecker.this.hasDifferentPropertyValue()
                            &&
                            !((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        // 上面这些厂商和属性匹配时这里不做任何处理
                        if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                                16777217,
                                0,
                                0L,
                                "",
                                new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            // Both inner branches hand the callback to an OemChecker; if neither
                            // matches, nothing is called on this path.
                            OemChecker oemChecker = new OemChecker(context);
                            oemChecker.request(ManufacturerChecker.this.callback);
                        } else if (((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                                16777217,
                                0,
                                0L,
                                "",
                                new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            OemChecker otherOemChecker = new OemChecker(context);
                            otherOemChecker.request(ManufacturerChecker.this.callback);
                        }
                    }
                } catch (Throwable throwable) {

                }
            }
        }, "");
        mThread.start();
    }

    /**
     * Upper-cases using the default locale, so callers that call toUpperCase again see no further
     * change.
     */
    private String getManufacturer() {
        return Build.MANUFACTURER.toUpperCase();
    }
}
