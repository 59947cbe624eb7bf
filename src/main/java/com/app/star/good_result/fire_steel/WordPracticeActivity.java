/*
 * Lets the user pick one of six grades in a grid and then opens WordPracticeChooseUnitActivity
 * with the question count, subject and chosen grade as extras. The public static fields hold state
 * shared by the whole word-practice flow: the next screen reads subject,
 * WordPracticeChooseUnitActivity writes unit, and WordPracticeClassTimeActivity writes ClassTime
 * and reads unit. Users whose role code is "4" never see the grade grid and skip the grade check,
 * and the later screens use that user's own grade id instead. onCreate must inject views and load
 * the user before initData uses either.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.base.BaseActivity;
import com.app.star.pojo.Unit;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * @ClassName: WordPracticeActivity
 * @Description: 单词练习：选择年级
 * 
 */
public class WordPracticeActivity extends BaseActivity {
    /**
     * Used only as the log tag when the next button is clicked.
     */
    private static final String TAG = "ChinesePracticeActivity";
    @ViewInject(R.id.gv_class_synchronized_choose_grade)
    GridView gv_class_synchronized_choose_grade;
    @ViewInject(R.id.bt_class_synchronized_next)
    Button bt_class_synchronized_next;
    @ViewInject(R.id.gv_class_synchronized_choose_subject)
    GridView gv_class_synchronized_choose_subject;
    // 练习题目数量
    public static int Practice_questions = 2;
    // 科目id
    public static int subject = 3;
    // 上课时间id
    public static int ClassTime = 0;
    // 知识点id
    public static int knowledgePoint = 0;
    // 单元
    public static Unit unit = new Unit();
    // 年级
    public int grade = 0;
    // 年级数据
    private String[] mChooseGradeTexts;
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
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.btn_right)
    ImageButton btn_right;
    @ViewInject(R.id.view1)
    View view1;
    @ViewInject(R.id.view2)
    View view2;
    @ViewInject(R.id.view3)
    View view3;
    @ViewInject(R.id.ll_chinese_practise)
    LinearLayout ll_chinese_practise;
    @ViewInject(R.id.ll_choose_class)
    LinearLayout ll_choose_class;

    /**
     * Loaded in onCreate; its role code decides both the layout in initData and whether clickView
     * insists on a grade.
     */
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_practice);
        // Injection has to come after setContentView and before initData, otherwise every
        // @ViewInject field is still null when initData touches it.
        ViewUtils.inject(this);
        // Read before initData because initData calls getRolecode on it right away.
        user = DataUtils.getUser(this);
        initData();
    }

    private void initData() {
        tv_title.setText("单词练习");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("反馈");

        // The shared layout also holds a practice row and dividers that this screen hides, leaving
        // only grade choice and the next button.
        ll_chinese_practise.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        // For role "4" the grade grid is hidden, so grade stays 0; clickView then skips its check
        // and sends GRADE 0, and the following screens take the user's own grade id instead.
        if (user.getRolecode().equals("4")) {
            view3.setVisibility(View.GONE);
            ll_choose_class.setVisibility(View.GONE);
        } else {
            ll_choose_class.setVisibility(View.VISIBLE);
        }

        // Reset on every start because the field is static and WordPracticeChooseUnitActivity
        // reads WordPracticeActivity.subject directly rather than the SUBJECT extra.
        subject = 3;
        mChooseGradeTexts = new String[] {
                        getContext().getResources().getString(R.string.title_sp_pmp_grade_one),
                        getContext().getResources().getString(R.string.title_sp_pmp_grade_two),
                        getContext().getResources().getString(R.string.title_sp_pmp_grade_three),
                        getContext().getResources().getString(R.string.title_sp_pmp_grade_four),
                        getContext().getResources().getString(R.string.title_sp_pmp_grade_five),
                        getContext().getResources().getString(R.string.title_sp_pmp_grade_six) };
        // The field must be assigned here, because the adapter's setChooseGrade calls
        // notifyDataSetChanged through mChooseGrade rather than through itself.
        mChooseGrade = new GridViewAdapter(mChooseGradeTexts, GridViewAdapter.TYPE_GRADE);
        gv_class_synchronized_choose_grade.setAdapter(mChooseGrade);
        gv_class_synchronized_choose_grade
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                                mChooseGrade.setChooseGrade(position);
                                mChooseGrade.notifyDataSetChanged();
                                // Grades are 1-based so that 0 can mean nothing chosen; tapping
                                // the third cell (position 2) gives grade 3.
                                grade = position + 1;
                            }
                        });
    }

    /**
     * One handler serves the next button, the back button and the feedback text, all wired by
     * xUtils from these ids.
     */
    @OnClick({ R.id.tv_right, R.id.btn_left, R.id.bt_class_synchronized_next })
    public void clickView(View view) {
        switch (view.getId()) {
        case R.id.bt_class_synchronized_next:
            // Only users whose role is not "4" must pick a grade; with grade 0 a toast is shown
            // and no screen starts.
            if (!user.getRolecode().equals("4")) {
                if (grade == 0) {
                    ToastUtil.show(this, "请选择年级");
                    return;
                }
            }
            LogUtils.i(TAG, "******>>>" + "bt_class_synchronized_next click");
            Intent nextIntent = new Intent(this, WordPracticeChooseUnitActivity.class);
            // WordPracticeChooseUnitActivity reads only GRADE from these extras; it takes the
            // subject from the static field.
            nextIntent.putExtra("PRACTICE_QUESTIONS", Practice_questions);
            nextIntent.putExtra("SUBJECT", subject);
            nextIntent.putExtra("GRADE", grade);
            startActivity(nextIntent);
            break;
        case R.id.btn_left:
            finish();
            break;
        case R.id.tv_right:
            NavigationUtils.toFankuiActivity(this);
            break;

        default:
            break;
        }
    }

    /**
     * Shows the grade strings and highlights the cell at chooseGrade; -1 means no cell is
     * highlighted.
     */
    class GridViewAdapter extends BaseAdapter {
        private int chooseGrade = -1;
        public static final int TYPE_GRADE = 1;
        private final String[] mStrings;
        private int mType = TYPE_GRADE;

        public GridViewAdapter(String[] strings, int type) {
            mStrings = strings;
            mType = type;
        }

        @Override
        public int getCount() {
            // A null array yields an empty grid rather than an exception.
            return mStrings != null ? mStrings.length : 0;
        }

        public void setChooseGrade(int position) {
            // The grid is redrawn only when the selection really changes; tapping the highlighted
            // cell again leaves it alone.
            if (position != chooseGrade) {
                chooseGrade = position;
                mChooseGrade.notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            // No item object is provided, so the click listener works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then reused through the ViewHolder stored as the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_class_synchronized, null);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv_class_synchronized_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(mStrings[position]);
            // Both branches restyle the cell, because a recycled view may still carry the
            // highlight from the position it showed before.
            if (mType == TYPE_GRADE) {
                if (chooseGrade == position) {
                    selected(viewHolder.textView);
                } else {
                    unSelected(viewHolder.textView);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }

        private void selected(TextView tv) {
            if (tv != null) {
                tv.setBackgroundResource(R.drawable.list_btn_selected_color);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.white));
            }
        }

        private void unSelected(TextView tv) {
            if (tv != null) {
                tv.setBackgroundResource(R.drawable.list_btn_default_color);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Declared down here, but assigned in initData before the grid can call into the adapter.
     */
    private GridViewAdapter mChooseGrade;
}
