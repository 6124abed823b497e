/*
 * Opens the orders or downloads screen, or the login screen when no user is stored. An index can
 * be left pending through setSelectIndex; queryData, also reached through reload, opens it once
 * the fragment is attached.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.api.client.PreferenceStore;

import com.cyvora.sejahtera.activity.InsActivity;
import com.cyvora.sejahtera.activity.LoginActivity;
import com.cyvora.sejahtera.activity.MxqActivity;
import com.kredit.cantik.dana.R;

/**
 * 订单与下载入口；selectIndex（"0" 订单，"1" 下载）由外部链接指定，切到本页时打开
 */
public class LeftFragment extends Fragment {
    public static final String INDEX_ORDERS = "0";
    public static final String INDEX_DOWNLOADS = "1";
    /**
     * An empty string means nothing is pending.
     */
    public String selectIndex = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left, container, false);
        view.findViewById(R.id.tv_left_orders).setOnClickListener(v -> open(INDEX_ORDERS));
        view.findViewById(R.id.tv_left_downloads).setOnClickListener(v -> open(INDEX_DOWNLOADS));
        return view;
    }

    public void setSelectIndex(String index) {
        // Null is stored as empty, so a null index leaves nothing pending.
        selectIndex = index == null ? "" : index;
    }

    /**
     * Does nothing while detached or with nothing pending; the index is cleared before open, so
     * each pending index opens only once.
     */
    public void queryData() {
        if (!isAdded() || TextUtils.isEmpty(selectIndex)) {
            return;
        }
        String index = selectIndex;
        selectIndex = "";
        open(index);
    }

    public void reload(boolean showLoading, String index, String title, String url) {
        queryData();
    }

    /**
     * Without a stored user every index leads to LoginActivity; "1" opens InsActivity, and "0" or
     * any other value opens MxqActivity.
     */
    public void open(String index) {
        Class<?> target;
        if (null == PreferenceStore.getInstance().getUser()) {
            target = LoginActivity.class;
        } else if (INDEX_DOWNLOADS.equals(index)) {
            target = InsActivity.class;
        } else {
            target = MxqActivity.class;
        }
        startActivity(new Intent(getActivity(), target));
    }
}
