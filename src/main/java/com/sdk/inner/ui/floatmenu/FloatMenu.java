/*
 * A floating menu drawn in its own overlay window above the game: a logo followed by one view per
 * item, built from the Builder's items. The window is added by the first show and removed by
 * destroy. The added flag tracks this, so updateViewLayout and removeView only act on an attached
 * view. hide only changes visibility and keeps the window, and refresh rebuilds the children in
 * place.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sdk.inner.ui.uiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The float-menu service's menu: the logo and one MenuItemView per item, in a floating window of
 * its own over the game.
 */
public class FloatMenu {
    private final Context context;
    private final List<MenuItem> items;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final LinearLayout root;
    private boolean added;

    private FloatMenu(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window wraps its content and is an application overlay. It starts unfocusable, so
        // key input keeps going to the window below, and it uses a translucent pixel format.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Left/top gravity makes params.x and params.y offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        root = new LinearLayout(context);
        root.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_menu_line_bg")));
        // Children are built here, so the menu already has content before the first show.
        refresh();
    }

    public void setFocusable(boolean focusable) {
        if (focusable) {
            // Clearing the flag lets the overlay take input focus; the change reaches the window
            // only if it is already added, otherwise it applies at the next addView.
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (added) {
            windowManager.updateViewLayout(root, params);
        }
    }

    public void show() {
        // WindowManager rejects adding the same view twice, so added guards the first show; later
        // calls only make the view visible again after hide.
        if (!added) {
            windowManager.addView(root, params);
            added = true;
        }
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * Builds the item views again, so labels follow the SDK's current strings.
     */
    public void refresh() {
        // Everything is removed first, so repeated refresh calls do not duplicate the logo or
        // items.
        root.removeAllViews();
        ImageView logo = new ImageView(context);
        logo.setImageBitmap(uiUtils.getBitmap("fun_game_float_logo"));
        root.addView(logo, new LinearLayout.LayoutParams(MenuUtils.dpToPixels(50, context), MenuUtils.dpToPixels(50, context)));
        for (MenuItem item : items) {
            // Each item gets a new view, and the item's listener is also set directly on that view
            // as its click handler.
            MenuItemView view = new MenuItemView(context, new MenuItem(item.getType(), item.getListener()));
            view.setOnClickListener(item.getListener());
            root.addView(view);
        }
    }

    public void destroy() {
        if (added) {
            windowManager.removeView(root);
            added = false;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<MenuItem> items = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Items keep the order of the addItem calls, which is their order in the menu after the
         * logo.
         */
        public Builder addItem(MenuItem.TYPE type, View.OnClickListener listener) {
            items.add(new MenuItem(type, listener));
            return this;
        }

        /**
         * The builder's list itself is passed, not a copy, so items added after build appear at
         * the next refresh.
         */
        public FloatMenu build() {
            return new FloatMenu(context, items);
        }
    }
}
