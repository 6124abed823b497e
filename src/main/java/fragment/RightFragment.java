/*
 * Shows the login or logout entry from the stored user and opens the about page. Logging out
 * clears the stored user and posts a LoginBean on the default EventBus so subscribers can react.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.api.client.PreferenceStore;

import com.cyvora.sejahtera.activity.AboutActivity;
import com.cyvora.sejahtera.activity.LoginActivity;
import com.cyvora.sejahtera.bean.LoginBean;
import com.kredit.cantik.dana.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户页：登录 / 退出登录与关于我们
 */
public class RightFragment extends Fragment {
    public View loginView, logoutView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_right, container, false);
        loginView = view.findViewById(R.id.tv_right_login);
        logoutView = view.findViewById(R.id.tv_right_logout);
        loginView.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginActivity.class)));
        logoutView.setOnClickListener(v -> logout());
        view.findViewById(R.id.tv_right_about).setOnClickListener(v -> startActivity(new Intent(getActivity(), AboutActivity.class)));
        return view;
    }

    /**
     * Checked on every resume, so coming back from LoginActivity shows the new state.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoginState();
    }

    public void showLoginState() {
        // A stored user means logged in; exactly one of the two entries is visible.
        boolean loggedIn = null != PreferenceStore.getInstance().getUser();
        loginView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        logoutView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    public void logout() {
        // The user is cleared before the event is posted, so subscribers reading the store see the
        // logged-out state.
        PreferenceStore.getInstance().clearUser();
        showLoginState();
        EventBus.getDefault().post(new LoginBean());
    }
}
