/*
 * Connects a Unity game to the Downjoy SDK through one shared instance. The Unity side calls Init
 * with a context and activity, can rebuild the SDK client with its own credentials through
 * onInitDownjoy, and then logs in or out. Each result goes back as a UnitySendMessage to the
 * "ActionLogic" object, using the method name the caller passed and a "|"-joined string. Login and
 * logout callbacks update two flags, and DestroyDownJoy reads bCanLogout to decide whether to log
 * out before it destroys the client.
 */
package com.veldevik.bsm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.unity3d.player.UnityPlayer;

public class DownJoyWrap {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static DownJoyWrap s_instance = null;
    private Context mContext = null;
    private Activity mActivity = null;
    /**
     * True after a successful login; false after a login failure or a successful logout.
     */
    private boolean bLogin = false;
    /**
     * Decides whether DestroyDownJoy logs out first. True after a login or a failed logout; false
     * after a login error, a logout success or a system error during logout.
     */
    private boolean bCanLogout = false;

    public static DownJoyWrap getInstance() {
        if (s_instance == null) {
            s_instance = new DownJoyWrap();
        }
        return s_instance;
    }

    /**
     * Must run before login or logout, because those pass mContext to the SDK.
     */
    public void Init(Context _context, Activity maInstance) {
        mContext = _context;
        mActivity = maInstance;
        InitDownJoy();
    }

    private void InitDownJoy() {
        // Builds the client with fixed credentials; onInitDownjoy replaces it with values supplied
        // by the caller.
        downjoy = Downjoy.getInstance(mContext, "YOUR_MERCHANT_ID", "YOUR_APP_ID", "1", "YOUR_APP_KEY");
        // 应用开发者请使用为该应用分配的渠道号和appKey
        downjoy.showDownjoyIconAfterLogined(true);
        // 设置悬浮按钮的初始位置
        downjoy.setInitLocation(7);
    }

    public void DestroyDownJoy() {
        if (null != downjoy) {
            // The callbacks are empty, so this logout sends nothing to Unity.
            if (bCanLogout) downjoy.logout(mContext, new CallbackListener() {
                @Override
                public void onLogoutSuccess() {
                }

                @Override
                public void onLogoutError(DownjoyError error) {
                }

                @Override
                public void onError(Error error) {
                }
            });
            // Destroy runs as soon as logout is requested, without waiting for its callback.
            // Clearing the field makes later calls see null.
            if (null != downjoy) {
                downjoy.destroy();
                downjoy = null;
            }
        }
    }

    public void ResumeDownJoy(Activity maInstance) {
        if (null != downjoy) {
            downjoy.resume(maInstance);
        }
    }

    public void PauseDownJoy() {
        if (null != downjoy) {
            downjoy.pause();
        }
    }

    /**
     * The shared SDK client. It is null before initialisation and after DestroyDownJoy, and the
     * other methods check for that.
     */
    private Downjoy downjoy;

    public void onInitDownjoy(String successEvent, String _merchantID, String _appID, String _serverID, String _privateKey) {
        downjoy = Downjoy.getInstance(mActivity, _merchantID, _appID, _serverID, _privateKey);
        // 应用开发者请使用为该应用分配的渠道号和appKey
        downjoy.showDownjoyIconAfterLogined(true);
        // 设置悬浮按钮的初始位置
        downjoy.setInitLocation(7);
        // Sent only after the client is configured, so Unity can begin login from this event.
        UnityPlayer.UnitySendMessage("ActionLogic", successEvent, "init ok");
    }

    public void ondoLogin(final String sucmethod, final String failmethod, final String systemfail) {
        if (null == downjoy) {
            // Goes to the fixed "onError" method, not to the caller's failure method.
            UnityPlayer.UnitySendMessage("ActionLogic", "onError", "android downjoy is null");
        } else {
            downjoy.openLoginDialog(mContext, new CallbackListener() {//第二个参数为回调函数
                @Override
                public void onLoginSuccess(Bundle bundle) {//登陆成功后回调函数，Bundle中存放用户信息
                    String mid = bundle.getString("dj_mid");
                    String userName = bundle.getString("dj_username");
                    String nickName = bundle.getString("dj_nickname");
                    String token = bundle.getString("dj_token");
                    // For example, mid 123, user "a", nickname "b" and token "t" give "123|a|b|t".
                    // The fields are not escaped, and a missing key shows as "null".
                    UnityPlayer.UnitySendMessage("ActionLogic", sucmethod, mid + "|" + userName + "|" + nickName + "|" + token);
                    bLogin = true;
                    bCanLogout = true;
                }

                @Override
                public void onLoginError(DownjoyError error) {//登陆失败回调函数，error中有失败信息
                    int errorcode = error.getMErrorCode();
                    String errormessage = error.getMErrorMessage();
                    // Sent as "code|message", for example "2|msg".
                    UnityPlayer.UnitySendMessage("ActionLogic", failmethod, errorcode + "|" + errormessage);
                    bLogin = false;
                    bCanLogout = false;
                }

                @Override
                public void onError(Error error) {
                    String errormessage = error.getMessage();
                    UnityPlayer.UnitySendMessage("ActionLogic", systemfail, errormessage);
                    bLogin = false;
                    bCanLogout = false;
                }
            });
        }
    }

    public void doLogout(final String sucmethod, final String failmethod, final String systemfail) {
        if (null == downjoy) {
            UnityPlayer.UnitySendMessage("ActionLogic", "onError", "android downjoy is null");
            return;
        }
        downjoy.logout(mContext, new CallbackListener() {
            @Override
            public void onLogoutSuccess() {//退出成功的回调函数
                UnityPlayer.UnitySendMessage("ActionLogic", sucmethod, "logout ok");
                bLogin = false;
                bCanLogout = false;
            }

            @Override
            public void onLogoutError(DownjoyError error) {//退出失败的回调函数，error对象中存放着失败信息
                int errorcode = error.getMErrorCode();
                String errormessage = error.getMErrorMessage();
                UnityPlayer.UnitySendMessage("ActionLogic", failmethod, errorcode + "|" + errormessage);
                // A failed logout leaves the session open, so logout stays allowed and bLogin is
                // unchanged.
                bCanLogout = true;
            }

            @Override
            public void onError(Error error) {
                String errormessage = error.getMessage();
                UnityPlayer.UnitySendMessage("ActionLogic", systemfail, errormessage);
                // Unlike a logout error, a system error blocks the logout in DestroyDownJoy.
                bCanLogout = false;
            }
        });
    }
}
