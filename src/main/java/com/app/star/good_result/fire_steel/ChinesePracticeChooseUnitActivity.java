/*
 * This is the unit picker in the Chinese practice flow. It asks ExerciseModel for the units of the
 * static subject and the resolved grade, then splits the reply by term type into first-term and
 * second-term lists. The first-term list is shown by default, and the two term tabs rebind the
 * grid to either list. Tapping a unit stores it in ChinesePracticeActivity.unit and opens
 * ClassTimeActivity with the grade.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.base.BaseActivity;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.Unit;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ChinesePracticeChooseUnitActivity extends BaseActivity implements
        BusinessResponse {


    @ViewInject(R.id.iv_title)
    ImageView iv_title;

    @ViewInject(R.id.top_bar)
    RelativeLayout top_bar;

    @ViewInject(R.id.btn_left)
    ImageButton btn_left;

    @ViewInject(R.id.tv_left)
    TextView tv_left;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.btn_right)
    ImageButton btn_right;

    @ViewInject(R.id.tv_right)
    TextView tv_right;

    @ViewInject(R.id.iv_pre_term)
    ImageView iv_pre_term;

    @ViewInject(R.id.iv_next_term)
    ImageView iv_next_term;

    @ViewInject(R.id.gv_word_practice)
    GridView gv_word_practice;

    @ViewInject(R.id.rl_pre_term)
    RelativeLayout rl_pre_term;

    @ViewInject(R.id.rl_next_term)
    RelativeLayout rl_next_term;

    @ViewInject(R.id.tv_pre_term)
    TextView tv_pre_term;

    @ViewInject(R.id.tv_next_term)
    TextView tv_next_term;


    private static final String TAG = "WordPracticeChooseUnitActivity";

    User user;
    ExerciseModel model;
    private TextInSideViewAdapter mTextInSideViewAdapter;
    private String currentTag = "";
    private int mPractice_questions;
    private int mSubject;
    private int mGrade;
    private int mTerm;
    /**
     * For students this is the grade from their own user record; for others it is the GRADE extra,
     * or 0 when the extra is absent.
     */
    int gradeid;
    /**
     * Filled only by the ALLUNIT reply and cleared just before the request, so they hold only the
     * units from this screen's request.
     */
    List<Unit> preUnits = new ArrayList<Unit>();
    List<Unit> nextUnits = new ArrayList<Unit>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_synchronized);
        ViewUtils.inject(this);
        user = DataUtils.getUser(this);
        model = new ExerciseModel(this);
        // Registers for replies before initData sends the request, so the unit list reaches
        // OnMessageResponse.
        model.addResponseListener(this);
        initData();

    }

    private void initData() {

        tv_title.setText(getContext().getResources().getString(R.string.str_chinese_practise));

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("反馈");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toFankuiActivity(ChinesePracticeChooseUnitActivity.this);
            }
        });

        if (user.getRolecode().equals("4")) {// 如果是学生的话
            gradeid = user.getGradeid();
        } else {
            gradeid = this.getIntent().getIntExtra("GRADE", 0);
        }
        // Closed when the reply arrives or when the activity is destroyed.
        showLoadingDialog();

        preUnits.clear();
        nextUnits.clear();
        // This local variable shadows the field and re-reads the user; only its uid is used.
        User user = DataUtils.getUser(this);
        model.getUnits(user.getUid(),ChinesePracticeActivity.subject, gradeid);

        gv_word_practice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads from whichever term adapter is bound right now, so the unit comes from the
                // visible tab.
                Unit unit = (Unit) parent.getItemAtPosition(position);

                // Handed on through the static field, not the intent; only the grade travels as an
                // extra.
                ChinesePracticeActivity.unit = unit;

                Intent intent = new Intent(ChinesePracticeChooseUnitActivity.this, ClassTimeActivity.class);
                intent.putExtra("GRADE", gradeid);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.rl_pre_term, R.id.rl_next_term})
    public void checkListener(View view) {
        switch (view.getId()) {
            case R.id.rl_pre_term:
                // The tick marks the active tab. A new adapter is built over the same list
                // reference each time, so no units are copied.
                iv_pre_term.setVisibility(View.VISIBLE);
                iv_next_term.setVisibility(View.INVISIBLE);
                mTextInSideViewAdapter = setCheckPreUnitFragmentDate(preUnits);
                mTextInSideViewAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_next_term:
                iv_pre_term.setVisibility(View.INVISIBLE);
                iv_next_term.setVisibility(View.VISIBLE);
                mTextInSideViewAdapter = setCheckNextUnitFragmentDate(nextUnits);
                mTextInSideViewAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_left:
                finish();
                break;

        }
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        closeLoadingDialog();
        if (isSuccess) {
            // Only the unit-list reply is handled; any other successful url does nothing beyond
            // closing the dialog.
            if (url.equals(UrlConstant.ALLUNIT)) {
                List<Unit> listUnits = (List<Unit>) json;
                for (Unit unit : listUnits) {
                    // 1 表示上学期
                    if (unit.getTermType() == 1) {
                        preUnits.add(unit);
                    } else {
                        nextUnits.add(unit);
                    }

                }
                // Binds the first term and marks its tab; the second-term tick is left as it is.
                setCheckPreUnitFragmentDate(preUnits);
                iv_pre_term.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure both lists stay empty and no adapter is bound, so the grid shows nothing.
            ToastUtil.show(mContext,
                    getResources().getString(R.string.tip_please_check_network));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the activity ends before a reply arrives, so it does not outlive
        // the screen.
        closeLoadingDialog();
    }

    /**
     * Wraps the given list by reference and shows each unit's name as a cell.
     */
    class TextInSideViewAdapter extends BaseAdapter {

        List<Unit> knowledgePoints;

        public TextInSideViewAdapter(List<Unit> knowledgePoints) {
            super();
            this.knowledgePoints = knowledgePoints;
        }

        @Override
        public int getCount() {
            return knowledgePoints.size();
        }

        @Override
        public Object getItem(int position) {
            return knowledgePoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private int chooseUnit = -1;

        public void setChooseUnit(int chooseUnit) {
            this.chooseUnit = chooseUnit;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(),
                        R.layout.item_chinese_practice, null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tv_chinese_practice_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The background is set again on every bind, so recycled cells always get the same
            // drawable.
            holder.textView.setBackgroundResource(R.drawable.selector_item_chinese_practice);

            holder.textView.setText(knowledgePoints.get(position).getUnit_name());
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }


    /**
     * Records the active term, binds a fresh adapter if the grid was injected, and returns that
     * adapter so the caller can notify it.
     */
    public TextInSideViewAdapter setCheckPreUnitFragmentDate(List<Unit> preUnits) {

        currentTag = "setCheckPreUnitFragmentDate";
        TextInSideViewAdapter mTextInSideViewAdapter = new TextInSideViewAdapter(preUnits);
        if (gv_word_practice != null) {
            gv_word_practice.setAdapter(mTextInSideViewAdapter);
        }

        return mTextInSideViewAdapter;
    }

    public TextInSideViewAdapter setCheckNextUnitFragmentDate(List<Unit> nextUnits) {

        currentTag = "setCheckNextUnitFragmentDate";
        TextInSideViewAdapter mTextInSideViewAdapter = new TextInSideViewAdapter(nextUnits);
        if (gv_word_practice != null) {
            gv_word_practice.setAdapter(mTextInSideViewAdapter);
        }
        return mTextInSideViewAdapter;
    }

}
