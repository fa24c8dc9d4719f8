/*
 * Creates RefHelper.Ref objects through the replaceable static INSTANCE, so createRef follows
 * whichever factory is assigned there.
 */
package com.youdao.sdk.other;

public class RefFactory {
    public static RefFactory INSTANCE = new RefFactory();

    public static RefHelper.Ref createRef(Object instance, String prefix) {
        return INSTANCE.createRefInstance(instance, prefix);
    }

    public RefHelper.Ref createRefInstance(Object instance, String prefix) {
        return new RefHelper.Ref(instance, prefix);
    }
}
