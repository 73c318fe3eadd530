/*
 * Renders a MenuItem as a vertical tile with its icon above its label, both drawn on bitmap
 * backgrounds fetched by name through uiUtils. The tile keeps its MenuItem so
 * FloatMenuService.onClick can read the type from the clicked view.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.AppConstants;
import com.sdk.inner.ui.uiUtils;

/**
 * 自定义菜单项布局
 */
public class MenuItemView extends LinearLayout {
    /**
     * Side length of the square tile in dp, converted to pixels for the given context in init.
     */
    private static int ITEM_SIZE = 40; // dp
    private MenuItem menuItem;

    public MenuItemView(Context context, MenuItem menuItem) {
        super(context);
        this.menuItem = menuItem;
        init(context);
    }

    private void init(Context context) {
        LayoutParams lp = new LayoutParams(MenuUtils.dpToPixels(ITEM_SIZE, context), MenuUtils.dpToPixels(ITEM_SIZE, context));
        lp.gravity = Gravity.CENTER;
        setVisibility(VISIBLE);
        setLayoutParams(lp);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(uiUtils.getBitmap(menuItem.getIconName()));
        // The icon takes a 20dp square, half the tile's side.
        imageView.setLayoutParams(new LayoutParams(MenuUtils.dpToPixels(20.0F, context), MenuUtils.dpToPixels(20.0F, context)));
        TextView textView = new TextView(context);
        textView.setText(menuItem.getLabel());
        // The pixel count of 4dp is passed to setTextSize, which reads a bare float as sp.
        textView.setTextSize(MenuUtils.dpToPixels(4.0F, context));
        // Color.parseColor throws IllegalArgumentException if THEME_COLOR is not a valid color
        // string.
        textView.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_menu_item_text_bg")));
        this.setOrientation(VERTICAL);
        this.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_menu_item_bg")));
        this.setGravity(Gravity.CENTER);
        // The icon is added before the text, so the vertical layout shows it on top.
        this.addView(imageView);
        this.addView(textView);
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }
}
