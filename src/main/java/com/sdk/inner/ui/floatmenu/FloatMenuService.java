/*
 * Runs the SDK's floating menu as an Android service: onCreate builds a menu of six item types,
 * makes this service every item's click listener, and shows it at once. onDestroy tears the menu
 * down. A client in the same process binds through LocalBinder to get the service instance, then
 * calls showMenu, hideMenu, refresh or destroyMenu. Each of these does nothing once the menu field
 * is null. Clicks land in onClick, which maps the item's type to a ControlUI web page, the Glink
 * home screen, or a logout prompt. While that prompt is showing, further clicks are ignored.
 */
package com.sdk.inner.ui.floatmenu;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.naver.glink.android.sdk.Glink;
import com.sdk.R;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.utils.StringHelper;

/**
 * 悬浮菜单服务Service
 */
public class FloatMenuService extends Service implements View.OnClickListener {
    private static final String TAG = "FloatMenuService";


    /**
     * Created in onCreate and set to null by destroyMenu; every public menu method checks it
     * first, so calls after teardown are ignored.
     */
    private FloatMenu floatMenu;
    /**
     * Holds the latest logout prompt; onClick reads it to block item clicks while that prompt is
     * on screen.
     */
    private AlertDialog logoutDialog = null;

    public void destroyMenu() {
        // The menu is hidden, then destroyed, then the field is cleared, so a second call is
        // harmless.
        hideMenu();
        if (floatMenu != null) {
            floatMenu.destroy();
        }
        floatMenu = null;
    }

    public void showMenu() {
        if (floatMenu != null) {
            floatMenu.show();
        }
    }

    public void hideMenu() {
        if (floatMenu != null) {
            floatMenu.hide();
        }
    }
    public void refresh(){
        if (floatMenu != null) {
            floatMenu.refresh();
        }
    }

    /**
     * Handed out by onBind so a client bound within the same process can call this service's
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public FloatMenuService getService() {
            return FloatMenuService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onClick(View v) {
        // Only menu item views carry a type, so clicks from any other view are dropped.
        if (v instanceof MenuItemView == false) {
            return;
        }
        // Ignoring clicks while the logout prompt is up stops a second prompt or a web page from
        // opening over it.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }

        MenuItem.TYPE type = ((MenuItemView) v).getMenuItem().getType();
        switch (type) {
            case USER:
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.USER);
                break;
            case GAME:
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GAME);
                break;
            case NEWS:
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.NEWS);
                break;
            case GIFT:
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GIFT);
                break;
            case SERVICE:
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.SERVICE);
                break;
            case FAQ:
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.FAQ);
                break;
            case CAFE:
                Glink.startHome(GameSdkManager.getInstance().getContext());
                break;
            case LOGOUT:
                showLogoutDialog();
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every item shares this service as its listener, so all item clicks reach onClick.
        FloatMenu.Builder builder =
                new FloatMenu.Builder(this)
                        .addItem(MenuItem.TYPE.USER, this)
                        .addItem(MenuItem.TYPE.GAME, this)
                        .addItem(MenuItem.TYPE.NEWS, this)
                        .addItem(MenuItem.TYPE.GIFT, this)
                        .addItem(MenuItem.TYPE.SERVICE, this)
                        .addItem(MenuItem.TYPE.LOGOUT, this);
        floatMenu = builder.build();
        floatMenu.setFocusable(true);
        floatMenu.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the menu after the framework's own teardown; calls from a client that is still
        // bound then do nothing.
        destroyMenu();
    }

    /**
     * Builds a fresh dialog on each call from the SDK manager's context rather than the service's
     * own, and stores it in logoutDialog for the click guard.
     */
    public void showLogoutDialog() {
        Context context = GameSdkManager.getInstance().getContext();
        logoutDialog = new AlertDialog.Builder(context).create();
        logoutDialog.setTitle(StringHelper.getStr(context, R.string.prompt));
        logoutDialog.setMessage(StringHelper.getStr(context, R.string.logout));
        // The confirm label sits on the neutral button and clears the stored account through
        // GameSdkManager; AlertDialog closes itself after a button press.
        logoutDialog.setButton(DialogInterface.BUTTON_NEUTRAL, StringHelper.getStr(context, R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                GameSdkManager.getInstance().clearAccount();
            }
        });
        // The cancel label sits on the positive button and only dismisses the prompt.
        logoutDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringHelper.getStr(context, R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

}
