/*
 * Checks DownJoyWrap against the stub SDK by catching what the stub UnityPlayer prints: System.out
 * is pointed at a buffer before each test, and every callback the wrapper sends appears there as
 * text. Each test starts from Init with a fresh Robolectric activity. The test then drives login
 * through the stub's AlertDialog, and asserts on the captured lines for success, fail, sysfail and
 * the fixed onError route.
 */
package com.veldevik.bsm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownJoyWrapTest {
    /**
     * Kept so tearDown can put back the real stream; otherwise later output would keep going into
     * the buffer.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private final DownJoyWrap wrap = DownJoyWrap.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // Autoflush is on so each println reaches the buffer before an assertion reads it.
        System.setOut(new PrintStream(sent, true));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrap.Init(activity, activity);
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    /**
     * Stands in for the user. It opens the stub dialog, types the name into the EditText the stub
     * set as its view, and presses Login. It then drains the main looper so that any work posted
     * there has run before the caller checks the output.
     */
    private void login(String name) {
        wrap.ondoLogin("onLoginOk", "onLoginFail", "onLoginSysFail");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSent(String method, String message) {
        // The expected text is "ActionLogic", then the callback name the caller passed, then the
        // payload. The failure message shows everything captured.
        assertTrue(sent.toString(), sent.toString().contains("ActionLogic " + method + " " + message));
    }

    @Test
    public void initStartsTheSdkWithBuiltInSettings() {
        // Init is run again after destroy, so this shows Init itself creates the SDK. The token
        // prefix YOUR_APP_ID is the app id it uses when onInitDownjoy was not called.
        wrap.DestroyDownJoy();
        wrap.Init(activity, activity);
        login("bob");
        assertTrue(sent.toString(), sent.toString().contains("|bob|bob|YOUR_APP_ID-"));
    }

    @Test
    public void onInitDownjoyTakesCallersCredentials() {
        wrap.onInitDownjoy("onInitOk", "1001", "game-app", "2", "game-key");
        assertSent("onInitOk", "init ok");
        login("bob");
        // The stub keeps only the app id, so the token prefix is the one credential this can see.
        assertTrue(sent.toString(), sent.toString().contains("|bob|bob|game-app-"));
    }

    @Test
    public void loginSendsMemberLine() {
        login("bob");
        // This is the same mid the stub derives. "bob".hashCode() is 97717, which is positive, so
        // the mask leaves it unchanged and the expected line is "97717|bob|bob|YOUR_APP_ID-97717":
        // mid, user name, nickname, token.
        String mid = String.valueOf("bob".hashCode() & 0x7fffffff);
        assertSent("onLoginOk", mid + "|bob|bob|YOUR_APP_ID-" + mid);
    }

    @Test
    public void loginErrorsGoToFailSysfailAndOnError() {
        login("");
        // A DownjoyError reaches the fail callback as "code|message".
        assertSent("onLoginFail", "101|user name is empty");
        // A null first argument becomes the context given to the SDK. The SDK still exists, so the
        // stub reports a plain Error, and the wrapper routes that to the sysfail name.
        wrap.Init(null, activity);
        wrap.ondoLogin("onLoginOk", "onLoginFail", "onLoginSysFail");
        assertSent("onLoginSysFail", "no context to show the login dialog");
        wrap.DestroyDownJoy();
        wrap.ondoLogin("onLoginOk", "onLoginFail", "onLoginSysFail");
        // With no SDK, the fixed method name onError is used, whatever names the caller passed.
        assertSent("onError", "android downjoy is null");
    }

    @Test
    public void logoutSendsLogoutOk() {
        login("bob");
        wrap.doLogout("onLogoutOk", "onLogoutFail", "onLogoutSysFail");
        assertSent("onLogoutOk", "logout ok");
    }

    @Test
    public void logoutErrorsGoToFailSysfailAndOnError() {
        wrap.doLogout("onLogoutOk", "onLogoutFail", "onLogoutSysFail");
        // No login was done in this test, so the stub has no session and answers 103.
        assertSent("onLogoutFail", "103|not logged in");
        wrap.Init(null, activity);
        wrap.doLogout("onLogoutOk", "onLogoutFail", "onLogoutSysFail");
        assertSent("onLogoutSysFail", "no context to log out");
        wrap.DestroyDownJoy();
        wrap.doLogout("onLogoutOk", "onLogoutFail", "onLogoutSysFail");
        assertSent("onError", "android downjoy is null");
    }

    @Test
    public void destroyReleasesTheSdk() {
        login("bob");
        // Pause and resume run between login and destroy, yet destroy still leaves no SDK, even
        // with a session open.
        wrap.PauseDownJoy();
        wrap.ResumeDownJoy(activity);
        wrap.DestroyDownJoy();
        wrap.doLogout("onLogoutOk", "onLogoutFail", "onLogoutSysFail");
        assertSent("onError", "android downjoy is null");
    }
}
