/*
 * Drives a no-network dialog. init builds it once. showWifiTip or showMobileTip sets its text and
 * buttons, and show displays it. A button click closes the dialog and reports to the listener.
 * isConnected asks ActivityNavigator about network availability, and release closes the dialog and
 * drops the listener.
 */
package helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.kredit.cantik.dana.R;

import app.api.client.ActivityNavigator;

// 无网络提示对话框：Wi-Fi 提示打开设置，移动数据提示可重试或打开漫游设置
public class NetworkTipHelper {
    private final Activity activity;
    private Dialog dialog;
    private TextView messageView, roamingView, settingsView;
    private Listener listener;

    public interface Listener {
        void onRoamingSettings();

        void onSettingsClicked();
    }

    public NetworkTipHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before any other call, which all use the dialog or its views.
     */
    public void init() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_network_tip);
        messageView = dialog.findViewById(R.id.tv_network_tip);
        roamingView = dialog.findViewById(R.id.tv_network_roaming);
        settingsView = dialog.findViewById(R.id.tv_network_settings);
        roamingView.setOnClickListener(v -> onButton(v));
        settingsView.setOnClickListener(v -> onButton(v));
    }

    /**
     * Closes the dialog before calling back, so a listener may show it again.
     */
    private void onButton(View view) {
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        // Only the roaming button is told apart; the other button reports onSettingsClicked,
        // whether its label reads settings or retry.
        if (view == roamingView) {
            listener.onRoamingSettings();
        } else {
            listener.onSettingsClicked();
        }
    }

    public boolean isConnected() {
        return ActivityNavigator.isNetworkAvailable(activity);
    }

    /**
     * Wi-Fi case: one button labelled for settings, roaming hidden.
     */
    public void showWifiTip() {
        messageView.setText(R.string.base_network_wifi_tip);
        settingsView.setText(R.string.b_text_text_goto_setting);
        roamingView.setVisibility(View.GONE);
    }

    /**
     * Mobile case: the settings button is relabelled retry and the roaming button is shown.
     */
    public void showMobileTip() {
        messageView.setText(R.string.base_network_mobile_tip);
        settingsView.setText(R.string.base_network_retry);
        roamingView.setVisibility(View.VISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * After this, button clicks reach no listener.
     */
    public void release() {
        dialog.dismiss();
        listener = null;
    }
}
