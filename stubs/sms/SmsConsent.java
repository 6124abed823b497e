/*
 * Stand-in for the Google Play services SMS User Consent client (SmsRetriever.getClient(activity)).
 * startUserConsent arms it for the next SMS. receive is the device getting an SMS: when armed, it
 * broadcasts SMS_RETRIEVED under Play services' SEND permission (which the screens' receivers ask
 * for) with a Status of 0 and a consent intent carrying the message, and the arming is used up. The
 * app starts that consent screen for result 102, which answers with EXTRA_SMS_MESSAGE.
 */
package sms;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class SmsConsent {

    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private static boolean armed;

    public static SmsConsent getClient(Context context) {
        return new SmsConsent();
    }

    /**
     * senderPhoneNumber is ignored, so any sender's SMS gets the prompt, unlike Play services,
     * which only prompts for messages from that number when one is given.
     */
    public void startUserConsent(String senderPhoneNumber) {
        armed = true;
    }

    /** The device received an SMS; returns whether a consent prompt was armed for it. */
    public static boolean receive(Context context, String message) {
        if (!armed) {
            return false;
        }
        armed = false;
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT")
                .setPackage("com.google.android.gms").putExtra(EXTRA_SMS_MESSAGE, message);
        context.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(0))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", consent),
                "com.google.android.gms.auth.api.phone.permission.SEND");
        return true;
    }
}
