/*
 * Drives the account tab's sign-in, sign-up, password reset and log-out flows, and session
 * renewal, through the real screens against the shop server set up by ShopTest. Each test fills
 * forms with the type helpers, clicks buttons, then reads the outcome from toasts, the signed-in
 * account tab, stored preferences, the JWT token or the server's user records. submit, toast() and
 * next() reset ShadowToast, so each assertion sees only a toast raised after the last one read.
 * Flows that pass through ActivityValidate end when it finishes; the main screen is then paused
 * and resumed so its account tab shows the signed-in user.
 */
package co.lorrelio.gerad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import co.lorrelio.core.Framework;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.account.FragmentAccount;
import co.lorrelio.gerad.account.accountSignIn.FragmentAccountSignIn;
import co.lorrelio.gerad.account.accountSignUp.FragmentAccountSignUp;
import co.lorrelio.gerad.account.accountSigned.FragmentAccountSigned;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.splash.ActivitySplash;
import co.lorrelio.gerad.validate.ActivityValidate;
import co.lorrelio.gerad.webView.ActivityWebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends ShopTest {

    @Test
    public void signInWithMobileShowsSignedAccountTab() {
        ActivityMain main = startApp();
        submit(accountPage(main, FragmentAccountSignIn.class), R.id.btnSignIn, "09120000001", "secret1");
        assertEquals("09120000001", signedAccount(main).getText().toString());
        // The user id stored after sign-in comes from the server's seeded record for this member.
        assertEquals("u1", SharedPrefrence.getStringPref(main, "User_id"));
    }

    @Test
    public void signInRefusalsGiveTheAppsMessagesAndRepeatedFailuresLockTheAccountOnly() {
        ActivityMain main = startApp();
        View form = accountPage(main, FragmentAccountSignIn.class);
        // Each refusal has its own message: a short password, an unknown user, and a server that
        // fails the request.
        submit(form, R.id.btnSignIn, "09120000001", "abc");
        assertEquals("رمز عبور را صحیح وارد نمایید.", toast());
        submit(form, R.id.btnSignIn, "09129999999", "secret1");
        assertEquals("نام کاربری یا رمز عبور اشتباه می باشد ", toast());
        server.setFailing(true);
        submit(form, R.id.btnSignIn, "09120000001", "secret1");
        assertEquals("خطا ،سعی مجدد", toast());
        server.setFailing(false);
        // The first wrong password reports four attempts left, so none of the three earlier
        // refusals counted against this account; the count falls 4, 3, 2, 1, and the fifth wrong
        // password locks the account with 15:00 to go.
        for (int left = 4; left > 0; left--) {
            submit(form, R.id.btnSignIn, "09120000001", "wrong1");
            assertEquals("رمز عبور اشتباه می باشد \nتعداد " + left + " بار برای سعی مجدد باقی مانده", toast());
        }
        submit(form, R.id.btnSignIn, "09120000001", "wrong1");
        assertEquals("حساب کاربری شما موقتا غیر فعال شده است\nزمان 15:00 مانده به فعال سازی مجدد", toast());
        // While locked, even the right password is refused and nothing is stored.
        submit(form, R.id.btnSignIn, "09120000001", "secret1");
        assertTrue(toast().startsWith("حساب کاربری شما موقتا غیر فعال شده است"));
        assertEquals("", SharedPrefrence.getStringPref(main, "Username"));
        // A different account still signs in, so the lock applies to one account only.
        submit(form, R.id.btnSignIn, "sara@example.invalid", "secret2");
        assertEquals("sara@example.invalid", signedAccount(main).getText().toString());
    }

    @Test
    public void unconfirmedMobileIsValidatedWithTheServersCodeThenSignedIn() {
        ActivityMain main = startApp();
        submit(accountPage(main, FragmentAccountSignIn.class), R.id.btnSignIn, "09120000003", "secret3");
        ActivityValidate validate = next(main, ActivityValidate.class);
        // A wrong code is tried first; the server's real code is then read with smsCode.
        type(validate, R.id.inputCode, "00000");
        validate.findViewById(R.id.btnSubmit).performClick();
        assertEquals("کد تایید صحیح نمی باشد.", toast());
        type(validate, R.id.inputCode, server.users.smsCode("09120000003"));
        validate.findViewById(R.id.btnSubmit).performClick();
        waitUntil(validate::isFinishing);
        // Pausing and resuming the main screen makes the account tab reload the user signed in by
        // ActivityValidate.
        mainScreen.pause().resume();
        assertEquals("09120000003", signedAccount(main).getText().toString());
        assertTrue(server.users.find("09120000003").phoneConfirmed);
    }

    @Test
    public void signUpByMobileIsConfirmedByTheSmsCaughtAfterAResend() {
        ActivityMain main = startApp();
        View form = accountPage(main, FragmentAccountSignUp.class);
        fillSignUp(form, "09120000009");
        form.findViewById(R.id.btnSignUp).performClick();
        ActivityValidate validate = next(main, ActivityValidate.class);
        // The code is read before the resends; the SMS delivered below carries this value.
        String code = server.users.smsCode("09120000009");
        TextView resend = validate.findViewById(R.id.txtTime);
        // This first tap comes before the 61 seconds of main-looper time and raises no toast, as
        // the count check after the wait shows; only the tap after the wait starts a resend.
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, ShadowToast.shownToastCount());
        resend.performClick();
        assertEquals("در حال ارسال مجدد ...", toast());
        assertTrue(shown(validate.findViewById(R.id.btnNotRecive)));

        // The format pads the label to 18 characters, adds a colon and right-aligns the code in 7,
        // giving a 26-character body. It is sent from the number in the smsTelephone1 resource.
        receiveSms(validate.getString(R.string.smsTelephone1), String.format("%-18s:%7s", "Gerad verification", code));
        waitUntil(validate::isFinishing);
        mainScreen.pause().resume();
        assertEquals("09120000009", signedAccount(main).getText().toString());
        assertTrue(server.users.find("09120000009").phoneConfirmed);
    }

    @Test
    public void signUpByEmailSignsInAtOnceAndKeepsTheTypedPassword() {
        ActivityMain main = startApp();
        View form = accountPage(main, FragmentAccountSignUp.class);
        fillSignUp(form, "maryam@example.invalid");
        form.findViewById(R.id.btnSignUp).performClick();
        assertEquals("maryam@example.invalid", signedAccount(main).getText().toString());
        // The stored password is decrypted with the same key storeCredentials uses to encrypt it.
        assertEquals("pass9", Framework.Decrypt(SharedPrefrence.getStringPref(main, "Password"), TyamApp.Encryptionkey));
    }

    @Test
    public void signUpChecksItsFormAndTheServerRefusesATakenName() {
        ActivityMain main = startApp();
        View form = accountPage(main, FragmentAccountSignUp.class);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        type(form, R.id.input_mobile, "09120000001");
        type(form, R.id.input_pass, "pass9");
        type(form, R.id.inputName, "مریم");
        type(form, R.id.inputFamily, "حسینی");
        form.findViewById(R.id.btnSignUp).performClick();
        // The form is checked in order: gender, then the rules box, then the server's taken-name
        // check. Each click clears one refusal so the next one shows.
        assertEquals("لطفا جنسیت را انتخاب نمایید.", toast());
        form.findViewById(R.id.radioWomen).performClick();
        form.findViewById(R.id.btnSignUp).performClick();
        assertEquals("در صورت عدم پذیرش قوانین ، قادر به ایجاد حساب نمی باشید.", toast());
        form.findViewById(R.id.chkRules).performClick();
        form.findViewById(R.id.btnSignUp).performClick();
        assertEquals("این نام کاربری قبلا ثبت شده است.", toast());

        // The rules link opens ActivityWebView with the signup_rules_Link resource as its
        // webViewUrl extra.
        form.findViewById(R.id.txtRules).performClick();
        Intent rules = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), rules.getComponent().getClassName());
        assertEquals(main.getString(R.string.signup_rules_Link), rules.getStringExtra("webViewUrl"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheServersCodeAndSignsIn() {
        ActivityMain main = startApp();
        View form = accountPage(main, FragmentAccountSignIn.class);
        // An email address gets a toast and stays on the form; a mobile number instead opens
        // ActivityValidate for a reset code.
        type(form, R.id.input_mobile, "sara@example.invalid");
        form.findViewById(R.id.btnForget).performClick();
        assertEquals("لینک بازیابی کلمه عبور به ایمیل شما ارسال شد", toast());
        type(form, R.id.input_mobile, "09120000001");
        form.findViewById(R.id.btnForget).performClick();
        ActivityValidate validate = next(main, ActivityValidate.class);
        type(validate, R.id.inputCode, "00000");
        validate.findViewById(R.id.btnSubmit).performClick();
        assertEquals("کد بازیابی صحیح نمی باشد.", toast());
        type(validate, R.id.inputCode, server.users.resetCode("09120000001"));
        validate.findViewById(R.id.btnSubmit).performClick();
        // The reset card shows only after the right code is accepted.
        waitUntil(() -> shown(validate.findViewById(R.id.cvResetPassword)));

        // Three tries: mismatched passwords, then matching but three characters against the
        // four-character minimum, then a valid pair.
        type(validate, R.id.inputNewPass, "new");
        type(validate, R.id.inputNewPassConfirm, "new2");
        validate.findViewById(R.id.btnResetPassword).performClick();
        assertEquals(validate.getString(R.string.validResetPasword), toast());
        type(validate, R.id.inputNewPassConfirm, "new");
        validate.findViewById(R.id.btnResetPassword).performClick();
        assertEquals("رمز عبور باید دست کم ۴ حرف باشد.", toast());
        type(validate, R.id.inputNewPass, "newpass1");
        type(validate, R.id.inputNewPassConfirm, "newpass1");
        validate.findViewById(R.id.btnResetPassword).performClick();
        waitUntil(validate::isFinishing);
        assertEquals("newpass1", server.users.find("09120000001").password);
        mainScreen.pause().resume();
        assertEquals("09120000001", signedAccount(main).getText().toString());
    }

    @Test
    public void logOutGetsAGuestTokenAndBringsBackSignInAndSignUp() {
        storeCredentials("09120000001", "secret1");
        ActivityMain main = startApp();
        // Credentials stored before start sign the member in, so the account tab opens on the
        // signed page.
        openTab(main, ActivityMain.ACCOUNT);
        signedAccount(main);
        main.findViewById(R.id.imgExitAcount).performClick();
        // The test depends on R.id.left in the dialog opened by the exit image being the button
        // that confirms log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();
        waitUntil(() -> shownFragment(main) instanceof FragmentAccount);
        // After log-out the token held by TyamApp is a guest token with an empty userName.
        assertEquals("", token().get("userName").getAsString());
        assertEquals("", SharedPrefrence.getStringPref(main, "Username"));
    }

    @Test
    public void sessionIsRenewedOnReturnToForegroundAndRefreshedAfterTenMinutes() {
        // Registers the process lifecycle provider under Robolectric so the app can observe the
        // whole process moving to background and foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "co.lorrelio.gerad.lifecycle-process");
        storeCredentials("09120000001", "secret1");
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        waitUntil(() -> splash.get().isFinishing());
        mainScreen = Robolectric.buildActivity(ActivityMain.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        // The splash is destroyed so that only the main screen's lifecycle drives the process
        // state.
        splash.pause().stop().destroy();
        String first = token().get("access_token").getAsString();

        // Stopping, letting one second pass, then restarting lets ProcessLifecycleOwner's delayed
        // stop event fire, so the restart counts as a return to the foreground.
        mainScreen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mainScreen.restart().start().resume();
        waitUntil(() -> !first.equals(token().get("access_token").getAsString()));
        String renewed = token().get("access_token").getAsString();
        assertEquals("09120000001", server.users.byToken(renewed).userName);

        // Ten minutes of main-looper time trigger the timed refresh; the token changes again and
        // still maps to the same user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitUntil(() -> !renewed.equals(token().get("access_token").getAsString()));
        assertEquals("09120000001", server.users.byToken(token().get("access_token").getAsString()).userName);
        assertFalse(first.equals(renewed));
    }

    /** The view of the sign-in or sign-up page of the account tab. */
    private View accountPage(ActivityMain main, Class<? extends Fragment> page) {
        // The account tab's fragment holds the sign-in and sign-up pages as child fragments; the
        // first child of the wanted class gives the view.
        for (Fragment child : openTab(main, ActivityMain.ACCOUNT).getChildFragmentManager().getFragments())
            if (page.isInstance(child)) return child.getView();
        // Fails with the class name of the page that was not found.
        throw new AssertionError(page.getName());
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void type(Activity screen, int id, String text) {
        // Uses the window's decor view so the same id lookup as for a form view works on an
        // activity.
        type(screen.getWindow().getDecorView(), id, text);
    }

    private static void submit(View form, int button, String username, String password) {
        // Toasts are cleared before typing so toast() reads only the one this submission raises.
        ShadowToast.reset();
        type(form, R.id.input_mobile, username);
        type(form, R.id.input_pass, password);
        form.findViewById(button).performClick();
    }

    /** Fills the sign-up form as a user who lets the app read the code's SMS. */
    private static void fillSignUp(View form, String username) {
        // Granted on the application so the app may read the code's SMS; granted before the form
        // is filled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        type(form, R.id.input_mobile, username);
        type(form, R.id.input_pass, "pass9");
        type(form, R.id.inputName, "مریم");
        type(form, R.id.inputFamily, "حسینی");
        // Gender and the rules box are set so the form passes the checks the form test shows.
        form.findViewById(R.id.radioWomen).performClick();
        form.findViewById(R.id.chkRules).performClick();
    }

    /** The text of the next toast, waited for. */
    private String toast() {
        // Waits for at least one toast, then resets the count so the next call must wait for a new
        // one.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private <T extends Activity> T next(ActivityMain main, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued for started() to take; toasts are then
        // cleared so the validate screen's checks start from none.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ShadowToast.reset();
        return started(main, type);
    }

    /** The user name on the signed-in account tab, once it shows. */
    private TextView signedAccount(ActivityMain main) {
        // Waits for both the signed page and its user name, since the name fills in after the page
        // shows.
        waitUntil(() -> shownFragment(main) instanceof FragmentAccountSigned
                && ((TextView) main.findViewById(R.id.txtUser2)).getText().length() > 0);
        return main.findViewById(R.id.txtUser2);
    }

    private static JsonObject token() {
        // Serializes JWT_Token with Gson so its fields are read by their JSON names, such as
        // access_token and userName.
        return new Gson().toJsonTree(TyamApp.JWT_Token).getAsJsonObject();
    }

    /** Delivers an SMS as the phone would: one GSM deliver PDU, its text in UCS-2. */
    private void receiveSms(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        // Writes the sender's digit count, not its byte count.
        pdu.write(sender.length());
        pdu.write(0x81);
        // An odd digit count is padded with F so the digits pair up into whole bytes.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        // UTF-16BE takes two bytes per character, so the 26-character body is 52 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The last byte of this header is the body's length in bytes, which must fit in one byte.
        pdu.writeBytes(new byte[]{0, 8, 0x52, 0x10, 0x21, 0x21, 0x43, 0x65, 0, (byte) body.length});
        pdu.writeBytes(body);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The PDU array and its 3gpp format are put in the extras an SMS-received broadcast
        // carries.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Running the main looper delivers the broadcast to the app's receiver before the test
        // goes on.
        idle();
    }
}
