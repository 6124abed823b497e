/*
 * Runs a phone-and-password login screen: it binds views, keeps the typed phone and password in
 * fields through a TextWatcher, and enables login once the phone length is in range. Pressing
 * login calls the base class autoLogin, and on success posts the phone number to check the
 * account. The response either saves the user and finishes, or opens the password or registration
 * screen with voice and code-length extras. On view binding it also opens Google's hint picker,
 * and onActivityResult fills the phone field from the chosen credential. onResume finishes with
 * RESULT_OK whenever a saved user already exists.
 */
package com.cyvora.sejahtera.activity;

import callback.ApiCallback;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.pingan.ai.face.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.UserIsExistBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.cyvora.sejahtera.view.image.PPImageView;

import network.ApiClient;

import ui.ColorHelper;

import app.api.client.SignedRequestBuilder;

import hint.HintClientFactory;

import java.util.HashMap;
import java.util.Map;

import span.AgreementSpan;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the phone hint picker; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int RC_HINT = 101;

    /**
     * phone and password mirror the two inputs and are written only by PhonePasswordWatcher;
     * canLogin is the gate that attemptLogin checks.
     */
    public String phone = "";
    public String password = "";
    public boolean canLogin = false;

    /**
     * Flipped by the eye icon and forced back to false when the password is cleared.
     */
    public boolean passwordVisible = false;

    public ImageButton clearPhoneButton;
    public ImageButton clearPasswordButton;
    public PPImageView showPasswordIcon;
    public PPTextView loginButton;
    public PPTextView registerText;
    public PPTextView forgetPasswordText;
    public TextView agreementText;
    public TextView errorText;
    public EditText phoneInput;
    public EditText passwordInput;
    public ImageView backIcon;
    public PPTextView titleText;
    public PPTextView tipsTitleText;
    public LinearLayout tipsLayout;
    public TextView safeTipsText;

    @Override
    public void initView() {
        // bindListeners looks up every view by id in this layout.
        setContentView(com.kredit.cantik.dana.R.layout.activity_login);
    }

    @Override
    public void bindListeners() {
        isFinishing();

        backIcon = findViewById(com.kredit.cantik.dana.R.id.ic_back);
        titleText = findViewById(com.kredit.cantik.dana.R.id.tv_title);
        tipsTitleText = findViewById(com.kredit.cantik.dana.R.id.tv_tips_title);

        // The app name string comes from a different R class than the layout ids used here.
        titleText.setText(R.string.app_name);
        titleText.setVisibility(View.VISIBLE);

        backIcon.setOnClickListener(this::onBackClicked);

        // The welcome title is formatted with the app name as its argument.
        tipsTitleText.setText(PinjamActivity.formatResString(this, com.kredit.cantik.dana.R.string.aaselamat_datang, getString(R.string.app_name)));

        phoneInput = findViewById(com.kredit.cantik.dana.R.id.et_phone_login);
        passwordInput = findViewById(com.kredit.cantik.dana.R.id.et_password_login);
        clearPhoneButton = findViewById(com.kredit.cantik.dana.R.id.iv_clear_phone_login);
        clearPasswordButton = findViewById(com.kredit.cantik.dana.R.id.iv_clear_password_login);
        showPasswordIcon = findViewById(com.kredit.cantik.dana.R.id.iv_show_password_login);
        loginButton = findViewById(com.kredit.cantik.dana.R.id.tv_action_login);
        registerText = findViewById(com.kredit.cantik.dana.R.id.tv_register_login);
        forgetPasswordText = findViewById(com.kredit.cantik.dana.R.id.tv_forget_password_login);
        agreementText = findViewById(com.kredit.cantik.dana.R.id.tv_agreement_login);
        errorText = findViewById(com.kredit.cantik.dana.R.id.tv_error);
        tipsLayout = findViewById(com.kredit.cantik.dana.R.id.ll_tips);
        safeTipsText = findViewById(com.kredit.cantik.dana.R.id.tv_safe_tips);

        // Builds the clickable agreement text before the click listeners are attached.
        makeAgreementLinks(agreementText);

        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // Type 1 feeds the phone field and type 2 the password field; both watchers share the
        // outer fields and recompute the login gate.
        phoneInput.addTextChangedListener(new PhonePasswordWatcher(1));
        passwordInput.addTextChangedListener(new PhonePasswordWatcher(2));

        phoneInput.setHint(SignedRequestBuilder.decryptField(""));

        passwordInput.setHint(SignedRequestBuilder.decryptField(""));

        // Opens the hint picker as soon as views are bound; the picked number arrives in
        // onActivityResult.
        requestPhoneHint();
        loadSafeTips();
    }

    @Override
    public void initData() {
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Shows the tips block only when the text is non-empty, since TextUtils.isEmpty also treats
     * null as empty; exceptions are only printed.
     */
    @Override
    public void onSafeHomeLoaded(String text) {
        super.onSafeHomeLoaded(text);
        try {
            tipsLayout.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
            safeTipsText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求自动填充手机号
     */
    public final void requestPhoneHint() {
        // Asks the picker for phone numbers rather than email identifiers.
        HintRequest request = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent intent = HintClientFactory.create(this).getHintPickerIntent(request);
        // If the picker cannot start, the trace is printed and the user can still type a number by
        // hand.
        try {
            startIntentSenderForResult(intent.getIntentSender(), RC_HINT, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the login button and again when the network settings screen is cancelled.
     */
    public final void attemptLogin() {
        if (isFinishing()) return;

        // Hides any earlier error before the new attempt.
        errorText.setVisibility(View.INVISIBLE);
        if (canLogin) {
            // autoLogin comes from the base class and reports a boolean result to checkUserExists.
            autoLogin(true, this::checkUserExists);
        }
    }

    /**
     * 处理手机号和密码
     */
    public class PhonePasswordWatcher implements TextWatcher {

        /**
         * 1 means phone and 2 means password; any other value only hides the error and recomputes
         * the gate.
         */
        public int watchType = 0;

        public PhonePasswordWatcher(int type) {
            watchType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in either field clears the shown error.
            errorText.setVisibility(View.INVISIBLE);
            String changeText = s.toString();

            switch (watchType) {
                case 1: {
                    phone = changeText;
                    if (phone.length() > 0) {
                        clearPhoneButton.setVisibility(View.VISIBLE);
                    } else {
                        clearPhoneButton.setVisibility(View.GONE);
                    }
                    break;
                }
                case 2: {
                    password = changeText;
                    if (password.length() > 0) {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                        showPasswordIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearPasswordButton.setVisibility(View.GONE);
                        showPasswordIcon.setVisibility(View.GONE);
                    }
                    break;
                }
            }

            // The gate depends only on phone length, 6 to 19 characters, and never on the
            // password. For example "081234" (6 chars) enables login and "08123" (5 chars)
            // disables it, and the button background changes to match.
            if (phone != null && phone.length() > 5 && phone.length() < 20) {
                canLogin = true;
                loginButton.setBackgroundResource(com.kredit.cantik.dana.R.drawable.shape_btn_main);
            } else {
                canLogin = false;
                loginButton.setBackgroundResource(com.kredit.cantik.dana.R.drawable.shape_btn_gary_main);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case com.kredit.cantik.dana.R.id.iv_clear_phone_login: {
                phoneInput.setText("");
                break;
            }
            case com.kredit.cantik.dana.R.id.iv_clear_password_login: {
                passwordInput.setText("");
                // Clearing the password also returns the field to masked mode.
                passwordVisible = false;
                updatePasswordVisibility();
                break;
            }
            case com.kredit.cantik.dana.R.id.iv_show_password_login: {
                passwordVisible = !passwordVisible;
                updatePasswordVisibility();
                break;
            }
            case com.kredit.cantik.dana.R.id.tv_action_login: {
                attemptLogin();
                break;
            }
            case com.kredit.cantik.dana.R.id.tv_register_login: {
                // from_type 1 is sent for register and 2 for forgot password; the current phone
                // goes along as mobile.
                intent = new Intent(LoginActivity.this, LoginByRegisterActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("mobile", phone);
                startActivity(intent);
                break;
            }
            case com.kredit.cantik.dana.R.id.tv_forget_password_login: {
                intent = new Intent(LoginActivity.this, LoginByRegisterActivity.class);
                intent.putExtra("from_type", 2);
                intent.putExtra("mobile", phone);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Switches between plain and masked display and swaps the eye icon to match.
     */
    public final void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(com.kredit.cantik.dana.R.raw.ic_eye_open);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(com.kredit.cantik.dana.R.raw.ic_eye_close);
        }
        // Moves the cursor back to the end of the cached password after the transformation
        // changes; it is skipped when the password is empty.
        if (password != null && password.length() > 0) {
            passwordInput.setSelection(password.length());
        }
    }

    /**
     * Formats the agreement sentence, then finds each label with indexOf and makes it clickable.
     * For example a label of length 5 starting at index 10 gets a span over 10 to 15, end
     * exclusive, and each span opens a different privacy page.
     */
    public final void makeAgreementLinks(TextView textView) {
        String userAgreement = SignedRequestBuilder.decryptField("");
        String privacyAgreement = SignedRequestBuilder.decryptField("");
        String content = String.format(SignedRequestBuilder.decryptField(""), userAgreement, privacyAgreement, getString(R.string.app_name));
        SpannableStringBuilder spannableInfo = new SpannableStringBuilder(content);
        int index1 = content.indexOf(userAgreement);
        spannableInfo.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, com.kredit.cantik.dana.R.color.colorAccent), false, () -> openPrivacyPageOne()),
                index1, index1 + userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int index2 = content.indexOf(privacyAgreement);
        spannableInfo.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, com.kredit.cantik.dana.R.color.colorAccent), false, () -> openPrivacyPageThree()),
                index2, index2 + privacyAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableInfo);
        // A highlight color of 0 is transparent, so tapping a link leaves no highlight background.
        textView.setHighlightColor(0);
        // LinkMovementMethod is needed so the clickable spans receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both pages open LoginPrivacyActivity and differ only in the web_url_en value, "one" or
     * "three".
     */
    private void openPrivacyPageOne() {
        Intent intent= new Intent(this,LoginPrivacyActivity.class);
        intent.putExtra("web_title_en","");
        intent.putExtra("web_url_en","one");
        startActivity(intent);
    }
    private void openPrivacyPageThree() {
        Intent intent= new Intent(this,LoginPrivacyActivity.class);
        intent.putExtra("web_title_en","");
        intent.putExtra("web_url_en","three");
        startActivity(intent);
    }

    /**
     * Does nothing unless autoLogin succeeded; otherwise it posts the phone and a flag of 1 to
     * check the account.
     */
    private void checkUserExists(boolean succeeded) {
        if (succeeded) {
            Map<String, Object> params = new HashMap<>();
            params.put(SignedRequestBuilder.decryptField(""), phone);

            params.put(SignedRequestBuilder.decryptField(""), 1);

            ApiClient.post(this, params, new ApiCallback<UserIsExistBean>(getActivityContext()) {
                @Override
                public void onSuccess(UserIsExistBean res) {
                    // is_login 1 saves the user and finishes. Otherwise status 1 opens the
                    // password screen and any other status opens registration with from_type 1. On
                    // those two paths this activity stays open, so onResume closes it once a user
                    // is saved.
                    if (res.getIs_login() == 1) {
                        prefs.saveUser(res.getUser_info());
                        completeLogin();
                        finish();
                    } else {
                        int voice = res.getIs_voice();
                        int codeLength = res.getCode_length();
                        Intent intent;
                        if (res.getStatus() == 1) {//goto login
                            intent = new Intent(LoginActivity.this, LoginByPasswordActivity.class);
                            intent.putExtra("voice", voice);
                            intent.putExtra("code_length", codeLength);
                            intent.putExtra("mobile", phone);
                        } else {//goto register
                            intent = new Intent(LoginActivity.this, LoginByRegisterActivity.class);
                            intent.putExtra("voice", voice);
                            intent.putExtra("code_length", codeLength);
                            intent.putExtra("mobile", phone);
                            intent.putExtra("from_type", 1);
                        }
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Throwable e, String message) {
                    // Ignores failures that arrive while the activity is closing.
                    if (isFinishing()) {
                        return;
                    }
                    // A network failure is recognized by its message text and shows the network
                    // tip; any other message is shown in the error view and as a toast.
                    if (message.contains("Kesalahan jaringan, silakan coba lagi")) {
                        showNetworkTip(false);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(message);
                        showShortToast(message);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers returning here after another screen completed the login.
        if (prefs.getUser() != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful hint result that carries data.
        if (requestCode == RC_HINT && resultCode == RESULT_OK && data != null) {
            // Reads the credential from the Play services credential extra key.
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            if (credential != null) {
                String phoneNumber = credential.getId();

                if (!TextUtils.isEmpty(phoneNumber) && phoneInput != null) {
                    // Drops the plus sign and spaces, so "+62 812 3456" becomes "628123456".
                    // Setting the text fires the phone watcher, which updates phone and canLogin.
                    String real = phoneNumber.replace("+", "");
                    real = real.replaceAll(" ", "");
                    phoneInput.setText(real);
                }
            }
        }
    }

    @Override
    public void onNetworkSettingsCancelled() {
        super.onNetworkSettingsCancelled();
        attemptLogin();
    }
}
