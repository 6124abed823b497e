/*
 * Offers a new version. The update button opens the store or the version's download address; the
 * cancel button closes the dialog, and for a forced version (f_type 2) also runs onForceCancel.
 * setVersion must be called before showing, because it decides whether the back key may close the
 * dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.client.ActivityNavigator;

import com.cyvora.sejahtera.bean.VersionBean;
import com.kredit.cantik.dana.R;

/**
 * 新版本提示：更新打开应用市场或版本给出的下载地址；强制更新时取消即执行 onForceCancel
 */
public class UpdateDialog extends Dialog {
    public final Activity activity;
    public final Runnable onForceCancel;
    public VersionBean version;

    public UpdateDialog(Activity activity, Runnable onForceCancel) {
        super(activity);
        this.activity = activity;
        this.onForceCancel = onForceCancel;
        setContentView(R.layout.dialog_update);
        findViewById(R.id.tv_update_confirm).setOnClickListener(v -> onUpdateClick());
        findViewById(R.id.tv_update_cancel).setOnClickListener(v -> onCancelClick());
    }

    /**
     * A forced version turns off the back key, so only the two buttons can leave the dialog.
     */
    public void setVersion(VersionBean version) {
        this.version = version;
        setCancelable(!isForce());
    }

    public boolean isForce() {
        // Without a version nothing is forced, so the dialog stays cancelable.
        return version != null && version.getF_type() == 2;
    }

    public void showDialog() {
        if (!activity.isFinishing() && !isShowing()) {
            show();
        }
    }

    /**
     * Chooses the target: with no URL, the store page of this app's own package; with a Play Store
     * details URL, the store page of the package parsed from it; otherwise the URL is opened with
     * ACTION_VIEW.
     */
    private void onUpdateClick() {
        String url = version == null ? null : version.getF_url();
        Intent intent;
        if (TextUtils.isEmpty(url)) {
            intent = ActivityNavigator.buildMarketIntent(activity, activity.getPackageName());
        } else if (url.contains("https://play.google.com/store/apps/details")) {
            intent = ActivityNavigator.buildMarketIntent(activity, ActivityNavigator.parseStoreUrl(url));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        ActivityNavigator.startIntent(activity, intent);
        // A forced update stays open behind the store, so returning to the app still blocks use.
        if (!isForce()) {
            dismiss();
        }
    }

    /**
     * Dismisses first, so a forced cancel runs onForceCancel after the dialog has closed.
     */
    private void onCancelClick() {
        dismiss();
        if (isForce()) {
            onForceCancel.run();
        }
    }
}
