/*
 * Loads the night-course offering from UserModel, shows it as three groups of checkboxes and keeps
 * a running total of the chosen courses' prices. onCreate binds the views, sets up the title bar
 * and then sends the request. OnMessageResponse parses the reply into a CourseNight holding three
 * CourseInfo lists, and fillUI places each list in its own container. Every checkbox adds or
 * removes its course in the shared selection set and then recomputes the total. The forward button
 * joins the selected ids into a comma-separated string and passes it to NightCourse2Activity under
 * the key "courseIdStr".
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CourseInfo;
import com.app.star.pojo.CourseNight;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NightCourseActivity extends MyBaseFragmentActivity implements
		BusinessResponse {
	private static final String TAG = NightCourseActivity.class.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.ll_culture)
	private LinearLayout ll_culture;
	@ViewInject(R.id.ll_composite)
	private LinearLayout ll_composite;
	@ViewInject(R.id.ll_habit)
	private LinearLayout ll_habit;
	@ViewInject(R.id.tv_culture)
	private TextView tv_culture;
	@ViewInject(R.id.tv_composite)
	private TextView tv_composite;
	@ViewInject(R.id.tv_habit)
	private TextView tv_habit;
	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;

	@ViewInject(R.id.tv_total)
	private TextView tv_total;

	/**
	 * The current selection, shared by all checkbox listeners, the total calculation and the
	 * forward click; each box adds or removes the one CourseInfo its listener captured.
	 */
	Set<CourseInfo> mSelectedCourseInfoList = new HashSet<CourseInfo>();

	private UserModel mUserModel;
	private User mCurrentUser;
	private User mChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_course);
		// Injection has to come after setContentView so the annotated fields are bound before
		// initView and fillUI use them.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		mCurrentUser = DataUtils.getUser(mContext);
		mUserModel = new UserModel(mContext);
		// The listener is registered before the request is sent so the reply reaches
		// OnMessageResponse.
		mUserModel.addResponseListener(this);
		// OnMessageResponse closes this dialog whether the request succeeds or fails.
		showDlg();
		mUserModel.getNightCoachClassSet();
	}

	private void initView() {
		if (tv_more != null) {
			tv_more.setVisibility(View.VISIBLE);
			// Turns the title bar's right text into the forward button that onClick handles under
			// R.id.tv_more.
			tv_more.setText("下一步");
		}
		if (tv_more1 != null) {
			// INVISIBLE hides the view but keeps its space, and its click falls through to the
			// default case.
			tv_more1.setVisibility(View.INVISIBLE);
			tv_more1.setText(getResources().getString(
					R.string.title_evaluation_history_list));
		}
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_oto_apply_night_course));
		}
	}

	@OnClick({ R.id.btn_left, R.id.tv_more, R.id.tv_more1 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_more:
			// With nothing selected, a toast is shown and the activity stays open.
			if (mSelectedCourseInfoList != null
					&& mSelectedCourseInfoList.size() > 0) {
				String courseIdStr = "";
				for (CourseInfo courseInfo : mSelectedCourseInfoList) {
					// Each id is followed by a comma, so ids 3 and 7 give "3,7,", which the next
					// step trims to "3,7"; the order follows the HashSet's iteration, not the
					// order the boxes were checked.
					courseIdStr += courseInfo.getId() + ",";
				}
				// The length check keeps the trim from running on a string that is only a comma.
				if (courseIdStr.endsWith(",") && courseIdStr.length() >= 2) {
					courseIdStr = courseIdStr.substring(0,
							courseIdStr.length() - 1);
				}
				Intent intent = new Intent(mContext, NightCourse2Activity.class);
				intent.putExtra("courseIdStr", courseIdStr);
				startActivity(intent);
			} else {
				ToastUtil.show(mContext, "请选择课程！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one checkbox per non-null course in each of the three lists and appends it to the
	 * matching container; null or empty lists leave their container unchanged, and every box
	 * starts unchecked.
	 */
	private void fillUI(CourseNight courseNight) {
		if (courseNight != null) {
			List<CourseInfo> course1List = courseNight.getCourse1();
			List<CourseInfo> course2List = courseNight.getCourse2();
			List<CourseInfo> course3List = courseNight.getCourse3();

			if (course1List != null && course1List.size() > 0) {
				for (final CourseInfo courseInfo : course1List) {
					if (courseInfo != null) {
						CheckBox cb = new CheckBox(mContext);
						cb.setPadding(10, 10, 10, 10);
						cb.setChecked(false);
						cb.setTextColor(getResources().getColor(R.color.black));
						cb.setText(courseInfo.getCourseName());

						// The listener keeps its own courseInfo, so toggling a box changes only
						// that course in the selection before the total is recomputed.
						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									mSelectedCourseInfoList.add(courseInfo);
								} else {
									mSelectedCourseInfoList.remove(courseInfo);
								}
								caculateTotalPrice();
							}
						});
						// The first list goes in ll_culture, the second in ll_composite and the
						// third in ll_habit.
						ll_culture.addView(cb);
					}
				}
			}
			if (course2List != null && course2List.size() > 0) {
				for (final CourseInfo courseInfo : course2List) {
					if (courseInfo != null) {
						CheckBox cb = new CheckBox(mContext);
						cb.setPadding(10, 10, 10, 10);
						cb.setChecked(false);
						cb.setTextColor(getResources().getColor(R.color.black));
						cb.setText(courseInfo.getCourseName());

						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									mSelectedCourseInfoList.add(courseInfo);
								} else {
									mSelectedCourseInfoList.remove(courseInfo);
								}
								caculateTotalPrice();
							}
						});
						// Same steps as the first group, placed in ll_composite.
						ll_composite.addView(cb);
					}
				}
			}
			if (course3List != null && course3List.size() > 0) {
				for (final CourseInfo courseInfo : course3List) {
					if (courseInfo != null) {
						CheckBox cb = new CheckBox(mContext);
						cb.setPadding(10, 10, 10, 10);
						cb.setChecked(false);
						cb.setTextColor(getResources().getColor(R.color.black));
						cb.setText(courseInfo.getCourseName());
						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									mSelectedCourseInfoList.add(courseInfo);
								} else {
									mSelectedCourseInfoList.remove(courseInfo);
								}
								caculateTotalPrice();
							}
						});
						// Same steps again for the third group, placed in ll_habit.
						ll_habit.addView(cb);
					}
				}
			}
		}
	}

	/**
	 * 计算出总价
	 */
	private void caculateTotalPrice() {
		// Sums the int money of every selected course, for example 120 and 80 give 200, which is
		// shown after the fixed prefix.
		if (mSelectedCourseInfoList != null
				&& mSelectedCourseInfoList.size() > 0) {
			int total = 0;
			for (CourseInfo courseInfo : mSelectedCourseInfoList) {
				total += courseInfo.getMoney();
			}
			tv_total.setText("共 " + String.valueOf(total));
		} else {
			// When the set is empty, the label shows zero instead of the summed form.
			tv_total.setText("共  0");
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// The dialog is closed first so it goes away on both success and failure.
		dimissDlg();
		if (isSuccess) {// 成功
			// Only the set-course reply is handled, and any other url is ignored; on success jo is
			// passed to parse as the raw response text.
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getSetCourse".equals(url)) {// 解析返回的json字符串
				CourseNight courseNight = parse(jo);
				fillUI(courseNight);
			}
		} else {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getSetCourse".equals(url)) {
				ToastUtil.show(mContext,
						getResources()
								.getString(R.string.tip_get_data_failure));
			}
		}
	}

	/**
	 * 解析 course1、course2、course3 三组课程
	 */
	private CourseNight parse(Object jo) {
		// Always returns a non-null CourseNight whose three lists are non-null. A JSONException
		// stops parsing at that point, so courses read before the error are kept and the rest stay
		// empty.
		CourseNight courseNight = new CourseNight();
		List<CourseInfo> course1 = new ArrayList<CourseInfo>();
		List<CourseInfo> course2 = new ArrayList<CourseInfo>();
		List<CourseInfo> course3 = new ArrayList<CourseInfo>();
		// jo must be a String; any other type throws ClassCastException here, which the
		// JSONException handler does not catch.
		String response = (String) jo;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The values of msg and code are thrown away, but getString and getInt still throw if
			// either key is missing, which ends parsing with all three lists empty.
			jsonObject.getString("msg");
			jsonObject.getInt("code");

			// Object "t" holds the arrays course1, course2 and course3; getJSONArray throws if one
			// is missing, which leaves that list and every later one empty.
			JSONObject courseAll = jsonObject.getJSONObject("t");

			JSONArray course1JSONArray = courseAll.getJSONArray("course1");
			if (course1JSONArray != null) {
				for (int i = 0; i < course1JSONArray.length(); i++) {
					// Each element must be an object with int id, type and money and a string
					// courseName; a missing or wrong-typed field ends parsing at that element.
					JSONObject job = (JSONObject) course1JSONArray.get(i);
					int id = job.getInt("id");
					int type = job.getInt("type");
					String courseName = job.getString("courseName");
					int money = job.getInt("money");

					CourseInfo courseInfo = new CourseInfo();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setCourseName(courseName);
					courseInfo.setMoney(money);
					course1.add(courseInfo);
				}
			}

			JSONArray course2JSONArray = courseAll.getJSONArray("course2");
			if (course2JSONArray != null) {
				for (int i = 0; i < course2JSONArray.length(); i++) {
					JSONObject job = (JSONObject) course2JSONArray.get(i);
					int id = job.getInt("id");
					int type = job.getInt("type");
					String courseName = job.getString("courseName");
					int money = job.getInt("money");

					CourseInfo courseInfo = new CourseInfo();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setCourseName(courseName);
					courseInfo.setMoney(money);
					course2.add(courseInfo);
				}
			}

			JSONArray course3JSONArray = courseAll.getJSONArray("course3");
			if (course3JSONArray != null) {
				for (int i = 0; i < course3JSONArray.length(); i++) {
					JSONObject job = (JSONObject) course3JSONArray.get(i);
					int id = job.getInt("id");
					int type = job.getInt("type");
					String courseName = job.getString("courseName");
					int money = job.getInt("money");

					CourseInfo courseInfo = new CourseInfo();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setCourseName(courseName);
					courseInfo.setMoney(money);
					course3.add(courseInfo);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The lists are set after the try block, so whatever was parsed before an error still
		// reaches fillUI.
		courseNight.setCourse1(course1);
		courseNight.setCourse2(course2);
		courseNight.setCourse3(course3);
		return courseNight;
	}
}
