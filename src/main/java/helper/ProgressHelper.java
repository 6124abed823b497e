/*
 * Wraps a cancelable ProgressDialog with the app's progress message. init must run before show,
 * which skips a finishing activity or a dialog already showing.
 */
package helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.kredit.cantik.dana.R;

// 加载中对话框
public class ProgressHelper {
    private final Activity activity;
    public ProgressDialog dialog;

    public ProgressHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.base_progress_message));
        dialog.setCancelable(true);
    }

    public void show() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
