/*
 * Fetches every unit for the shared subject and the chosen grade through ExerciseModel, splits
 * them into first-term units (termType 1) and all others, and shows one list at a time in a grid
 * that the two term tabs switch between. The result arrives in OnMessageResponse, because onCreate
 * registers this activity as a listener on the model. Tapping a unit stores it in
 * WordPracticeActivity.unit and opens WordPracticeClassTimeActivity with the grade. A loading
 * dialog is shown before the request and closed either on the response or in onDestroy.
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

/**
 * 
 * @ClassName: WordPracticeChooseUnitActivity
 * @Description: 智能练习-->选择单元
 * 
 */
public class WordPracticeChooseUnitActivity extends BaseActivity implements BusinessResponse {
    @ViewInject(R.id.tv_pre_term)
    TextView tv_pre_term;
    @ViewInject(R.id.tv_next_term)
    TextView tv_next_term;
    @ViewInject(R.id.iv_pre_term)
    ImageView iv_pre_term;
    @ViewInject(R.id.iv_next_term)
    ImageView iv_next_term;
    @ViewInject(R.id.rl_pre_term)
    RelativeLayout rl_pre_term;
    @ViewInject(R.id.rl_next_term)
    RelativeLayout rl_next_term;
    @ViewInject(R.id.gv_word_practice)
    GridView gv_word_practice;

    private static final String TAG = "WordPracticeChooseUnitActivity";
    @ViewInject(R.id.top_bar)
    RelativeLayout top_bar;
    @ViewInject(R.id.iv_title)
    ImageView iv_title;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.btn_left)
    ImageButton btn_left;
    @ViewInject(R.id.tv_left)
    TextView tv_left;
    @ViewInject(R.id.btn_right)
    ImageButton btn_right;
    @ViewInject(R.id.tv_right)
    TextView tv_right;

    private int mPractice_questions;
    private int mSubject;
    private int mGrade;
    private int mTerm;

    /**
     * Always the adapter built most recently; each term switch replaces it with a new one over the
     * other list.
     */
    private TextInSideViewAdapter mTextInSideViewAdapter;
    /**
     * Records which of the two setters last filled the grid.
     */
    private String currentTag = "";

    ExerciseModel model;

    int gradeid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_synchronized);
        ViewUtils.inject(this);
        model = new ExerciseModel(this);
        // The listener must be registered before initData sends the request, or the units response
        // would never reach OnMessageResponse.
        model.addResponseListener(this);
        initData();
    }

    private void initData() {
        tv_title.setText("单词练习");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("反馈");
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationUtils.toFankuiActivity(WordPracticeChooseUnitActivity.this);
            }
        });

        // Closed again in OnMessageResponse, whether the call succeeds or fails, and in onDestroy.
        showLoadingDialog();
        // The lists are emptied before the request because the response handler only appends, so
        // stale units would otherwise show up twice.
        preUnits.clear();
        nextUnits.clear();
        User user = DataUtils.getUser(this);
        // Role "4" users use their own grade id; everyone else uses the GRADE extra, where 0 means
        // no grade was sent.
        if (user.getRolecode().equals("4")) {
            gradeid = user.getGradeid();
        } else {
            gradeid = getIntent().getIntExtra("GRADE", 0);
        }
        // The subject comes from the static WordPracticeActivity.subject, which
        // WordPracticeActivity sets to 3.
        model.getUnits(user.getUid(), WordPracticeActivity.subject, gradeid);
        gv_word_practice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, which is the Unit at that
                // position.
                Unit unit = (Unit) parent.getItemAtPosition(position);
                // Stored statically so that WordPracticeClassTimeActivity can read the unit's id
                // and term type without an extra.
                WordPracticeActivity.unit = unit;
                Intent nextIntent = new Intent(WordPracticeChooseUnitActivity.this,
                                WordPracticeClassTimeActivity.class);
                // gradeid is passed on so the class-time screen gets the same grade, including the
                // one taken from the user for role "4".
                nextIntent.putExtra("GRADE", gradeid);
                startActivity(nextIntent);

            }
        });

    }

    /**
     * Filled only in OnMessageResponse, so a tab tapped before the response arrives shows an empty
     * grid.
     */
    List<Unit> preUnits = new ArrayList<Unit>();
    List<Unit> nextUnits = new ArrayList<Unit>();

    @OnClick({ R.id.btn_left, R.id.rl_pre_term, R.id.rl_next_term })
    public void checkListener(View view) {
        switch (view.getId()) {
        case R.id.rl_pre_term:
            iv_pre_term.setVisibility(View.VISIBLE);
            iv_next_term.setVisibility(View.INVISIBLE);
            // Each tap builds a fresh adapter over the list and attaches it to the grid; the arrow
            // image shows which term is active.
            TextInSideViewAdapter mTextInSideViewAdapter = setCheckPreUnitFragmentDate(preUnits);
            mTextInSideViewAdapter.notifyDataSetChanged();
            break;
        case R.id.rl_next_term:
            iv_pre_term.setVisibility(View.INVISIBLE);
            iv_next_term.setVisibility(View.VISIBLE);
            TextInSideViewAdapter mTextInSideViewAdapter2 = setCheckNextUnitFragmentDate(nextUnits);
            mTextInSideViewAdapter2.notifyDataSetChanged();
            break;
        case R.id.btn_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        closeLoadingDialog();
        if (isSuccess) {
            // Only the all-units response is handled; any other url is ignored apart from closing
            // the dialog.
            if (url.equals(UrlConstant.ALLUNIT)) {
                List<Unit> listUnits = (List<Unit>) json;
                for (Unit unit : listUnits) {
                    // termType 1 goes to the first-term list; every other value, for example 2,
                    // goes to the second-term list.
                    if (unit.getTermType() == 1) {
                        preUnits.add(unit);
                    } else {
                        nextUnits.add(unit);
                    }
                }
                // The first term is shown by default once the data arrives, and its arrow is made
                // visible to match.
                setCheckPreUnitFragmentDate(preUnits);
                iv_pre_term.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure only a network toast appears and both lists stay empty.
            ToastUtil.show(mContext, getResources().getString(R.string.tip_please_check_network));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case the activity is destroyed before any response arrives.
        closeLoadingDialog();
    }

    class TextInSideViewAdapter extends BaseAdapter {
        private int chooseUnit = -1;
        List<Unit> knowledgePoints;

        public TextInSideViewAdapter(List<Unit> knowledgePoints) {
            super();
            this.knowledgePoints = knowledgePoints;

        }

        @Override
        public int getCount() {
            // The list must not be null; both setters pass the activity's lists, which are created
            // at construction.
            return knowledgePoints.size();
        }

        public void setChooseUnit(int position) {
            chooseUnit = position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the Unit itself, which the click listener casts back.
            return knowledgePoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_chinese_practice, null);
                viewHolder.textView = (TextView) convertView
                                .findViewById(R.id.tv_chinese_practice_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The background selector is reapplied on every bind, so recycled rows look the same
            // as fresh ones.
            viewHolder.textView.setBackgroundResource(R.drawable.selector_item_chinese_practice);
            viewHolder.textView.setText(knowledgePoints.get(position).getUnit_name());

            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * 
     * @Title: setCheckPreUnitFragmentDate
     * @Description: 将单元数据设置到GridView中
     * @param listUnits
     * @return
     * @return: TextInSideViewAdapter
     */
    public TextInSideViewAdapter setCheckPreUnitFragmentDate(List<Unit> listUnits) {
        currentTag = "setCheckPreUnitFragmentDate";
        mTextInSideViewAdapter = new TextInSideViewAdapter(listUnits);
        // The null check skips attaching the adapter if the grid was not injected; the adapter is
        // returned either way.
        if (gv_word_practice != null) {
            gv_word_practice.setAdapter(mTextInSideViewAdapter);
        }
        return mTextInSideViewAdapter;
    }

    /**
     * 
     * @Title: setCheckNextUnitFragmentDate
     * @Description: 将单元数据设置到GridView中
     * @param listUnits
     * @return
     * @return: TextInSideViewAdapter
     */
    public TextInSideViewAdapter setCheckNextUnitFragmentDate(List<Unit> listUnits) {
        currentTag = "setCheckNextUnitFragmentDate";
        mTextInSideViewAdapter = new TextInSideViewAdapter(listUnits);
        if (gv_word_practice != null) {
            gv_word_practice.setAdapter(mTextInSideViewAdapter);
        }
        return mTextInSideViewAdapter;
    }
}
