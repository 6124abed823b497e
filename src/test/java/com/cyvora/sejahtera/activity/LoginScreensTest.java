/*
 * Robolectric tests of the sign-in screens: the phone check, password login, SMS login,
 * registration and password reset, setting a password, and the agreement page. Each test opens a
 * screen with the test number as its "mobile" extra and types into fields and clicks. It then
 * waits for the next screen to start, for the screen to finish, or for an error to show. sent()
 * counts requests on the USER path, so tests show that input rejected on the device (short codes,
 * passwords outside 8 to 16 characters) sends nothing. After success, the saved user must match
 * the server's user map.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvora.sejahtera.bean.UserBean;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.api.client.PreferenceStore;
import span.AgreementSpan;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * open sends PHONE as every screen's "mobile" extra.
     */
    private static final String USER = "api/user/", EXIST = "api/user/exist", PHONE = "0812345678";

    @Rule
    public Backend backend = new Backend();

    /**
     * extras alternate key and value. Integer values are put as int extras so getIntExtra reads
     * them back; every other value is cast to String and throws ClassCastException if it is not
     * one.
     */
    private static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mobile", PHONE);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int seconds(Activity a) {
        // Expects a countdown such as "59s". Once the field shows the resend text, parseInt
        // throws.
        return Integer.parseInt(text(a, R.id.tv_sms_login).replace("s", ""));
    }

    private static int background(Activity a, int id) {
        // Gives the drawable resource the background was inflated from, which tells the enabled
        // button shape from the grey one.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The next screen started (intents for outside apps, which name no class, are passed over). */
    private static Intent awaitScreen(Activity a) {
        // The one-slot array lets the lambda keep the intent it popped, since a lambda can only
        // capture effectively final locals. Intents without a component are popped and dropped
        // while polling goes on.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private static void assertError(Activity a, String message) {
        Backend.await(() -> a.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals(message, text(a, R.id.tv_error));
        // Each failure must show in both places: the error line and the latest toast.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private int sent() {
        return backend.server.count(USER);
    }

    private void assertSignedInAsServerUser() {
        // Compares the uid saved on the device with the uid in the server's user map, so any
        // change to backend.server.user carries through.
        assertEquals(backend.server.user.get("uid"), PreferenceStore.getInstance().getUser().getUid());
    }

    @Test
    public void phoneOf6To19DigitsAsksTheServerAndOpensRegistrationForANewNumber() {
        LoginActivity a = open(LoginActivity.class);
        // The tips row appears once the server's safety text has been shown.
        Backend.await(() -> a.tipsLayout.getVisibility() == View.VISIBLE);
        assertEquals(backend.server.safeHome, text(a, R.id.tv_safe_tips));
        type(a, R.id.et_phone_login, "12345");
        // A 5-digit number leaves the button grey, and this click sends nothing; the EXIST count
        // is still only 1 after the valid click below.
        click(a, R.id.tv_action_login);
        assertEquals(R.drawable.shape_btn_gary_main, background(a, R.id.tv_action_login));
        // 20 digits is one more than the upper bound, so the button stays grey.
        type(a, R.id.et_phone_login, "12345678901234567890");
        assertEquals(R.drawable.shape_btn_gary_main, background(a, R.id.tv_action_login));
        type(a, R.id.et_phone_login, PHONE);
        assertEquals(R.drawable.shape_btn_main, background(a, R.id.tv_action_login));
        click(a, R.id.tv_action_login);
        Intent next = awaitScreen(a);
        assertEquals(1, backend.server.count(EXIST));
        assertEquals(LoginByRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from_type", 0));
        assertEquals(PHONE, next.getStringExtra("mobile"));
        // The code length, the voice flag and from_type are passed on to the registration screen.
        assertEquals(4, next.getIntExtra("code_length", 0));
        assertEquals(1, next.getIntExtra("voice", 0));
    }

    @Test
    public void aKnownNumberOpensPasswordLoginAndASignedInOneLogsInDirectly() {
        backend.server.registered = true;
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.et_phone_login, PHONE);
        click(a, R.id.tv_action_login);
        Intent next = awaitScreen(a);
        assertEquals(LoginByPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("mobile"));

        // From here the server answers that the number is signed in, so the same click saves the
        // user and finishes without opening another screen.
        backend.server.isLogin = 1;
        backend.server.user = Map.of("uid", "77", "access_token", "t", "edit_pwd", 0);
        click(a, R.id.tv_action_login);
        Backend.await(a::isFinishing);
        assertSignedInAsServerUser();
    }

    @Test
    public void thePickedPhoneHintFillsThePhoneField() {
        LoginActivity a = open(LoginActivity.class);
        // The phone-hint picker is launched through an IntentSender with request code 101.
        assertEquals(101, shadowOf(a).getLastIntentSenderRequest().requestCode);
        shadowOf(a).callOnActivityResult(101, Activity.RESULT_OK, new Intent()
                .putExtra("com.google.android.gms.credentials.Credential", new Credential("+62 812 3456 7890")));
        // The plus sign and spaces are stripped: "+62 812 3456 7890" becomes "6281234567890".
        assertEquals("6281234567890", text(a, R.id.et_phone_login));
    }

    @Test
    public void agreementLinksOpenAssetPagesOneAndThree() {
        for (Class<? extends Activity> screen : Set.of(LoginActivity.class, LoginByPasswordActivity.class,
                LoginByMessageActivity.class, LoginByRegisterActivity.class, LoginSetPasswordActivity.class)) {
            Activity a = open(screen);
            TextView agreement = a.findViewById(R.id.tv_agreement_login);
            Spanned links = (Spanned) agreement.getText();
            Set<String> pages = new HashSet<>();
            // Clicks every AgreementSpan in the agreement text. Each click must open
            // LoginPrivacyActivity, and the web_url_en values collected must be exactly {one,
            // three} on all five screens.
            for (AgreementSpan link : links.getSpans(0, links.length(), AgreementSpan.class)) {
                link.onClick(agreement);
                Intent next = awaitScreen(a);
                assertEquals(LoginPrivacyActivity.class.getName(), next.getComponent().getClassName());
                pages.add(next.getStringExtra("web_url_en"));
            }
            assertEquals(screen.getName(), Set.of("one", "three"), pages);
        }
        LoginPrivacyActivity page = open(LoginPrivacyActivity.class, "web_url_en", "one", "web_title_en", "Perjanjian");
        assertEquals("Perjanjian", text(page, R.id.tv_title));
        // The page is loaded with loadDataWithBaseURL, and its data must contain the agreement
        // text.
        assertTrue(shadowOf(page.privacyWebView).getLastLoadDataWithBaseURL().data.contains("Perjanjian Pengguna"));
    }

    @Test
    public void aSignedInUserLeavesTheLoginScreensOnResume() {
        UserBean user = new UserBean();
        user.setUid("5");
        PreferenceStore.getInstance().saveUser(user);
        for (Class<? extends Activity> screen : Set.of(LoginActivity.class, LoginByPasswordActivity.class,
                LoginByMessageActivity.class, LoginByRegisterActivity.class)) {
            // setup() includes resume, so a saved user makes each of these screens finish at once.
            // LoginSetPasswordActivity is left out of this check.
            assertTrue(screen.getName(), open(screen).isFinishing());
        }
    }

    @Test
    public void passwordLoginFor8To16CharactersSavesTheUserAndLeaves() {
        LoginByPasswordActivity a = open(LoginByPasswordActivity.class);
        assertEquals(PHONE, text(a, R.id.tv_tips_title));
        click(a, R.id.tv_register_login);
        Intent register = awaitScreen(a);
        assertEquals(LoginByRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(1, register.getIntExtra("from_type", 0));
        // "rahasia" has 7 characters and "rahasia-rahasia-1" has 17. Both are rejected on the
        // device, so sent() ends at 1 after "rahasia1" (8 characters).
        type(a, R.id.et_password_login, "rahasia");
        click(a, R.id.tv_action_login);
        type(a, R.id.et_password_login, "rahasia-rahasia-1");
        click(a, R.id.tv_action_login);
        type(a, R.id.et_password_login, "rahasia1");
        click(a, R.id.tv_action_login);
        Backend.await(a::isFinishing);
        assertEquals(1, sent());
        assertSignedInAsServerUser();
    }

    @Test
    public void smsLoginSendsTheCodeCountsDownOffersAVoiceCodeAndResends() {
        LoginByMessageActivity a = open(LoginByMessageActivity.class, "voice", 1, "code_length", 4);
        // Opening the screen sends the code, and the field switches to a countdown.
        Backend.await(() -> text(a, R.id.tv_sms_login).matches("\\d+s"));
        int left = seconds(a);
        assertTrue(left >= 59);
        assertEquals(1, sent());
        // A click during the countdown sends nothing.
        click(a, R.id.tv_sms_login);
        // idleFor moves the main looper clock forward 30 s. A delta of 1 allows for the countdown
        // being partway through a tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(left - 30, seconds(a), 1);
        // 61 s in total is past the countdown, so the field shows the resend text, and still no
        // request has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(a.getString(R.string.kirim_ulang_kode), text(a, R.id.tv_sms_login));
        assertEquals(1, sent());

        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_forget_password_login).getVisibility());
        click(a, R.id.tv_forget_password_login);
        // With voice enabled, the forgotten-password link opens a confirm dialog; confirming sends
        // a second code and restarts the countdown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        Backend.await(() -> sent() == 2 && text(a, R.id.tv_sms_login).matches("\\d+s"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After the second countdown has run out, a click resends, which brings the count to 3.
        click(a, R.id.tv_sms_login);
        Backend.await(() -> sent() == 3);
    }

    @Test
    public void aConsentedSmsFillsTheCodeAndLoginOpensSetPasswordWhenEditPwdIs1() {
        // The server then sends edit_pwd 1 with the login answer, which leads to the set-password
        // screen.
        backend.server.editPwd = 1;
        LoginByMessageActivity a = open(LoginByMessageActivity.class, "voice", 1, "code_length", 4);
        Backend.await(() -> sent() == 1);
        type(a, R.id.et_sms_login, "482");
        // Three digits are fewer than code_length 4, so nothing is sent.
        click(a, R.id.tv_action_login);

        // The permission is granted before the broadcast so that a receiver requiring it gets the
        // SMS_RETRIEVED intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(0))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", new Intent("consent")));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult consent = shadowOf(a).getNextStartedActivityForResult();
        // The consent intent from the broadcast is started for result with request code 102.
        assertEquals(102, consent.requestCode);
        shadowOf(a).receiveResult(consent.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Kode Anda 4821, berlaku 5 menit"));
        // Only the four-digit run "4821" is taken from the message, because code_length is 4.
        assertEquals("4821", text(a, R.id.et_sms_login));
        assertEquals(1, sent());

        click(a, R.id.tv_action_login);
        Intent next = awaitScreen(a);
        assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("mobile"));
        assertTrue(a.isFinishing());
        assertSignedInAsServerUser();
    }

    @Test
    public void registrationAndPasswordResetNeedTheCodeAndAn8To16CharacterPassword() {
        // from_type 1 is registration and 2 is password reset. They differ in the title and in
        // whether the agreement line is shown.
        for (int fromType : new int[]{1, 2}) {
            int before = sent();
            LoginByRegisterActivity a = open(LoginByRegisterActivity.class, "code_length", 4, "from_type", fromType);
            assertEquals(a.getString(fromType == 1 ? R.string.daftar : R.string.lupa_kata_sandi), text(a, R.id.tv_title));
            assertEquals(fromType == 1 ? View.VISIBLE : View.GONE, a.findViewById(R.id.tv_agreement_login).getVisibility());
            // before is read per pass, and the wait covers the code sent on opening.
            Backend.await(() -> sent() == before + 1);
            type(a, R.id.et_sms_login, "4821");
            // The first click fails on the 6-character password and the second on the 3-digit
            // code. Neither sends anything, so only the last click adds to the code request,
            // giving before + 2.
            type(a, R.id.et_password_login, "pendek");
            click(a, R.id.tv_action_login);
            type(a, R.id.et_sms_login, "482");
            type(a, R.id.et_password_login, "rahasia1");
            click(a, R.id.tv_action_login);
            type(a, R.id.et_sms_login, "4821");
            click(a, R.id.tv_action_login);
            Backend.await(a::isFinishing);
            assertEquals(before + 2, sent());
            assertSignedInAsServerUser();
            // Clearing the user matters: a saved user would make the next pass's screen finish on
            // resume.
            PreferenceStore.getInstance().clearUser();
        }
    }

    @Test
    public void setPasswordTakes8To16CharactersAndLeaves() {
        LoginSetPasswordActivity a = open(LoginSetPasswordActivity.class);
        // "pendek" has only 6 characters, so it is rejected without a request.
        type(a, R.id.et_password_login, "pendek");
        click(a, R.id.tv_action_login);
        type(a, R.id.et_password_login, "rahasia1");
        click(a, R.id.tv_action_login);
        Backend.await(a::isFinishing);
        assertEquals(1, sent());
    }

    @Test
    public void serverErrorsShowInTheErrorLineAndAToast() {
        LoginActivity login = open(LoginActivity.class);
        // failNext makes the next request to that path fail with the given message.
        backend.server.failNext(EXIST, "Nomor tidak valid");
        type(login, R.id.et_phone_login, PHONE);
        click(login, R.id.tv_action_login);
        assertError(login, "Nomor tidak valid");

        backend.server.failNext(USER, "Kata sandi salah");
        LoginByPasswordActivity password = open(LoginByPasswordActivity.class);
        type(password, R.id.et_password_login, "rahasia1");
        click(password, R.id.tv_action_login);
        assertError(password, "Kata sandi salah");

        LoginByMessageActivity sms = open(LoginByMessageActivity.class, "code_length", 4);
        // The count is 2: the failed password login plus the code this screen sends on opening.
        Backend.await(() -> sent() == 2);
        backend.server.failNext(USER, "Kode salah");
        type(sms, R.id.et_sms_login, "4821");
        click(sms, R.id.tv_action_login);
        assertError(sms, "Kode salah");
        // The new-user tip stays hidden after a failed code login.
        assertEquals(View.GONE, sms.findViewById(R.id.tv_new_tips).getVisibility());

        LoginByRegisterActivity register = open(LoginByRegisterActivity.class, "code_length", 4, "from_type", 1);
        // The failed SMS login made 3, and this screen's code request makes 4.
        Backend.await(() -> sent() == 4);
        backend.server.failNext(USER, "Kode kedaluwarsa");
        type(register, R.id.et_sms_login, "4821");
        type(register, R.id.et_password_login, "rahasia1");
        click(register, R.id.tv_action_login);
        assertError(register, "Kode kedaluwarsa");

        backend.server.failNext(USER, "Gagal menyimpan");
        LoginSetPasswordActivity setPassword = open(LoginSetPasswordActivity.class);
        type(setPassword, R.id.et_password_login, "rahasia1");
        click(setPassword, R.id.tv_action_login);
        assertError(setPassword, "Gagal menyimpan");
        // None of the failed attempts may have saved a user.
        assertNull(PreferenceStore.getInstance().getUser());
    }
}
