/*
 * The registration screen, built on the shared account-dialog frame: a card with account and
 * password rows split by a thin line, and a register button. Pressing it trims both fields and
 * runs validateCredentials; only on success are they passed to ControlUI.register. The title
 * button returns to the login screen.
 */
package com.sdk.inner.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.R;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;

/**
 * The registration screen: account and password of 4+ characters, then the server creates the
 * account and the player is logged in.
 */
public class RegisterDialog extends BaseLoginDialog implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private Button registerButton;

    public RegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields and registerButton exist only after super.onCreate has run buildLayout.
        super.onCreate(savedInstanceState);
        titleView.setImageBitmap(uiUtils.getBitmap("fun_game_title_reg"));
        submitButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            ControlUI.getInstance().showView(context, ControlUI.LOGIN_TYPE.LOGIN);
        } else if (v == registerButton) {
            // Trimming means spaces at either end neither count toward the 4-character minimum nor
            // get sent; e.g. " abc " becomes "abc" and is rejected.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // On failure validateCredentials has already shown its toast, so nothing else happens
            // here.
            if (validateCredentials(account, password)) {
                ControlUI.getInstance().register(account, password);
            }
        }
    }

    @Override
    protected LinearLayout buildLayout(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout card = uiUtils.createLayout(uiUtils.LAYOUT.INPUT, context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_input_bg")));
        LinearLayout accountRow = new LinearLayout(context);
        accountInput = uiUtils.createInput(uiUtils.INPUT.ACCOUT, context);
        accountInput.setTextSize(scaleText(12.0f));
        accountRow.addView(createIconLayout("fun_game_user", 2.0f, context), weightParams(1.0f));
        accountRow.addView(accountInput, weightParams(9.0f));
        LinearLayout passwordRow = new LinearLayout(context);
        // The PASSWORD input type masks the typed characters.
        passwordInput = uiUtils.createInput(uiUtils.INPUT.PASSWORD, context);
        passwordInput.setTextSize(scaleText(12.0f));
        passwordRow.addView(createIconLayout("fun_game_lock", 2.0f, context), weightParams(1.0f));
        passwordRow.addView(passwordInput, weightParams(9.0f));
        card.addView(accountRow, verticalParams(1.0f));
        // The divider gets no params here; createLayout already set MATCH_PARENT × 1dp on it, and
        // addView keeps those.
        card.addView(uiUtils.createLayout(uiUtils.LAYOUT.INPUT_LINE, context));
        // Both rows have weight 1, so they share the card's height equally around the 1dp line.
        card.addView(passwordRow, verticalParams(1.0f));
        registerButton = uiUtils.createButton(uiUtils.BTN.LOGIN, context);
        registerButton.setText(StringHelper.getStr(context, R.string.register));
        registerButton.setTextSize(scaleText(14.0f));
        registerButton.setTextColor(Color.WHITE);
        registerButton.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_btn_reg_bg")));
        root.addView(new View(context), verticalParams(0.3f));
        // Heights split 0.3, 3.5, 0.3, 1.5, 1.7, summing to 7.3, the same weight the base frame
        // gives this layout.
        root.addView(card, verticalParams(3.5f));
        root.addView(new View(context), verticalParams(0.3f));
        root.addView(registerButton, verticalParams(1.5f));
        root.addView(new View(context), verticalParams(1.7f));
        return root;
    }
}
