/*
 * Runs the whole call sequence a game would make, from Init through destroy, once and with no
 * assertions. The stub UnityPlayer prints each callback to the real console for a reader to
 * follow. The dialog steps type a name and press Login. The closing ondoLogin after DestroyDownJoy
 * shows the message sent when the SDK is gone.
 */
package com.veldevik.bsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Plays the Unity host: makes the calls a game's scripts make; ActionLogic's messages are printed. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownJoyWrap wrap = DownJoyWrap.getInstance();
        wrap.Init(activity, activity);
        wrap.onInitDownjoy("onInitOk", "1001", "game-app", "2", "game-key");
        wrap.ondoLogin("onLoginOk", "onLoginFail", "onLoginSysFail");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("player1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        wrap.doLogout("onLogoutOk", "onLogoutFail", "onLogoutSysFail");
        wrap.PauseDownJoy();
        wrap.ResumeDownJoy(activity);
        wrap.DestroyDownJoy();
        wrap.ondoLogin("onLoginOk", "onLoginFail", "onLoginSysFail");
    }
}
