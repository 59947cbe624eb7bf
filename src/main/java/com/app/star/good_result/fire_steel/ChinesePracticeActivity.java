/*
 * This is the first screen of a Chinese character practice flow. It injects views with xUtils,
 * hides unused sections, and shows a six-cell grade grid to users whose role code is not 4. A
 * tapped cell becomes the 1-based grade, and the next button starts
 * ChinesePracticeChooseUnitActivity with the practice mode, subject and grade as extras. The
 * public static fields carry flow state across screens: the unit screen reads subject and writes
 * unit.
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

public class ChinesePracticeActivity extends BaseActivity {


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

    @ViewInject(R.id.iv_title)
    ImageView iv_title;

    @ViewInject(R.id.ll_chinese_practise)
    LinearLayout ll_chinese_practise;

    @ViewInject(R.id.ll_choose_class)
    LinearLayout ll_choose_class;

    @ViewInject(R.id.view3)
    View view3;

    @ViewInject(R.id.view2)
    View view2;

    @ViewInject(R.id.view1)
    View view1;

    @ViewInject(R.id.gv_class_synchronized_choose_subject)
    GridView gv_class_synchronized_choose_subject;

    @ViewInject(R.id.gv_class_synchronized_choose_grade)
    GridView gv_class_synchronized_choose_grade;

    @ViewInject(R.id.bt_class_synchronized_next)
    Button bt_class_synchronized_next;

    private static final String TAG = "ChinesePracticeActivity";
    /**
     * 选择练习题模式
     */
    public static int Practice_questions = 1;
    /**
     * 科目
     */
    public static int subject = 1;
    /**
     * 上课时间
     */
    public static int ClassTime = 0;
    /**
     * 知识点
     */
    public static int knowledgePoint = 0;
    /**
     * 模型中的单元
     */
    public static Unit unit = new Unit();

    private String[] mTexts;
    /**
     * 0 means no grade chosen yet; otherwise it is the grid position plus one.
     */
    public int grade = 0;

    User user;
    private GridViewAdapter mChooseGrade;
    private String[] mChooseGradeTexts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_practice);
        // Must run after setContentView so the @ViewInject fields resolve, and before initData
        // touches them.
        ViewUtils.inject(this);
        user = DataUtils.getUser(this);
        initData();
    }

    private void initData() {
        tv_title.setText("汉字练习");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("反馈");
        ll_chinese_practise.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        // Role code 4 is treated as a student: the grade grid is hidden, grade stays 0, and the
        // unit screen uses the student's own grade instead.
        if (user.getRolecode().equals("4")) {// 如果是学生的话
            view3.setVisibility(View.GONE);
            ll_choose_class.setVisibility(View.GONE);
        } else {
            ll_choose_class.setVisibility(View.VISIBLE);
        }
        // Reset on every creation because the static may still hold a value from an earlier run.
        subject = 1;

        // The order of these labels fixes the grade numbers: index 0 is grade one through index 5
        // for grade six.
        mChooseGradeTexts = new String[]{
                getContext().getResources().getString(
                        R.string.title_sp_pmp_grade_one),
                getContext().getResources().getString(
                        R.string.title_sp_pmp_grade_two),
                getContext().getResources().getString(
                        R.string.title_sp_pmp_grade_three),
                getContext().getResources().getString(
                        R.string.title_sp_pmp_grade_four),
                getContext().getResources().getString(
                        R.string.title_sp_pmp_grade_five),
                getContext().getResources().getString(
                        R.string.title_sp_pmp_grade_six),
        };

        mChooseGrade = new GridViewAdapter(mChooseGradeTexts, GridViewAdapter.TYPE_GRADE);
        gv_class_synchronized_choose_grade.setAdapter(mChooseGrade);
        gv_class_synchronized_choose_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mChooseGrade.setChooseGrade(position);
                mChooseGrade.notifyDataSetChanged();
                // Example: tapping the third cell gives position 2, so grade becomes 3.
                grade = position + 1;
            }
        });
    }

    @OnClick({R.id.tv_right, R.id.btn_left, R.id.bt_class_synchronized_next})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.bt_class_synchronized_next:
                // Students skip this check, so for them grade 0 is sent in the extra.
                if (!user.getRolecode().equals("4")) {// 说明不是学生
                    if (grade == 0) {
                        ToastUtil.show(this, "请选择年级");
                        return;
                    }
                }
                LogUtils.i(TAG, "******>>>bt_class_synchronized_next click");
                Intent intent = new Intent(this, ChinesePracticeChooseUnitActivity.class);
                intent.putExtra("PRACTICE_QUESTIONS", Practice_questions);
                intent.putExtra("SUBJECT", subject);
                intent.putExtra("GRADE", grade);
                startActivity(intent);
                break;
            case R.id.btn_left:
                finish();
                break;

            case R.id.tv_right:
                NavigationUtils.toFankuiActivity(this);
                break;


        }

    }


    /**
     * Highlights at most one chosen cell. chooseGrade is -1 until a cell is tapped, so no cell
     * starts highlighted.
     */
    class GridViewAdapter extends BaseAdapter {

        private final String[] mStrings;
        public static final int TYPE_GRADE = 1;

        private int chooseGrade = -1;

        private int mType = TYPE_GRADE;

        public GridViewAdapter(String[] strings, int type) {
            mStrings = strings;
            mType = type;
        }

        @Override
        public int getCount() {
            // A null label array gives an empty grid rather than a crash.
            return mStrings != null ? mStrings.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; callers work with the position instead.
            return null;
        }

        /**
         * Redraws only when the selection actually changes. It notifies through the activity's
         * mChooseGrade field, which is this same instance for the grade grid.
         */
        public void setChooseGrade(int chooseGrade) {
            if (chooseGrade != this.chooseGrade) {
                this.chooseGrade = chooseGrade;
                mChooseGrade.notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(),
                        R.layout.item_class_synchronized, null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tv_class_synchronized_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(mStrings[position]);

            // Both branches restyle the cell on every bind; otherwise a recycled view could keep
            // the highlight of the cell it showed before.
            switch (mType) {
                case TYPE_GRADE:
                    if (chooseGrade == position) {
                        selected(holder.textView);
                    } else {
                        unSelected(holder.textView);
                    }
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }

        /**
         * Filled background and white text mark the chosen grade; unSelected restores the default
         * background with black text.
         */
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

}
