/*
 * LinearLayoutManager whose vertical scrolling can be switched off with setScrollEnabled. While it
 * is off, canScrollVertically reports false, and horizontal scrolling is unaffected.
 */
package com.quaravan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLayout extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLayout(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag)
    {
        this.scrollEnabled = flag;
    }
}
