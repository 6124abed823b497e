/*
 * Stand-in for the Google Play services credentials client (Credentials.getClient(activity)) that gives
 * the phone-number hint picker. The picker's PendingIntent names the Play services picker action; the
 * picked number comes back to the screen through onActivityResult (request 101) as a Credential extra.
 */
package hint;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.HintRequest;

public class HintClientFactory {

    public static final String ACTION_HINT_PICKER = "com.google.android.gms.auth.api.credentials.PICKER";

    private final Activity activity;

    private HintClientFactory(Activity activity) {
        this.activity = activity;
    }

    public static HintClientFactory create(Activity activity) {
        return new HintClientFactory(activity);
    }

    /**
     * The request is ignored here, unlike Play services, whose picker is shaped by the
     * HintRequest; every call gives the same immutable intent with request code 0.
     */
    public PendingIntent getHintPickerIntent(HintRequest request) {
        Intent intent = new Intent(ACTION_HINT_PICKER).setPackage("com.google.android.gms");
        return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
