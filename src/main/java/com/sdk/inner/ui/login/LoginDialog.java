/*
 * Shows the account login dialog: an account field with a dropdown of saved accounts, a password
 * field with a show/hide toggle, a login button, and links to registration and password recovery.
 * buildLayout builds the view tree and stores the widgets in fields. onCreate then fills the
 * inputs from the current login in the shared LoginState and routes clicks to onClick. Login,
 * register, forgot-password and the submit button hand off to ControlUI. The saved-account popup
 * is built on the first arrow tap, backed by AccountAdapter over loginState.loginHistory.
 * hideAccountPopup tears it down when an account is picked, the last one is deleted, or the dialog
 * closes.
 */
package com.sdk.inner.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.AppConstants;
import com.sdk.R;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginState;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.AccountStore;
import com.sdk.inner.utils.StringHelper;

import java.util.ArrayList;

/**
 * Widget fields are assigned while the layout is built and are then reused by the click handlers
 * and the popup adapter.
 */
public class LoginDialog extends BaseLoginDialog implements View.OnClickListener {
    private static final String TAG = "LoginDialog";

    /**
     * Gates hideAccountPopup: the popup is only torn down and nulled while this is true.
     */
    private boolean popupShowing = false;

    /**
     * Shared SDK state, taken when the dialog is constructed; the prefill, the info labels and the
     * saved-account list all read from it.
     */
    LoginState loginState = GameSdkManager.getInstance().getSdkData();
    /**
     * Also sets the popup width and the delete-icon height, so it must be laid out before the
     * popup is first built.
     */
    private LinearLayout accountRow;
    /**
     * accountNameView and deleteButton hold the views of the list row most recently built by
     * createAccountItem; getView copies them into a ViewHolder straight after that call.
     */
    private TextView accountNameView;
    private LinearLayout deleteButton;
    private PopupWindow accountPopup;
    private ListView accountList;
    private LinearLayout dropdownArrow;
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerButton;
    private ImageView forgetIcon;

    /**
     * Tracks the eye toggle; starts false to match the hidden-password icon set in
     * createPasswordRow.
     */
    private boolean passwordVisible = false;
    /**
     * Created on the first popup build and kept when the popup is discarded, so a rebuilt popup
     * reuses it.
     */
    AccountAdapter adapter;

    public LoginDialog(Context context) {
        super(context);
    }

    /**
     * Closes the dropdown first so it is not left attached to the dialog's window after the dialog
     * goes.
     */
    @Override
    public void dismiss() {
        hideAccountPopup();
        super.dismiss();
    }

    /**
     * Dispatches by identity against the stored widgets; a view that matches none of them is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            attemptLogin();
        } else if (v == registerButton) {
            ControlUI.getInstance().showView(context, ControlUI.LOGIN_TYPE.REG);
        } else if (v == forgetIcon) {
            // Any exception thrown while opening the forgot-password view is caught and dropped,
            // so the tap then does nothing.
            try {
                ControlUI.getInstance().showView(context, ControlUI.LOGIN_TYPE.FORGET);
                return;
            } catch (Exception exception) {
            }
        } else if (v == dropdownArrow) {
            toggleAccountPopup();
        } else if (v == submitButton) {
            // submitButton, made visible in onCreate, reopens the plain login view.
            ControlUI.getInstance().showView(context, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }

    /**
     * Runs after super.onCreate so the widgets assigned in buildLayout are available; the title is
     * made invisible rather than gone, so it keeps its space.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        LoginInfo loginfo = loginState.currentLogin;
        String account = null;
        String password = null;
        // With no current login both fields get null text, which EditText shows as empty.
        if (loginfo != null) {
            account = loginState.currentLogin.getAccount();
            password = loginState.currentLogin.getPassword();
        }
        accountInput.setText(account);
        passwordInput.setText(password);
        this.setListener();
        // Back presses and touches outside the dialog do not cancel it.
        setCancelable(false);
    }

    /**
     * All five clickables share this dialog as their listener, which is why onClick compares
     * views.
     */
    private void setListener(){
        dropdownArrow.setOnClickListener( this);
        loginButton.setOnClickListener(this);
        forgetIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * API 16 is needed for View.setBackground, used on the list below.
     */
    @TargetApi(16)
    private void toggleAccountPopup() {
        // With no saved accounts the arrow does nothing and no popup is created.
        if (loginState.loginHistory == null || loginState.loginHistory.size() < 1) {
            return;
        }

        // The first tap, or the first after hideAccountPopup nulled the popup, builds a fresh
        // ListView and popup and shows it; later taps take the else branch.
        if (accountPopup == null) {
            if (adapter == null) {
                adapter = new AccountAdapter();
            }

            accountList = new ListView(context);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(0xFAFFFFFF);
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the top stays square against the account row and the two bottom corners round at 15
            // px.
            gradientDrawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 15f, 15f, 15f, 15f});
            gradientDrawable.setStroke(1, 0xFFD2D2D2);

            accountList.setBackground(gradientDrawable);
            accountList.setDivider(new ColorDrawable(0xFFC0C3C4));
            accountList.setDividerHeight(1);
            // Width is the account row's current pixel width, read at build time; the wrap-content
            // height grows with the number of saved accounts.
            accountPopup = new PopupWindow(accountList, accountRow.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            accountList.setAdapter(adapter);
            // A background drawable is set together with outside-touchable so touches outside the
            // popup can close it.
            accountPopup.setBackgroundDrawable(new ColorDrawable());
            accountPopup.setOutsideTouchable(true);
            // Anchored one pixel below the account row's bottom edge, aligned with its left side.
            accountPopup.showAsDropDown(accountRow, 0, 1);
            popupShowing = true;
        } else {
            // An existing popup is only hidden or reshown here, never rebuilt. The popup's own
            // state decides, since a tap outside dismisses it without clearing popupShowing.
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
                popupShowing = false;
            } else if (!accountPopup.isShowing()) {
                accountPopup.showAsDropDown(accountRow, 0, 1);
                popupShowing = true;
            }
        }
    }

    /**
     * Builds the lock icon, password input and eye toggle row, assigning passwordInput as a side
     * effect, so it must run before onCreate sets the password text.
     */
    private LinearLayout createPasswordRow(Context context) {
        LinearLayout passwordRow = new LinearLayout(context);
        passwordRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout lockIcon = createIconLayout("fun_game_lock", 2.0f, context);
        passwordInput = uiUtils.createInput(uiUtils.INPUT.PASSWORD, context);
        passwordInput.setTextSize(scaleText(12.0f));
        final ImageView eyeIcon = new ImageView(context);
        eyeIcon.setImageBitmap(uiUtils.getBitmap("fun_game_hide_password"));
        // The lock takes 1 of 10 weight units and the input 9; the eye icon is sized by
        // fixedParams instead of sharing these weights.
        passwordRow.addView(lockIcon, weightParams(1.0f));
        passwordRow.addView(passwordInput, weightParams(9.0f));
        passwordRow.addView(eyeIcon, fixedParams(1.0f));

        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between masked text with the hide icon and plain text with the
                // check icon; the flag and the icon change together so they stay in step.
                if (passwordVisible) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeIcon.setImageBitmap(uiUtils.getBitmap("fun_game_hide_password"));
                    passwordVisible = false;
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeIcon.setImageBitmap(uiUtils.getBitmap("fun_game_check_password"));
                    passwordVisible = true;
                }
            }
        });
        return passwordRow;
    }

    /**
     * Tears the popup down fully and nulls it, so the next arrow tap rebuilds it with a new
     * ListView. If an outside tap already hid the popup, the flag is still true, so this call
     * still discards it.
     */
    final void hideAccountPopup() {
        if (popupShowing && accountPopup != null) {
            accountPopup.dismiss();
            accountPopup = null;
            popupShowing = false;
        }
    }

    /**
     * Both values are trimmed before validation, so a typed password of " abc " is validated and
     * sent as "abc"; ControlUI.accountLogin is reached only when validateCredentials returns true.
     */
    private void attemptLogin() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (validateCredentials(account, password)) {
            ControlUI.getInstance().accountLogin(account, password);
        }
    }

    /**
     * Builds one popup row from a 1-weight spacer, the 8-weight name column and a 2-weight delete
     * icon, leaving the new name view and delete icon in the accountNameView and deleteButton
     * fields for getView.
     */
    private LinearLayout createAccountItem(Context context) {
        LinearLayout itemRow = new LinearLayout(context);
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout nameColumn = new LinearLayout(context);
        nameColumn.setOrientation(LinearLayout.VERTICAL);
        nameColumn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        accountNameView = new TextView(context);
        accountNameView.setTextColor(0xC0000000);
        accountNameView.setTextSize(scaleText(10.5f));
        nameColumn.addView(accountNameView);

        deleteButton = createIconLayout("fun_game_close_little", 2.0f, context);
        itemRow.addView(new View(context), weightParams(1.0f));
        itemRow.addView(nameColumn, weightParams(8.0f));
        // Delete icon height is 85% of the account row's height; a 40 px row gives (int)(40 *
        // 0.85) = 34 px.
        itemRow.addView(deleteButton, new LinearLayout.LayoutParams(0, (int) (accountRow.getHeight() * 0.85), 2.0f));
        return itemRow;
    }

    /**
     * Produces the dialog content and creates every widget field used elsewhere in the class.
     */
    @Override
    protected LinearLayout buildLayout(Context context) {
        // Vertical weights for the root column, top to bottom: 0.3 spacer, 3.5 card, 0.3 spacer,
        // 1.5 button, 0.4 spacer, 1.0 register link, 0.6 forgot-password link, 0.3 spacer. The
        // total is 7.9, so the card takes about 44% of the height.
        float[] ratios = new float[]{3.5f, 0.3f, 1.5f, 0.4f, 0.6f, 0.1f, 1.0f, 1.5f, 0.3f};
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The card stacks the account row, a divider line and the password row, with the two rows
        // at equal weight.
        LinearLayout card = uiUtils.createLayout(uiUtils.LAYOUT.INPUT, context);
        card.setOrientation(LinearLayout.VERTICAL);
        accountRow = new LinearLayout(context);
        accountRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout userIcon = createIconLayout("fun_game_user", 2.0f, context);
        createIconLayout("fun_game_lock", 2.0f, context);
        dropdownArrow = createIconLayout("fun_game_arrow_down", 0.7f, context);
        accountInput = uiUtils.createInput(uiUtils.INPUT.ACCOUT, context);
        accountInput.setTextSize(scaleText(12.0f));
        // Account row weights of 1:8:1 give the input 80% of the row width.
        accountRow.addView(userIcon, weightParams(1.0f));
        accountRow.addView(accountInput, weightParams(8.0f));
        accountRow.addView(dropdownArrow, weightParams(1.0f));
        LinearLayout passwordRow = createPasswordRow(context);
        card.addView(accountRow, verticalParams(1.0f));
        card.addView(uiUtils.createLayout(uiUtils.LAYOUT.INPUT_LINE, context));
        card.addView(passwordRow, verticalParams(1.0f));
        loginButton = uiUtils.createButton(uiUtils.BTN.LOGIN, context);
        loginButton.setText(StringHelper.getStr(this.context, R.string.login));
        loginButton.setTextSize(scaleText(14.0f));
        loginButton.setTextColor(Color.parseColor(AppConstants.THEME_COLOR_DARK));
        loginButton.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_btn_bg")));
        card.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_input_bg")));
        registerButton = new TextView(context);
        registerButton.setText(StringHelper.getStr(this.context, R.string.new_user_reg));
        registerButton.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
        registerButton.setTextSize(scaleText(10.0f));
        registerButton.setGravity(Gravity.CENTER);
        forgetIcon = new ImageView(context);
        forgetIcon.setImageBitmap(uiUtils.getBitmap("fun_game_btn_forget"));
        LinearLayout extraInfoRow = new LinearLayout(context);
        extraInfoRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        TextView userIdTitle = new TextView(context);
        userIdTitle.setText(loginState.userIdLabel + ":");
        userIdTitle.setTextSize(scaleText(8.0f));
        userIdTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView userIdValue = new TextView(context);
        userIdValue.setText(loginState.userId);
        userIdValue.setTextSize(scaleText(8.0f));
        userIdValue.setGravity(Gravity.CENTER_HORIZONTAL);
        leftColumn.addView(userIdTitle);
        leftColumn.addView(userIdValue);
        LinearLayout rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        TextView trueNameTitle = new TextView(context);
        trueNameTitle.setText(loginState.trueNameLabel + ":");
        trueNameTitle.setTextSize(scaleText(8.0f));
        trueNameTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView trueNameValue = new TextView(context);
        trueNameValue.setText(loginState.trueName);
        trueNameValue.setTextSize(scaleText(8.0f));
        trueNameValue.setGravity(Gravity.CENTER_HORIZONTAL);
        rightColumn.addView(trueNameTitle);
        rightColumn.addView(trueNameValue);
        extraInfoRow.addView(leftColumn, weightParams(1.0f));
        extraInfoRow.addView(new LinearLayout(context), weightParams(0.5f));
        extraInfoRow.addView(rightColumn, weightParams(1.0f));
        root.addView(new View(context), verticalParams(ratios[8]));
        root.addView(card, verticalParams(ratios[0]));
        root.addView(new View(context), verticalParams(ratios[1]));
        root.addView(loginButton, verticalParams(ratios[2]));
        root.addView(new View(context), verticalParams(ratios[3]));
        root.addView(registerButton, verticalParams(ratios[6]));
        root.addView(forgetIcon, verticalParams(ratios[4]));
        root.addView(new View(context), verticalParams(ratios[8]));
        if (!TextUtils.isEmpty(loginState.userIdLabel)) {
            TextUtils.isEmpty(loginState.trueNameLabel);
        }
        return root;
    }

    /**
     * Lists loginState.loginHistory in reverse order; getItem and getItemId both return the plain
     * position rather than the account.
     */
    class AccountAdapter extends BaseAdapter {
        public AccountAdapter() {
        }

        @Override
        public int getCount() {
            // A null history counts as empty, so the list shows no rows.
            return loginState.loginHistory == null ? 0
                    : loginState.loginHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // New rows come from createAccountItem, whose fields are read at once into the holder;
            // recycled rows reuse the holder stored in their tag.
            if (view == null) {
                holder = new ViewHolder();
                view = createAccountItem(LoginDialog.this.context);
                holder.deleteButton = deleteButton;
                holder.nameText = accountNameView;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (holder != null) {
                // history is listed newest first
                int index = loginState.loginHistory.size() - 1 - position;
                if (loginState.loginHistory.get(index) == null) {
                    return null;
                }
                final String accountName = loginState.loginHistory.get(index).getAccount();
                final String password = loginState.loginHistory.get(index).getPassword();
                // The row, its name view and its delete view all carry the position as their id.
                view.setId(position);
                holder.bindPosition(position);
                holder.nameText.setText(accountName);
                // Picking an account copies its stored account and password into the inputs and
                // closes the popup.
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accountInput.setText(accountName);
                        passwordInput.setText(password);
                        hideAccountPopup();
                    }
                });
                // A new listener captures this row's account name on each bind, so a recycled row
                // deletes the account it now shows.
                holder.deleteButton.setOnClickListener(new DeleteClickListener(this, accountName));
            }
            return view;
        }

        /**
         * Asks for confirmation before removing the account captured at bind time.
         */
        class DeleteClickListener implements View.OnClickListener {
            final AccountAdapter adapter;
            final String accountName;

            DeleteClickListener(AccountAdapter accountAdapter, String name) {
                adapter = accountAdapter;
                accountName = name;
            }

            /**
             * The confirmation dialog cannot be cancelled by back or an outside touch; Cancel has
             * no listener and only closes it.
             */
            @Override
            public void onClick(View view) {
                (new AlertDialog.Builder(context)).setMessage(StringHelper.getStr(context, R.string.delete_account)).setCancelable(false).setPositiveButton(StringHelper.getStr(context, R.string.confirm), new DeleteConfirmListener(this)).setNegativeButton(StringHelper.getStr(context, R.string.cancel), null).create().show();
            }

            /**
             * Runs on Confirm: removes the account from the history through AccountStore, then
             * closes the popup if nothing is left or otherwise refreshes the list.
             */
            class DeleteConfirmListener implements DialogInterface.OnClickListener {
                final DeleteClickListener listener;

                DeleteConfirmListener(DeleteClickListener click) {
                    listener = click;
                }

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    AccountStore.removeAccount(context, loginState.loginHistory, listener.accountName);
                    LoginInfo login = loginState.currentLogin;
                    if (login != null) {
                        loginState.currentLogin.getAccount();
                        loginState.currentLogin.getPassword();
                    }
                    // An empty history hides and nulls the popup, and toggleAccountPopup then
                    // returns early, so the arrow stays inert until accounts exist again.
                    if (loginState.loginHistory.isEmpty()) {
                        hideAccountPopup();
                    } else {
                        LoginDialog.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Holds one row's name and delete views so a recycled row is rebound without being
         * rebuilt.
         */
        class ViewHolder {
            public LinearLayout deleteButton;
            public TextView nameText;

            void bindPosition(int position) {
                deleteButton.setId(position);
                nameText.setId(position);
            }
        }
    }
}
