/*
 * A titleless dialog base that records the screen size at construction. On each start it clears
 * the window background and sizes the window from that stored size and the layout mode.
 */
package com.sdk.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * The SDK's dialogs: no title, sized from the screen (90% of its width and height in portrait,
 * 70% and 90% in landscape).
 */
public class BaseDialog extends Dialog {
    public enum TYPE {NOTICE, LOGIN, WEB}

    protected Context mContext;
    protected int screenWidth;
    protected int screenHeight;

    public BaseDialog(TYPE type, Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Sets ImageCache.layoutMode from the current orientation before onStart reads it.
        uiUtils.applyLayout(uiUtils.LAYOUT.NOTICE, context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Mode 0 (landscape) gives 70% width; e.g. a 2400×1080 screen gives a 1680×972 window,
        // using the size captured in the constructor.
        float widthRatio = ImageCache.layoutMode == 0 ? 0.7f : 0.9f;
        window.setLayout((int) (screenWidth * widthRatio), (int) (screenHeight * 0.9f));
    }
}
