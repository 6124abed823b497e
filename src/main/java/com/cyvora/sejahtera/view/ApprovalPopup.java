package com.cyvora.sejahtera.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.kredit.cantik.dana.R;

/**
 * 首笔借款审批通过的弹窗；点击与展示经 Listener 交给页面上报
 */
public class ApprovalPopup {
    public static final int CLICK_CONFIRM = 1;
    public static final int CLICK_CLOSE = 2;
    public static final int EVENT_SHOW = 1;
    public static final int TYPE_FIRST_APPROVAL = 1;

    public final Activity activity;
    public PopupWindow popupWindow;
    public Listener listener;

    public interface Listener {
        void onClick(int type);

        void onEvent(int code, int type, String message);
    }

    public ApprovalPopup(Activity activity) {
        this.activity = activity;
    }

    public void build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_approval, null);
        view.findViewById(R.id.tv_approval_confirm).setOnClickListener(v -> onButtonClick(CLICK_CONFIRM));
        view.findViewById(R.id.iv_approval_close).setOnClickListener(v -> onButtonClick(CLICK_CLOSE));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (listener != null) {
            listener.onEvent(EVENT_SHOW, TYPE_FIRST_APPROVAL, "first_approval");
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onButtonClick(int type) {
        if (listener != null) {
            listener.onClick(type);
        }
        dismissPopup();
    }
}
