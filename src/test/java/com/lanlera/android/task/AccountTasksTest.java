/*
 * Runs the registration, login, phone-binding, number-change and password-change tasks end to end
 * against the stub server. Each helper sends one task with an Outcome callback and blocks until
 * the code arrives, 0 for success or the failure code. SMS codes are read back from the server
 * with lastCode, so every flow needs sendCode for a phone before the step that consumes the code.
 * Phone numbers come from a shared counter, because the server keeps the users of earlier tests.
 */
package com.lanlera.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.TestServer;
import com.lanlera.android.husky.ApiClient;
import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;
import com.lanlera.android.husky.TestPosts;
import com.lanlera.android.model.RegisteredInfo;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ProxySelector;
import java.util.Random;

/** The account tasks end to end against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {
    // the stand-in lives as long as the JVM, so every test takes numbers nobody has yet
    private static long nextPhone = 13700000000L + new Random().nextInt(90000000);

    /**
     * Shared server that hands out SMS codes and keeps accounts between tests.
     */
    private StubServer server;
    private ApiUrlBuilder urls;

    /** One task's outcome: 0 on success, else the failure code. */
    static class Outcome implements VerificationTask.VerificationCallback, RegisterTask.RegisterCallback,
            LoginTask.LoginCallback, PhoneBindingTask.BindingCallback,
            ChangeBindingTask.ChangeBindingCallback, ChangePwdTask.ChangePwdCallback {
        /**
         * Stays null until the task answers, which is how await knows that an answer arrived.
         */
        Integer code;

        public void onSuccess() {
            code = 0;
        }

        public void onFailure(int reason) {
            code = reason;
        }

        /**
         * Polls through TestServer.await until one of the callbacks has set code, then returns it.
         */
        int await() {
            TestServer.await(() -> code != null);
            return code;
        }
    }

    @Before
    public void setUp() {
        server = TestServer.get();
        urls = ApiUrlBuilder.getInstance();
    }

    @Test
    public void registerAfterSmsCodeThenLogIn() {
        long phone = nextPhone++;
        // The code URL chooses which flow the SMS code is meant for. loggedIn is false because the
        // user does not exist yet.
        assertEquals(0, sendCode(phone, urls.getRegisterCodeUrl(), false));
        assertEquals(0, register(phone, server.lastCode(phone), "secret1"));
        assertEquals(0, logIn(phone, "secret1"));

        SessionManager session = SessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        // The name comes from the one fixed in form().
        assertEquals("Husky", session.getUserInfo().getUserName());
    }

    @Test
    public void wrongPasswordGivesItsMessage() {
        long phone = newUser("secret1");
        // The failure code maps to the password_error string through ErrorMessages. The failed
        // login must also leave the session logged out.
        assertEquals(AppContextHolder.getContext().getString(R.string.password_error),
                ErrorMessages.getErrorMessage(logIn(phone, "secret2")));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        long phone = nextPhone++;
        assertEquals(0, sendCode(phone, urls.getRegisterCodeUrl(), false));
        // Picks a six-digit code that is certainly different from the one issued, so the
        // registration cannot succeed by chance.
        String wrong = "123456".equals(server.lastCode(phone)) ? "654321" : "123456";
        assertEquals(30008, register(phone, wrong, "secret1"));
        // The refused registration created no account, so logging in with that phone fails.
        assertEquals(20010, logIn(phone, "secret1"));
    }

    @Test
    public void bindingGivesAPlatformUserAPhoneLogin() {
        // Logs in through the platform-login helper first. The binding code is then requested as a
        // logged-in user, which is why the third argument is true.
        TestPosts.weiboLogin();

        long phone = nextPhone++;
        assertEquals(0, sendCode(phone, urls.getBindingCodeUrl(), true));
        Outcome bound = new Outcome();
        PhoneBindingTask task = new PhoneBindingTask(this,
                phone, Integer.parseInt(server.lastCode(phone)), "secret3");
        task.setListener(bound);
        task.send();
        assertEquals(0, bound.await());

        ApiClient.loadUserPhotos(this);
        // The profile shows the phone masked: the first three and the last four digits around four
        // stars, so 12345678901 would show as 123****8901.
        String masked = String.valueOf(phone).substring(0, 3) + "****" + String.valueOf(phone).substring(7);
        // Profile loading is asynchronous, so the test waits until the refreshed user info carries
        // the bound phone.
        TestServer.await(() -> masked.equals(SessionManager.getInstance().getUserInfo().getPhone()));
        assertEquals(0, logIn(phone, "secret3"));
    }

    @Test
    public void changedPhoneReplacesTheOldOne() {
        long oldPhone = newUser("secret1");
        assertEquals(0, logIn(oldPhone, "secret1"));

        long newPhone = nextPhone++;
        assertEquals(0, sendCode(newPhone, urls.getChangeNumUrl(), true));
        Outcome changed = new Outcome();
        ChangeBindingTask task = new ChangeBindingTask(this, newPhone, Integer.parseInt(server.lastCode(newPhone)));
        task.setCallback(changed);
        task.submit();
        assertEquals(0, changed.await());

        // After the change, the old number is treated as unknown and gets the same code as the
        // never-registered phone above.
        assertEquals(20010, logIn(oldPhone, "secret1"));
        assertEquals(0, logIn(newPhone, "secret1"));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        long phone = newUser("secret1");
        assertEquals(0, sendCode(phone, urls.getModifyCodeUrl(), false));
        Outcome changed = new Outcome();
        ChangePwdTask task = new ChangePwdTask(this, form(phone, server.lastCode(phone), "secret2"));
        task.setCallback(changed);
        task.submit();
        assertEquals(0, changed.await());

        // The old password gets its own failure code, different from the unknown-phone code.
        assertEquals(20013, logIn(phone, "secret1"));
        assertEquals(0, logIn(phone, "secret2"));
    }

    /** A login answered with no listener set still keeps its session; unreachable requests end in 99999. */
    @Test
    public void answersWithoutListenerAndTransportFailures() {
        long phone = newUser("secret1");
        // No listener is set. The test can only observe the session, and the login must still be
        // stored there.
        new LoginTask(this, phone, "secret1").send();
        TestServer.await(() -> SessionManager.getInstance().isLoggedIn());

        ProxySelector proxies = ProxySelector.getDefault();
        // Routes all requests through a selector that reaches no server. The finally block puts
        // the old one back so that later tests reach the server again.
        ProxySelector.setDefault(TestServer.nowhere());
        try {
            // Each task reports 99999 when its request cannot be delivered.
            assertEquals(99999, sendCode(phone, urls.getModifyCodeUrl(), false));
            assertEquals(99999, register(phone, "123456", "secret2"));
            assertEquals(99999, logIn(phone, "secret2"));
        } finally {
            ProxySelector.setDefault(proxies);
        }
    }

    /**
     * Registers a fresh phone but does not log in.
     */
    private long newUser(String pwd) {
        long phone = nextPhone++;
        assertEquals(0, sendCode(phone, urls.getRegisterCodeUrl(), false));
        assertEquals(0, register(phone, server.lastCode(phone), pwd));
        return phone;
    }

    private int sendCode(long phone, String url, boolean loggedIn) {
        Outcome outcome = new Outcome();
        VerificationTask task = new VerificationTask(this, phone, url, loggedIn);
        task.setCallback(outcome);
        task.submit();
        return outcome.await();
    }

    /** The registration screen's form: registeredAt = phone, userType = SMS code, nickname = password. */
    private static RegisteredInfo form(long phone, String code, String pwd) {
        RegisteredInfo info = new RegisteredInfo();
        info.setPhone(phone);
        info.setCode(Integer.parseInt(code));
        info.setPassword(pwd);
        info.setUserName("Husky");
        return info;
    }

    private int register(long phone, String code, String pwd) {
        Outcome outcome = new Outcome();
        RegisterTask task = new RegisterTask(this, form(phone, code, pwd));
        task.setListener(outcome);
        task.send();
        return outcome.await();
    }

    private int logIn(long phone, String pwd) {
        Outcome outcome = new Outcome();
        LoginTask task = new LoginTask(this, phone, pwd);
        task.setListener(outcome);
        task.send();
        return outcome.await();
    }
}
