// Stand-in for the channel SDK (a sign-in service): a plain login dialog, no network; draws nothing.
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Login stores a session id from the typed name's hash and returns it, plus an appId-prefixed
 * token, in the success bundle; logout clears it, failing if unset. Each getInstance call builds a
 * new object keeping only appId.
 */
public class Downjoy {
    private final String appId;
    private String sessionMid;
    private boolean showIcon;
    private int location;
    private boolean paused;

    private Downjoy(String appId) {
        this.appId = appId;
    }

    public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
        return new Downjoy(appId);
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        showIcon = show;
    }

    public void setInitLocation(int location) {
        this.location = location;
    }

    public void resume(Activity activity) {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        sessionMid = null;
    }

    public void openLoginDialog(Context context, final CallbackListener listener) {
        if (context == null) {
            listener.onError(new Error("no context to show the login dialog"));
            return;
        }
        final EditText name = new EditText(context);
        new AlertDialog.Builder(context).setTitle("Login").setView(name)
                .setPositiveButton("Login", (dialog, which) -> {
                    String user = name.getText().toString().trim();
                    if (user.isEmpty()) {
                        listener.onLoginError(new DownjoyError(101, "user name is empty"));
                        return;
                    }
                    sessionMid = String.valueOf(user.hashCode() & 0x7fffffff);
                    Bundle bundle = new Bundle();
                    bundle.putString("dj_mid", sessionMid);
                    bundle.putString("dj_username", user);
                    bundle.putString("dj_nickname", user);
                    bundle.putString("dj_token", appId + "-" + sessionMid);
                    listener.onLoginSuccess(bundle);
                })
                .setNegativeButton("Cancel", (dialog, which) -> listener.onLoginError(new DownjoyError(102, "login cancelled")))
                .show();
    }

    public void logout(Context context, CallbackListener listener) {
        if (context == null) {
            listener.onError(new Error("no context to log out"));
        } else if (sessionMid == null) {
            listener.onLogoutError(new DownjoyError(103, "not logged in"));
        } else {
            sessionMid = null;
            listener.onLogoutSuccess();
        }
    }
}
