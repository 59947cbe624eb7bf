/*
 * Shows the class times (lessons) of the unit saved in WordPracticeActivity.unit in a grid handled
 * by CommGridView, loading them through ExerciseModel.getClassPoint. The earlier screen must have
 * set that static unit first; if it has not, the request uses the id of the default Unit. Tapping
 * a lesson stores its id in WordPracticeActivity.ClassTime and starts EnglishPracticeNewActivity
 * with the user id as a string, the grade, the term type, the lesson id and the unit id. The
 * model's reply arrives in OnMessageResponse, which fills the grid.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.fragment.CommGridView;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.ClassTimeMode;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.List;

public class WordPracticeClassTimeActivity extends BaseActivity implements BusinessResponse {
    CommGridView commGridView;
    ImageButton btn_left;
    TextView tv_title;
    int grade;
    User user;

    /**
     * Builds an instance by calling the constructor directly; an activity made this way is not
     * started by the system, so its lifecycle methods do not run.
     */
    public static WordPracticeClassTimeActivity newInstance() {
        WordPracticeClassTimeActivity mFragment = new WordPracticeClassTimeActivity();
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jcxl);
        mExerciseModel = new ExerciseModel(this);
        // Registered before initData sends the class-time request, so the reply reaches
        // OnMessageResponse.
        mExerciseModel.addResponseListener(this);
        initData();
    }

    private void initData() {
        user = DataUtils.getUser(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.str_dclx));
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commGridView = new CommGridView(this);
        GridView gv = (GridView) findViewById(R.id.GridView);
        commGridView.setGridView(gv);
        // Uses the id of the unit that WordPracticeChooseUnitActivity stored statically; the
        // dialog opened next is closed in OnMessageResponse.
        mExerciseModel.getClassPoint(WordPracticeActivity.unit.getId());
        showLoadingDialog();

        // The grade comes from the same source as on the unit screen: the user's own id for role
        // "4", otherwise the GRADE extra.
        if (user.getRolecode().equals("4")) {
            grade = user.getGradeid();

        } else {
            grade = getIntent().getIntExtra("GRADE", 0);
        }

        commGridView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassTimeMode clazzModel = (ClassTimeMode) parent.getItemAtPosition(position);
                // The static field is written first and then read back as the lessonid extra.
                WordPracticeActivity.ClassTime = clazzModel.getId();
                Intent intent = new Intent();
                User user = DataUtils.getUser(WordPracticeClassTimeActivity.this);
                // The uid is concatenated with an empty string so it is sent as a String extra.
                intent.putExtra("userID", (user.getUid() + ""));
                intent.putExtra("Gradeid", grade);
                intent.putExtra("termtype", WordPracticeActivity.unit.getTermType());
                intent.putExtra("lessonid", WordPracticeActivity.ClassTime);
                intent.putExtra("unitid", WordPracticeActivity.unit.getId());
                intent.setClass(WordPracticeClassTimeActivity.this,
                                EnglishPracticeNewActivity.class);
                startActivity(intent);
            }
        });

    }

    private ExerciseModel mExerciseModel;

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        closeLoadingDialog();
        if (isSuccess) {
            // Only the class-time reply fills the grid; a failure shows a network toast and leaves
            // the grid empty.
            if (url.equals(UrlConstant.CLASSTIME)) {
                List<ClassTimeMode> list = (List<ClassTimeMode>) json;
                commGridView.setClassTime(list);
            }
        } else {
            ToastUtil.show(this, getString(R.string.tip_please_check_network));
        }
    }
}
