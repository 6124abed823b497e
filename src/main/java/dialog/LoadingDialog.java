/*
 * Wraps a plain Dialog showing the loading layout. The caller makes it with a cancel type, calls
 * build once, and then toggles it with showDialog and dismissDialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import com.kredit.cantik.dana.R;

/**
 * 加载中对话框；type 为 1 时可用返回键取消
 */
public class LoadingDialog {
    public final Context context;
    public final int type;
    public Dialog dialog;

    public LoadingDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Must run before showDialog; until then dialog is null and both toggles do nothing.
     */
    public void build() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_loading);
        // Only type 1 lets the back key cancel it; with any other value it stays up until
        // dismissDialog, and outside touches never close it.
        dialog.setCancelable(type == 1);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
