/*
 * Shows the family goals layout, and its click handler sends the user to one of two screens,
 * finishing this one each time so it does not stay on the back stack.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.star.R;

public class FamilyGoalsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_goals);
    }

    /**
     * Ids other than these two do nothing. The second case reuses the intent variable declared in
     * the first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_family_goals_return:
                Intent intent = new Intent(this, TimeCapsuleActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.button_wode_yuanwang:
                intent = new Intent(this, WoDeYuanWangActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
