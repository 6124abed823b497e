/*
 * Stand-in for the Google Play services SMS User Consent client (SmsRetriever.getClient(activity)).
 * On a device, startUserConsent arms Play services; when a verification SMS arrives it broadcasts
 * SMS_RETRIEVED with a Status and a consent intent, which the screen starts for result 102 and reads
 * EXTRA_SMS_MESSAGE from. No Play services here: arming does nothing and no broadcast comes on its own.
 */
package sms;

import android.content.Context;

public class SmsConsent {

    public static SmsConsent getClient(Context context) {
        return new SmsConsent();
    }

    public void startUserConsent(String senderPhoneNumber) {
    }
}
