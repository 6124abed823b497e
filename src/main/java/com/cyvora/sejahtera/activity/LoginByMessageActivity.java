/*
 * Runs the sign-in step where the user enters a one-time code sent by text message to a mobile
 * number passed in through the launching intent. bindListeners reads the intent extras, wires the
 * views, immediately requests a code with sendSmsCode(1) and registers SmsReceiver. A successful
 * request starts a countdown that blocks resending until it ends. Two InputWatcher instances keep
 * mobile, smsCode and formValid in step with the fields, and submitLogin uses that shared state.
 * Codes can also arrive through the system consent prompt: SmsReceiver launches it with request
 * code 102, and onActivityResult reads the reply and fills the code field.
 */
package com.cyvora.sejahtera.activity;

import callback.ApiCallback;

import app.api.client.ActivityNavigator;
import app.api.client.SignedRequestBuilder;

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
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.pingan.ai.face.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.UserBean;
import com.cyvora.sejahtera.view.PPTextView;

import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import span.AgreementSpan;
import dialog.ConfirmDialog;
import ui.ColorHelper;
import sms.SmsConsent;
import log.LogUtil;

/**
 * 验证码登录
 *
 */
public class LoginByMessageActivity extends BaseActivity implements View.OnClickListener {
    public PPTextView titleView, actionButton, registerView, forgetPasswordView, smsLoginView, goLoginSmsView;
    public TextView tipsTitleText, agreementText, errorText;
    public EditText phoneInput, smsCodeInput;
    public ImageButton clearPhoneButton, clearSmsButton;
    public ImageView backButton;
    /**
     * Starts from the "mobile" extra, which may be null if absent, and is then overwritten by
     * every edit of the phone field; both the code request and the login request send whatever it
     * holds.
     */
    public String mobile = "";
    /**
     * True only while the code field holds exactly codeLength characters; submitLogin does nothing
     * while it is false.
     */
    public boolean formValid = false;
    public CountDownTimer countDownTimer;
    public LinearLayout newTipsLayout;
    /**
     * Kept so onDestroy can unregister the same instance; stays null if registerSmsReceiver never
     * ran.
     */
    public LoginByMessageActivity.SmsReceiver smsReceiver;
    public String smsCode = "";
    /**
     * When voice is 1, the forget-password option is shown after each countdown ends; codeLength
     * sets the input length cap, the hint and the length that counts as complete.
     */
    public int voice = 0, codeLength =6;
    /**
     * Cleared while a countdown runs and set again in onFinish; the resend button checks it before
     * requesting a new code.
     */
    public boolean canResend = true;

    @Override
    public void initView() {
        setContentView(com.kredit.cantik.dana.R.layout.activity_login_by_message);
    }

    @Override
    public void bindListeners() {
        // These extras must be read before the views are configured, because the tips text, input
        // filter and hint below all use them.
        mobile = getIntent().getStringExtra("mobile");
        voice = getIntent().getIntExtra("voice", 0);
        codeLength = getIntent().getIntExtra("code_length", 6);
        backButton = findViewById(com.kredit.cantik.dana.R.id.ic_back);
        titleView = findViewById(com.kredit.cantik.dana.R.id.tv_title);
        tipsTitleText = findViewById(com.kredit.cantik.dana.R.id.tv_tips_title);
        titleView.setText(com.kredit.cantik.dana.R.string.masuk);
        titleView.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClicked);
        tipsTitleText.setText(PinjamActivity.formatResString(this, com.kredit.cantik.dana.R.string.kode_verifikasi_telah_dikirim, mobile));
        phoneInput = findViewById(com.kredit.cantik.dana.R.id.et_phone_login);
        smsCodeInput = findViewById(com.kredit.cantik.dana.R.id.et_sms_login);
        clearPhoneButton = findViewById(com.kredit.cantik.dana.R.id.iv_clear_phone_login);
        clearSmsButton = findViewById(com.kredit.cantik.dana.R.id.iv_clear_sms_login);
        actionButton = findViewById(com.kredit.cantik.dana.R.id.tv_action_login);
        registerView = findViewById(com.kredit.cantik.dana.R.id.tv_register_login);
        forgetPasswordView = findViewById(com.kredit.cantik.dana.R.id.tv_forget_password_login);
        agreementText = findViewById(com.kredit.cantik.dana.R.id.tv_agreement_login);
        goLoginSmsView = findViewById(com.kredit.cantik.dana.R.id.go_login_sms);
        errorText = findViewById(com.kredit.cantik.dana.R.id.tv_error);
        smsLoginView = findViewById(com.kredit.cantik.dana.R.id.tv_sms_login);
        newTipsLayout = findViewById(com.kredit.cantik.dana.R.id.tv_new_tips);
        setAgreementText(agreementText);
        clearPhoneButton.setOnClickListener(this);
        clearSmsButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        goLoginSmsView.setOnClickListener(this);
        smsLoginView.setOnClickListener(this);
        // The numbers 1 and 2 select which field a watcher updates inside onTextChanged; they must
        // match the cases there.
        phoneInput.addTextChangedListener(new LoginByMessageActivity.InputWatcher(1));
        smsCodeInput.addTextChangedListener(new LoginByMessageActivity.InputWatcher(2));
        // Capping input at codeLength means the equality test in InputWatcher is reached exactly
        // when the field is full.
        smsCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        smsCodeInput.setHint(String.format(SignedRequestBuilder.decryptField(""), codeLength));
        phoneInput.setHint(SignedRequestBuilder.decryptField(""));
        // A code is requested as soon as the screen is set up, so its countdown starts without any
        // tap.
        sendSmsCode(1);
        registerSmsReceiver();
    }

    /**
     * Switches the area under the form between the error text and the tips layout, so only one of
     * them is visible at a time; it does nothing if either view has not been bound yet.
     */
    public final void setErrorState(boolean visible, String message) {
        if (errorText != null && newTipsLayout != null) {
            if (visible) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(message);
                newTipsLayout.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.GONE);
                newTipsLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    public void registerSmsReceiver() {
        smsReceiver = new LoginByMessageActivity.SmsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // The permission argument restricts delivery to senders holding that permission, and the
        // new Handler runs onReceive on the looper of the thread that registers it.
        registerReceiver(smsReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", new Handler());
        // Ask the system to deliver the next verification SMS through the user consent prompt
        SmsConsent.getClient(this).startUserConsent(null);
    }

    /**
     * Builds the agreement sentence and turns the terms and privacy phrases inside it into
     * tappable spans that open their pages.
     */
    public final void setAgreementText(TextView textView) {
        String terms = SignedRequestBuilder.decryptField("");
        String privacy = SignedRequestBuilder.decryptField("");
        String template = SignedRequestBuilder.decryptField("");
        String fullText = String.format(template, terms, privacy, getString(R.string.app_name));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);
        // indexOf finds only the first occurrence, so if the terms phrase appears twice in the
        // sentence, only the first one is linked.
        int termsIndex = fullText.indexOf(terms);
        spannableString.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, com.kredit.cantik.dana.R.color.colorAccent), false, this::openTermsPage),
                termsIndex,
                termsIndex + terms.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int privacyIndex = fullText.indexOf(privacy);
        spannableString.setSpan(new AgreementSpan(this, ColorHelper.getColor(this, com.kredit.cantik.dana.R.color.colorAccent), false, this::openPrivacyPage),
                privacyIndex,
                privacyIndex + privacy.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // A transparent highlight hides the selection colour that a tapped span would otherwise
        // show; LinkMovementMethod is what delivers taps inside the text to the spans.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData() {
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Dispatches clicks from all seven views registered with this listener by their resource id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.kredit.cantik.dana.R.id.iv_clear_sms_login:
                smsCodeInput.setText("");
                break;
            case com.kredit.cantik.dana.R.id.iv_clear_phone_login:
                phoneInput.setText("");
                break;
            case com.kredit.cantik.dana.R.id.tv_action_login:
                submitLogin();
                break;
            case com.kredit.cantik.dana.R.id.tv_register_login:
                // Passes the current number along, so the registration screen opens with it.
                Intent intent = new Intent(this, LoginByRegisterActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                break;
            case com.kredit.cantik.dana.R.id.go_login_sms:
                // Closes this screen and returns to whatever screen launched it.
                finish();
                break;
            case com.kredit.cantik.dana.R.id.tv_sms_login:
                // Taps during the countdown are ignored rather than queued.
                if (canResend) {
                    sendSmsCode(1);
                }
                break;
            case com.kredit.cantik.dana.R.id.tv_forget_password_login: {
                // Asks the user to confirm before a type 2 code is requested for the current
                // number.
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitleText("");
                dialog.setMessageText(PinjamActivity.formatPattern(this, "", mobile));
                dialog.setConfirmText("");
                dialog.setCancelText("");
                dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        sendSmsCode(2);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.showDialog();
            }
            break;
        }
    }

    /**
     * A type of 1 is used for the normal login code and 2 for the forget-password path; any other
     * value takes the same branch as 2.
     */
    public final void sendSmsCode(int type) {
        setErrorState(false, "");
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), mobile);
        map.put(SignedRequestBuilder.decryptField(""), SignedRequestBuilder.decryptField(type == 1 ? "" : ""));
        ApiClient.post(this, "", map, new ApiCallback<Object>(getActivityContext()) {
            @Override
            public void onSuccess(Object data) {
                startCountdownTimer(60);
                // The forget-password option stays disabled until the countdown finishes, and
                // onFinish enables it again only when voice is 1.
                forgetPasswordView.setEnabled(false);
            }

            @Override
            public void onFailure(Throwable apiException, String message) {
                showShortToast(message);
            }
        });
    }

    /**
     * Sends the number and the entered code; on failure the server message is shown both inline
     * and as a toast.
     */
    public final void submitLogin() {
        setErrorState(false, "");
        if (formValid) {
            Map<String, Object> map = new HashMap<>();
            map.put(SignedRequestBuilder.decryptField(""), mobile);
            map.put(SignedRequestBuilder.decryptField(""), smsCode);
            ApiClient.post(this, "", map, new ApiCallback<UserBean>(getActivityContext()) {
                @Override
                public void onSuccess(UserBean data) {
                    // The user is stored before finish, which matters because onResume closes this
                    // screen whenever a stored user exists.
                    prefs.saveUser(data);
                    completeLogin();
                    // An edit_pwd of 1 sends the user on to set a password, carrying the number
                    // and voice flag; in every case this screen then closes.
                    if (data.getEdit_pwd() == 1) {
                        Intent intent = new Intent(LoginByMessageActivity.this, LoginSetPasswordActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("voice", voice);
                        startActivity(intent);
                    }
                    finish();

                }

                @Override
                public void onFailure(Throwable apiException, String message) {
                    setErrorState(true, message);
                    showShortToast(message);
                }
            });
        }
    }

    /**
     * Closes this screen when the user returns to it already logged in, for example after
     * finishing the registration screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (prefs.getUser() != null) {
            finish();
        }
    }

    /**
     * The receiver is unregistered and the timer cancelled so that neither calls back into this
     * activity's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the SMS consent prompt launched by SmsReceiver
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            String sms = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            // The message text and expected length go to extractCode; an empty or null result
            // leaves the field untouched.
            String code = ActivityNavigator.extractCode(sms, codeLength);
            if (!TextUtils.isEmpty(code)) {
                if (smsCodeInput != null) {
                    // Setting the text triggers the code-field watcher, which updates smsCode and
                    // formValid as if the user had typed it; the cursor is then moved to the end.
                    smsCodeInput.setText(code);
                    smsCodeInput.setSelection(code.length());
                }
            }
        }
    }

    /**
     * Turns the resend button into a per-second countdown label and restores it when the time runs
     * out.
     */
    public final void startCountdownTimer(long durationInSeconds) {
        canResend = false;
        // Seconds are converted to milliseconds, with one tick per second; startCountdownTimer(60)
        // runs for 60000 ms.
        countDownTimer = new CountDownTimer(durationInSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                canResend = false;
                // Integer division rounds down, so a tick at 59980 ms remaining shows "59s".
                long seconds = millisUntilFinished / 1000;
                smsLoginView.setText(seconds + "s");
                smsLoginView.setTextColor(getResources().getColor(com.kredit.cantik.dana.R.color.color_main));
                smsLoginView.setBackgroundResource(com.kredit.cantik.dana.R.color.color_00000000);
            }

            @Override
            public void onFinish() {
                canResend = true;
                smsLoginView.setText(com.kredit.cantik.dana.R.string.kirim_ulang_kode);
                smsLoginView.setTextColor(Color.parseColor("#FFFFFF"));
                smsLoginView.setBackgroundResource(com.kredit.cantik.dana.R.drawable.shape_btn_main);
                LogUtil.d("onFinish", voice);
                // Only with voice equal to 1 is the forget-password option shown and enabled here;
                // otherwise it stays as sendSmsCode left it.
                if (voice == 1) {
                    forgetPasswordView.setVisibility(View.VISIBLE);
                    forgetPasswordView.setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * Opens the same page activity as openTermsPage; the only difference is the web_url_en value,
     * "three" here and "one" there.
     */
    private void openPrivacyPage() {
        Intent intent = new Intent(LoginByMessageActivity.this, LoginPrivacyActivity.class);
        intent.putExtra("web_title_en", "");
        intent.putExtra("web_url_en", "three");
        startActivity(intent);
    }

    private void openTermsPage() {
        Intent intent = new Intent(LoginByMessageActivity.this, LoginPrivacyActivity.class);
        intent.putExtra("web_title_en", "");
        intent.putExtra("web_url_en", "one");
        startActivity(intent);
    }

    /**
     * One instance is attached to each input; watcherType picks which field's state it writes.
     */
    public class InputWatcher implements TextWatcher {
        public int watcherType;

        public InputWatcher(int watcherType) {
            this.watcherType = watcherType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in either field hides a previous error and shows the tips again.
            setErrorState(false, "");
            String value = s.toString();
            switch (watcherType) {
                case 1:
                    mobile = value;
                    if (mobile.length() > 0) {
                        clearPhoneButton.setVisibility(View.VISIBLE);
                    } else {
                        clearPhoneButton.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    smsCode = value;
                    if (smsCode.length() > 0) {
                        clearSmsButton.setVisibility(View.VISIBLE);
                    } else {
                        clearSmsButton.setVisibility(View.GONE);
                    }

            }
            // Validity depends only on the code's length, so editing the phone field re-runs the
            // check but cannot change the result by itself; the button background mirrors
            // formValid.
            if (smsCode != null && smsCode.length() == codeLength) {
                formValid = true;
                actionButton.setBackgroundResource(com.kredit.cantik.dana.R.drawable.shape_btn_main);
            } else {
                formValid = false;
                actionButton.setBackgroundResource(com.kredit.cantik.dana.R.drawable.shape_btn_gary_main);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Handles the retrieval broadcast by opening the consent prompt, whose result comes back to
     * onActivityResult under request code 102.
     */
    public class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                // Status code 0 is the success code of the Play services status; any other status,
                // or a missing one, is ignored.
                if (status != null && status.getStatusCode() == 0) {
                    Intent messageIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                    try {
                        // Failures to launch the prompt are only printed, so the user can still
                        // type the code by hand.
                        startActivityForResult(messageIntent, 102);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
