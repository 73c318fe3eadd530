/*
 * Shows a URL in a WebView inside an SDK dialog, under a bar holding a close button that dismisses
 * it. The URL is kept from construction and loaded once, when the dialog is created.
 */
package com.sdk.inner.ui.dialogs;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sdk.inner.ui.BaseDialog;
import com.sdk.inner.ui.uiUtils;

/**
 * A page of the platform server in the SDK's dialog, with a close control above it.
 */
public class WebDialog extends BaseDialog {
    private final String url;

    public WebDialog(Context context, String url) {
        super(TYPE.WEB, context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        bar.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_web_bar")));
        ImageView close = new ImageView(mContext);
        close.setImageBitmap(uiUtils.getBitmap("fun_game_web_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The close button is a fixed 36dp square at the end of the 40dp bar.
        bar.addView(close, new LinearLayout.LayoutParams(uiUtils.dpToPx(36), uiUtils.dpToPx(36)));
        WebView webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, uiUtils.dpToPx(40)));
        // Height 0 with weight 1 lets the page take all the height left below the 40dp bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
    }
}
