/*
 * Checks arguments, null references and the calling thread. A failed check either throws or logs
 * and returns false. Messages are built with String.format, and the raw template is used when
 * formatting fails. Checks routes its calls through the shared enabled flag, while the two void
 * methods always throw.
 */
package com.youdao.sdk.other;

import android.os.Looper;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.util.IllegalFormatException;

@SuppressWarnings("all")
public abstract class Preconditions {
    public abstract static class Checks {
        // Whether failed checks throw instead of only logging.
        public static volatile boolean enabled = false;

        public static boolean checkArgument(boolean expression) {
            // The lone "" argument is ignored by String.format when the message has no format
            // specifiers.
            return Preconditions.checkArgument(expression, enabled, "Illegal argument", new Object[]{""});
        }

        public static boolean checkArgument(boolean expression, String errorMessage) {
            return Preconditions.checkArgument(expression, enabled, errorMessage, new Object[]{""});
        }

        public static boolean checkNotNull(Object reference) {
            return Preconditions.checkNotNull(reference, enabled, "Object can not be null.", new Object[]{""});
        }

        public static boolean checkNotNull(Object reference, String errorMessage) {
            return Preconditions.checkNotNull(reference, enabled, errorMessage, new Object[]{""});
        }
    }

    /**
     * The array is passed straight through as the varargs of checkArgument2.
     */
    public static boolean checkArgument(boolean expression, boolean throwException, String errorMessageTemplate, Object[] errorMessageArgs) {
        return checkArgument2(expression, throwException, errorMessageTemplate, errorMessageArgs);
    }

    public static boolean checkArgument2(boolean expression, boolean throwException, String errorMessageTemplate, Object... errorMessageArgs) {
        if (expression) {
            return true;
        } else {
            String errorMessage = format(errorMessageTemplate, errorMessageArgs);
            if (throwException) {
                throw new IllegalArgumentException(errorMessage);
            } else {
                YouDaoLog.e(errorMessage);
                return false;
            }
        }
    }

    public static boolean checkNotNull(Object reference, boolean throwException, String errorMessageTemplate, Object[] errorMessageArgs) {
        return checkNotNull2(reference, throwException, errorMessageTemplate, errorMessageArgs);
    }

    public static void checkNotNull(Object reference, String errorMessage) {
        // Always throws NullPointerException on null, unlike Checks, which only throws when
        // enabled.
        checkNotNull2(reference, true, errorMessage, new Object[]{""});
    }

    public static void checkMainThread(String errorMessage) {
        checkMainThread(true, errorMessage, new Object[]{""});
    }

    public static boolean checkMainThread(boolean throwException, String errorMessageTemplate, Object... errorMessageArgs) {
        // On a thread with no Looper, myLooper returns null, which never equals the main looper,
        // so such threads fail the check.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            return true;
        } else {
            String errorMessage = format(errorMessageTemplate, errorMessageArgs);
            if (throwException) {
                throw new IllegalStateException(errorMessage);
            } else {
                YouDaoLog.e(errorMessage);
                return false;
            }
        }
    }

    public static boolean checkNotNull2(Object reference, boolean throwException, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference != null) {
            return true;
        } else {
            String errorMessage = format(errorMessageTemplate, errorMessageArgs);
            if (throwException) {
                throw new NullPointerException(errorMessage);
            } else {
                YouDaoLog.e(errorMessage);
                return false;
            }
        }
    }

    public static String format(String template, Object... args) {
        // A null template becomes the text "null" instead of failing.
        template = String.valueOf(template);

        try {
            // For example, "%d" with a "" argument raises IllegalFormatConversionException, and
            // the unformatted template is then returned.
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            YouDaoLog.e("Ad SDK preconditions had a format exception: " + e.getMessage());
            return template;
        }
    }
}
