/*
 * Connects the Lua game to the channel SDK in both directions. initPlatform stores the activity,
 * registers a listener and initializes the SDK. Requests from Lua switch to the UI thread, store a
 * Lua callback id in one shared slot, and then call the SDK. Listener results flow back in two
 * ways: login, pay and some error codes go through recallLua to the stored id, while logout calls
 * the global Lua function floatSwitchAccount. Every call into Lua is queued on the GL thread. The
 * activity's result and lifecycle events are forwarded to the SDK.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.naver.glink.android.sdk.Glink;
import com.sdk.ChannelListener;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SDKShareParams;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PlatformBaishe {

    /**
     * Used for dialogs, UI-thread posting and SDK calls; initPlatform sets it and
     * setCurrentActivity replaces it, and every method that uses it needs one of those to have run
     * first.
     */
    private static Activity _gameActivity;
    /**
     * One shared slot for the Lua callback id; login, logout, pay and switchAccount each overwrite
     * it, and every recallLua result goes to whichever id was stored last. It stays 0 until the
     * first request.
     */
    private static int _luaFunc = 0;
    private static final String TAG = "JNI_GameSdk";
    private static ChannelSDK sdk = ChannelSDK.getInstance();

    public static void setLuaFunc(int luaFunc) {
        Log.e(TAG, "setLuaFunc calling...luaFunc="+luaFunc);
        _luaFunc = luaFunc;
    }

    /**
     * Carries a callback id and its string to the GL thread. After calling the function it
     * releases the reference, so an id is used up by the first result delivered to it.
     */
    static class LuaRunnable implements Runnable {
        public int luaFunc;
        public String data;

        public LuaRunnable(int luaFunc, String data) {
            this.luaFunc = luaFunc;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                Log.e(TAG, "recallLua calling...luaFunc="+luaFunc);
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }


    /**
     * Reads _luaFunc when the result arrives, not when the request was made, and queues the call
     * on the GL thread, where Cocos2d-x runs Lua.
     */
    public static void recallLua(String data) {
        LuaRunnable runnable = new LuaRunnable(_luaFunc,data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(runnable);
    }

    /**
     * Calls a global Lua function by name and releases nothing, so it can be called any number of
     * times, as onLogout and the account dialog do.
     */
    public static void javaCallLuaFunc(final String luaFunctionName,final String value) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName="+luaFunctionName+";value="+value);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName,value);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Builds and shows the dialog on the caller's thread, so the caller must already be on the UI
     * thread. The dialog can't be cancelled, so the button is the only way out, and the button
     * asks Lua to switch account.
     */
    public static void changeAccountTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
        builder.setMessage("请重新登录游戏！");
        builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlatformBaishe.javaCallLuaFunc("floatSwitchAccount","");
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * finish only closes the activity; System.exit(0) then ends the whole process, so nothing
     * after this call runs.
     */
    public static void destroyGame() {
        _gameActivity.finish();
        System.exit(0);
    }

    public static Activity getGameActivity() {
        return _gameActivity;
    }

    /**
     * Reports the app-open event, then submits extra data of type "1". updateEdn and updateStar
     * differ from this only in sending types "3" and "2", without the report.
     */
    public static void enterGame(){
        sdk.wdAfReport(_gameActivity, "in_app_open");
        ExtraData ext = new ExtraData();
        ext.setType("1");
        sdk.wdSubExtraData(ext);
    }

    public static void updateEdn(){
        ExtraData ext = new ExtraData();
        ext.setType("3");
        sdk.wdSubExtraData(ext);
    }

    public static void updateStar(){
        ExtraData ext = new ExtraData();
        ext.setType("2");
        sdk.wdSubExtraData(ext);
    }

    /**
     * Stores the activity first because the listener and later requests use it. The listener is
     * registered before wdInital so that callbacks raised during initialization find it. A failure
     * in either step is logged and swallowed, and the activity stays set.
     */
    public static void initPlatform(Activity activity){
        _gameActivity = activity;

        try{
            sdk.wdSetListener(new ChannelListener() {

                @Override
                public void onPayResult(String message) {
                    // Every pay callback sends "success" to the stored function, and the message
                    // is not checked.
                    recallLua("success");
                }

                @Override
                public void onLoginResult(LoginResult result) {
                    Log.e("onLoginResult","success");
                    // Joins the fields with '|'; for example, user "bob" with session "s1" gives
                    // "success|bob|s1".
                    recallLua("success|"+result.getUsername()+"|"+result.getSessionId());
                }

                @Override
                public void onLogout() {
                    javaCallLuaFunc("floatSwitchAccount","");
                }

                @Override
                public void onInit() {
                    Log.e("onInit","success");
                    // After initialization this submits extra data of types "1" and then "2".
                    enterGame();
                    updateStar();
                }

                @Override
                public void onADTResult(int retCode, String message) {
                    switch (retCode) {
                        case 1:
                            break;
                        case -1:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onCafeResult(int retCode, String message) {
                    switch (retCode) {
                        case 1:
                            break;
                        case -1:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onEnterGameResult() {
                }

                @Override
                public void onResult(int retCode, String message) {
                    // Only -8 and -3 reach Lua, both as "faild" sent to the stored callback; -1 is
                    // logged, and every other code is ignored.
                    switch (retCode) {
                        case 1:
                            break;
                        case -1:
                            Log.e("onInit","fail");
                            break;
                        case -5:
                            break;
                        case -8:
                            recallLua("faild");
                            break;
                        case -10:
                            break;
                        case -3:
                            recallLua("faild");
                            break;
                        default:
                            break;
                    }
                }
            });
            sdk.wdInital(_gameActivity, PlatformConfig.yd_appid, PlatformConfig.yd_appkey);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Replaces the activity only; the listener is not registered again and the SDK is not
     * initialized again.
     */
    public static void setCurrentActivity(Activity activity) {
        Log.e(TAG, "setCurrentActivity calling...");
        _gameActivity = activity;
    }

    public static void baishelogin(final int luaFunc) {

        Log.e(TAG, "baishelogin calling...");
        // The id is stored on the UI thread just before wdLogin, so the login result goes to this
        // function unless another request replaces the id first.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.e(TAG, "login run calling...");
                    setLuaFunc(luaFunc);
                    sdk.wdLogin();
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static void switchAccount(final int luaFunc) {

        Log.e(TAG, "switchAccount calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    Log.e(TAG, "switchAccount run calling...");
                    setLuaFunc(luaFunc);// 将lua Function id 保存
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static void baishelogout(final int luaFunc) {
        Log.e(TAG, "logout calling...luaFunc="+luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    Log.e(TAG, "logout run calling...");
                    setLuaFunc(luaFunc);// 将lua Function id 保存
                    sdk.wdLogout();
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Numbers become strings for the SDK; for example, money 600 gives price "600". roleLevel
     * fills both the role level and the grade, and orderId fills both the CP order and the extend
     * string.
     */
    public static void baishepay(final int luaFunc, final String orderId, final int money,
      final String productName, final int productCount, final String serverid, final String serverName,
      final String roleID, final String roleName, final int roleLevel, final String vip, final String productID, final int sex,
      final String power)
    {
        Log.e(TAG, "pay calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.e(TAG, "pay run calling...");
                    setLuaFunc(luaFunc);// 将lua Function id 保存
                    PayParam param = new PayParam();
                    param.setPrice(Integer.toString(money));//价格
                    param.setServerName(serverName);
                    param.setServerId(serverid);
                    param.setRoleName(roleName);
                    param.setRoleID(roleID);
                    param.setRoleLevel(Integer.toString(roleLevel));
                    param.setGoodsName(productName);
                    param.setGoodsID(productID);
                    param.setCpOrder(orderId);
                    param.setPower(power);
                    param.setSex(sex);//性别
                    param.setCoinNum(productCount);//积分
                    param.setGrade(""+roleLevel);
                    param.setPayLevel(vip);
                    param.setExtendstr(orderId);
                    sdk.wdPay(param);
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static void exitGame(final int luaFunc)
    {
        Log.e(TAG, "exit calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    Log.e(TAG, "exitGame run calling...");
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 论坛
     */
    public static void cafeInfo(final int luaFunc)
    {
        Log.e(TAG, "cafeInfo...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        // Opens the Glink home screen on the UI thread; the callback id is only logged.
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    Glink.startHome(_gameActivity);
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /*
     * 分享
     * */
    public static void share(final int luaFunc,String url,String imgUrl,String content) {
        // Runs on the caller's thread and calls sdk.share directly, without storing the callback
        // id.
        SDKShareParams p = new SDKShareParams();
        p.setUrl(url);
        p.setImgUrl(imgUrl);
        p.setContent(content);
        sdk.share(p);
    }

    /*
        追踪角色信息
    * */
    public static void ftTongji(final String eventName,final int serverId,final String serverName,final String gameRoleID,final String gameRoleName,final String gameRoleLevel,final String vip){
        // An empty role name is sent as "default". levelUp submits type "5". createRole reports
        // in_app_create_role and then submits type "6". in_app_begin_tutorial submits type "4" and
        // then reports that same name. Any other event name is only reported as given, and the
        // extra data is not sent.
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    Log.e(TAG, "submitLoginInfo...");
                    String roleName = gameRoleName;
                    if (gameRoleName.equals("")) {
                        roleName = "default";
                    }
                    ExtraData ext = new ExtraData();
                    ext.setServerID(Integer.toString(serverId));
                    ext.setServerName(serverName);
                    ext.setRoleID(gameRoleID);
                    ext.setRoleName(roleName);
                    ext.setRoleLV(gameRoleLevel);//设置角色等级
                    ext.setRechargeLV(vip);//充值等级
                    ext.setExtendstr(gameRoleID);
                    if (eventName.equals("levelUp")) {
                        ext.setType("5");//上传角色等级
                        sdk.wdSubExtraData(ext);
                    }
                    else if (eventName.equals("createRole")) {
                        sdk.wdAfReport(_gameActivity, "in_app_create_role");
                        ext.setType("6");//创建角色
                        sdk.wdSubExtraData(ext);
                    }
                    else if (eventName.equals("in_app_begin_tutorial")) {
                        ext.setType("4");
                        sdk.wdSubExtraData(ext);
                        sdk.wdAfReport(_gameActivity, "in_app_begin_tutorial");
                    }else{
                        sdk.wdAfReport(_gameActivity, eventName);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * The SDK sees activity results and pause, resume and destroy events only when the activity
     * passes them through this method and the ones below.
     */
    public static void onActivityResult (int requestCode, int resultCode, Intent data){
        sdk.onActivityResult(requestCode, resultCode, data);
    }


// --------------- Activity Call Code START --------------
    public static void onPause(){
        sdk.onActivityPause();
    }

    public static void onResume(){
        sdk.onActivityResume();
    }

    public static void onDestroy(){
        sdk.onActivityDestroy();
    }

// --------------- Activity Call Code END ----------------
}
