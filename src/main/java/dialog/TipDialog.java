/*
 * Shows one message with cancel and confirm buttons. Both buttons forward to the ButtonListener
 * and don't close the dialog themselves, so the listener must dismiss it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.kredit.cantik.dana.R;

// 提示对话框：一条消息，左取消、右确认
public class TipDialog extends Dialog {
    private TextView messageView, negativeView, positiveView;
    private ButtonListener listener;

    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

    public TipDialog(Context context) {
        super(context);
    }

    /**
     * Must run before the setters: it inflates the layout and finds the views that setMessage and
     * the button setters write to.
     */
    public void init() {
        setContentView(R.layout.dialog_tip);
        messageView = findViewById(R.id.tv_tip_message);
        negativeView = findViewById(R.id.tv_tip_negative);
        positiveView = findViewById(R.id.tv_tip_positive);
        // The listener is read at click time, so setListener may be called before or after init.
        positiveView.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
        negativeView.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNegativeButton(String text) {
        negativeView.setText(text);
    }

    public void setPositiveButton(String text) {
        positiveView.setText(text);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }
}
