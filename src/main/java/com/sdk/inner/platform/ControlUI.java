/*
 * Runs the SDK's account screens and the platform-server requests behind them, through one lazily
 * made instance. init posts the app's ids, stores the float settings and any notice, marks the SDK
 * initialised, tells the game and may then show the notice. Login, register and third-party login
 * all end in LoginCallback, which saves the session, closes whichever account screen is open and
 * hands a LoginResult to the game. showView keeps at most one account screen alive by dismissing
 * the last one before making the next. forgetPassword and openWeb each answer through a dialog of
 * their own.
 */
package com.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.sdk.AppConstants;
import com.sdk.inner.base.FloatConfig;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.LoginState;
import com.sdk.inner.base.UserInfo;
import com.sdk.inner.service.SdkService;
import com.sdk.inner.ui.dialogs.NoticeDialog;
import com.sdk.inner.ui.dialogs.WebDialog;
import com.sdk.inner.ui.login.ForgetDialog;
import com.sdk.inner.ui.login.LoginDialog;
import com.sdk.inner.ui.login.RegisterDialog;
import com.sdk.inner.utils.AccountStore;
import com.sdk.inner.utils.PreferencesHelper;
import com.sdk.inner.utils.db.HtmlContentManager;
import com.sdk.inner.utils.db.Notice;
import com.sdk.tracking.event.EventTracker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's screens and the platform-server calls behind them: init, the notice, login, register,
 * forgot password, and the web pages.
 */
public class ControlUI {
    /**
     * showView maps REG and FORGET to their own dialogs; LOGIN and any other value open
     * LoginDialog.
     */
    public enum LOGIN_TYPE {LOGIN, REG, FORGET}

    /**
     * openWeb turns the constant into the URL path by lower-casing its name, so ID_VERIFICATION
     * becomes /web/id_verification.
     */
    public enum WEB_TYPE {ID_VERIFICATION, USER, GAME, NEWS, GIFT, SERVICE, FAQ}

    private static ControlUI instance;
    /**
     * The one account screen tracked at a time. LoginCallback closes it on success and checks it
     * on failure.
     */
    private Dialog accountDialog;
    private NoticeDialog noticeDialog;

    public static synchronized ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    /**
     * Looked up on every request, so the service is whatever GameSdkManager holds at that moment.
     */
    private static SdkService service() {
        return GameSdkManager.getInstance().getService();
    }

    /**
     * Asks the server for the game's settings; the answer marks the SDK initialised.
     */
    public void init(final LoginState sdkData, final Context context, String appId, String appKey) {
        Map<String, String> fields = new HashMap<>();
        fields.put("appId", appId);
        fields.put("appKey", appKey);
        fields.put("version", AppConstants.VERSION_NAME);
        fields.put("package", context.getPackageName());
        service().post("/sdk/init", fields, new SdkService.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject floatSettings = data.optJSONObject("float");
                // A missing float section becomes an empty object, which FloatConfig reads as
                // every item off.
                sdkData.floatConfig = new FloatConfig(floatSettings == null ? new JSONObject() : floatSettings);
                JSONObject notice = data.optJSONObject("notice");
                if (notice != null) {
                    // The notice is stored under key 1 with the server's id and content before
                    // showNotice reloads the list.
                    HtmlContentManager.getInstance(context).putNotice(1, notice.optString("id"), notice.optString("content"));
                }
                // The SDK is marked initialised before the game hears of it, and the notice opens
                // only after both steps.
                GameSdkManager.getInstance().markInitialized();
                GameSdkManager.getInstance().notifyInitSuccess();
                showNotice(context);
            }

            @Override
            public void onFail(String msg) {
                // An init failure reaches the game as result code -1 with the server's message.
                GameSdkManager.getInstance().notifyResult(-1, msg);
            }
        });
    }

    private void showNotice(Context context) {
        HtmlContentManager notices = HtmlContentManager.getInstance(context);
        notices.load();
        List<Notice> list = notices.getNotices();
        // With no stored notice there is no dialog. A dialog opens only when the first notice's
        // needShown is "1".
        if (!list.isEmpty() && "1".equals(list.get(0).getNeedShown())) {
            noticeDialog = new NoticeDialog(context);
            noticeDialog.show();
        }
    }

    public void closeNotice() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    /**
     * Replaces the account screen on show with the one asked for.
     */
    public void showView(Context context, LOGIN_TYPE type) {
        // Dismissing first keeps two account screens from stacking.
        closeAccountDialog();
        if (type == LOGIN_TYPE.REG) {
            accountDialog = new RegisterDialog(context);
        } else if (type == LOGIN_TYPE.FORGET) {
            accountDialog = new ForgetDialog(context);
        } else {
            accountDialog = new LoginDialog(context);
        }
        accountDialog.show();
    }

    private void closeAccountDialog() {
        if (accountDialog != null) {
            accountDialog.dismiss();
            accountDialog = null;
        }
    }

    public void accountLogin(final String account, final String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("account", account);
        fields.put("password", password);
        // The typed pair goes into the callback so that a successful answer can save it for
        // auto-login and add it to the saved list.
        service().post("/sdk/login", fields, new LoginCallback(new LoginInfo(account, password)));
    }

    public void register(final String account, final String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("account", account);
        fields.put("password", password);
        service().post("/sdk/register", fields, new LoginCallback(new LoginInfo(account, password)) {
            @Override
            public void onSuccess(JSONObject data) {
                // The normal login handling runs first. The three trackers then get the uid from
                // the same answer, with "account" passed as the Facebook method.
                super.onSuccess(data);
                String uid = data.optString("uid");
                EventTracker.trackAppsFlyerRegistration(uid);
                EventTracker.trackFirebaseSignUp(uid);
                EventTracker.trackFacebookRegistration("account");
            }
        });
    }

    /**
     * Logs in the player the server keeps for a third-party account (type "google" or
     * "facebook"), and remembers that uid for the next auto-login.
     */
    public void thirdPartyLogin(String type, final String uid, final int loginType) {
        Map<String, String> fields = new HashMap<>();
        fields.put("type", type);
        fields.put("uid", uid);
        // No LoginInfo is passed, so this login saves no account or password and leaves
        // currentLogin as it was.
        service().post("/sdk/thirdLogin", fields, new LoginCallback(null) {
            @Override
            public void onSuccess(JSONObject data) {
                PreferencesHelper userInfo = new PreferencesHelper(GameSdkManager.getInstance().getContext(), "user_info");
                // The uid and login type are written before super.onSuccess, so they are already
                // saved when the game hears of the login.
                userInfo.putString("uid", uid);
                userInfo.putInt("loginType", loginType);
                super.onSuccess(data);
            }
        });
    }

    public void forgetPassword(String account, final ForgetDialog dialog) {
        Map<String, String> fields = new HashMap<>();
        fields.put("account", account);
        service().post("/sdk/forget", fields, new SdkService.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Success shows the server's msg and failure shows the error text, both in the
                // same ForgetDialog.
                dialog.showAnswer(data.optString("msg"));
            }

            @Override
            public void onFail(String msg) {
                dialog.showAnswer(msg);
            }
        });
    }

    /**
     * Opens the server's page of that type for the logged-in player. The ID verification page
     * makes the next onResume ask the server for the player's state again.
     */
    public void openWeb(WEB_TYPE type) {
        GameSdkManager manager = GameSdkManager.getInstance();
        LoginState state = manager.getSdkData();
        if (type == WEB_TYPE.ID_VERIFICATION) {
            state.refreshOnResume = true;
        }
        // sid and uid are percent-encoded. For example, type USER gives the base URL followed by
        // /web/user?sid=...&uid=....
        String url = SdkService.getBaseUrl() + "/web/" + type.name().toLowerCase()
                + "?sid=" + Uri.encode(state.sid) + "&uid=" + Uri.encode(state.uid);
        new WebDialog(manager.getContext(), url).show();
    }

    /**
     * A login answer: the session and player are kept, an account typed in is stored for
     * auto-login and joins the saved list, and the game is told.
     */
    private class LoginCallback implements SdkService.Callback {
        /**
         * Null for third-party logins, which then skip saving credentials.
         */
        private final LoginInfo login;

        LoginCallback(LoginInfo login) {
            this.login = login;
        }

        @Override
        public void onSuccess(JSONObject data) {
            GameSdkManager manager = GameSdkManager.getInstance();
            // parseLoginInfo returns the state that user, currentLogin and the saved list are
            // written into.
            LoginState state = manager.parseLoginInfo(data);
            state.user = new UserInfo(data);
            if (login != null) {
                state.currentLogin = login;
                // The password is written to the user_info preferences next to the account, and
                // addAccount adds the pair to loginHistory.
                PreferencesHelper userInfo = new PreferencesHelper(manager.getContext(), "user_info");
                userInfo.putString("account", login.getAccount());
                userInfo.putString("password", login.getPassword());
                AccountStore.addAccount(manager.getContext(), state.loginHistory, login);
            }
            // The account screen closes before the game is told and before the float menu appears.
            closeAccountDialog();
            // The username comes from the server's account field through UserInfo; the ids come
            // from the parsed state.
            manager.onLoginSuccess(new LoginResult(state.uid, state.user.getUsername(), state.sid));
            manager.showFloatMenu();
        }

        /** A refused auto-login, which no account screen started, opens the login screen. */
        @Override
        public void onFail(String msg) {
            GameSdkManager.getInstance().showToast(msg);
            // While an account screen is showing, only the toast appears: a wrong password typed
            // on LoginDialog leaves that screen as it is.
            if (accountDialog == null || !accountDialog.isShowing()) {
                showView(GameSdkManager.getInstance().getContext(), LOGIN_TYPE.LOGIN);
            }
        }
    }
}
