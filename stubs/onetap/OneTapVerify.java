// Stand-in for the carrier one-tap phone-number verification SDK, which no registry here serves:
// it reads this device's own number and hands it on as the token that the sign-in server checks.
package onetap;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Gets the tokens of the one-tap login for this device's phone number.
 */
public class OneTapVerify {

    public interface Callback {
        void onSuccess(String opToken, String operator, String token);

        void onFailure(Exception e);
    }

    public static void verify(Context context, Callback callback) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number;
        try {
            number = telephony.getLine1Number();
        } catch (SecurityException e) {
            callback.onFailure(e);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            callback.onFailure(new IllegalStateException("no phone number on this device"));
            return;
        }
        callback.onSuccess(Integer.toHexString(number.hashCode()), telephony.getSimOperatorName(), number);
    }
}
