/*
 * Lets a user sign in with a phone number and password, or move on to registration, password reset
 * or code login. bindListeners reads the intent extras, binds the views and attaches this activity
 * as the click handler, plus one InputWatcher per text field. The watchers keep phoneNumber,
 * passwordValue and canLogin in step with what the user types. submitLogin sends the request only
 * while canLogin is true and saves the returned user. onResume closes the screen once a user is
 * stored in prefs.
 */
package com.cyvora.sejahtera.activity;

import app.api.client.SignedRequestBuilder;
import callback.ApiCallback;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.UserBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.cyvora.sejahtera.view.image.PPImageView;

import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import span.AgreementSpan;
import ui.ColorHelper;

/**
 * Login screen using phone number and password.
 */
public class LoginByPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the "mobile" intent extra, then the phone watcher overwrites it on every edit; it
     * is sent with the login request and forwarded to the next screens.
     */
    public String phoneNumber = "";
    public String passwordValue = "";
    /**
     * Read from the intent with defaults 0 and 6 and only forwarded to the screens this one opens.
     */
    public int voice = 0;
    public int pinLength = 6;
    /**
     * Only InputWatcher sets this flag, and submitLogin returns early while it is false.
     */
    public boolean canLogin = false;
    /**
     * Flipped by the eye icon, and forced back to false when the password is cleared.
     */
    public boolean showPassword = false;

    public PPTextView headerTitle, loginButton, registerButton, forgotPasswordButton, switchToCodeLogin;
    public TextView subtitle, linkText;
    public EditText phoneInput, passwordInput;
    public ImageButton clearPhone, clearPassword;
    public PPImageView togglePassword;
    public ImageView backArrow;
    public TextView errorLabel;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_by_password);
    }

    @Override
    public void initData() {
        // No extra data to fetch
    }

    @Override
    public void bindListeners() {
        // Read values passed in the intent
        phoneNumber = getIntent().getStringExtra("mobile");
        voice = getIntent().getIntExtra("voice", 0);
        pinLength = getIntent().getIntExtra("code_length", 6);

        // Setup toolbar
        backArrow = findViewById(R.id.ic_back);
        headerTitle = findViewById(R.id.tv_title);
        subtitle = findViewById(R.id.tv_tips_title);

        headerTitle.setText(R.string.masuk);
        headerTitle.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(this::onBackClicked);

        subtitle.setText(phoneNumber);

        // Bind all UI elements
        phoneInput = findViewById(R.id.et_phone_login);
        passwordInput = findViewById(R.id.et_password_login);
        clearPhone = findViewById(R.id.iv_clear_phone_login);
        clearPassword = findViewById(R.id.iv_clear_password_login);
        togglePassword = findViewById(R.id.iv_show_password_login);
        loginButton = findViewById(R.id.tv_action_login);
        registerButton = findViewById(R.id.tv_register_login);
        forgotPasswordButton = findViewById(R.id.tv_forget_password_login);
        linkText = findViewById(R.id.tv_agreement_login);
        switchToCodeLogin = findViewById(R.id.go_login_sms);
        errorLabel = findViewById(R.id.tv_error);

        setupAgreementText(linkText);

        clearPhone.setOnClickListener(this);
        clearPassword.setOnClickListener(this);
        togglePassword.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        switchToCodeLogin.setOnClickListener(this);

        // Mode 1 binds the watcher to the phone field and mode 2 to the password field; both share
        // the error-hiding and button-enabling logic.
        phoneInput.addTextChangedListener(new InputWatcher(1));
        passwordInput.addTextChangedListener(new InputWatcher(2));

        phoneInput.setHint(SignedRequestBuilder.decryptField(""));
        passwordInput.setHint(SignedRequestBuilder.decryptField(""));
    }

    /** Builds the agreement text with clickable links to the privacy pages */
    public final void setupAgreementText(TextView tv) {
        String firstLink = SignedRequestBuilder.decryptField("");
        String secondLink = SignedRequestBuilder.decryptField("");
        String fullText = String.format(
                SignedRequestBuilder.decryptField(""),
                firstLink, secondLink, getString(com.pingan.ai.face.R.string.app_name));
        SpannableStringBuilder sb = new SpannableStringBuilder(fullText);

        int firstIndex = fullText.indexOf(firstLink);
        sb.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, R.color.colorAccent),
                false, this::openTermsPage), firstIndex, firstIndex + firstLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int secondIndex = fullText.indexOf(secondLink);
        sb.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, R.color.colorAccent),
                false, this::openPrivacyPage), secondIndex, secondIndex + secondLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(sb);
        // A colour of 0 is fully transparent, so a tapped link shows no highlight box.
        tv.setHighlightColor(0);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.iv_show_password_login:
                showPassword = !showPassword;
                updatePasswordVisibility();
                break;
            case R.id.iv_clear_password_login:
                // Clearing the text fires the watcher, which hides the clear and eye buttons; the
                // password is also reset to hidden, so the next entry starts masked.
                passwordInput.setText("");
                showPassword = false;
                updatePasswordVisibility();
                break;
            case R.id.iv_clear_phone_login:
                // Setting empty text triggers the phone watcher, which empties phoneNumber and
                // hides this clear button.
                phoneInput.setText("");
                break;
            case R.id.tv_action_login:
                submitLogin();
                break;
            case R.id.tv_register_login:
                // Registration and forgot-password open the same screen and differ only in
                // from_type: 1 here, 2 below.
                intent = new Intent(this, LoginByRegisterActivity.class);
                intent.putExtra("voice", voice);
                intent.putExtra("code_length", pinLength);
                intent.putExtra("mobile", phoneNumber);
                intent.putExtra("from_type", 1);
                startActivity(intent);
                break;
            case R.id.tv_forget_password_login:
                intent = new Intent(this, LoginByRegisterActivity.class);
                intent.putExtra("voice", voice);
                intent.putExtra("code_length", pinLength);
                intent.putExtra("mobile", phoneNumber);
                intent.putExtra("from_type", 2);
                startActivity(intent);
                break;
            case R.id.go_login_sms:
                // Switch to code-based login
                intent = new Intent(this, LoginByMessageActivity.class);
                // Unlike the other two routes, from_type is a String extra here, so the receiving
                // screen has to read it with getStringExtra.
                intent.putExtra("from_type", "forget_pwd");
                intent.putExtra("mobile", phoneNumber);
                intent.putExtra("voice", voice);
                intent.putExtra("code_length", pinLength);
                startActivity(intent);
                break;
        }
    }

    /** Sends the login request to the backend */
    public final void submitLogin() {
        // Any earlier error is hidden first, even when the request is then refused below.
        errorLabel.setVisibility(View.INVISIBLE);

        // canLogin holds only while the password length is between 8 and 16 characters.
        if (!canLogin) return;

        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), phoneNumber);
        params.put(SignedRequestBuilder.decryptField(""), passwordValue);

        ApiClient.post(this,
                "",
                params, new ApiCallback<UserBean>(getActivityContext()) {
            @Override
            public void onSuccess(UserBean data) {
                // The user is saved before finishing; onResume of any screen left behind then sees
                // it too.
                prefs.saveUser(data);
                completeLogin();
                finish();
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // The label stays visible until the next keystroke or login attempt hides it
                // again.
                errorLabel.setVisibility(View.VISIBLE);
                errorLabel.setText(msg);
                showShortToast(msg);
            }
        });
    }

    /**
     * Mirrors one field's text into the activity's fields and re-decides whether login is allowed
     * after every change.
     */
    public class InputWatcher implements TextWatcher {
        public int watchMode;

        public InputWatcher(int mode) {
            this.watchMode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A keystroke in either field hides the error label.
            errorLabel.setVisibility(View.INVISIBLE);
            String val = s.toString();

            if (watchMode == 1) {
                phoneNumber = val;
                if (phoneNumber.length() > 0) clearPhone.setVisibility(View.VISIBLE);
                else clearPhone.setVisibility(View.GONE);
            } else if (watchMode == 2) {
                passwordValue = val;
                if (passwordValue.length() > 0) {
                    clearPassword.setVisibility(View.VISIBLE);
                    togglePassword.setVisibility(View.VISIBLE);
                } else {
                    clearPassword.setVisibility(View.GONE);
                    togglePassword.setVisibility(View.GONE);
                }
            }

            // Enable login when password has 8-16 chars
            if (passwordValue != null && passwordValue.length() >= 8 && passwordValue.length() <= 16) {
                canLogin = true;
                loginButton.setBackgroundResource(R.drawable.shape_btn_main);
            } else {
                canLogin = false;
                loginButton.setBackgroundResource(R.drawable.shape_btn_gary_main);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /** Toggles between showing and hiding the password text */
    public final void updatePasswordVisibility() {
        // HideReturnsTransformationMethod shows the plain characters, while
        // PasswordTransformationMethod masks them.
        if (showPassword) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            togglePassword.setImageResource(R.raw.ic_eye_open);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            togglePassword.setImageResource(R.raw.ic_eye_close);
        }
        // This puts the cursor back after the last character, for example at position 10 for a
        // ten-character password; the guard skips an empty field.
        if (passwordValue != null && passwordValue.length() > 0) {
            passwordInput.setSelection(passwordValue.length());
        }
    }

    /**
     * "one" is the asset name that LoginPrivacyActivity reads and decodes.
     */
    private void openTermsPage() {
        Intent i = new Intent(this, LoginPrivacyActivity.class);
        i.putExtra("web_title_en", "");
        i.putExtra("web_url_en", "one");
        startActivity(i);
    }

    /**
     * Same screen as openTermsPage, but it reads the asset named "three".
     */
    private void openPrivacyPage() {
        Intent i = new Intent(this, LoginPrivacyActivity.class);
        i.putExtra("web_title_en", "");
        i.putExtra("web_url_en", "three");
        startActivity(i);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a user was stored while another screen was on top, returning here closes this screen
        // instead of asking for a login again.
        if (prefs.getUser() != null) {
            finish();
        }
    }
}
