/*
 * Shows the static quan_neng_xing_zhan layout, with no injected views or click handlers.
 */
package com.app.star.ui;

import android.os.Bundle;

import com.app.star.R;

public class QuanNengXingZhanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quan_neng_xing_zhan);
    }
}
