// Stand-in for the Naver cafe SDK's ClickListener: the base of the SDK's click handlers.
package com.naver.plug.cafe.util;

import android.view.View;

public abstract class ClickListener implements View.OnClickListener {

    public ClickListener() {
    }
}
