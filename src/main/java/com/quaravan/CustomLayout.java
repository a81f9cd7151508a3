package com.quaravan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLayout extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLayout(Context context) {
        super(context);
    }

    @Override
    public boolean b() {
        return scrollEnabled && super.b();
    }

    public void setScrollEnabled(boolean flag)
    {
        this.scrollEnabled = flag;
    }
}
