/*
 * Lets the user enter a mobile number and a password and posts both through ApiClient, closing the
 * screen on success and showing the server message on failure. bindListeners reads the "mobile"
 * and "voice" intent extras, looks up the views and wires them to this class's onClick and to one
 * InputTextWatcher per field. The watchers copy the typed text into mobile and password and
 * recompute canSubmit, which submitLogin checks before sending. onClick also clears fields,
 * toggles password masking, or opens the register, SMS-login and forgotten-password screens.
 * setAgreementText turns two titles in a formatted sentence into spans that open
 * LoginPrivacyActivity.
 */
package com.cyvora.sejahtera.activity;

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

import network.ApiClient;

import callback.ApiCallback;

import com.pingan.ai.face.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.UserBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.cyvora.sejahtera.view.image.PPImageView;

import java.util.HashMap;
import java.util.Map;

import app.api.client.SignedRequestBuilder;

import span.AgreementSpan;

import ui.ColorHelper;

public class LoginSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backIcon;
    public PPTextView titleText;
    public EditText phoneInput, passwordInput;
    public PPTextView loginButton;
    public PPTextView registerLink;
    public PPTextView forgetPasswordLink;
    public TextView agreementText;
    public PPTextView goLoginSmsLink;
    public ImageButton clearPhoneButton;
    public ImageButton clearPasswordButton;
    public PPImageView showPasswordIcon;
    public TextView errorText;
    
    /**
     * Replaced in bindListeners by the "mobile" extra, which is null if the intent lacks it, and
     * then overwritten by every edit of the phone field.
     */
    public String mobile = "";
    public String password = "";
    public int voiceType = 0;
    /**
     * Starts false and is set only by the text watchers, so the login button does nothing until
     * the password field has been edited.
     */
    public boolean canSubmit = false;
    /**
     * Read by updatePasswordVisibility: true shows plain text, false masks it.
     */
    public boolean passwordVisible = false;

    @Override
    public void initView() {
        setContentView(com.kredit.cantik.dana.R.layout.activity_login_set_password);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // The phone field is not filled from this extra, so it stays in mobile only until the user
        // types a number.
        mobile = getIntent().getStringExtra("mobile");
        // Kept only to be forwarded as "voice" when switching to LoginByMessageActivity.
        voiceType = getIntent().getIntExtra("voice", 0);
        backIcon = findViewById(com.kredit.cantik.dana.R.id.ic_back);
        titleText = findViewById(com.kredit.cantik.dana.R.id.tv_title);
        titleText.setText(com.kredit.cantik.dana.R.string.atur_kata_sandi);
        titleText.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this::onBackClick);
        phoneInput = findViewById(com.kredit.cantik.dana.R.id.et_phone_login);
        passwordInput = findViewById(com.kredit.cantik.dana.R.id.et_password_login);
        clearPhoneButton = findViewById(com.kredit.cantik.dana.R.id.iv_clear_phone_login);
        clearPasswordButton = findViewById(com.kredit.cantik.dana.R.id.iv_clear_password_login);
        showPasswordIcon = findViewById(com.kredit.cantik.dana.R.id.iv_show_password_login);
        loginButton = findViewById(com.kredit.cantik.dana.R.id.tv_action_login);
        registerLink = findViewById(com.kredit.cantik.dana.R.id.tv_register_login);
        forgetPasswordLink = findViewById(com.kredit.cantik.dana.R.id.tv_forget_password_login);
        agreementText = findViewById(com.kredit.cantik.dana.R.id.tv_agreement_login);
        goLoginSmsLink = findViewById(com.kredit.cantik.dana.R.id.go_login_sms);
        errorText = findViewById(com.kredit.cantik.dana.R.id.tv_error);
        setAgreementText(agreementText);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgetPasswordLink.setOnClickListener(this);
        goLoginSmsLink.setOnClickListener(this);
        // Type 1 writes into mobile and type 2 into password; any other value would update neither
        // field.
        phoneInput.addTextChangedListener(new InputTextWatcher(1));
        passwordInput.addTextChangedListener(new InputTextWatcher(2));
        phoneInput.setHint(SignedRequestBuilder.decryptField(""));
        passwordInput.setHint(SignedRequestBuilder.decryptField(""));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Stays null for clear, visibility and login taps, so only the three navigation branches
        // start an activity.
        Intent intent = null;
        int id = view.getId();
        if (id == com.kredit.cantik.dana.R.id.iv_clear_phone_login) {
            phoneInput.setText("");
        } else if (id == com.kredit.cantik.dana.R.id.iv_clear_password_login) {
            passwordInput.setText("");
            // Clearing also re-masks the field, so the next password starts hidden whatever the
            // toggle was.
            passwordVisible = false;
            updatePasswordVisibility();
        } else if (id == com.kredit.cantik.dana.R.id.iv_show_password_login) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        } else if (id == com.kredit.cantik.dana.R.id.tv_register_login) {
            intent = new Intent(this, LoginByRegisterActivity.class);
            // Register and forgotten password both open LoginByRegisterActivity and differ only in
            // from_type, 1 here and 2 below.
            intent.putExtra("from_type", 1);
            intent.putExtra("mobile", mobile);
        } else if (id == com.kredit.cantik.dana.R.id.go_login_sms) {
            intent = new Intent(this, LoginByMessageActivity.class);
            intent.putExtra("from_type", 2);
            intent.putExtra("mobile", mobile);
            intent.putExtra("voice", voiceType);
        } else if (id == com.kredit.cantik.dana.R.id.tv_forget_password_login) {
            intent = new Intent(this, LoginByRegisterActivity.class);
            intent.putExtra("from_type", 2);
            intent.putExtra("mobile", mobile);
        } else if (id == com.kredit.cantik.dana.R.id.tv_action_login) {
            submitLogin();
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Runs on every keystroke in its field; each change hides errorText so a stale server error
     * disappears as soon as the user edits.
     */
    public class InputTextWatcher implements TextWatcher {
        public int watchType;
        public InputTextWatcher(int type) {
            watchType = type;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            errorText.setVisibility(View.INVISIBLE);
            String input = s.toString();
            // The submit check below runs for both watchers, so editing the phone field re-applies
            // it to the stored password without changing the result.
            if (watchType == 1) {
                mobile = input;
                if (mobile.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            } else if (watchType == 2) {
                password = input;
                if (password.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    showPasswordIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                    showPasswordIcon.setVisibility(View.GONE);
                }
            }
            // Submitting is enabled only for passwords of 8 to 16 characters.
            if (password != null && password.length() >= 8 && password.length() <= 16) {
                // For example, a 7-character password leaves the grey background and canSubmit
                // false; typing the 8th character switches to the main background, and a 17th
                // switches back.
                canSubmit = true;
                loginButton.setBackgroundResource(com.kredit.cantik.dana.R.drawable.shape_btn_main);
            } else {
                canSubmit = false;
                loginButton.setBackgroundResource(com.kredit.cantik.dana.R.drawable.shape_btn_gary_main);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Called after passwordVisible changes; it swaps the field's transformation method and the eye
     * icon to match.
     */
    public final void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(com.kredit.cantik.dana.R.raw.ic_eye_open);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(com.kredit.cantik.dana.R.raw.ic_eye_close);
        }
        // Moves the cursor back to the end after the transformation swap; password mirrors the
        // field text, so its length is a valid position, and the check skips an empty field.
        if (password != null && password.length() > 0) {
            passwordInput.setSelection(password.length());
        }
    }

    /**
     * The template is formatted with the two titles and the app name, then each title is located
     * with indexOf and wrapped in an AgreementSpan. Each title must appear in the formatted text,
     * because the span range is built from its first index.
     */
    public final void setAgreementText(TextView textView) {
        String title1 = SignedRequestBuilder.decryptField("");
        String title2 = SignedRequestBuilder.decryptField("");
        String template = SignedRequestBuilder.decryptField("");
        String fullText = String.format(template, title1, title2, getString(R.string.app_name));
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        int start1 = fullText.indexOf(title1);
        builder.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, com.kredit.cantik.dana.R.color.colorAccent), false, this::openFirstAgreement), 
                        start1, start1 + title1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start2 = fullText.indexOf(title2);
        builder.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, com.kredit.cantik.dana.R.color.colorAccent), false, this::openSecondAgreement), 
                        start2, start2 + title2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        // A highlight colour of 0 is fully transparent, so a tapped span gets no background tint.
        textView.setHighlightColor(0);
        // Lets the text view pass taps to its clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both agreement handlers open LoginPrivacyActivity and differ only in the web_url_en key,
     * "one" here and "three" below.
     */
    private void openFirstAgreement() {
        Intent intent = new Intent(this, LoginPrivacyActivity.class);
        intent.putExtra("web_title_en", "");
        intent.putExtra("web_url_en", "one");
        startActivity(intent);
    }

    private void openSecondAgreement() {
        Intent intent = new Intent(this, LoginPrivacyActivity.class);
        intent.putExtra("web_title_en", "");
        intent.putExtra("web_url_en", "three");
        startActivity(intent);
    }

    /**
     * Ignored when canSubmit is false; the error line is hidden first so only a new failure shows
     * it again.
     */
    public final void submitLogin() {
        errorText.setVisibility(View.INVISIBLE);
        if (canSubmit) {
            Map<String, Object> params = new HashMap<>();
            params.put(SignedRequestBuilder.decryptField(""), mobile);
            params.put(SignedRequestBuilder.decryptField(""), password);
            // The fields are sent as they stand; on success this screen finishes, and on failure
            // the message appears both in errorText and as a toast.
            ApiClient.post(this, "", params, new ApiCallback<UserBean>(getActivityContext()) {
                @Override
                public void onSuccess(UserBean userBean) {
                    LoginSetPasswordActivity.this.finish();
                }
                @Override
                public void onFailure(Throwable throwable, String errorMsg) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(errorMsg);
                    showShortToast(errorMsg);
                }
            });
        }
    }
}
