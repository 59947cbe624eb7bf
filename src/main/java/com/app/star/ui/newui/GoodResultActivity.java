/*
 * Shows a role-dependent grid of study features and opens the screen for the tapped tile. onCreate
 * sets the layout, lets xUtils fill the annotated view fields and then builds the grid. The tile
 * lists are built from the role code of the stored user, and the click handler switches on that
 * same role code and on the tile position, so the two must be kept in step. A grade is needed by
 * the course selection screen: it comes from the user profile for students and from a
 * single-choice dialog for the other roles. The title bar's back button closes the screen, and its
 * right-hand label opens a web page.
 */
package com.app.star.ui.newui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.CommonMarqueeAdapter;
import com.app.star.adapter.HomeItemAdapter;
import com.app.star.adapter.HomeItemAdapter.HomeItem;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.ClickMySuccessResultActivity;
import com.app.star.ui.ConsolidateKnowledgeActivity;
import com.app.star.ui.DayBattleHardenedActivity;
import com.app.star.ui.ErrorJiZhongYingActivity;
import com.app.star.ui.HoneydewSelectActivity;
import com.app.star.ui.OutOfClassHomeworkActivity;
import com.app.star.ui.SpecVideoActivity;
import com.app.star.ui.TeacherCommentNewActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好成绩
 */
public class GoodResultActivity extends BaseActivity {


	/**
	 * The annotated fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.btn_left)
	TextView tv_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.gridView)
	GridView gridView;
	@ViewInject(R.id.tv_more)
	TextView tv_more;
	/** tag */
	protected static final String TAG = null;

	/**
	 * Loaded once in initView and read again by the click handlers to pick the role branch.
	 */
	User mCurrentUser;
	HomeItemAdapter mHomeItemAdapter;




	/** 年级 */
	static String[] grades = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };
	/**
	 * Holds -1 while no grade is picked, otherwise 1 to 6 from the grade dialog.
	 */
	private int selectedGrade = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before inject, because injection looks the ids up in the
		// content view. initView must come after it, because it uses the injected fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		ViewUtils.inject(this);
		initView();
	}

	public void initView() {
		// The right-hand label is shown and given the gift exchange text, and onClick opens that
		// page.
		tv_title.setText(getResources().getString(R.string.str_good_result));
		tv_more.setVisibility(View.VISIBLE);
		tv_more.setText(getResources().getString(R.string.title_sbbs_gift_exchange));

		// getRolecode is called with equals on its result, so the stored user and its role code
		// must be non-null here.
		mCurrentUser = DataUtils.getUser(this);
		
		List<HomeItem> homeItems = new ArrayList<HomeItem>();
		
		// Only this list reaches the grid. The order in which maps are added fixes each tile's
		// position, and itemClick relies on that order.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		// 本地数据
		if (mCurrentUser.getRolecode().equals("4")) {// 学生学习
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_battle_hardened);
			map.put("ItemText", getResources().getString(R.string.title_sp_pratice_make_perfect));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_battle_hardened, getResources().getString(R.string.title_sp_pratice_make_perfect), null));
			homeItems.add(new HomeItem(R.drawable.icon_stars_activity_nor, getResources().getString(R.string.title_sp_versatile_skill_test), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_stars_activity_nor);
			map.put("ItemText", getResources().getString(R.string.title_sp_versatile_skill_test));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_homework, getResources().getString(R.string.title_sp_out_homework), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_homework);
			map.put("ItemText", getResources().getString(R.string.title_sp_out_homework));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_wrong_topic, getResources().getString(R.string.title_sp_error_camp), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_wrong_topic);
			map.put("ItemText", getResources().getString(R.string.title_sp_error_camp));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_special_video, getResources().getString(R.string.title_video_good_result), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_special_video);
			map.put("ItemText", getResources().getString(R.string.title_video_good_result));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_teacher_evaluation, getResources().getString(R.string.title_sp_teacher_remark), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_teacher_evaluation);
			map.put("ItemText", getResources().getString(R.string.title_sp_teacher_remark));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_integrity_my_result, getResources().getString(R.string.title_spirit_achievement), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_integrity_my_result);
			map.put("ItemText", getResources().getString(R.string.title_spirit_achievement));
			lstImageItem.add(map);
			// The grid shows the values from the map below, the gift image and the star king text,
			// not the values in this HomeItem.
			homeItems.add(new HomeItem(R.drawable.img_xxdlb, getResources().getString(R.string.title_sbbs_gift_exchange), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.btn_gift_dis);
			map.put("ItemText", getResources().getString(R.string.str_i_am_star_king));
			lstImageItem.add(map);
		} else if (mCurrentUser.getRolecode().equals("3") || mCurrentUser.getRolecode().equals("2") || mCurrentUser.getRolecode().equals("11") || mCurrentUser.getRolecode().equals("5")) { 
			//家长或老师
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_battle_hardened);
			map.put("ItemText", getResources().getString(R.string.title_sp_pratice_make_perfect));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_battle_hardened, getResources().getString(R.string.title_sp_pratice_make_perfect), null));
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_all_round, getResources().getString(R.string.title_sp_versatile_skill_test), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_all_round);
			map.put("ItemText", getResources().getString(R.string.title_sp_versatile_skill_test));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_homework, getResources().getString(R.string.title_sp_out_homework), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_homework);
			map.put("ItemText", getResources().getString(R.string.title_sp_out_homework));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_wrong_topic, getResources().getString(R.string.title_sp_error_camp), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_wrong_topic);
			map.put("ItemText", getResources().getString(R.string.title_sp_error_camp));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.selector_daydayup_teacher_evaluation, getResources().getString(R.string.title_sp_teacher_remark), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_daydayup_teacher_evaluation);
			map.put("ItemText", getResources().getString(R.string.title_sp_teacher_remark));
			lstImageItem.add(map);
			homeItems.add(new HomeItem(R.drawable.img_xxdlb, getResources().getString(R.string.title_sbbs_gift_exchange), null));
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.btn_gift_dis);
			map.put("ItemText", getResources().getString(R.string.str_i_am_star_king));
			lstImageItem.add(map);
		}
		
		// Each key in the from array is bound to the view id at the same index: "ItemImage" goes
		// to R.id.ItemImage and "ItemText" goes to R.id.ItemText.
		CommonMarqueeAdapter commonMarqueeAdapter = new CommonMarqueeAdapter(this, lstImageItem,
				R.layout.common_gridview_item, new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText }, 1);
		
		gridView.setAdapter(commonMarqueeAdapter);
	}

	@OnItemClick(R.id.gridView)
	public void itemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Reuses this activity's own launching intent, so its extras are passed on to the next
		// screen. Extras put on it here also stay on it, and they go with every later launch from
		// this screen.
		Intent intent = getIntent();

		//学生
		if (mCurrentUser.getRolecode().equals("4")) {
			// The positions follow the student tile order from initView: 0 is practice, then skill
			// test, homework, error camp, video, teacher remark, achievement, and 7 is star king.
			switch (position) {
			case 0: // 立足课堂、日日精进
				intent.setClass(this, DayBattleHardenedActivity.class);
				startActivity(intent);
				break;
			case 1: 
				// 学期终巩固强化
				intent.setClass(this, ConsolidateKnowledgeActivity.class);
				startActivity(intent);
				break;
			case 2:
				// 课外作业
				intent.setClass(this, OutOfClassHomeworkActivity.class);
				startActivity(intent);
				break;
			case 3:
				// 错题集中营
				intent.setClass(this, ErrorJiZhongYingActivity.class);
				startActivity(intent);
				break;
			case 4: 
				// 专属视频相册
				intent.setClass(this, SpecVideoActivity.class);
				startActivity(intent);
				break;
			case 5:
				// 老师评语
				intent.setClass(this, TeacherCommentNewActivity.class);
				startActivity(intent);
				break;
			case 6: 
				// 精神成就
				intent.setClass(this, ClickMySuccessResultActivity.class);
				startActivity(intent);
				break;
			case 7:
				// 我是星王
				intent.putExtra("isCreate", true);
				intent.putExtra("title", getResources().getString(R.string.str_star_king));
				intent.putExtra("code", "XXDD_XXSQ_GRJZ_WSXW");
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
				break;
			case 8:
				// 我要选修
				selectHoneydewCourse();
				break;
			default:
				break;
			}
		}
		//家长或老师
		else if (mCurrentUser.getRolecode().equals("3") || mCurrentUser.getRolecode().equals("2") || mCurrentUser.getRolecode().equals("11") || mCurrentUser.getRolecode().equals("5")) {
			// With the video and achievement tiles gone, the later tiles move up. For example,
			// teacher remark is at 4 here but at 5 for students, and star king is at 5 here but at
			// 7.
			switch (position) {
			case 0: // 立足课堂、日日精进
				intent.setClass(this, DayBattleHardenedActivity.class);
				startActivity(intent);
				break;
			case 1: 
				// 学期终巩固强化
				intent.setClass(this, ConsolidateKnowledgeActivity.class);
				startActivity(intent);
				break;
			case 2:
				// 课外作业
				intent.setClass(this, OutOfClassHomeworkActivity.class);
				startActivity(intent);
				break;
			case 3:
				// 错题集中营
				intent.setClass(this, ErrorJiZhongYingActivity.class);
				startActivity(intent);
				break;
			case 4: 
				// 老师评语
				intent.setClass(this, TeacherCommentNewActivity.class);
				startActivity(intent);
				break;
			case 5: 
				// 我是星王
				intent.putExtra("isCreate", true);
				intent.putExtra("title", getResources().getString(R.string.str_star_king));
				intent.putExtra("code", "XXDD_XXSQ_GRJZ_WSXW");
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
				break;
			case 6:
				// 我要选修
				selectHoneydewCourse();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 选择材料拓展
	 */
	private void selectHoneydewCourse() {
		// Students have a grade on their profile. Every other role has to pick one in the dialog
		// before the course screen opens.
		if(mCurrentUser != null){
			//学生直接进材料拓展
			if (mCurrentUser.getRolecode().equals("4")) {
				intoSelectKnowledgeDetail(0);
			}
			//家长或老师，未选择年级，选择年级
			else{
				showSelectGradeDailog(0);
			}
		}
		else{
			ToastUtil.show(mContext,"请退出程序,重新登陆！");
		}
	}

	/**
	 * 显示选择年级对话框
	 */
	private void showSelectGradeDailog(final int typeConsolidate) {
		// The pick is cleared each time the dialog opens, so a grade left over from an earlier
		// dialog is never sent.
		selectedGrade = -1;
		// Passing -1 as the checked item means no row starts selected, so selectedGrade stays -1
		// until the user taps a row.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("选择年级").setSingleChoiceItems(grades, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "======>>>选择年级 " + (which + 1));
				// Converts the zero-based list index to a grade number, e.g. "三年级" at index 2
				// gives 3. The field is reset each time the dialog opens.
				selectedGrade = which + 1;
			}

		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Log.i(TAG, "======>>>确定选择年级 ");
				// If the user confirms without tapping a row, selectedGrade is still -1, so a
				// toast asks for a grade. The dialog closes anyway, and no screen is started.
				if (selectedGrade < 1) {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_choose_your_grade));
					return;
				}
				Intent intent = new Intent(mContext, HoneydewSelectActivity.class);
				// Sends the grade picked in this dialog.
				intent.putExtra("selectedGrade", selectedGrade);
				// typeConsolidate is passed through unchanged from the caller, and
				// selectHoneydewCourse always passes 0.
				intent.putExtra("typeConsolidate", typeConsolidate);
				startActivity(intent);

			}
		});

		// Each call builds a new dialog, and its listeners write to the shared selectedGrade
		// field.
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 进入选择材料及拓展页面
	 */
	private void intoSelectKnowledgeDetail(final int typeConsolidate) {
		Intent intent = new Intent(mContext, HoneydewSelectActivity.class);
		// Unlike the dialog path, the grade here comes directly from the user's profile.
		intent.putExtra("selectedGrade", mCurrentUser.getGradeid());
		intent.putExtra("typeConsolidate", typeConsolidate);
		startActivity(intent);
	}

	@OnClick({ R.id.btn_left, R.id.tv_more })
	public void onClick(View view) {
		Intent intent;
		// The annotation binds this handler to exactly the two ids in its list, so the default
		// branch is not reached through those bindings.
		switch (view.getId()) {
		case R.id.btn_left: // 返回
			this.finish();
			break;
		case R.id.tv_more: // 礼品兑换
			 // Same intent reuse as in itemClick. The "isCreate" false set here replaces the true
			 // that a star king tap may have left on the intent.
			 intent = getIntent();
			 intent.putExtra("isCreate", false);
			 intent.putExtra("title", getResources().getString(R.string.title_sbbs_gift_exchange));
			 intent.putExtra("code", "XXDD_XXSQ_XXDLB");
			 intent.setClass(this, WebViewActivity.class);
			 startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds rows like a plain SimpleAdapter, then shows the extra right-hand label on every row.
	 */
	class MySimpleAdapter extends SimpleAdapter {
		/**
		 * Set only by the six-argument constructor and not read within this class, so it stays 0
		 * after the five-argument constructor.
		 */
		int sType;

		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to, int type) {
			super(context, data, resource, from, to);
			sType = type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView reuses or inflates the row and binds the mapped values to it before
			// the extra label is changed.
			View view = super.getView(position, convertView, parent);
			// The row layout must contain tv_float_win_right. If it does not, findViewById returns
			// null and the next call throws.
			TextView rightTV = (TextView) view.findViewById(R.id.tv_float_win_right);
			rightTV.setVisibility(View.VISIBLE);
			return view;
		}
	}



}
