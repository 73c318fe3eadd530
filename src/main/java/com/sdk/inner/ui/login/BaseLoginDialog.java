package com.sdk.inner.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sdk.R;
import com.sdk.inner.ui.BaseDialog;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;

/**
 * The account screens (login, register, forgot password): a title row with a button back to the
 * login screen, the screen's title image and the logo, above the layout the screen builds.
 */
public abstract class BaseLoginDialog extends BaseDialog {
    protected Context context;
    protected Button submitButton;
    protected ImageView titleView;

    public BaseLoginDialog(Context context) {
        super(TYPE.LOGIN, context);
        this.context = context;
    }

    protected abstract LinearLayout buildLayout(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_dialog_bg")));
        int padding = uiUtils.dpToPx(12);
        root.setPadding(padding, padding, padding, padding);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_title_bg")));
        submitButton = new Button(context);
        submitButton.setText(StringHelper.getStr(context, R.string.login));
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(scaleText(10.0f));
        submitButton.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_back")));
        titleView = new ImageView(context);
        ImageView logo = new ImageView(context);
        logo.setImageBitmap(uiUtils.getBitmap("fun_game_logo"));
        titleRow.addView(submitButton, weightParams(2.5f));
        titleRow.addView(titleView, weightParams(5.0f));
        titleRow.addView(logo, weightParams(2.5f));
        root.addView(titleRow, verticalParams(1.2f));
        root.addView(buildLayout(context), verticalParams(7.3f));
        setContentView(root);
    }

    /**
     * Both values need at least 4 characters. The account is checked first, so only one toast
     * shows per attempt.
     */
    public boolean validateCredentials(String user, String password) {
        boolean flag;

        if (user == null || user.length() < 4) {
            Toast.makeText(context, StringHelper.getStr(context, R.string.account_request), Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (password == null || password.length() < 4) {
            Toast.makeText(context, StringHelper.getStr(context, R.string.password_request), Toast.LENGTH_SHORT).show();
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * An image centred in a cell; size is its side in units of 12dp.
     */
    protected LinearLayout createIconLayout(String imageName, float size, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageBitmap(uiUtils.getBitmap(imageName));
        int side = uiUtils.dpToPx((int) (size * 12));
        layout.addView(icon, new LinearLayout.LayoutParams(side, side));
        return layout;
    }

    /**
     * Text sizes are given for a 360dp wide screen and follow the screen's shorter side.
     */
    protected float scaleText(float size) {
        float density = context.getResources().getDisplayMetrics().density;
        return size * Math.min(screenWidth, screenHeight) / (360f * density);
    }

    protected LinearLayout.LayoutParams weightParams(float weight) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
    }

    /**
     * A fixed width of size × 24dp, the row's full height.
     */
    protected LinearLayout.LayoutParams fixedParams(float size) {
        return new LinearLayout.LayoutParams(uiUtils.dpToPx((int) (size * 24)), LinearLayout.LayoutParams.MATCH_PARENT);
    }

    protected LinearLayout.LayoutParams verticalParams(float weight) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
    }
}
