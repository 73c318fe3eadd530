/*
 * Serves as the single entry point a game calls into for this SDK. init loads the UI images,
 * starts the background service and sets up the cafe, analytics and rewarded-video libraries.
 * After that, login, payment, share and event-report calls check initialization and login state
 * before handing off to ControlUI, PayService, EventReporter or SdkUiHelper. Results come back
 * through the notify methods, which may show a toast and then call every registered IListener.
 * Session state lives in one shared LoginState whose sid decides logged-in status, and saved
 * credentials live in the "user_info" preferences; init must run first because it sets activity,
 * userInfo and sdkUi.
 */
package com.sdk.inner.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.adtiming.mediationsdk.AdTimingAds;
import com.adtiming.mediationsdk.InitCallback;
import com.adtiming.mediationsdk.utils.error.AdTimingError;
import com.adtiming.mediationsdk.utils.model.Scene;
import com.adtiming.mediationsdk.video.AdTimingRewardedVideo;
import com.adtiming.mediationsdk.video.RewardedVideoListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.naver.glink.android.sdk.Glink;
import com.sdk.R;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.LoginState;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.inner.ui.floatmenu.FloatMenuController;
import com.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.sdk.inner.ui.ImageCache;
import com.sdk.inner.ui.login.SdkUiHelper;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.PreferencesHelper;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.AccountStore;
import com.sdk.tracking.event.EventTracker;
import com.sdk.tracking.log.SdkLog;
import com.tapdb.sdk.TapDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached only through getInstance, since the constructor is private.
 */
public class GameSdkManager {
    /**
     * Created lazily by getInstance under lock and kept for the life of the process.
     */
    private static GameSdkManager instance;
    /**
     * Targets of every notify method; addListener only adds while the list is empty, so it holds
     * at most one listener.
     */
    private List<IListener> listeners;
    private SdkUiHelper sdkUi;
    /**
     * Shared session state; a non-empty sid means logged in, and parseLoginInfo writes into this
     * same object.
     */
    private LoginState sdkData;
    /**
     * Set true only through markInitialized; login, pay, share, switchAccount and reportGameEvent
     * refuse to run while it is false.
     */
    private boolean initialized = false;
    /**
     * Taken from the context passed to init, which must be an Activity or the cast there throws
     * ClassCastException.
     */
    private Activity activity;
    /**
     * Static, yet replaced by every constructor run and created lazily by getService if it is
     * still null.
     */
    private static com.sdk.inner.service.SdkService service;
    private static Object lock = new Object();
    /**
     * Bound to the main looper, so runOnUiThread can post from any thread.
     */
    private Handler mainHandler;
    /**
     * init continues only when loadImages returns exactly this many entries.
     */
    public final int imageCount = 37;
    /**
     * "user_info" preferences holding account, password, uid and loginType; autoLogin reads them
     * and logout blanks the first three.
     */
    private PreferencesHelper userInfo;
    private FirebaseAnalytics analytics;
    private String packageName;

    /**
     * Builds fresh session state and a main-thread handler, gives the listener list capacity one,
     * and replaces the static service.
     */
    private GameSdkManager() {
        sdkData = new LoginState();
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>(1);
        service = new com.sdk.inner.service.SdkService();
    }

    private boolean hasUid() {
        LoginInfo info = sdkData.currentLogin;
        if (info == null) {
            return false;
        }
        return info.getAccount() != "";
    }

    /**
     * Creation is guarded by lock, so two threads calling at the same moment cannot both construct
     * a manager.
     */
    public static GameSdkManager getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new GameSdkManager();
            }
        }
        return instance;
    }


    /**
     * 三方统计的初始化 cafe+tab+adt
     */
    private void initThirdParty() {
        //初始化Cafe平台
        if (!TextUtils.isEmpty(StringHelper.getMetaData(activity, "YD_CAFE_ID")) && !TextUtils.isEmpty(StringHelper.getMetaData(activity, "YD_CLIENT_ID")) && !TextUtils.isEmpty(StringHelper.getMetaData(activity, "YD_CLIENT_SECRET"))) {
            // Cafe init runs only when all three meta-data values are present; the cafe id goes
            // through Integer.parseInt, so a non-numeric value throws NumberFormatException out of
            // init.
            Glink.init(activity, StringHelper.getMetaData(activity, "YD_CLIENT_ID"), StringHelper.getMetaData(activity, "YD_CLIENT_SECRET"), Integer.parseInt(StringHelper.getMetaData(activity, "YD_CAFE_ID")));
            Glink.showWidgetWhenUnloadSdk(activity, false);
            // Listeners are registered only after Glink.init, so cafe events report back through
            // notifyCafeResult.
            setupCafeListeners();
        } else {
            SdkLog.logError("未获取到cafe参数！！");
        }

        //初始化TapDB的玩家行为分析
        if (!TextUtils.isEmpty(StringHelper.getMetaData(activity, "YD_TAB_ID"))) {
            // When YD_TAB_Channel is absent, the channel falls back to "tab_default".
            TapDB.init(activity, StringHelper.getMetaData(activity, "YD_TAB_ID"), StringHelper.getMetaData(activity, "YD_TAB_Channel", "tab_default"), "");
        } else {
            SdkLog.logError("未获取到tab参数！！");
        }

        //初始化adt平台
        String key = StringHelper.getMetaData(activity, "ADTMING_KEY");
        if (!TextUtils.isEmpty(key)) {
            SdkLog.logDebug("adt :" + key);
            // Only the rewarded-video ad type is initialized; success reports code 210 and then
            // wires setupAdListener, and failure reports code 200, so video callbacks exist only
            // after a successful init.
            AdTimingAds.init(activity, key, new InitCallback() {
                @Override
                public void onSuccess() {
                    notifyAdResult(210, "adt InitSuccess");
                    setupAdListener();
                }

                @Override
                public void onError(AdTimingError adTimingError) {
                    SdkLog.logError("AdT Error:" + adTimingError.getErrorMessage() + adTimingError.getErrorCode());
                    notifyAdResult(200, "adt Fail");
                }
            }, AdTimingAds.AD_TYPE.REWARDED_VIDEO);
        } else {
            SdkLog.logError("未获取到adt参数！！");
        }
    }

    /**
     * 获取用户广告id
     */
    private void fetchAdId() {
        // Runs off the calling thread; sdkData.adId keeps its previous value until the task
        // finishes, and any exception is only printed.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkData.adId = com.sdk.inner.utils.AdIdHelper.getAdId(activity);
                    SdkLog.logError("adid:  " + sdkData.adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs, then tells each listener that game data was submitted through onEnterGameResult.
     */
    public void notifyGameDataSubmitted() {
        SdkLog.logError("gameSDK submitGameData success.");
        for (IListener listener: listeners) {
            listener.onEnterGameResult();
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Blanking password and uid means a later login(true) finds both empty and shows the login
        // view instead of calling autoLogin.
        userInfo.putString("account", "");
        userInfo.putString("password", "");
        userInfo.putString("uid", "");
        SdkLog.logError("gameSDK logout success.");
        showToast(StringHelper.getStr(activity, R.string.logout_success));
        // The float menu is removed on logout; showFloatMenu attaches it again only while logged
        // in.
        FloatMenuController.getInstance().detach(activity);
        for (IListener listener: listeners) {
            listener.onLogout();
        }
    }

    /**
     * 是否已登陆
     */
    public boolean isLoggedIn() {
        // Logged-in status comes from sid alone; parseLoginInfo sets it and clearAccount nulls it,
        // while logout by itself leaves it untouched.
        if (TextUtils.isEmpty(sdkData.sid)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 浮窗菜单显示
     */

    public void showFloatMenu() {
        // Attaches the menu only when a session exists and init has set the activity.
        if (isLoggedIn()) {
            if (activity != null)
                FloatMenuController.getInstance().attach(activity);
        }

    }

    /**
     * 切换用户
     */
    public void switchAccount() {
        // Both refusals report code -2, the same code login uses.
        if (!isInitialized()) {
            notifyResult(-2, StringHelper.getStr(activity, R.string.sdk_init_fail));
            return;
        }
        if (!isLoggedIn()) {
            notifyResult(-2, StringHelper.getStr(activity, R.string.un_login));
            return;
        }
        // clearAccount nulls sid first, so the isLoggedIn check inside login passes and the login
        // view opens; false is passed because the saved credentials were just blanked.
        clearAccount();
        login(false);
    }

    public void openFloatMenu() {
        FloatMenuManager.getInstance().showMenu();
    }

    public String getPackageName() {
        return packageName;
    }

    public void closeFloatMenu() {
        FloatMenuManager.getInstance().hideMenu();
    }

    /**
     * 清除登录信息
     */
    public void clearAccount() {
        // Reports -4 when there is no session to clear.
        if (!isLoggedIn()) {
            notifyResult(-4, StringHelper.getStr(activity, R.string.un_login));
            return;
        }
        // sid is cleared before logout runs, so listeners' onLogout already sees the logged-out
        // state.
        sdkData.sid = null;
        logout();
    }

    public void setupCafeListeners() {
        // Cafe events map to result codes: 90 started, 100 stopped, 110 joined, 120 article
        // posted, 130 comment posted, 140 vote.
        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
            @Override
            public void onSdkStarted() {
                notifyCafeResult(90, "cafe开启");
            }
        });
        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
            @Override
            public void onSdkStopped() {
                notifyCafeResult(100, "cafe停止");
            }
        });
        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                notifyCafeResult(110, "cafe注册成功");
            }
        });
        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int i, int i1, int i2) {
                notifyCafeResult(120, "cafe发帖成功");
            }
        });

        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
            @Override
            public void onPostedComment(int boardSeq) {
                // The message carries the board sequence as text; for example, board 7 arrives as
                // code 130 with message "7".
                getInstance().notifyCafeResult(130, boardSeq + "");
            }
        });

        Glink.setOnVotedListener(new Glink.OnVotedListener() {
            @Override
            public void onVoted(int boardSeq) {
                getInstance().notifyCafeResult(140, boardSeq + "");

            }
        });
    }

    public boolean isInitialized() {
        // Returns false when sdkData is missing; otherwise it returns the flag set by
        // markInitialized.
        if (sdkData == null) {
            return false;
        }
        return initialized;
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public void notifyIdVerified() {
        SdkLog.logError("gameSDK IDVerification success.");
        for (IListener listener : listeners) {
        }
    }

    public void refreshFloatMenu() {
        if (isLoggedIn())
            FloatMenuManager.getInstance().refreshMenu();

    }

    public com.sdk.inner.service.SdkService getService() {
        // Lazily recreates the service if the static field is null.
        if (service == null) {
            service = new com.sdk.inner.service.SdkService();
        }
        return service;
    }

    public void markInitialized() {
        this.initialized = true;
    }

    /**
     * Emptying the list lets addListener accept a new listener again.
     */
    public void clearListeners() {
        if (listeners != null)
            listeners.clear();
    }

    public Context getContext() {
        return activity;
    }

    public LoginState getSdkData() {
        // Callers always get a non-null currentLogin, because an empty one is created on first
        // access.
        if (sdkData.currentLogin == null) {
            sdkData.currentLogin = new LoginInfo();
        }
        return sdkData;
    }

    public void onResume() {
        // Resumes and refreshes the SDK UI only when the session asks for it through
        // refreshOnResume and init has created the UI helper.
        if (sdkData != null && sdkData.refreshOnResume) {
            if (sdkUi != null) {
                sdkUi.resumeState();
                sdkUi.refresh();
            }
        }

    }

    public void showUi() {
        // Unbinds and detaches the float menu before the SDK UI is shown.
        FloatMenuManager.getInstance().unbindService();
        FloatMenuController.getInstance().detach(activity);
        sdkUi.show();
    }

    public void startInit(Context context, String appId, final String version) {
        // Reads the saved login history through the activity field, so init must have assigned it
        // before this call.
        sdkData.loginHistory = AccountStore.load(activity);
        fetchAdId();
        // ControlUI is initialized only while the flag is still false, so calling this again after
        // markInitialized does not repeat it.
        if (!isInitialized()) {
            ControlUI.getInstance().init(sdkData, context, appId, version);
        }
    }

    public void init(Context context, final String appId,
                     final String version) {
        // This context is also stored as the activity used by toasts, the float menu and the
        // preferences.
        activity = (Activity) context;
        userInfo = new PreferencesHelper(context, "user_info");
        sdkUi = new SdkUiHelper(context);
        analytics = FirebaseAnalytics.getInstance(context);
        packageName = activity.getPackageName();
        HashMap<String, Bitmap> map = uiUtils.loadImages(activity);
        // A null map or a wrong count skips all further setup; for example, 36 loaded images lead
        // straight to notifyResult(-1, ...) with no service or third-party init.
        if (map != null && map.keySet().size() == imageCount) {
            ImageCache.setImages(map);
            startInit(context, appId, version);
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
            prefs.getBoolean("FIRST", true);
            // The background service starts on its own thread, so init returns without waiting for
            // it.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    service.start();
                }
            });
            thread.start();
            // commit writes the flag synchronously before init continues.
            prefs.edit().putBoolean("FIRST", false).commit();
            // Third-party libraries are set up after image loading and ControlUI init, and the
            // startup event is reported after that.
            initThirdParty();
            reportStartup();
            showFloatMenu();
        } else {
            notifyResult(-1, StringHelper.getStr(context, R.string.img_init_fail));
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void autoLogin() {
        // A saved password takes priority; uid-based login is tried only when no password is
        // stored.
        if (!TextUtils.isEmpty(userInfo.getString("password", ""))) {
            ControlUI.getInstance().accountLogin(userInfo.getString("account", ""), userInfo.getString("password", ""));
        } else if (!TextUtils.isEmpty(userInfo.getString("uid", ""))) {
            String loginPlatform = "";
            // A loginType of 1 selects "google"; any other value, including the default 0, selects
            // "facebook".
            if (userInfo.getInt("loginType", 0) == 1) {
                loginPlatform = "google";
            } else {
                loginPlatform = "facebook";
            }
            ControlUI.getInstance().thirdPartyLogin(loginPlatform, userInfo.getString("uid", ""), userInfo.getInt("loginType", 0));
        }
    }

    /**
     * Opens the ID-verification web view only when the SDK is initialized, a user is logged in,
     * verification is switched on for that user, the user is not yet verified, and no entry exists
     * for the account in "trueNameList".
     */
    public void checkTrueName() {
        if (!isInitialized()) {
            showToast(StringHelper.getStr(activity, R.string.sdk_init_fail));
            return;
        }
        if (!isLoggedIn()) {
            showToast(StringHelper.getStr(activity, R.string.un_login));
            return;
        }
        boolean isTrueNameSwitch = sdkData.user.isTrueNameSwitch();
        boolean isTrueName = sdkData.user.isTrueName();
        if (!isTrueNameSwitch) {
            return;
        }
        if (isTrueName) {
            return;
        }
        PreferencesHelper trueNamePrefs = new PreferencesHelper(activity, "trueNameList");
        // A non-empty stored value for the current account skips verification.
        if (!TextUtils.isEmpty(trueNamePrefs.getString(sdkData.currentLogin.getAccount(), ""))) {
            return;
        }
        SdkLog.logError("IDVerification");
        ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.ID_VERIFICATION);
    }

    public void notifyInitSuccess() {
        SdkLog.logError("gameSDK init success.");
        // Shows the init toast, then calls onInit on each listener.
        showToast(StringHelper.getStr(activity, R.string.ly_init_success));
        for (IListener listener: listeners) {
            listener.onInit();
        }
    }

    public void notifyResult(int errorCode, String msg) {
        // An empty or null message becomes "error"; the toast is queued before the listeners are
        // called.
        if (TextUtils.isEmpty(msg)) {
            msg = "error";
        }
        showToast(msg);
        for (IListener listener: listeners) {
            listener.onResult(errorCode, msg);
        }
    }

    /**
     * Unlike notifyResult, no toast is shown; the message goes straight to the listeners.
     */
    public void notifyCafeResult(int errorCode, String msg) {
        SdkLog.logError("cafe success");


        for (IListener listener: listeners) {
            listener.onCafeResult(errorCode, msg);
        }
    }

    public void showToast(final String message) {
        // Does nothing silently before init sets the activity; the toast is posted to the main
        // thread so this can be called from any thread.
        if (null == activity) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both refusals report code -2, one for a missing init and one for an existing session.
     */
    public void login(boolean isAutoLogin) {
        if (!isInitialized()) {
            notifyResult(-2, StringHelper.getStr(activity, R.string.sdk_init_fail));
            return;
        }
        if (isLoggedIn()) {
            notifyResult(-2, StringHelper.getStr(activity, R.string.account_is_login));
            return;
        }
        if (isAutoLogin) {
            // Auto login falls back to the login view when neither a saved password nor a saved
            // uid exists.
            if (TextUtils.isEmpty(userInfo.getString("password", "")) && TextUtils.isEmpty(userInfo.getString("uid", ""))) {
                ControlUI.getInstance().showView(activity, ControlUI.LOGIN_TYPE.LOGIN);
            } else {
                autoLogin();
            }
        } else {
            ControlUI.getInstance().showView(activity, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }

    public void pay(String targetId, String targetName, String buyNum,
                    String coinNum, String serverId, String serverName,
                    String payNotifyUrl, String roleId, String roleName,
                    String extrasParams, String rate, int price, int orientation, String productId, String playerMsg) {
        // Payment refusals use code -3.
        if (!isInitialized()) {
            notifyResult(-3, StringHelper.getStr(activity, R.string.sdk_init_fail));
            return;
        }
        if (!isLoggedIn()) {
            notifyResult(-3, StringHelper.getStr(activity, R.string.un_login));
            return;
        }
        String accountId = sdkData.user.getUuid();
        String accountName = sdkData.user.getUsername();
        // The pay parameters are stored on the session before the IS_PAY_TEST check, so they
        // remain set even when that check throws.
        sdkData.payParam = new PayParam(accountId, accountName, targetId, targetName, buyNum, coinNum, serverId, serverName, payNotifyUrl, roleId, roleName, playerMsg, orientation, productId, rate, extrasParams, price);
        // A missing IS_PAY_TEST meta-data value throws SecurityException to the caller instead of
        // reporting through the listeners.
        if (TextUtils.isEmpty(StringHelper.getMetaData(getInstance().getContext(), "IS_PAY_TEST"))) {
            throw new SecurityException("====Manifest未填写IS_PAY_TEST值(1为测试订单，0为正式订单)=======");
        }
        new com.sdk.inner.service.PayService().pay(sdkData.payParam, sdkUi);
    }

    public void share(SDKShareParams params) {
        // Only initialization is checked here; sharing does not require a login.
        if (!isInitialized()) {
            notifyResult(-3, StringHelper.getStr(activity, R.string.sdk_init_fail));
            return;
        }
        sdkUi.share(params);
    }

    public void reportGameEvent(String eventId, String mapName, String level, String positionX, String positionY, String career, String balance, String vipLevel) {
        // Event-report refusals use code -5.
        if (!isInitialized()) {
            notifyResult(-5, StringHelper.getStr(activity, R.string.sdk_init_fail));
            return;
        }
        if (!isLoggedIn()) {
            notifyResult(-5, StringHelper.getStr(activity, R.string.un_login));
            return;
        }
        String eventName = "";
        // Ids "1" through "6" map to event names; any other id leaves the name empty and the event
        // is still reported, and a null eventId throws NullPointerException in the String switch.
        switch (eventId) {
            case "1":
                eventName = "enter_game";
                break;
            case "2":
                eventName = "update_start";
                break;
            case "3":
                eventName = "update_end";
                break;
            case "4":
                eventName = "novice_guide_start";
                break;
            case "5":
                eventName = "level_up";
                break;
            case "6":
                eventName = "role_create";
                break;
        }
        String accountName = sdkData.user.getUsername();
        // The account id here comes from sdkData.uid, whereas pay uses the user's uuid.
        String accountId = sdkData.uid;
        ExtraData extraData = new ExtraData(accountId, eventName, accountName, mapName, level, positionX, positionY, career, balance, vipLevel);
        new com.sdk.inner.utils.report.EventReporter(activity).report(extraData);
    }

    private void reportStartup() {
        // The startup event carries only its event name; every other field is empty.
        ExtraData startupEvent = new ExtraData("", "startup", "", "", "", "", "", "", "", "");
        new com.sdk.inner.utils.report.EventReporter(activity).report(startupEvent);
    }

    public LoginState parseLoginInfo(JSONObject data) {
        try {
            // JSONObject.get throws JSONException for a missing key; the exception is caught, so
            // fields read before that key keep their new values and later ones keep their old
            // values, and if nick_name is missing, for example, sid and uid are still updated.
            sdkData.sid = data.get("sid").toString();
            sdkData.uid = data.get("uid").toString();
            sdkData.nickName = data.get("nick_name").toString();
            // Any value other than "0" counts as a bound mobile, so both "1" and "true" give true.
            sdkData.bindMobile = !TextUtils.equals(data.get("isBindMobile").toString(), "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdkData;
    }


    public void runOnUiThread(Runnable runnable) {
        // The constructor always sets mainHandler and nothing reassigns it, so the post path is
        // taken; the activity fallback applies only if it were null.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void addListener(IListener listener) {
        // A listener is added only while the list is empty, so a second registration is ignored
        // until clearListeners runs; a null listener is never added.
        if (null != listeners && listeners.size() == 0) {


            if (null != listener) {
                listeners.add(listener);
            }
        }
    }

    public void onLoginSuccess(LoginResult result) {
        SdkLog.logError("gameSDK login success.");
        showToast(StringHelper.getStr(activity, R.string.ly_login_success));
        // Listeners are told before the three trackers record the login, each with the result's
        // uuid.
        for (IListener listener: listeners) {
            listener.onLoginResult(result);
        }
        EventTracker.trackAppsFlyerLogin(result.getUuid());
        EventTracker.trackFirebaseLogin(result.getUuid());
        EventTracker.trackTapLogin(result.getUuid());


    }

    public void notifyPaySuccess(String orderId) {
        SdkLog.logError("gameSDK pay success. orderId:" + orderId);
        // Logs the order id, then passes it to each listener through onPayResult.
        for (IListener listener: listeners) {
            listener.onPayResult(orderId);
        }
    }

    public void notifyAdResult(int errorCode, String msg) {
        // Ad results get no toast and no log; they go only to the listeners.
        for (IListener listener: listeners) {
            listener.onADTResult(errorCode, msg);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the UI helper that init creates, so init must run before this is called.
        sdkUi.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 初始化AD的监听
     */
    public void setupAdListener() {
        // Video events map to codes: 160 started, 200 show failed, 150 clicked, 180 ended, 170
        // closed, 190 rewarded; availability changes and the shown event are not reported.
        AdTimingRewardedVideo.setAdListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }

            @Override
            public void onRewardedVideoAdStarted(Scene scene) {
                notifyAdResult(160, "adt Start");
            }

            @Override
            public void onRewardedVideoAdShowed(Scene scene) {

            }

            @Override
            public void onRewardedVideoAdShowFailed(Scene scene, AdTimingError adTimingError) {
                notifyAdResult(200, "adt Fail");
            }

            @Override
            public void onRewardedVideoAdClicked(Scene scene) {
                notifyAdResult(150, "adt Click");
            }

            @Override
            public void onRewardedVideoAdEnded(Scene scene) {
                notifyAdResult(180, "adt End");
            }

            @Override
            public void onRewardedVideoAdClosed(Scene scene) {
                notifyAdResult(170, "adt Close");
            }

            @Override
            public void onRewardedVideoAdRewarded(Scene scene) {
                notifyAdResult(190, "adt Reward");
            }

        });
    }


    public void onDestroy() {
    }


}
