/*
 * Exposes ConfirmDialog under prompt-style names: the action listener is passed through as the
 * button listener, and build makes the dialog closable by the back key or an outside touch.
 */
package dialog;

import android.content.Context;

/**
 * 标题、内容、确认与取消的提示框（ConfirmDialog 的另一种调用方式）
 */
public class PromptDialog extends ConfirmDialog {

    public interface OnActionListener extends OnButtonClickListener {
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public void build() {
        setOutsideCancelable(true);
    }

    public void setOnActionListener(OnActionListener listener) {
        setOnButtonClickListener(listener);
    }

    /**
     * Back key and outside touch are switched together so the two can't disagree.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
