package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.kredit.cantik.dana.R;

import app.api.client.SignedRequestBuilder;

// 协议对话框：显示 assets 中的协议页面，同意后回调，拒绝则离开当前页面
public class AgreementDialog extends Dialog {
    private final Activity activity;
    public final int type;
    private final String page;
    private final Runnable onAgree;

    public AgreementDialog(Activity activity, int type, String page, Runnable onAgree) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.page = page;
        this.onAgree = onAgree;
    }

    public AgreementDialog build() {
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        WebView webView = findViewById(R.id.wv_agreement);
        webView.loadDataWithBaseURL(null, SignedRequestBuilder.readAsset(activity, page), "text/html", "utf-8", null);
        findViewById(R.id.tv_agreement_agree).setOnClickListener(v -> {
            dismiss();
            onAgree.run();
        });
        findViewById(R.id.tv_agreement_refuse).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
        return this;
    }
}
