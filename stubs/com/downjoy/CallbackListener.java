// Stand-in for the channel SDK's callback: each method does nothing until overridden.
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
    public void onLoginSuccess(Bundle bundle) {
    }

    public void onLoginError(DownjoyError error) {
    }

    public void onLogoutSuccess() {
    }

    public void onLogoutError(DownjoyError error) {
    }

    public void onError(Error error) {
    }
}
