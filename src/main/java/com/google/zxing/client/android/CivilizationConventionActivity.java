/*
 * Activity built on HHBaseDataActivity with every hook left empty: initOnCreate returns false,
 * initView returns null, and initValues, initListeners, onPageLoad and processHandlerMsg do
 * nothing.
 */
package com.google.zxing.client.android;

import android.os.Message;
import android.view.View;

import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

public class CivilizationConventionActivity extends HHBaseDataActivity {
    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public View initView() {
        return null;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
