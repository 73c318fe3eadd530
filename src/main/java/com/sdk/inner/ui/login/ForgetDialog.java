/*
 * The forgot-password screen, built on the shared account-dialog frame: an account field with a
 * mail icon, a submit button and a row showing the server's answer. The title button goes back to
 * the login screen. Submit checks that the trimmed account has at least 4 characters, then passes
 * it with this dialog to ControlUI.forgetPassword; showAnswer puts text into the answer row.
 */
package com.sdk.inner.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.AppConstants;
import com.sdk.R;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;

/**
 * The forgot-password screen: the account, a submit button and the server's answer.
 */
public class ForgetDialog extends BaseLoginDialog implements View.OnClickListener {
    private EditText accountInput;
    private Button sendButton;
    private TextView answerView;

    public ForgetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs buildLayout, which creates sendButton, so its listener can only be
        // set after that call.
        super.onCreate(savedInstanceState);
        titleView.setImageBitmap(uiUtils.getBitmap("fun_game_title_forget"));
        submitButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // submitButton is the base title-row button labelled login, so here it leads back to the
        // login screen.
        if (v == submitButton) {
            ControlUI.getInstance().showView(context, ControlUI.LOGIN_TYPE.LOGIN);
        } else if (v == sendButton) {
            String account = accountInput.getText().toString().trim();
            // Same 4-character minimum as validateCredentials, applied to the account alone; e.g.
            // "ab " trims to "ab" and only shows the toast.
            if (account.length() < 4) {
                Toast.makeText(context, StringHelper.getStr(context, R.string.account_request), Toast.LENGTH_SHORT).show();
                return;
            }
            // This screen has no password field, so only the account goes to ControlUI.
            ControlUI.getInstance().forgetPassword(account, this);
        }
    }

    /**
     * Shows the server's answer for the account.
     */
    public void showAnswer(String answer) {
        // Views must be touched on the main thread, and answerView exists only after onCreate has
        // run buildLayout.
        answerView.setText(answer);
    }

    @Override
    protected LinearLayout buildLayout(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout accountRow = uiUtils.createLayout(uiUtils.LAYOUT.INPUT, context);
        accountRow.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_input_bg")));
        accountInput = uiUtils.createInput(uiUtils.INPUT.ACCOUT, context);
        accountInput.setTextSize(scaleText(12.0f));
        // Weights 1:9 give the icon a tenth of the row's width and the input the rest.
        accountRow.addView(createIconLayout("fun_game_mail", 2.0f, context), weightParams(1.0f));
        accountRow.addView(accountInput, weightParams(9.0f));
        sendButton = uiUtils.createButton(uiUtils.BTN.LOGIN, context);
        sendButton.setText(StringHelper.getStr(context, R.string.submit));
        sendButton.setTextSize(scaleText(14.0f));
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_btn_submit_bg")));
        LinearLayout answerRow = new LinearLayout(context);
        answerRow.setGravity(Gravity.CENTER_VERTICAL);
        ImageView tipIcon = new ImageView(context);
        tipIcon.setImageBitmap(uiUtils.getBitmap("fun_game_tip"));
        answerView = new TextView(context);
        answerView.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
        answerView.setTextSize(scaleText(10.0f));
        // The tip icon keeps a fixed 24dp width (1 × 24dp) while the answer text takes the
        // remaining width.
        answerRow.addView(tipIcon, fixedParams(1.0f));
        answerRow.addView(answerView, weightParams(1.0f));
        // Spacer views and weights split the height 0.3, 1.5, 0.3, 1.5, 2.0, 1.7, summing to 7.3,
        // so the account row gets about a fifth of it.
        root.addView(new View(context), verticalParams(0.3f));
        root.addView(accountRow, verticalParams(1.5f));
        root.addView(new View(context), verticalParams(0.3f));
        root.addView(sendButton, verticalParams(1.5f));
        root.addView(answerRow, verticalParams(2.0f));
        root.addView(new View(context), verticalParams(1.7f));
        return root;
    }
}
