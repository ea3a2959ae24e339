/*
 * A login page that only puts the device SN into the code view, with no other logic besides
 * finishing on Back.
 */
package com.renbevia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.android.abang.tv.R;
import com.linklib.data.Dev;

/**
 * Shows the login code (the device SN) and a hint as text. Back finishes the page, and
 * MainActivity then logs in again.
 */
public final class PayLoginQRCodeActPage extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_qrcode_act_page);
        ((TextView) findViewById(R.id.pay_login_qrcode_code_v)).setText(Dev.Ins().sn);
    }

    /**
     * Finishes without calling super, which lint would flag; the annotation silences that check.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        finish();
    }
}
