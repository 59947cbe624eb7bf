/*
 * Shows one training organization's detail page: name, distance, comment count, address and logo
 * at the top, then its lessons and up to three comments in single-column grids. The caller passes
 * either a serialized OrgClasses under "KEY_ORG" or just an int id under "KEY_ORG_ID". In both
 * cases init shows a progress dialog and asks UserModel for the full detail, using the coordinates
 * held on StarApplication. The reply reaches OnMessageResponse, which closes the dialog and hands
 * the result to updateUI to build both adapters and replace mOrgClasses. The click handlers later
 * read mOrgClasses for the phone number and for the comment list screen.
 */
package com.app.star.course_market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.LessonComment;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.OrganizationInfo;
import com.app.star.pojo.TrainLesson;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.CommonUtils;
import com.app.star.util.FormatterUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构详情
 * 
 */
public class OrgDetailActivity extends BaseActivity implements
		BusinessResponse {

	/**
	 * Log tag used by the click handlers and by the lesson rows.
	 */
	private static final String TAG = OrgDetailActivity.class.getSimpleName();

	@ViewInject(R.id.btn_left)
	Button tv_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.sv_content)
	ScrollView sv_content;
	@ViewInject(R.id.mgv_course_list)
	MyGridView mgv_course_list;
	@ViewInject(R.id.tv_comment_more)
	TextView tv_comment_more;
	@ViewInject(R.id.mgv_comment_list)
	MyGridView mgv_comment_list;
	@ViewInject(R.id.tv_consult)
	TextView tv_consult;
	@ViewInject(R.id.tv_org_name1)
	TextView tv_org_name1;
	@ViewInject(R.id.tv_distance)
	TextView tv_distance;
	@ViewInject(R.id.tv_comment)
	TextView tv_comment;
	@ViewInject(R.id.tv_org_name)
	TextView tv_org_name;
	@ViewInject(R.id.tv_org_address)
	TextView tv_org_address;
	@ViewInject(R.id.iv_logo)
	ImageView iv_logo;

	/**
	 * Current organization. It is set from the intent and replaced by updateUI when the detail
	 * reply carries organization info, and it is read by the consult and more-comments clicks.
	 */
	OrgClasses mOrgClasses = null;
	TrainLesson mTrainLesson = null;
	UserModel mUserModel = null;
	/**
	 * Organization id from "KEY_ORG_ID"; -1 means no id was passed, which is the marker the
	 * more-comments click tests.
	 */
	int mOrgId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_detail);
		// Injection runs after setContentView so the @ViewInject fields and the @OnClick handler
		// can find their views; init relies on those fields being set.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		sv_content.scrollBy(0, 0);
		tv_title.setText(getResources().getString(R.string.str_org_detail));
		mOrgClasses = (OrgClasses) getIntent().getSerializableExtra("KEY_ORG");
		mTrainLesson = (TrainLesson) getIntent().getSerializableExtra(
				"KEY_COURSE");
		mOrgId = getIntent().getIntExtra("KEY_ORG_ID", -1);
		mUserModel = new UserModel(mContext);
		// Registering this activity as the listener is what routes the detail reply into
		// OnMessageResponse.
		mUserModel.addResponseListener(this);

		// With an OrgClasses passed in, the header is filled from it at once so the page is not
		// blank while the request runs. The request still uses its id to fetch the lessons and
		// comments.
		if (mOrgClasses != null) {
			tv_org_name1.setText(mOrgClasses.getOrgInfo().getWebsiteName());
			tv_distance.setText(FormatterUtils.formateDistance(mOrgClasses
					.getOrgInfo().getKms()) + " km");
			tv_comment.setText(mOrgClasses.getOrgInfo().getCommentNum()
					+ getResources().getString(R.string.str_person_comment));
			tv_org_name.setText(mOrgClasses.getOrgInfo().getWebsiteName());
			tv_org_address.setText(mOrgClasses.getOrgInfo().getAddress());
			ImageLoader.getInstance().displayImage(
					mOrgClasses.getOrgInfo().getPicture(), iv_logo);

			showDlg();
			double longitude = StarApplication.getApplication().longitude;
			double latitude = StarApplication.getApplication().latitude;
			mUserModel.getOrgDetailInfo(longitude, latitude, mOrgClasses
					.getOrgInfo().getId());
		} else {
			// 仅传递了机构ID
			showDlg();
			double longitude = StarApplication.getApplication().longitude;
			double latitude = StarApplication.getApplication().latitude;
			// If neither extra was given, the request goes out with the default id -1.
			mUserModel.getOrgDetailInfo(longitude, latitude, mOrgId);
		}
	}

	@OnClick(value = { R.id.btn_left, R.id.tv_comment_more, R.id.tv_consult,
			R.id.tv_org_address })
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.tv_comment_more:
			Log.i(TAG, "======>>>tv_comment_more click");
			// 仅传递了机构ID
			if (mOrgId != -1) {
				mOrgClasses = new OrgClasses();
				OrganizationInfo orgInfo = new OrganizationInfo();
				orgInfo.setId(mOrgId);
				mOrgClasses.setOrgInfo(orgInfo);
			}
			// The comment list screen receives the organization through the static
			// StarApplication.mOrgClasses field, set here just before navigating, rather than
			// through an intent extra.
			StarApplication.mOrgClasses = mOrgClasses;
			NavigationUtils.toOrgCommentListUI(getContext());
			break;

		case R.id.tv_consult:
			Log.i(TAG, "======>>>tv_consult click");
			// Dials the phone number of whatever organization mOrgClasses holds at click time.
			CommonUtils.call(mContext, mOrgClasses.getOrgInfo().getPhone());
			break;

		default:
			break;
		}
	}

	@Deprecated
	private void checkMoreComment() {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("code", "XXDD_KCPJ");
		intent.putExtra("parameter", 5);
		intent.putExtra("lessonId", mOrgClasses.getOrgInfo().getId() + "");
		startActivity(intent);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The progress dialog opened in init is dismissed for every reply, including failures and
		// replies to other requests.
		dimissDlg();
		// Matching is by suffix: the reply url must be a trailing part of this request template,
		// for example the whole template. Any other reply, or a failed one, is ignored without a
		// message.
		if ("http://client.app-host.example/ws/trainLesson.do?action=getOrgInfo&oid={oid}&longitude={longitude}&latitude={latitude}"
				.endsWith(url) && isSuccess) {
			OrgClasses orgClasses = (OrgClasses) json;
			if (orgClasses != null) {
				updateUI(orgClasses);
			} else {
				ToastUtil.show(mContext, getResources().getString(
						R.string.tip_get_data_failure));
			}
		}
	}

	private void updateUI(OrgClasses orgClasses) {
		// Both grids are set to one column, so each lesson and each comment takes a full row.
		mgv_course_list.setNumColumns(1);
		mgv_course_list.setAdapter(new CourseAdapter(mContext, orgClasses));
		mgv_comment_list.setNumColumns(1);
		mgv_comment_list.setAdapter(new CommentAdapter(mContext, orgClasses));

		// The header and mOrgClasses are refreshed only when the reply has organization info;
		// otherwise the values taken from the intent stay.
		if (orgClasses.getOrgInfo() != null) {
			mOrgClasses = orgClasses;
			tv_org_name1.setText(orgClasses.getOrgInfo().getWebsiteName());
			tv_distance.setText(FormatterUtils.formateDistance(orgClasses
					.getOrgInfo().getKms()) + " km");
			tv_comment.setText(orgClasses.getOrgInfo().getCommentNum()
					+ getResources().getString(R.string.str_person_comment));
			tv_org_name.setText(orgClasses.getOrgInfo().getWebsiteName());
			tv_org_address.setText(orgClasses.getOrgInfo().getAddress());
			ImageLoader.getInstance().displayImage(
					orgClasses.getOrgInfo().getPicture(), iv_logo);
		}
	}

	/**
	 * Lists the organization's lessons; each row opens the course detail screen with this
	 * organization and the tapped lesson.
	 */
	class CourseAdapter extends BaseAdapter {
		List<TrainLesson> sDataList = new ArrayList<TrainLesson>();
		Context sContext;
		OrgClasses sOrgClasses;

		public CourseAdapter(Context context, OrgClasses orgClasses) {
			sContext = context;
			sOrgClasses = orgClasses;
			// A null lesson list keeps the empty list, so getCount returns 0. A non-null list is
			// used as the same object, not a copy.
			sDataList = sOrgClasses.getLessons() == null ? sDataList
					: sOrgClasses.getLessons();
		}

		@Override
		public int getCount() {
			return sDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TrainLesson tranlession = sDataList.get(position);
			// A new row is inflated on every call; convertView is not reused.
			View subView = View
					.inflate(sContext, R.layout.item_course_sub_view, null);
			TextView tv_course_name = (TextView) subView
					.findViewById(R.id.tv_course_name);
			TextView tv_course_price = (TextView) subView
					.findViewById(R.id.tv_course_price);
			TextView tv_course_desc = (TextView) subView
					.findViewById(R.id.tv_course_desc);

			tv_course_name.setText(tranlession.getName());
			// The price is shown after a currency prefix; for example, a price of 120 is shown as
			// "￥ 120".
			tv_course_price.setText("￥ " + tranlession.getPrice());

			subView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "======>>>rl_org click");
					NavigationUtils.toCourseDetailUI(sContext, sOrgClasses,
							tranlession);
				}
			});
			return subView;
		}

		@SuppressWarnings("unused")
		private void getCourseList(OrgClasses orgClasses) {
			int count = 0;
			if (orgClasses.getLessons() != null
					&& orgClasses.getLessons().size() < 3) {
				sDataList = orgClasses.getLessons();
			} else if (orgClasses.getLessons() != null
					&& orgClasses.getLessons().size() >= 3) {
				for (TrainLesson trainLesson : orgClasses.getLessons()) {
					if (count < 3) {
						sDataList.add(trainLesson);
						count++;
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * Shows at most the first three comments of the organization, chosen once by getCommentList in
	 * the constructor.
	 */
	class CommentAdapter extends BaseAdapter {
		List<LessonComment> sDataList = new ArrayList<LessonComment>();
		Context sContext;
		OrgClasses sOrgClasses;

		public CommentAdapter(Context context, OrgClasses orgClasses) {
			sContext = context;
			sOrgClasses = orgClasses == null ? sOrgClasses : orgClasses;
			// sDataList is filled once here, before the grid first asks for the count.
			getCommentList(sOrgClasses);
		}

		@Override
		public int getCount() {
			return sDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LessonComment comment = sDataList.get(position);
			View subView = View.inflate(sContext,
					R.layout.item_course_comment_detail, null);
			ImageView iv_logo = (ImageView) subView.findViewById(R.id.iv_logo);
			TextView tv_username = (TextView) subView
					.findViewById(R.id.tv_username);
			TextView tv_score = (TextView) subView.findViewById(R.id.tv_score);
			TextView tv_comment = (TextView) subView
					.findViewById(R.id.tv_comment);
			TextView tv_time = (TextView) subView.findViewById(R.id.tv_time);
			// A comment with no poster shows an empty user name and passes a null image URI to
			// ImageLoader.
			tv_username.setText(comment.getPoster() == null ? "" : comment.getPoster().getUsername());
			tv_score.setText(sContext.getResources().getString(
					R.string.str_edu_score)
					+ comment.getSatisfy() + "/4");
			tv_comment.setText(comment.getContent());
			tv_time.setText(comment.getCreateTime());
			ImageLoader.getInstance().displayImage(
					comment.getPoster() == null ? null : comment.getPoster().getAvatar(), iv_logo);
			return subView;
		}

		/**
		 * The branch depends on the comment count. With fewer than 3 comments, all are shown;
		 * otherwise only the first 3 are shown. With null comments, the list stays empty.
		 */
		private void getCommentList(OrgClasses orgClasses) {
			int count = 0;
			if (orgClasses.getComments() != null
					&& orgClasses.getComments().size() < 3) {
				// With fewer than three comments, the adapter keeps the reply's own list object
				// rather than a copy.
				sDataList = orgClasses.getComments();
			} else if (orgClasses.getComments() != null) {
				// With three or more comments, only the first three are copied into the adapter's
				// own list; for example, 5 comments keep entries 0, 1 and 2.
				for (LessonComment comment : orgClasses.getComments()) {
					if (count < 3) {
						sDataList.add(comment);
						count++;
					} else {
						break;
					}
				}
			}
		}
	}
}
