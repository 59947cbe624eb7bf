/*
 * Loads the units for the subject and grade passed in the intent, splits them by term, and lets
 * the user switch between the two term lists and pick a unit. initData sends the request through
 * ExerciseModel, and the answer arrives in OnMessageResponse because this activity registers
 * itself as listener first. Tapping a unit stores it in the static unit field of
 * ClassSynchronizedActivity and opens the knowledge point screen with the same subject and grade.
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
 * 课程同步
 */
public class ClassSynchronizedChooseUnitActivity extends BaseActivity implements BusinessResponse {
    private static final String TAG = "ClassSynchronizedChooseUnitActivity";

    @ViewInject(R.id.gv_word_practice)
    GridView gv_word_practice;

    @ViewInject(R.id.tv_pre_term)
    TextView tv_pre_term;

    @ViewInject(R.id.tv_next_term)
    TextView tv_next_term;

    @ViewInject(R.id.iv_pre_term)
    ImageView iv_pre_term;

    @ViewInject(R.id.iv_next_term)
    ImageView iv_next_term;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.btn_left)
    ImageButton btn_left;
    @ViewInject(R.id.tv_left)
    TextView tv_left;
    @ViewInject(R.id.rl_pre_term)
    RelativeLayout rl_pre_term;
    @ViewInject(R.id.rl_next_term)
    RelativeLayout rl_next_term;
    @ViewInject(R.id.top_bar)
    RelativeLayout top_bar;
    @ViewInject(R.id.iv_title)
    ImageView iv_title;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.btn_right)
    ImageButton btn_right;

    /**
     * Name of the setter that last filled the grid, which tells which term is shown.
     */
    private String currentTag = "";

    /**
     * Units of the first term (termType 1) and of every other term type, both filled from the
     * server response.
     */
    List<Unit> preUnits = new ArrayList<>();
    List<Unit> nextUnits = new ArrayList<>();

    ExerciseModel model;
    //科目和年级只能接收
    int subject;
    int gradeid;

    private TextInSideViewAdapter mTextInSideViewAdapter;
    private int mSubject;
    private int mGrade;
    private int mPractice_questions;
    private int mTerm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_synchronized);
        ViewUtils.inject(this);
        model = new ExerciseModel(this);
        // Registered before initData sends the request so that the response reaches
        // OnMessageResponse.
        model.addResponseListener(this);
        initData();
    }

    private void initData() {

        tv_title.setText(getContext().getResources().getString(R.string.str_kstb));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("反馈");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toFankuiActivity(ClassSynchronizedChooseUnitActivity.this);
            }
        });
        ToastUtil.show(this, getResources().getString(R.string.tip_loading_data));
        showLoadingDialog();
        // Cleared before the request because OnMessageResponse appends to these lists.
        preUnits.clear();
        nextUnits.clear();
        User user = DataUtils.getUser(this);
        //科目
        subject = getIntent().getIntExtra("SUBJECT", 0);
        //年级
        gradeid = getIntent().getIntExtra("GRADE", 0);
        // Missing extras read as 0, which is also the value the first screen uses for not chosen.
        model.getUnits(user.getUid(), subject, gradeid);

        gv_word_practice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes to the adapter's getItem, so this is the Unit from the
                // list the grid currently shows.
                Unit item = (Unit) parent.getItemAtPosition(position);
                //将当前单元的值保存
                ClassSynchronizedActivity.unit = item;
                //跳转到知识点界面
                Intent intent = new Intent(ClassSynchronizedChooseUnitActivity.this, ClassSynchronizedKnowledgePointActivity.class);
                intent.putExtra("SUBJECT", subject);
                intent.putExtra("GRADE", gradeid);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.rl_next_term, R.id.rl_pre_term, R.id.btn_left})
    public void checkListener(View v) {
        switch (v.getId()) {
            case R.id.rl_pre_term:
                // Each tab toggles its marker image and sets a fresh adapter over the stored list;
                // the notify call then redraws that new adapter.
                iv_pre_term.setVisibility(View.VISIBLE);
                iv_next_term.setVisibility(View.INVISIBLE);
                TextInSideViewAdapter textInSideViewAdapter = setCheckPreUnitFragmentDate(preUnits);
                textInSideViewAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_next_term:
                iv_pre_term.setVisibility(View.INVISIBLE);
                iv_next_term.setVisibility(View.VISIBLE);
                TextInSideViewAdapter textInSideViewAdapter1 = setCheckNextUnitFragmentDate(nextUnits);
                textInSideViewAdapter1.notifyDataSetChanged();
                break;
            case R.id.btn_left:
                finish();
                break;

        }
    }

    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
        // Closed first so the dialog is dismissed on failure as well as on success.
        closeLoadingDialog();
        if (isSuccess) {
            if (url.equals(UrlConstant.ALLUNIT)) {
                List<Unit> listUnits = (List<Unit>) jo;
                for (Unit unit : listUnits) {
                    // termType 1 goes to the first term list; any other value, e.g. 2, goes to the
                    // second.
                    if (unit.getTermType() == 1) {
                        preUnits.add(unit);
                    } else {
                        nextUnits.add(unit);
                    }
                }
                // The first term list is shown by default, with its marker image made visible.
                setCheckPreUnitFragmentDate(preUnits);
                iv_pre_term.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.show(mContext, getResources().getString(R.string.tip_please_check_network));
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing if the screen is left before the
        // response arrives.
        closeLoadingDialog();
    }

    /**
     * Both setters build a new adapter for the given list and attach it when the grid exists; they
     * differ only in the tag they record.
     */
    public TextInSideViewAdapter setCheckPreUnitFragmentDate(List<Unit> units) {
        currentTag = "setCheckPreUnitFragmentDate";
        TextInSideViewAdapter mTextInSideViewAdapter = new TextInSideViewAdapter(units);
        if (null != gv_word_practice) {
            gv_word_practice.setAdapter(mTextInSideViewAdapter);
        }
        return mTextInSideViewAdapter;
    }

    public TextInSideViewAdapter setCheckNextUnitFragmentDate(List<Unit> units) {
        currentTag = "setCheckNextUnitFragmentDate";
        TextInSideViewAdapter mTextInSideViewAdapter = new TextInSideViewAdapter(units);
        if (null != gv_word_practice) {
            gv_word_practice.setAdapter(mTextInSideViewAdapter);
        }
        return mTextInSideViewAdapter;
    }

    /**
     * Adapter over a list of units. It keeps the reference it is given, so it shows the activity's
     * own preUnits or nextUnits.
     */
    class TextInSideViewAdapter extends BaseAdapter {
        List<Unit> knowledgePoints;

        private int chooseUnit = -1;

        public TextInSideViewAdapter(List<Unit> knowledgePoints) {
            this.knowledgePoints = knowledgePoints;
        }

        @Override
        public int getCount() {

            // Expects a non-null list; both lists passed in are created together with the
            // activity.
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

        public void setChooseUnit(int position) {
            this.chooseUnit = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_chinese_practice, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_chinese_practice_item);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The background is set on every bind, so recycled cells always use the item selector.
            viewHolder.textView.setBackgroundResource(R.drawable.selector_item_chinese_practice);
            viewHolder.textView.setText(knowledgePoints.get(position).getUnit_name());

            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }}}
