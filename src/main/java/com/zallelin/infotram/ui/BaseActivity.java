package com.zallelin.infotram.ui;

import android.support.v7.app.ActionBarActivity;

import com.zallelin.framework.listener.BackPressListener;

/**
 * Activitat base: la tecla enrere la gestiona la pantalla que s'ha registrat amb setBackListener.
 */
public class BaseActivity extends ActionBarActivity {
    private BackPressListener backListener;

    public void setBackListener(BackPressListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onBackPressListener();
        } else {
            super.onBackPressed();
        }
    }
}
