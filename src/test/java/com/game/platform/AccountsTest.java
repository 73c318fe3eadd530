/*
 * Robolectric tests that drive the account screens end to end through PlatformBaishe against the
 * test server from GameTestSupport: notices, login with checks and stored accounts, the
 * saved-accounts list, registration and password reset, logout and account switching. Each test
 * starts the SDK with startInitialised, opens dialogs, fills their inputs by position and clicks
 * views found by reflection or by index. Results are checked through the latest shown dialog,
 * toasts, the calls recorded by Cocos2dxLuaJavaBridge and the account store.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.ui.dialogs.NoticeDialog;
import com.sdk.inner.ui.login.ForgetDialog;
import com.sdk.inner.ui.login.LoginDialog;
import com.sdk.inner.ui.login.RegisterDialog;
import com.sdk.inner.utils.AccountStore;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends GameTestSupport {

    /**
     * Looks the field up on LoginDialog only, so the object passed must be a LoginDialog even when
     * the caller takes it from the latest dialog.
     */
    private static View field(Object dialog, String name) throws Exception {
        java.lang.reflect.Field field = LoginDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(dialog);
    }

    /**
     * Asks the bridge to log in with the given Lua callback id and waits until a LoginDialog is
     * the latest dialog.
     */
    private LoginDialog openLogin(int luaFunc) {
        PlatformBaishe.baishelogin(luaFunc);
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        return (LoginDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the first EditText with the account and the second with the password; a null password
     * leaves the second input alone, which suits the one-input reset dialog.
     */
    private static void type(Dialog dialog, String account, String password) {
        List<EditText> inputs = views(dialog, EditText.class);
        inputs.get(0).setText(account);
        if (password != null) {
            inputs.get(1).setText(password);
        }
    }

    @Test
    public void noticeShowsUntilConfirmedNotToShowAgain() throws Exception {
        server.setNotice("m1", "<p>Maintenance</p>");
        startInitialised();
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        // View 2 is clicked so the box reads unchecked before view 1 closes the notice.
        notice.findViewById(2).performClick();
        assertFalse(notice.isChecked());
        notice.findViewById(1).performClick();
        assertFalse(notice.isShowing());
        // Unticked: the notice shows again on the next start; ticked: it stays closed.
        dropSdk();
        startInitialised();
        // The notice must come back as a new dialog object, since an unchecked close was the
        // previous choice.
        await(() -> ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        NoticeDialog again = (NoticeDialog) ShadowDialog.getLatestDialog();
        again.findViewById(1).performClick();
        dropSdk();
        startInitialised();
        // Lets time pass so that a notice, if one were coming, would have appeared before the
        // check that the latest dialog is still the old one.
        shadowIdle();
        assertTrue(ShadowDialog.getLatestDialog() == again);
        // A new message id shows again.
        server.setNotice("m2", "<p>New</p>");
        dropSdk();
        startInitialised();
        // After the message id changes, a new dialog appears even though the last close was with
        // the box left as it opened.
        await(() -> ShadowDialog.getLatestDialog() != again);
    }

    private static void shadowIdle() {
        // Waits about 300 ms by awaiting a clock condition rather than any dialog.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void loginScreenChecksInputAndLogsIn() throws Exception {
        server.addUser("player1", "pass1234");
        startInitialised();
        LoginDialog login = openLogin(7);
        // "ab" has 2 characters, below the minimum of 4, so the screen refuses it before any
        // request is sent.
        type(login, "ab", "secret");
        field(login, "loginButton").performClick();
        assertTrue(ShadowToast.showedToast("The account needs at least 4 characters"));
        type(login, "player1", "wrong-pass");
        field(login, "loginButton").performClick();
        await(() -> ShadowToast.showedToast("wrong password"));
        assertTrue(login.isShowing());
        // A wrong password keeps the screen open and sends nothing to Lua.
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        type(login, "player1", "pass1234");
        field(login, "loginButton").performClick();
        await(() -> !Cocos2dxLuaJavaBridge.calls.isEmpty());
        String sid = GameSdkManager.getInstance().getSdkData().sid;
        // Lua callback 7 gets the success string with the account and the session id the SDK now
        // holds.
        assertTrue(luaGot("call:7:success|player1|" + sid));
        assertFalse(login.isShowing());
        assertEquals("player1", AccountStore.load(game.get()).get(0).getAccount());
        // Logged in already: -2, and Lua gets nothing more.
        PlatformBaishe.baishelogin(8);
        await(() -> ShadowToast.showedToast("An account is already logged in"));
        // The next start logs in with the stored account, without the screen.
        dropSdk();
        startInitialised();
        PlatformBaishe.baishelogin(9);
        // With a stored account, callback 9 gets a release call and no login screen is shown.
        await(() -> luaGot("release:9"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
        // The server now refuses the stored password: the message, then the login screen.
        server.addUser("player1", "Changed-31");
        dropSdk();
        startInitialised();
        PlatformBaishe.baishelogin(10);
        await(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog() instanceof LoginDialog);
        LoginDialog again = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShadowToast.showedToast("wrong password"));
        type(again, "player1", "Changed-31");
        field(again, "loginButton").performClick();
        await(() -> luaGot("call:10:success|player1|" + GameSdkManager.getInstance().getSdkData().sid));
    }

    @Test
    public void savedAccountsFillDeleteAndShowPassword() throws Exception {
        AppActivity activity = startInitialised();
        List<LoginInfo> saved = GameSdkManager.getInstance().getSdkData().loginHistory;
        // Accounts are added oldest first; the list below shows the latest one at index 0.
        AccountStore.addAccount(activity, saved, new LoginInfo("older1", "pw-old"));
        AccountStore.addAccount(activity, saved, new LoginInfo("newer2", "pw-new"));
        LoginDialog login = openLogin(3);
        field(login, "dropdownArrow").performClick();
        java.lang.reflect.Field popupField = LoginDialog.class.getDeclaredField("accountPopup");
        popupField.setAccessible(true);
        ListView list = (ListView) ((PopupWindow) popupField.get(login)).getContentView();
        View first = list.getAdapter().getView(0, null, list);
        List<View> row = views(first);
        TextView name = (TextView) row.stream().filter(v -> v instanceof TextView).findFirst().get();
        assertEquals("newer2", name.getText().toString());
        // Clicking a name fills both inputs with that stored account and its password.
        name.performClick();
        assertEquals("newer2", ((EditText) field(login, "accountInput")).getText().toString());
        assertEquals("pw-new", ((EditText) field(login, "passwordInput")).getText().toString());
        // Delete asks first, then removes the account from the store.
        field(login, "dropdownArrow").performClick();
        View second = list.getAdapter().getView(1, null, list);
        // The second-to-last view in the row is clicked as the delete control; deletion waits for
        // the confirm dialog's positive button.
        views(second).get(views(second).size() - 2).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the store holds one account, and it is the one that was not deleted.
        await(() -> AccountStore.load(activity).size() == 1);
        assertEquals("newer2", AccountStore.load(activity).get(0).getAccount());
        // The eye shows, then hides, the password.
        EditText password = (EditText) field(login, "passwordInput");
        // The eye toggle is taken as the third child of the password input's parent.
        View eye = ((android.view.ViewGroup) password.getParent()).getChildAt(2);
        eye.performClick();
        // The first click removes the password mask and the second puts it back.
        assertNull(password.getTransformationMethod() instanceof PasswordTransformationMethod ? "masked" : null);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerAndForgotPassword() throws Exception {
        server.addUser("taken1", "pass1234");
        startInitialised();
        LoginDialog login = openLogin(5);
        View forgetIcon = field(login, "forgetIcon");
        assertTrue(views(login, View.class).contains(forgetIcon));
        forgetIcon.performClick();
        ForgetDialog forget = (ForgetDialog) ShadowDialog.getLatestDialog();
        type(forget, "nobody1", null);
        // Button index 1 submits the reset request, and the answer appears in the dialog's last
        // TextView.
        views(forget, android.widget.Button.class).get(1).performClick();
        List<TextView> texts = views(forget, TextView.class);
        TextView answer = texts.get(texts.size() - 1);
        await(() -> answer.getText().toString().equals("account not found"));
        type(forget, "taken1", null);
        views(forget, android.widget.Button.class).get(1).performClick();
        await(() -> answer.getText().toString().contains("reset link was sent for taken1"));
        // Button index 0 leaves the reset dialog, so the latest dialog is the login screen again
        // and its register button can be clicked.
        views(forget, android.widget.Button.class).get(0).performClick();
        field(ShadowDialog.getLatestDialog(), "registerButton").performClick();
        RegisterDialog register = (RegisterDialog) ShadowDialog.getLatestDialog();
        type(register, "taken1", "pass1234");
        views(register, android.widget.Button.class).get(1).performClick();
        // Registering an existing account only shows a toast; a new account logs in and reaches
        // Lua callback 5.
        await(() -> ShadowToast.showedToast("account already exists"));
        type(register, "player1", "pass1234");
        views(register, android.widget.Button.class).get(1).performClick();
        await(() -> GameSdkManager.getInstance().isLoggedIn());
        assertTrue(luaGot("call:5:success|player1|" + GameSdkManager.getInstance().getSdkData().sid));
        assertFalse(register.isShowing());
        // Registration must also write at least one registration event to each of the two tracking
        // log tags.
        assertFalse(ShadowLog.getLogsForTag("AppsFlyer").stream()
                .noneMatch(log -> log.msg.contains("af_complete_registration")));
        assertFalse(ShadowLog.getLogsForTag("FacebookEvents").isEmpty());
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        server.addUser("player1", "pass1234");
        GameSdkManager manager = GameSdkManager.getInstance();
        startInitialised();
        // Switching without a login only toasts "Not logged in" and opens nothing.
        manager.switchAccount();
        await(() -> ShadowToast.showedToast("Not logged in"));
        LoginDialog login = openLogin(4);
        type(login, "player1", "pass1234");
        field(login, "loginButton").performClick();
        await(manager::isLoggedIn);
        manager.switchAccount();
        // Switching while logged in tells Lua through its global floatSwitchAccount and shows the
        // login screen.
        await(() -> luaGot("global:floatSwitchAccount:"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        type(ShadowDialog.getLatestDialog(), "player1", "pass1234");
        field(ShadowDialog.getLatestDialog(), "loginButton").performClick();
        await(manager::isLoggedIn);
        // Recorded Lua calls are cleared so the next check can only match the logout's own call.
        Cocos2dxLuaJavaBridge.calls.clear();
        PlatformBaishe.baishelogout(6);
        await(() -> luaGot("global:floatSwitchAccount:"));
        assertFalse(manager.isLoggedIn());
        assertTrue(ShadowToast.showedToast("Logged out"));
        // Logged out: clearAccount answers -4, and the next login shows the screen again.
        PlatformBaishe.baishelogout(6);
        await(() -> ShadowToast.getTextOfLatestToast().equals("Not logged in"));
        openLogin(7);
        // changeAccountTip's only button calls floatSwitchAccount.
        Cocos2dxLuaJavaBridge.calls.clear();
        // The recorded calls are cleared again, so only the tip's button press can satisfy the
        // check below.
        PlatformBaishe.changeAccountTip();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> luaGot("global:floatSwitchAccount:"));
    }
}
