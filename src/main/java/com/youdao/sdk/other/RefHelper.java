package com.youdao.sdk.other;

public class RefHelper {
    /** An object and the name prefix of the members looked up on it. */
    public static class Ref {
        public final Object instance;
        public final String prefix;

        /**
         * Both fields are final, so a Ref keeps the same object and prefix.
         */
        public Ref(Object instance, String prefix) {
            this.instance = instance;
            this.prefix = prefix;
        }
    }
}
