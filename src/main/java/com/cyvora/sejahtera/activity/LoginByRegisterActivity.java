/*
 * Runs a screen that verifies a phone number by SMS and then registers an account or resets a
 * forgotten password, with the "from_type" extra choosing the flow (2 means reset, anything else
 * registration). On setup it reads the launch extras, binds the views, requests a code right away
 * and registers a receiver for Google Play services SMS User Consent broadcasts. Text watchers
 * copy each field into mobile, smsCode and password and allow submission only when the code has
 * exactly codeLength characters and the password 8 to 16. The consent flow returns the message to
 * onActivityResult, which fills in the code; a successful submit saves the returned user and
 * closes the screen, and a 60-second countdown blocks resending.
 */
package com.cyvora.sejahtera.activity;

import app.api.client.ActivityNavigator;
import app.api.client.SignedRequestBuilder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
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

import com.google.android.gms.common.api.Status;
import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.UserBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.cyvora.sejahtera.view.image.PPImageView;

import callback.ApiCallback;

import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import log.LogUtil;
import ui.ColorHelper;
import sms.SmsConsent;
import span.AgreementSpan;
import dialog.ConfirmDialog;

public class LoginByRegisterActivity extends BaseActivity implements View.OnClickListener {


    public PPTextView titleText;
    public TextView titleTips;
    public EditText phoneInput;
    public EditText smsInput;
    public EditText passwordInput;
    public ImageButton clearPhoneButton;
    public ImageButton clearSmsButton;
    public ImageButton clearPasswordButton;
    public PPImageView showPasswordIcon;
    public PPTextView loginButton;
    public PPTextView registerText;
    public PPTextView forgetPasswordText;
    public TextView agreementText;
    public CountDownTimer countDownTimer;
    public PPTextView goLoginSmsText;
    public PPTextView smsLoginText;
    public ImageView backButton;
    public LinearLayout tipsLayout;

    /**
     * These mirror the three inputs through InputTextWatcher and are sent as request fields;
     * mobile starts from the "mobile" extra and is replaced by whatever the user types in the
     * phone field, including an empty string when that field is cleared.
     */
    public String mobile = "";
    public String smsCode = "";
    public String password = "";

    /**
     * voiceType comes from the "voice" extra, and only the value 1 makes the forgot-password link
     * reappear when the countdown ends; codeLength drives the input length filter, the hint, code
     * extraction from the SMS and the submit check.
     */
    public int voiceType = 0;
    public int codeLength = 6;
    /**
     * Only 2 selects the reset flow; when the extra is missing bindListeners sets 1, not this
     * initial 0.
     */
    public int fromType = 0;

    public SmsReceiver smsReceiver;

    public TextView errorText;

    /**
     * canSubmit is recomputed on every keystroke and gates submitLogin; canResend is false while
     * the countdown runs, so resend taps are ignored.
     */
    public boolean canSubmit = false;
    public boolean passwordVisible = false;
    public boolean canResend = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_by_register);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // The extras are read before any view is bound because the title, the agreement text, the
        // length filter and the first code request all depend on them.
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        voiceType = intent.getIntExtra("voice", 0);
        codeLength = intent.getIntExtra("code_length", 6);
        fromType = intent.getIntExtra("from_type", 1);

        backButton = findViewById(R.id.ic_back);
        titleText = findViewById(R.id.tv_title);
        titleTips = findViewById(R.id.tv_tips_title);
        titleText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClick(v));

        String tips = PinjamActivity.formatResString(this, R.string.kode_verifikasi_telah_dikirim, mobile);

        titleTips.setText(tips);

        phoneInput = findViewById(R.id.et_phone_login);
        smsInput = findViewById(R.id.et_sms_login);
        passwordInput = findViewById(R.id.et_password_login);
        clearPhoneButton = findViewById(R.id.iv_clear_phone_login);
        clearSmsButton = findViewById(R.id.iv_clear_sms_login);
        clearPasswordButton = findViewById(R.id.iv_clear_password_login);
        showPasswordIcon = findViewById(R.id.iv_show_password_login);//密码框旁边眼睛图标
        loginButton = findViewById(R.id.tv_action_login);
        registerText = findViewById(R.id.tv_register_login);
        forgetPasswordText = findViewById(R.id.tv_forget_password_login);
        agreementText = findViewById(R.id.tv_agreement_login);
        goLoginSmsText = findViewById(R.id.go_login_sms);
        errorText = findViewById(R.id.tv_error);
        smsLoginText = findViewById(R.id.tv_sms_login);
        tipsLayout = findViewById(R.id.tv_new_tips);

        // The agreement links are built only in the registration flow.
        if (fromType == 2) titleText.setText(R.string.lupa_kata_sandi);
        else {
            setupAgreementText(agreementText);
            titleText.setText(R.string.daftar);
        }

        clearPhoneButton.setOnClickListener(this);
        clearSmsButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        goLoginSmsText.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);

        // The numbers select the branch in InputTextWatcher.onTextChanged: 1 phone, 2 SMS code, 3
        // password.
        phoneInput.addTextChangedListener(new InputTextWatcher(1));
        smsInput.addTextChangedListener(new InputTextWatcher(2));
        passwordInput.addTextChangedListener(new InputTextWatcher(3));

        //sms长度
        smsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});

        // The SMS hint is a format string that takes codeLength, so the hint matches the length
        // filter above.
        smsInput.setHint(String.format(SignedRequestBuilder.decryptField(""), codeLength));
        phoneInput.setHint(SignedRequestBuilder.decryptField(""));
        passwordInput.setHint(SignedRequestBuilder.decryptField(""));

        // A code is requested as soon as the screen opens with request type 1; if it succeeds, the
        // countdown starts without any tap.
        sendSmsCode(1);

        // The receiver is registered after the first request, and onDestroy unregisters it.
        registerSmsReceiver();
    }

    /**
     * The error text and the tips layout are shown in turn, never together; the null guard makes
     * this a no-op before the views are bound.
     */
    public final void showErrorTip(boolean show, String message) {
        if (errorText == null || tipsLayout == null) return;

        if (show) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
            tipsLayout.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code SmsReceiver uses to launch the consent screen, and RESULT_OK
        // with data arrives only when the user lets the app read that message.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            // An empty result, such as no run of codeLength digits being found, leaves the field
            // unchanged; setting the text fires the watcher, which updates smsCode and canSubmit.
            String code = ActivityNavigator.extractCode(message, codeLength);
            if (TextUtils.isEmpty(code)) return;
            if (smsInput != null) {
                smsInput.setText(code);
                smsInput.setSelection(code.length());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so onTick and onFinish don't keep updating views after the
        // activity is destroyed.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_password_login:
                passwordVisible = !passwordVisible;
                updatePasswordVisibility();
                break;
            case R.id.iv_clear_password_login:
                passwordInput.setText("");
                passwordVisible = false;
                updatePasswordVisibility();
                break;
            case R.id.iv_clear_phone_login:
                phoneInput.setText("");
                break;
            // Clearing the SMS field also masks the password again, just as clearing the password
            // does.
            case R.id.iv_clear_sms_login:
                smsInput.setText("");
                passwordVisible = false;
                updatePasswordVisibility();
                break;
            case R.id.tv_action_login:
                submitLogin();
                break;
            case R.id.tv_register_login:
                // Opens another instance of this screen in registration mode with the current
                // mobile; "voice" and "code_length" aren't passed, so they fall back to 0 and 6
                // there.
                Intent intent = new Intent(LoginByRegisterActivity.this, LoginByRegisterActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                break;
            case R.id.go_login_sms:
                finish();
                break;
            case R.id.tv_forget_password_login:
                showForgetDialog();
                break;
            case R.id.tv_sms_login:
                // Taps during the countdown do nothing; after a failed request canResend stays
                // true, so the user can retry at once.
                if (canResend) {
                    sendSmsCode(1);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When a user has been saved, for example by the nested instance started from
        // tv_register_login, this screen closes on return instead of staying on the stack.
        if (prefs.getUser() != null) {
            finish();
        }
    }

    /**
     * Toggles between plain and masked text, then moves the cursor back to the end, using the
     * mirrored password length, which equals the field's text length.
     */
    public final void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(R.raw.ic_eye_open);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(R.raw.ic_eye_close);
        }
        if (password != null && password.length() > 0)
            passwordInput.setSelection(password.length());
    }

    /**
     * Formats one sentence that contains both link labels and the app name, finds the first
     * occurrence of each label with indexOf and marks it with a clickable AgreementSpan. Highlight
     * color 0 removes the tap highlight, and LinkMovementMethod is what lets the spans receive
     * clicks.
     */
    public final void setupAgreementText(TextView view) {
        view.setVisibility(View.VISIBLE);

        String userAgreement = SignedRequestBuilder.decryptField("");
        String privacyPolicy = SignedRequestBuilder.decryptField("");
        String fullText = String.format(SignedRequestBuilder.decryptField(""), userAgreement, privacyPolicy, getString(com.pingan.ai.face.R.string.app_name));
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        int agreementIndex = fullText.indexOf(userAgreement);
        AgreementSpan agreementSpan = new AgreementSpan(this, ColorHelper.getColor(this, R.color.colorAccent), false, this::openUserAgreement);
        builder.setSpan(agreementSpan, agreementIndex, agreementIndex + userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int privacyIndex = fullText.indexOf(privacyPolicy);
        AgreementSpan privacySpan = new AgreementSpan(this, ColorHelper.getColor(this, R.color.colorAccent), false, this::openPrivacyPolicy);
        builder.setSpan(privacySpan, privacyIndex, privacyIndex + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(builder);
        view.setHighlightColor(0);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both agreement pages open the same web activity and differ only in the web_url_en key, "one"
     * here and "three" for the privacy policy.
     */
    private void openUserAgreement() {
        Intent intent = new Intent(this, LoginPrivacyActivity.class);
        intent.putExtra("web_title_en", "");
        intent.putExtra("web_url_en", "one");
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, LoginPrivacyActivity.class);
        intent.putExtra("web_title_en", "");
        intent.putExtra("web_url_en", "three");
        startActivity(intent);
    }

    // 忘记密码
    private void showForgetDialog() {
        // The message includes the current mobile; confirming dismisses the dialog and requests a
        // code with type 2, while cancelling only dismisses it.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText("");
        dialog.setMessageText(PinjamActivity.formatPattern(this, "", mobile));
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                sendSmsCode(2);
            }
        });
        dialog.showDialog();
    }

    /**
     * The old error is hidden before the canSubmit check, so a tap on a disabled button still
     * clears a stale message.
     */
    public final void submitLogin() {
        showErrorTip(false, "");
        if (!canSubmit) return;

        Map<String, Object> data;
        ApiCallback<UserBean> callback;
        String url;

        // Both flows post mobile, password and smsCode. In either flow, success saves the user,
        // calls completeLogin and closes the screen, with only the reset flow showing a toast
        // first, and failure shows the message both inline and as a toast.
        if (fromType == 2) {
            url = "";
            data = new HashMap<>();
            data.put(SignedRequestBuilder.decryptField(""), mobile);
            data.put(SignedRequestBuilder.decryptField(""), password);
            data.put(SignedRequestBuilder.decryptField(""), smsCode);

            callback = new ApiCallback<UserBean>(getActivityContext()) {
                @Override
                public void onSuccess(UserBean result) {
                    showShortToast(SignedRequestBuilder.decryptField(""));
                    prefs.saveUser(result);
                    completeLogin();
                    finish();
                }

                @Override
                public void onFailure(Throwable e, String errorMessage) {
                    showErrorTip(true, errorMessage);
                    showShortToast(errorMessage);
                }
            };
        } else {
            url = "";
            data = new HashMap<>();
            data.put(SignedRequestBuilder.decryptField(""), mobile);
            data.put(SignedRequestBuilder.decryptField(""), password);
            data.put(SignedRequestBuilder.decryptField(""), smsCode);

            callback = new ApiCallback<UserBean>(getActivityContext()) {
                @Override
                public void onSuccess(UserBean result) {
                    prefs.saveUser(result);
                    completeLogin();
                    finish();
                }

                @Override
                public void onFailure(Throwable e, String errorMessage) {
                    showErrorTip(true, errorMessage);
                    showShortToast(errorMessage);
                }
            };
        }
        ApiClient.post(this, url, data, callback);
    }

    /**
     * from is 1 for the request on opening and for resends, and 2 for the forgot-password dialog;
     * it selects the request type field. Success starts a 60-second countdown and disables the
     * forgot link, while failure only shows a toast and leaves canResend unchanged.
     */
    public final void sendSmsCode(int from) {
        showErrorTip(false, "");
        Map<String, Object> data = new HashMap<>();
        data.put(SignedRequestBuilder.decryptField(""), mobile);
        String typeStr = from == 1 ? "" : ""; // 2:忘记密码
        data.put(SignedRequestBuilder.decryptField(""), SignedRequestBuilder.decryptField(typeStr));
        String url = fromType == 2 ? "" : "";
        ApiClient.post(this, url, data, new ApiCallback<Object>(getActivityContext()) {
            @Override
            public void onSuccess(Object result) {
                startCountdown(60L);
                forgetPasswordText.setEnabled(false);
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                showShortToast(errorMessage);
            }
        });

    }

    /**
     * The permission argument means only senders holding the Play services SEND permission can
     * deliver this broadcast, and the new Handler, created on the main thread, runs onReceive on
     * the main looper. The consent listener is started afterwards.
     */
    public void registerSmsReceiver() {
        smsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter(SmsReceiver.SMS_RETRIEVED_ACTION);//短信接收器监听内容
        registerReceiver(smsReceiver, intentFilter, SmsReceiver.SMS_RECEIVE_PHONE_PERMISSION, new Handler());
        SmsConsent.getClient(this).startUserConsent(null);
    }

    // 登录页验证码倒计时
    public final void startCountdown(long seconds) {
        canResend = false;
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // canResend is set again on every tick, so resends stay blocked for the whole
                // countdown.
                canResend = false;
                smsLoginText.setText(millisUntilFinished / 1000L + "");
                smsLoginText.setTextColor(getResources().getColor(R.color.color_f29823));
                smsLoginText.setBackgroundResource(R.color.color_00000000);
            }

            @Override
            public void onFinish() {
                canResend = true;
                smsLoginText.setText(R.string.kirim_ulang_kode);
                smsLoginText.setTextColor(Color.parseColor("#FFFFFF"));
                smsLoginText.setBackgroundResource(R.drawable.shape_btn_main);

                LogUtil.d("onFinish", voiceType);
                // Only when voiceType is 1 does the forgot-password link become visible and
                // clickable again after the countdown.
                if (voiceType == 1) {
                    forgetPasswordText.setVisibility(View.VISIBLE);
                    forgetPasswordText.setEnabled(true);
                }
            }
        }.start();
    }

    public class InputTextWatcher implements TextWatcher {

        /**
         * 1 is the phone field, 2 the SMS code and 3 the password, as set in bindListeners.
         */
        public int fieldId;

        public InputTextWatcher(int id) {
            fieldId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String content = s.toString();

            switch (fieldId) {
                case 1:
                    mobile = content;
                    if (mobile.length() <= 0) {
                        clearPhoneButton.setVisibility(View.GONE);
                    } else {
                        clearPhoneButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Editing the code hides any error from a previous submit.
                    showErrorTip(false, "");
                    smsCode = content;
                    if (smsCode.length() <= 0) {
                        clearSmsButton.setVisibility(View.GONE);
                    } else {
                        clearSmsButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    password = content;
                    if (password.length() > 0) {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                        showPasswordIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearPasswordButton.setVisibility(View.GONE);
                        showPasswordIcon.setVisibility(View.GONE);
                    }
                    break;
            }

            // The phone number isn't checked here. For example, with codeLength 6, the code
            // "123456" and the 8-character password "abcdefgh" enable the button, while a
            // 17-character password or a 5-digit code turn it grey and clear canSubmit.
            if (smsCode != null && smsCode.length() == codeLength) {
                if (password != null && password.length() >= 8 && password.length() <= 16) {
                    canSubmit = true;
                    loginButton.setBackgroundResource(R.drawable.shape_btn_main);
                    return;
                }
            }

            canSubmit = false;
            loginButton.setBackgroundResource(R.drawable.shape_btn_gary_main);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    // 验证码短信读取
    public class SmsReceiver extends BroadcastReceiver {

        private static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

        private static final String SMS_RECEIVE_PHONE_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Status code 0 is the Play services success code, and its consent intent shows the
            // system prompt for the user's approval; the result comes back to onActivityResult
            // under 102. Any other status is ignored, and a failure to launch is only logged.
            if (SmsReceiver.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                Status status = (Status) bundle.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                if (status != null) {
                    switch (status.getStatusCode()) {
                        case 0:
                            Intent messageIntent = bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                startActivityForResult(messageIntent, 102);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                    }
                }
            }
        }
    }


}
