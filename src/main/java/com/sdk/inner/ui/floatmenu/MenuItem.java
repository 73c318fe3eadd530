/*
 * Describes one floating-menu entry: its type, the listener that handles its clicks, an icon
 * resource name and a display label. The constructor derives the icon and label from the type in a
 * single switch. Labels for all types except FAQ and CAFE are read from string resources through
 * GameSdkManager's context when the item is built. Because the label is stored as a string, it
 * does not change with later locale changes.
 */
package com.sdk.inner.ui.floatmenu;

import android.view.View;

import com.sdk.R;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.utils.StringHelper;

/**
 * 菜单项目
 */
public class MenuItem {
    /**
     * Supplied at construction and replaceable with setListener; FloatMenuService passes itself
     * for every item.
     */
    private View.OnClickListener listener;

    private String label;
    private int size = 50;
    /**
     * A name such as fun_game_menu_news, which MenuItemView passes to uiUtils.getBitmap to load
     * the icon.
     */
    private String iconName;
    private TYPE type;


    public View.OnClickListener getListener() {
        return listener;
    }

    public String getLabel() {
        return label;
    }

    public TYPE getType() {
        return type;
    }

    public String getIconName() {
        return iconName;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * Each constant selects one icon and label in the constructor and one action in
     * FloatMenuService.onClick.
     */
    public enum TYPE {
        NEWS, // 公告
        SERVICE, // 客服
        GIFT, // 礼包
        GAME, //游戏
        USER, // 用户
        FAQ,
        CAFE,
        LOGOUT,
    }

    public MenuItem(TYPE type, View.OnClickListener listener) {
        this.type = type;
        this.listener = listener;
        // A type with no case here would leave iconName and label null; every current constant has
        // a case.
        switch (this.type) {
            case NEWS:
                iconName = "fun_game_menu_news";
                label = StringHelper.getStr(GameSdkManager.getInstance().getContext(), R.string.announcement);
                break;
            case SERVICE:
                iconName = "fun_game_menu_service";
                label = StringHelper.getStr(GameSdkManager.getInstance().getContext(), R.string.service);
                break;
            case GIFT:
                iconName = "fun_game_menu_gift";
                label = StringHelper.getStr(GameSdkManager.getInstance().getContext(), R.string.gifts);
                break;
            case GAME:
                iconName = "fun_game_menu_game";
                label = StringHelper.getStr(GameSdkManager.getInstance().getContext(), R.string.games);
                break;
            case USER:
                iconName = "fun_game_menu_user";
                label = StringHelper.getStr(GameSdkManager.getInstance().getContext(), R.string.user);
                break;
            case FAQ:
                iconName = "fun_game_menu_faq";
                // FAQ and CAFE use fixed text instead of a string resource, so they read the same
                // in every language.
                label = "FAQ";
                break;
            case CAFE:
                iconName = "fun_game_menu_cafe";
                label = "Cafe";
                break;
            case LOGOUT:
                iconName = "fun_game_menu_logout";
                label = StringHelper.getStr(GameSdkManager.getInstance().getContext(), R.string.user_logout);
                break;
        }
    }
}
