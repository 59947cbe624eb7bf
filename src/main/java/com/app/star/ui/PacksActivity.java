/*
 * Shows the packs layout and closes when the view with id retrun is tapped.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PacksActivity extends BaseActivity {
    @ViewInject(R.id.retrun)
    Button starbbs_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packs);
        // Injection after setContentView binds starbbs_order and btnClick.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.retrun)
    public void btnClick(View v) {
        this.finish();
    }

}
