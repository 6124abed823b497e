package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kredit.cantik.dana.R;

// 标题、内容、取消与确认两个按钮的对话框；按钮文字为 0 时隐藏该按钮
public class ConfirmDialog extends Dialog {
    private final TextView titleView, messageView, cancelView, confirmView;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        setCancelable(false);
        titleView = findViewById(R.id.tv_confirm_title);
        messageView = findViewById(R.id.tv_confirm_message);
        cancelView = findViewById(R.id.tv_confirm_cancel);
        confirmView = findViewById(R.id.tv_confirm_ok);
        confirmView.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
        cancelView.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void setMessageRes(int res) {
        messageView.setText(res);
    }

    public void setConfirmText(int res) {
        setButtonText(confirmView, res);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(int res) {
        setButtonText(cancelView, res);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    private void setButtonText(TextView button, int res) {
        button.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
        if (res != 0) {
            button.setText(res);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
