/*
 * Lets the user pick a subject, a grade and, for role code "4" users, a lesson category, then
 * opens the next screen. Three grids share one inner adapter class. Each tap stores the chosen
 * position in an activity field that the adapter reads when it redraws, so the highlight follows
 * the selection. The same tap also sets the value that is passed on, with subject and grade being
 * the position plus one. The next button checks these choices: categories 1 and 2 open a web page,
 * and otherwise subject and grade go to the unit chooser. Role "4" users take their grade from
 * their profile, never from the grid.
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
import com.app.star.ui.DayBattleHardenedActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 课程同步
 */
public class ClassSynchronizedActivity extends BaseActivity {
    private static final String TAG = "ClassSynchronizedActivity";
    public static int ClassTime = 0;
    public static int knowledgePoint = 0;
    /**
     * Static, so it is shared by every instance and outlives this screen. The unit chooser writes
     * the tapped unit here before it opens the knowledge point screen.
     */
    public static Unit unit = new Unit();
    /**
     * Set to true in onCreate for role code "4" users; nothing in this file sets it back to false.
     */
    public static boolean isChild = false;
    /**
     * Sent as PRACTICE_QUESTIONS to the unit chooser; initData resets it to 0.
     */
    public int Practice_questions = 0;
    /**
     * Subject code sent to the next screen: the tapped subject position plus one, so 0 means none
     * chosen yet (1, 2, 3 follow the Chinese, math, English order of mChooseSubjectTexts).
     */
    public int subject = 0;
    /**
     * Grade code sent on: the tapped grade position plus one, or for role "4" users the grade id
     * from their profile; 0 means not chosen.
     */
    public int grade = 0;
    // 课堂分类：0 复习巩固，1 课堂小测，2 课前预习，-1 未选择
    public int classify = -1;
    @ViewInject(R.id.btn_left)
    ImageButton btn_left;
    @ViewInject(R.id.tv_left)
    TextView tv_left;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.gv_class_synchronized_choose_grade)
    GridView gv_class_synchronized_choose_grade;
    @ViewInject(R.id.gv_class_synchronized_choose_subject)
    GridView gv_class_synchronized_choose_subject;
    @ViewInject(R.id.gv_classify)
    GridView gv_classify;
    @ViewInject(R.id.ll_choose_class)
    LinearLayout ll_choose_class;
    @ViewInject(R.id.ll_classify)
    LinearLayout ll_classify;
    @ViewInject(R.id.ll_chinese_practise)
    LinearLayout ll_chinese_practise;
    @ViewInject(R.id.bt_class_synchronized_next)
    Button bt_class_synchronized_next;
    @ViewInject(R.id.view1)
    View view1;
    @ViewInject(R.id.view2)
    View view2;
    @ViewInject(R.id.view3)
    View view3;
    @ViewInject(R.id.top_bar)
    RelativeLayout top_bar;
    @ViewInject(R.id.iv_title)
    ImageView iv_title;
    @ViewInject(R.id.btn_right)
    ImageButton btn_right;
    User user;
    private String[] mTexts;
    private GridViewAdapter mChooseSubject;
    private String[] mChooseSubjectTexts;
    private GridViewAdapter mChooseGrade;
    private String[] mChooseGradeTexts;
    private GridViewAdapter mChooseClassify;
    private String[] mChooseClassifyTexts;
    /**
     * Grid positions of the current selections, -1 when nothing is picked. GridViewAdapter
     * compares each drawn position with these to decide the highlight. chooseClassify holds the
     * same value as classify, but it is the field the next button branches on.
     */
    private int chooseGrade = -1;
    private int chooseSubject = -1;
    private int chooseClassify = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_practice);
        // Injection must run before initData, which uses the annotated views.
        ViewUtils.inject(this);
        user = DataUtils.getUser(this);
        // Role "4" users get their grade fixed from their profile here, and the grade grid
        // listener leaves it alone afterwards.
        if (user.getRolecode().equals("4")) {
            grade = user.getGradeid();
            isChild = true;
        }
        initData();
    }

    private void initData() {
        tv_title.setText(getContext().getResources().getString(R.string.str_kstb));
        Practice_questions = 0;
        // A classify position is an index into this array, so 0 is review, 1 is quiz and 2 is
        // preview.
        mChooseClassifyTexts = new String[]{"复习巩固", "课堂小测", "课前预习"};
        mChooseSubjectTexts = new String[]{getContext().getResources().getString(R.string.str_chinese),
                getContext().getResources().getString(R.string.catena_math),
                getContext().getResources().getString(R.string.catena_english)};
        mChooseGradeTexts = new String[]{getContext().getResources().getString(R.string.title_sp_pmp_grade_one),
                getContext().getResources().getString(R.string.title_sp_pmp_grade_two),
                getContext().getResources().getString(R.string.title_sp_pmp_grade_three),
                getContext().getResources().getString(R.string.title_sp_pmp_grade_four),
                getContext().getResources().getString(R.string.title_sp_pmp_grade_five),
                getContext().getResources().getString(R.string.title_sp_pmp_grade_six),
        };

        // Each listener records the selection through the adapter for highlighting and stores the
        // value sent on separately. The explicit notifyDataSetChanged repeats the one that
        // setChooseSubject already makes when the choice changed.
        gv_class_synchronized_choose_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i(TAG, "" + gv_class_synchronized_choose_subject + " dianjile" + position);
                mChooseSubject.setChooseSubject(position);
                mChooseSubject.notifyDataSetChanged();
                // Example: tapping the third cell (position 2) gives subject 3.
                subject = position + 1;
            }
        });

        gv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i(TAG, "" + gv_classify + " dianjile" + position);
                mChooseClassify.setChooseClassify(position);

                mChooseClassify.notifyDataSetChanged();
                // Category 0 keeps view2 shown. Categories 1 and 2 hide view2, view3 and the class
                // chooser, because the next button sends those categories straight to a web page.
                switch (position) {
                    case 0:
                        classify = 0;
                        view2.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        classify = 1;
                        view2.setVisibility(View.GONE);
                        view3.setVisibility(View.GONE);
                        ll_choose_class.setVisibility(View.GONE);
                        break;
                    case 2:
                        classify = 2;
                        view2.setVisibility(View.GONE);
                        view3.setVisibility(View.GONE);
                        ll_choose_class.setVisibility(View.GONE);
                        break;
                }
            }
        });
        gv_class_synchronized_choose_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChooseGrade.setChooseGrade(position);
                mChooseGrade.notifyDataSetChanged();
                LogUtils.i(TAG, "" + gv_class_synchronized_choose_grade + " dianjile" + position);
                // Role "4" users keep the profile grade set in onCreate; only other users take the
                // tapped grade, e.g. position 0 gives grade 1.
                if (!user.getRolecode().equals("4")) {
                    grade = position + 1;
                }
            }
        });

        // Each adapter is also kept in a field because the setChoose methods refresh their grid
        // through those fields.
        mChooseSubject = new GridViewAdapter(mChooseSubjectTexts, GridViewAdapter.TYPE_SUBJECT);
        gv_class_synchronized_choose_subject.setAdapter(mChooseSubject);

        mChooseClassify = new GridViewAdapter(mChooseClassifyTexts, GridViewAdapter.TYPE_CLASSIFY);
        gv_classify.setAdapter(mChooseClassify);

        mChooseGrade = new GridViewAdapter(mChooseGradeTexts, GridViewAdapter.TYPE_GRADE);
        gv_class_synchronized_choose_grade.setAdapter(mChooseGrade);
        // Role "4" users see the category grid but not the class chooser. Other users see no
        // category grid, so chooseClassify stays -1 for them and the next button takes the unit
        // chooser path.
        if (user.getRolecode().equals("4")) {
            ll_classify.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            ll_choose_class.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.GONE);
            ll_classify.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.bt_class_synchronized_next, R.id.btn_left, R.id.tv_right})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.bt_class_synchronized_next:
                // Classify 1 opens the web page with type 2 and classify 2 with type 1, for the
                // subject chosen here.
                if ((chooseClassify == 1 || chooseClassify == 2) && subject == 0) {
                    ToastUtil.show(ClassSynchronizedActivity.this, "请选择科目");
                    break;
                }
                if (chooseClassify == 1) {
                    Intent blcgclassify = new Intent();
                    blcgclassify.putExtra("code", "blcgclassify");
                    blcgclassify.putExtra("subject", subject);
                    blcgclassify.putExtra("type", 2);
                    blcgclassify.setClass(ClassSynchronizedActivity.this, WebViewActivity.class);
                    startActivity(blcgclassify);
                } else {
                    if (chooseClassify == 2) {
                        Intent blcgclassify = new Intent();
                        blcgclassify.putExtra("code", "blcgclassify");
                        blcgclassify.putExtra("subject", subject);
                        blcgclassify.putExtra("type", 1);
                        blcgclassify.setClass(ClassSynchronizedActivity.this, WebViewActivity.class);
                        startActivity(blcgclassify);
                    } else {
                        // Reached with chooseClassify 0 or -1. Users other than role "4" must have
                        // picked a subject and a grade. Role "4" users already have a grade but
                        // must pick a subject and a category. Each failed check shows a toast and
                        // breaks out of the switch without navigating.
                        if (!user.getRolecode().equals("4")) {
                            if (subject == 0) {
                                ToastUtil.show(ClassSynchronizedActivity.this, "请选择科目");
                                break;
                            }
                            if (grade == 0) {
                                ToastUtil.show(ClassSynchronizedActivity.this, "请选择年级");
                                break;
                            }
                        }
                        if (user.getRolecode().equals("4")) {
                            if (subject == 0) {
                                ToastUtil.show(ClassSynchronizedActivity.this, "请选择科目");
                                break;
                            }
                            if (classify == -1) {
                                ToastUtil.show(ClassSynchronizedActivity.this, "请选择课时分类");
                                break;
                            }
                        }
                        LogUtils.i(TAG, "******>>>bt_class_synchronized_next click");
                        // Example: a non role "4" user who picked math and grade three sends
                        // SUBJECT 2, GRADE 3 and PRACTICE_QUESTIONS 0.
                        Intent intent = new Intent(ClassSynchronizedActivity.this, ClassSynchronizedChooseUnitActivity.class);
                        intent.putExtra("PRACTICE_QUESTIONS", Practice_questions);
                        intent.putExtra("SUBJECT", subject);
                        intent.putExtra("GRADE", grade);
                        startActivity(intent);

                    }
                }
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_right:
                NavigationUtils.toFankuiActivity(this);
            default:
                break;
        }
    }

    /**
     * One adapter class serves all three grids. mType picks which selection field of the outer
     * activity drives the highlighting, and the string array gives both the cell texts and the
     * cell count. As an inner class it reads and writes those activity fields directly.
     */
    class GridViewAdapter extends BaseAdapter {
        public static final int TYPE_SUBJECT = 2;
        public static final int TYPE_CLASSIFY = 4;
        public static final int TYPE_GRADE = 1;
        private final String[] mStrings;
        private int mType = TYPE_GRADE;

        /**
         * The one-argument form leaves mType at TYPE_GRADE.
         */
        public GridViewAdapter(String[] mStrings) {
            this.mStrings = mStrings;
        }

        public GridViewAdapter(String[] mStrings, int type) {
            this.mStrings = mStrings;
            mType = type;
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of an exception.
            return null != mStrings ? mStrings.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so the click handlers work from the position rather than from
            // getItemAtPosition.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // View holder pattern: a recycled cell reuses the TextView cached in its tag instead
            // of looking it up again.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_class_synchronized, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_class_synchronized_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(mStrings[position]);

            // Every branch applies either the selected or the unselected style, because a recycled
            // cell still carries the style of the position it showed before.
            if (mType == TYPE_GRADE) {
                if (ClassSynchronizedActivity.this.chooseGrade == position) {
                    selected(viewHolder.textView);
                } else {
                    unSelected(viewHolder.textView);
                }
            } else if (mType == TYPE_SUBJECT) {
                if (ClassSynchronizedActivity.this.chooseSubject == position) {
                    selected(viewHolder.textView);
                } else {
                    unSelected(viewHolder.textView);
                }
            } else if (mType == TYPE_CLASSIFY) {
                if (ClassSynchronizedActivity.this.chooseClassify == position) {
                    selected(viewHolder.textView);
                } else {
                    unSelected(viewHolder.textView);
                }
            }

            return convertView;
        }

        /**
         * Acts only when the choice changes, so tapping the same cell again does nothing here. The
         * refresh goes through the mChooseGrade field, which is this adapter when called from the
         * grade grid.
         */
        public void setChooseGrade(int chooseGrade) {
            if (chooseGrade != ClassSynchronizedActivity.this.chooseGrade) {
                ClassSynchronizedActivity.this.chooseGrade = chooseGrade;
                mChooseGrade.notifyDataSetChanged();
            }
        }

        public void setChooseSubject(int chooseSubject) {
            if (chooseSubject != ClassSynchronizedActivity.this.chooseSubject) {
                ClassSynchronizedActivity.this.chooseSubject = chooseSubject;
                mChooseSubject.notifyDataSetChanged();
            }
        }
        public void setChooseClassify(int chooseClassify) {
            if (chooseClassify != ClassSynchronizedActivity.this.chooseClassify) {
                ClassSynchronizedActivity.this.chooseClassify = chooseClassify;
                mChooseClassify.notifyDataSetChanged();
            }
        }
        /**
         * Styles a chosen cell with the selected background and white text; unSelected restores
         * the default background and black text. Both ignore a null view.
         */
        private void selected(TextView textView) {
            if (null != textView) {
                textView.setBackgroundResource(R.drawable.list_btn_selected_color);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
            }
        }

        private void unSelected(TextView textView) {
            if (null != textView) {
                textView.setBackgroundResource(R.drawable.list_btn_default_color);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setGravity(Gravity.CENTER);
            }
        }

        class ViewHolder {
            TextView textView;
        }
    }
}
