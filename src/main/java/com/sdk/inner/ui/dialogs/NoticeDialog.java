/*
 * Builds a notice dialog that cannot be cancelled: an image header and an HTML notice body in a
 * scroll area, with an OK button and a toggle image below them. onCreate first turns the inherited
 * screen size into pixel sizes, using one of two ratio sets chosen by ImageCache.layoutMode, and
 * only then builds the views from those sizes. The toggle flips the checked field and its picture.
 * The OK button records the choice through HtmlContentManager, saves it and asks ControlUI to
 * close the notice, the only way out since back and outside touches are disabled.
 */
package com.sdk.inner.ui.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.IdRes;

import com.sdk.R;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.BaseDialog;
import com.sdk.inner.ui.ImageCache;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.db.HtmlContentManager;

public class NoticeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Fractions of the inherited screenWidth/screenHeight. onCreate picks one member of each A/B
     * pair per branch, and a branch mixes both names; for example, layoutMode 0 uses
     * buttonHeightRatioA and checkboxSizeRatioA alongside B values.
     */
    private final float headerHeightRatio = .265f;
    private final float dialogWidthRatio = .4f;

    private final float scrollHeightRatioB = .759f, scrollHeightRatioA = .741f;
    private final float imageAspectRatio = .761f;
    private final float imageSizeRatioA = .199f, imageSizeRatioB = .179f;
    private final float paddingRatioA = .03f, paddingRatioB = .05f;
    private final float marginRatioA = .055f, marginRatioB = .049f;
    private final float bottomMarginRatioA = .027f, bottomMarginRatioB = .03f;
    private final float buttonWidthRatioA = .487f, buttonHeightRatioB = .1f;
    private final float buttonWidthRatioB = .337f, buttonHeightRatioA = .137f;
    private final float checkboxMarginRatioA = 0.038f, checkboxMarginRatioB = 0.033f;
    private final float checkboxSizeRatioB = 0.028f, checkboxSizeRatioA = 0.039f;
    /**
     * Checkbox width is its height times this; for example, a height of 42 gives (int)(42 * 8.66)
     * = 363.
     */
    private final float checkboxAspectRatio = 8.66f;

    /**
     * Pixel sizes filled in by onCreate; they stay 0 until it runs.
     */
    private int scrollHeight;

    private int imageWidth, imageHeight;
    private int horizontalPadding;
    private int buttonMarginTop, buttonMarginBottom;
    private int buttonWidth, buttonHeight;
    private int checkboxWidth, checkboxHeight;
    private int checkboxMarginBottom;

    /**
     * Starts true to match the checked bitmap shown first; the checkbox toggles it and the OK
     * button reads it.
     */
    public boolean checked = true;
    private ImageView checkbox;

    /**
     * Fixed view ids. The OK button is laid out ABOVE checkboxId, so the checkbox must carry that
     * id, and onClick tells the two views apart by these values.
     */
    @IdRes
    int okButtonId = 1, checkboxId = 2;

    private HtmlContentManager contentManager;

    private Bitmap checkedBitmap, uncheckedBitmap;

    public NoticeDialog(Context context) {
        super(TYPE.NOTICE, context);
    }
    public NoticeDialog(TYPE type, Context context) {
        super(TYPE.NOTICE, context);
    }

    /**
     * Orange rounded button with a 1dp grey border, centered and placed above the checkbox. The
     * top margin separates it from the scroll area and the bottom margin from the checkbox. Clicks
     * go to this dialog's onClick.
     */
    private Button createOkButton() {
        Button okButton = new Button(mContext);
        okButton.setText(StringHelper.getStr(mContext,R.string.i_know));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okButton.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        okButton.setId(okButtonId);
        lp.addRule(RelativeLayout.ABOVE, checkboxId);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(0xFFFEA501);
        gd.setStroke(uiUtils.dpToPx(1), 0xFFC9C9C9);
        gd.setCornerRadius(10f);
        okButton.setBackground(gd);
        lp.setMargins(horizontalPadding, buttonMarginTop, horizontalPadding, buttonMarginBottom);
        okButton.setLayoutParams(lp);
        okButton.setOnClickListener(this);
        return okButton;
    }

    /**
     * Assembles the body from the sizes computed in onCreate: a scroll view of height scrollHeight
     * at the top holds the header image and the HTML WebView, the checkbox is pinned to the bottom
     * and the OK button sits above it.
     */
    private View createContentView(Context context) {

        uiUtils.applyLayout(uiUtils.LAYOUT.NOTICE, context);

        RelativeLayout contentView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        contentView.setLayoutParams(lp);
        contentView.setClickable(true);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(12f);
        contentView.setBackground(gd);
        //增加scroll view, 因为bottom有个checkbox需要固定位置, 用scroll view为了防止手机内容过长
        ScrollView scrollView = new ScrollView(mContext);
        lp = new RelativeLayout.LayoutParams(-1, scrollHeight);
        scrollView.setLayoutParams(lp);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFocusableInTouchMode(true);

        LinearLayout hLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -1);
        hLinearLayout.setOrientation(LinearLayout.VERTICAL);
        hLinearLayout.setLayoutParams(llp);
        //top up
        RelativeLayout headerLayout = new RelativeLayout(mContext);
        // The header is a fixed fraction of screen height, and the image is centered inside it.
        RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(-1, (int)(screenHeight * headerHeightRatio));
        //header layout的顶层是一个图片
        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setImageBitmap(ImageCache.getCache().get("game_notice"));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //body
        //body是一个webview, 往里面load html
        WebView bodyWebView = new WebView(mContext);
        // The body gets horizontalPadding twice: as inner padding here and as outer margin through
        // vparams.
        bodyWebView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        contentManager = HtmlContentManager.getInstance(mContext);
        contentManager.load();
        // Shows only the first loaded notice, so at least one notice must be present after load().
        String notice = contentManager.getNotices().get(0).getContent();
        //加载 html 内容
        bodyWebView.loadDataWithBaseURL(null, notice, "text/html", "utf-8", null);
        bodyWebView.getSettings().setJavaScriptEnabled(true);
        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(-2, -2);
        vparams.setMargins(horizontalPadding, 0, horizontalPadding, 0);

        //中间button button
        Button okButton = createOkButton();

        //bottom
        checkbox = new ImageView(mContext);
        checkbox.setId(checkboxId);
        // lp is reused here, so at the addView below it holds these checkbox params, not the
        // content view's.
        lp = new RelativeLayout.LayoutParams(checkboxWidth, checkboxHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, 0, checkboxMarginBottom);
        checkbox.setLayoutParams(lp);
        checkbox.setScaleType(ImageView.ScaleType.FIT_CENTER);
        checkedBitmap = ImageCache.getCache().get("fun_game_cb_checked");
        uncheckedBitmap = ImageCache.getCache().get("fun_game_cb_unchecked");
        checkbox.setImageBitmap(checkedBitmap);
        checkbox.setClickable(true);

        //组装内容
        headerLayout.addView(imageView, imageLp);
        hLinearLayout.addView(headerLayout, headerLp);
        hLinearLayout.addView(bodyWebView, vparams);

        // Later children draw on top, so the scroll view, added last, covers the button and
        // checkbox wherever they would overlap.
        contentView.addView(checkbox, lp);
        contentView.addView(okButton);
        scrollView.addView(hLinearLayout);
        contentView.addView(scrollView);

        checkbox.setOnClickListener(this);

        return contentView;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        // A click on the checkbox flips checked and swaps between the two bitmaps loaded in
        // createContentView.
        if (v.getId() == checkboxId) {
            if (isChecked()) {
                checked = false;
                checkbox.setImageBitmap(uncheckedBitmap);
            } else {
                checked = true;
                checkbox.setImageBitmap(checkedBitmap);
            }
        }
        // Records "0" when checked and "1" when not, saves, then closes through ControlUI.
        if (v.getId() == okButtonId) {
            if (isChecked()) {
                contentManager.recordNoticeChoice(1L, "0");
            } else {
                contentManager.recordNoticeChoice(1L, "1");
            }
            contentManager.save();
            ControlUI.getInstance().closeNotice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 0 takes one set of ratios and any other value takes the other; every cast
        // truncates. For example, mode 0 with screenWidth 1920 gives imageWidth = (int)(1920 *
        // 0.179) = 343 and imageHeight = (int)(343 * 0.761) = 261.
        if (ImageCache.layoutMode == 0) {
            imageWidth = (int)(screenWidth * imageSizeRatioB);
            imageHeight = (int)(imageWidth * imageAspectRatio);
            horizontalPadding = (int)(screenWidth * paddingRatioB);
            buttonMarginTop = (int)(screenHeight * marginRatioB);
            buttonWidth = (int)(screenWidth * buttonWidthRatioB);
            buttonHeight = (int)(screenHeight * buttonHeightRatioA);
            buttonMarginBottom = (int)(screenHeight * bottomMarginRatioB);
            checkboxMarginBottom = (int)(screenHeight * checkboxMarginRatioB);
            checkboxHeight = (int)(screenHeight * checkboxSizeRatioA);
            checkboxWidth = (int)(checkboxHeight * checkboxAspectRatio);
            scrollHeight = (int)(screenHeight * scrollHeightRatioA);

        } else {
            imageWidth = (int)(screenWidth * imageSizeRatioA);
            imageHeight = (int)(imageWidth * imageAspectRatio);
            horizontalPadding = (int)(screenWidth * paddingRatioA);
            buttonMarginTop = (int)(screenHeight * marginRatioA);
            buttonWidth = (int)(screenWidth * buttonWidthRatioA);
            buttonHeight = (int)(screenHeight * buttonHeightRatioB);
            buttonMarginBottom = (int)(screenHeight * bottomMarginRatioA);
            checkboxMarginBottom = (int)(screenHeight * checkboxMarginRatioA);
            checkboxHeight = (int)(screenHeight * checkboxSizeRatioB);
            checkboxWidth = (int)(checkboxHeight * checkboxAspectRatio);
            scrollHeight = (int)(screenHeight * scrollHeightRatioB);

        }

        // Built only after the sizes above are set, because its layout params read them.
        View contentView = createContentView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        setContentView(contentView, lp);
        // Back and outside touches do not dismiss the dialog; the OK button is the exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
