/*
 * Logs in through the login form against a backend created in setUp and stopped in tearDown. It
 * then checks which screen opens next, what was saved in preferences and what the backend
 * recorded. Wrong credentials must end in an error toast with no new screen. A phone that fails
 * the app's own format check must be refused before any request is logged.
 */
package com.dormetix.scooter.account;

import static com.dormetix.scooter.TestSupport.*;
import static com.dormetix.scooter.account.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.LoginActivity;
import com.dormetix.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Created anew in setUp and stopped in tearDown, so each test begins with its own request log.
     */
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
    public void logsInToHomeOrToBindWhenNoScooter() {
        LoginActivity login = start(LoginActivity.class);
        type(login.findViewById(R.id.et_account), "13800000001");
        type(login.findViewById(R.id.et_password), "123456");
        click(login.findViewById(R.id.btn_login));
        // started peeks at the last started intent without consuming it, so the wait ends once
        // HomeActivity has been launched.
        until(() -> "HomeActivity".equals(started(login)));

        assertTrue(backend.log.contains("POST auth/login/app"));
        String token = PrefUtil.getString(context(), "token", "");
        // The token the app saved must resolve to user id 1 on the backend, which shows the app
        // kept the token it was actually issued.
        assertEquals("1", backend.store.userByToken(token).get("id").getAsString());
        // The login reply fills the global App.userResult, whose chosen scooter for this account
        // is SC0001.
        assertEquals("SC0001", App.userResult.getChoose());
        assertEquals("13800000001", PrefUtil.getString(context(), "phone", ""));

        // a user without a scooter is sent to bind one; the form comes back filled with the saved phone
        LoginActivity again = start(LoginActivity.class);
        // A second LoginActivity shows the phone that the first login saved in preferences.
        assertEquals("13800000001", text(again, R.id.et_account));
        type(again.findViewById(R.id.et_account), "13800000002");
        type(again.findViewById(R.id.et_password), "123456");
        click(again.findViewById(R.id.btn_login));
        until(() -> "BoundActivity".equals(started(again)));
    }

    @Test
    public void refusesWrongPasswordAndMalformedPhone() {
        LoginActivity login = start(LoginActivity.class);
        type(login.findViewById(R.id.et_account), "13800000001");
        type(login.findViewById(R.id.et_password), "654321");
        click(login.findViewById(R.id.btn_login));
        until(() -> "账号或密码错误".equals(toastText()));
        // A failed login must leave no started activity.
        assertEquals(null, started(login));

        // Counting logged requests lets the test show that the next attempt never reaches the
        // backend.
        int requests = backend.log.size();
        type(login.findViewById(R.id.et_account), "23800000001");
        type(login.findViewById(R.id.et_password), "123456");
        click(login.findViewById(R.id.btn_login));
        // A number beginning with 2 is refused by the app's local check, so the toast is asserted
        // at once, with no wait.
        assertEquals(login.getString(R.string.account_error), toastText());
        assertEquals(requests, backend.log.size());
        // The login screen stays open after the refusal.
        assertFalse(login.isFinishing());
    }
}
