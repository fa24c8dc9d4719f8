/*
 * Creates native custom-event objects. A non-null class name is loaded by reflection, checked to
 * be a CustomEventNative subtype, and built through its no-argument constructor via the shared
 * instance. A null name yields the default YouDaoCustomEventNative.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.CustomEventNative;
import com.youdao.sdk.nativeads.YouDaoCustomEventNative;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CustomEventFactory {
    /**
     * Shared factory used by the static method, so replacing this field changes how every
     * reflectively named class is constructed.
     */
    public static CustomEventFactory instance = new CustomEventFactory();

    public static CustomEventNative createCustomEvent(String className)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<? extends CustomEventNative> customEventNative = null;
        if (className != null) {
            // asSubclass throws an unchecked ClassCastException if the named class is not a
            // CustomEventNative, in addition to the declared exceptions.
            customEventNative = Class
                    .forName(className)
                    .asSubclass(CustomEventNative.class);
            return instance.createInstance(customEventNative);
        }
        return new YouDaoCustomEventNative();
    }

    public CustomEventNative createInstance(Class<? extends CustomEventNative> clazz)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor constructor = clazz.getDeclaredConstructor();
        // setAccessible lets private or package-private no-argument constructors be used, while a
        // class without one fails with NoSuchMethodException.
        constructor.setAccessible(true);
        return (CustomEventNative) constructor.newInstance();
    }
}
