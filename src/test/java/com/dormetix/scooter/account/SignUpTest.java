/*
 * Walks new-account sign-up and password reset through SMS codes, reading each issued code from
 * the backend's store with issuedCode. The sign-up tests also check the form's gating: the code
 * button needs a phone, and submit needs the agreement box. Local checks on phone shape and
 * matching passwords must refuse input without sending a request. The reset test then restarts
 * from SplashActivity to check the app treats the user as logged in.
 */
package com.dormetix.scooter.account;

import static com.dormetix.scooter.TestSupport.*;
import static com.dormetix.scooter.account.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.ResetPasswordActivity;
import com.dormetix.scooter.ui.activity.SignUpActivity;
import com.dormetix.scooter.ui.activity.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign up with an SMS code, and reset the password with one. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * A phone with no account on the backend, so sign-up can create one.
     */
    private static final String NEW_PHONE = "13900000009";
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signsUpWithCodeThenGoesToBind() {
        SignUpActivity a = start(SignUpActivity.class);
        Button verify = a.findViewById(R.id.btn_verify);
        Button submit = a.findViewById(R.id.btn_submit);
        // The code button stays disabled until a phone is typed.
        assertFalse(verify.isEnabled());
        type(a.findViewById(R.id.et_phone), NEW_PHONE);
        assertTrue(verify.isEnabled());
        click(verify);
        // The label 60(s) shows the countdown has started; the wait needs the stored code and the
        // label together.
        until(() -> issuedCode(backend, NEW_PHONE) != null && "60(s)".equals(verify.getText().toString()));
        // During the countdown the button is disabled, so no second code can be requested.
        assertFalse(verify.isEnabled());

        type(a.findViewById(R.id.et_code), issuedCode(backend, NEW_PHONE));
        type(a.findViewById(R.id.et_password), "abc123");
        type(a.findViewById(R.id.et_confirm), "abc123");
        // Filled fields are not enough: submit stays disabled until the agreement box is checked.
        assertFalse(submit.isEnabled());
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(submit.isEnabled());
        click(submit);
        until(() -> "BoundActivity".equals(started(a)));

        JsonObject user = user(backend, NEW_PHONE);
        assertNotNull(user);
        assertEquals(md5("abc123"), user.get("password").getAsString());
        assertEquals(NEW_PHONE, App.userResult.getPhone());
        // A code works once; the backend removes it after a successful sign-up.
        assertNull("the code is used up", issuedCode(backend, NEW_PHONE));
    }

    @Test
    public void refusesMalformedPhoneMismatchedPasswordsAndWrongCode() {
        SignUpActivity a = start(SignUpActivity.class);
        int requests = backend.log.size();
        // A number beginning 12 is refused by the app before any request.
        type(a.findViewById(R.id.et_phone), "12800000001");
        click(a.findViewById(R.id.btn_verify));
        assertEquals(a.getString(R.string.please_input_correct_phone), toastText());
        assertEquals(requests, backend.log.size());

        type(a.findViewById(R.id.et_phone), NEW_PHONE);
        click(a.findViewById(R.id.btn_verify));
        until(() -> issuedCode(backend, NEW_PHONE) != null);
        String code = issuedCode(backend, NEW_PHONE);
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);

        type(a.findViewById(R.id.et_code), code);
        type(a.findViewById(R.id.et_password), "abc123");
        type(a.findViewById(R.id.et_confirm), "abc124");
        // Recounted here because requesting the code above added to the log.
        requests = backend.log.size();
        click(a.findViewById(R.id.btn_submit));
        assertEquals(a.getString(R.string.password_not_match), toastText());
        // Mismatched passwords are caught locally, and the log does not grow.
        assertEquals(requests, backend.log.size());

        type(a.findViewById(R.id.et_confirm), "abc123");
        // Picks a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(a.findViewById(R.id.et_code), code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.btn_submit));
        until(() -> "验证码错误".equals(toastText()));
        // A wrong code creates no user and opens no screen.
        assertNull(user(backend, NEW_PHONE));
        assertNull(started(a));
    }

    @Test
    public void resetsPasswordWithCodeFromAVisitorSession() {
        // The reset starts from a visitor session and must end with the account itself logged in.
        loginAsVisitor(backend);
        ResetPasswordActivity a = start(ResetPasswordActivity.class);
        type(a.findViewById(R.id.et_phone), "13800000001");
        click(a.findViewById(R.id.btn_verify));
        until(() -> issuedCode(backend, "13800000001") != null);
        type(a.findViewById(R.id.et_code), issuedCode(backend, "13800000001"));
        type(a.findViewById(R.id.et_password), "newpass1");
        type(a.findViewById(R.id.et_confirm), "newpass1");
        click(a.findViewById(R.id.btn_submit));
        until(() -> "HomeActivity".equals(started(a)));

        assertTrue(backend.log.contains("POST auth/app/forgetPassword"));
        assertEquals(md5("newpass1"), user(backend, "13800000001").get("password").getAsString());
        // The reset reply fills App.userResult for the account, including its chosen scooter
        // SC0001.
        assertEquals("SC0001", App.userResult.getChoose());

        // the next start: Splash, the advert, then Home (no longer a visitor)
        shadowOf(a).getNextStartedActivity();
        // The Home intent left by the reset was consumed just before, so the checks below see only
        // what Splash and the advert start.
        Activity splash = start(SplashActivity.class);
        // Splash opens the next screen only after a while, so the test waits for an intent before
        // following it.
        untilRunning(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity advert = follow(splash);
        untilRunning(() -> shadowOf(advert).peekNextStartedActivity() != null);
        // Reaching Home rather than login shows the saved session survived the restart.
        assertEquals("HomeActivity", started(advert));
    }
}
