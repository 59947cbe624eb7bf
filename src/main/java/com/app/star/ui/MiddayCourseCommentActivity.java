/*
 * Lets a user fill in and submit a midday course comment. UserModel first fetches a template of
 * rating items and child accounts, and one radio-button row is built for each rating item. The
 * screen also gathers an account, two problem texts, a subject and up to five attachments. Each
 * attachment is posted through upImg, and the server's reply string becomes that slot's id. The
 * fields mResType and mContentResType name the slot being edited, and every later callback
 * (activity result, upload reply, recording stop) reads them. Submit checks the collected state
 * and calls UserModel.commentMiddayCourse; OnMessageResponse receives both replies.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CourseNightComment;
import com.app.star.pojo.SetCourseComment;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ImageUtil;
import com.app.star.util.PhotoUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.SystemPicUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that UserModel delivers the template and submit replies to
 * OnMessageResponse. mContext, showDlg and dimissDlg come from the base activity.
 */
public class MiddayCourseCommentActivity extends MyBaseFragmentActivity implements BusinessResponse
{
	/**
	 * Name of the HTTP header that upImg fills with the encoded credentials of the stored user.
	 */
	public static final String KEY_AUTH = "auth";
	/**
	 * Key passed to Authcode.authcodeEncode together with "username:password" when upImg builds
	 * the auth header value.
	 */
	public static final String KEY_SCREAT_KEY = "YOUR_AUTH_KEY";
	/**
	 * mResType takes 1 (content attachment), 2 (common problem attachment) or 3 (individual
	 * problem attachment). The values 11 to 13 choose which of the three content slots is active
	 * in mContentResType.
	 */
	public static final int TYPE_RES_CONTENT = 1;
	public static final int TYPE_RES_CONTENT_1 = 11;
	public static final int TYPE_RES_CONTENT_2 = 12;
	public static final int TYPE_RES_CONTENT_3 = 13;
	public static final int TYPE_RES_TARGET = 2;
	public static final int TYPE_RES_TARGET2 = 3;

	/** 日志输出标志 **/
	private static final String TAG = MiddayCourseCommentActivity.class.getSimpleName();

	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	/** 填写账号名称 **/
	@ViewInject(R.id.et_account)
	private EditText et_account;
	@ViewInject(R.id.et_problem1)
	private EditText et_problem1;
	@ViewInject(R.id.et_problem2)
	private EditText et_problem2;

	/** 选择的账号 **/
	@ViewInject(R.id.tv_account)
	private TextView tv_account;

	/** 点击选择 **/
	@ViewInject(R.id.iv_version)
	private ImageView iv_version;
	@ViewInject(R.id.iv_problem1)
	private ImageView iv_problem1;
	@ViewInject(R.id.iv_problem2)
	private ImageView iv_problem2;

	@ViewInject(R.id.iv_graphic)
	private ImageView iv_graphic;
	
	@ViewInject(R.id.iv_graphic1)
	private ImageView iv_graphic1;
	@ViewInject(R.id.iv_graphic2)
	private ImageView iv_graphic2;
	@ViewInject(R.id.iv_graphic3)
	private ImageView iv_graphic3;
	
	

	@ViewInject(R.id.ll_good_result)
	private LinearLayout ll_good_result; // 学习结果

	@ViewInject(R.id.ll_good_habbit)
	private LinearLayout ll_good_habbit;// 学习习惯

	@ViewInject(R.id.ll_good_attainment)
	private LinearLayout ll_good_attainment;

	/** 科目 **/
	@ViewInject(R.id.iv_version1)
	private ImageView iv_version1;

	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;

	/**
	 * Child accounts from the template's childData. It stays null until the template arrives, so
	 * the account picker cannot open before then.
	 */
	List<SetCourseComment> userListSetCourseComment;

	private final int INTENT_REQUEST_CODE_VIDEO = 4;
	private final int INTENT_REQUEST_CODE_AUDIO = 5;

	private int mPageNum = 1;

	/**
	 * Rating choices keyed by comment item id: 1 to 4 for the checked button of that row, or -1
	 * once one of its buttons is unchecked. Submit compares its size with mAllComment and
	 * serializes it through getCommentStr.
	 */
	private HashMap<Integer, Integer> mSelectedValues = new HashMap<Integer, Integer>();

	private UserModel mUserModel;

	/** 1：内容，2：共性问题，3：个性问题 **/
	private int mResType = TYPE_RES_CONTENT;

	/** 内容的第几个资源：11、12、13 **/
	private int mContentResType = TYPE_RES_CONTENT_1;

	/**
	 * Subject number sent with the comment: 1 to 3 from showSubjectDialog (list index plus one),
	 * or -1 if no subject was picked.
	 */
	private int mSubjectId = -1;

	private String[] subjects = { "语文", "数学", "英语" };

	private User mCurrentUser;
	private User mChild;

	/**
	 * Every rating item from all three template groups. Only its size is used, as the number of
	 * rows that need an entry in mSelectedValues before submit.
	 */
	List<SetCourseComment> mAllComment = new ArrayList<SetCourseComment>();

	/**
	 * True when the last, free-entry option of the account picker was chosen. Submit then reads
	 * the account from et_account instead of tv_account.
	 */
	private boolean mIsWritenAccount = false;

	/**
	 * Lesson passed in by the launching Intent under "KEY_TRAINLESSION"; only its template id is
	 * read.
	 */
	TrainLesson mTrainLession;

	/**
	 * Index plus one of the picked entry in the account list, whose last entry is the free-entry
	 * option.
	 */
	private int mStudentId = -1;
	/**
	 * Parallel arrays rebuilt each time the account dialog opens. students holds the bare accounts
	 * written to tv_account, and studentWithPhoneAndNamesArrays holds the labels shown in the
	 * list. Index i names the same child in both.
	 */
	private String[] students = null;
	private String[] studentWithPhoneAndNamesArrays = null;

	/**
	 * Camera output paths for the two problem slots. They are set when the camera is launched and
	 * read back in onActivityResult under request code 1.
	 */
	protected String mImagePath2;
	protected String mImagePath3;
	/**
	 * Server ids of uploads; an empty string means the slot has no upload. upImgId1 is rebuilt
	 * from the three content slots on every submit. upImgId2 and upImgId3 belong to the two
	 * problem slots.
	 */
	private String upImgId1 = "";
	private String upImgId2 = "";
	private String upImgId3 = "";

	/**
	 * Camera output paths for the three content slots, one for each mContentResType value.
	 */
	protected String mImagePath11;
	protected String mImagePath12;
	protected String mImagePath13;
	/**
	 * Server ids of the three content attachments; getContentResIds joins them into the submitted
	 * resource list.
	 */
	private String upImgId11 = "";
	private String upImgId12 = "";
	private String upImgId13 = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_course_new_comment);
		// Injection must follow setContentView so that the @ViewInject fields and the @OnClick
		// handler bind to views of the inflated layout. initView relies on them.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Handles a camera result for the active content slot. The photo at the stored path is scaled
	 * to the screen size, saved again, shown in that slot's ImageView and uploaded.
	 */
	private void dealCameraCallback(int requestCode, int resultCode, Intent data)
	{
		if (mContentResType == TYPE_RES_CONTENT_1)
		{
			if (resultCode == RESULT_OK && mImagePath11 != null)
			{

				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				// The path returned for the re-saved, scaled bitmap replaces the camera path, so
				// both display and upload use the scaled copy.
				this.mImagePath11 = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath11, metric.widthPixels,
						metric.heightPixels, 1));

				Bitmap bitmap = BitmapFactory.decodeFile(mImagePath11);
				iv_graphic1.setImageBitmap(bitmap);
				upImg(this.mImagePath11, 1);
			}
			// The content paths are reset to an empty string whatever the result code, while the
			// problem slots reset theirs to null.
			mImagePath11 = "";
		}
		else if (mContentResType == TYPE_RES_CONTENT_2)
		{
			if (resultCode == RESULT_OK && mImagePath12 != null)
			{

				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				this.mImagePath12 = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath12, metric.widthPixels,
						metric.heightPixels, 1));

				Bitmap bitmap = BitmapFactory.decodeFile(mImagePath12);
				iv_graphic2.setImageBitmap(bitmap);
				upImg(this.mImagePath12, 1);
			}
			mImagePath12 = "";
		}
		else if (mContentResType == TYPE_RES_CONTENT_3)
		{
			if (resultCode == RESULT_OK && mImagePath13 != null)
			{

				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				this.mImagePath13 = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath13, metric.widthPixels,
						metric.heightPixels, 1));

				Bitmap bitmap = BitmapFactory.decodeFile(mImagePath13);
				iv_graphic3.setImageBitmap(bitmap);
				upImg(this.mImagePath13, 1);
			}
			mImagePath13 = "";
		}
	}

	/**
	 * Shows and uploads a gallery image for the active content slot. The bitmap is decoded before
	 * the path is tested; a null path skips both display and upload.
	 */
	private void dealGetPicCallbackAndUpload(String path)
	{

		Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
		if (path != null)
		{

			if (mContentResType == TYPE_RES_CONTENT_1)
			{
				iv_graphic1.setImageBitmap(bitmap);
				upImg(path, 1);
			}
			else if (mContentResType == TYPE_RES_CONTENT_2)
			{
				iv_graphic2.setImageBitmap(bitmap);
				upImg(path, 1);
			}
			else if (mContentResType == TYPE_RES_CONTENT_3)
			{
				iv_graphic3.setImageBitmap(bitmap);
				upImg(path, 1);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void dealResCallback(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 0:
			if (data != null)
			{
				if (resultCode == RESULT_OK)
				{
					if (data.getData() != null)
					{
						// An unavailable SD card ends the pick with a toast, and nothing is
						// uploaded.
						if (!FileUtils.isSdcardExist())
						{
							Toast.makeText(this.mContext, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
							return;
						}
						Uri uri = data.getData();
						String path = SystemPicUtils.getPicPathFrom(this, uri);
						dealGetPicCallbackAndUpload(path);
					}
				}
			}
			break;
		case 1:
			dealCameraCallback(requestCode, resultCode, data);
			break;
		case 5:
			if (resultCode == RESULT_OK)
			{
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor to the activity lifecycle. The DATA column of the
				// first row holds the file path that is uploaded.
				Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor.getString(actual_image_column_index);
				File file = new File(img_path);
				Toast.makeText(this.mContext, file.toString(), Toast.LENGTH_SHORT).show();
				if (this.mContentResType == TYPE_RES_CONTENT_1)
				{
					iv_graphic1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, 1);
				}
				else if (this.mContentResType == TYPE_RES_CONTENT_2)
				{
					iv_graphic2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, 1);
				}
				else if (this.mContentResType == TYPE_RES_CONTENT_3)
				{
					iv_graphic3.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, 1);
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (this.mResType == TYPE_RES_CONTENT)
			dealResCallback(requestCode, resultCode, data);
		else if (this.mResType == TYPE_RES_TARGET)
		{
			switch (requestCode)
			{
			case 0:
				if (data != null)
				{
					if (resultCode == RESULT_OK)
					{
						if (data.getData() != null)
						{
							if (!FileUtils.isSdcardExist())
							{
								Toast.makeText(this.mContext, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
								return;
							}
							Uri uri = data.getData();

							String path = SystemPicUtils.getPicPathFrom(this, uri);

							if (path != null)
							{

								Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
								iv_problem1.setImageBitmap(bitmap);
								upImg(path, 1);
							}
						}
						else
						{
							// A result without a data Uri, or without an Intent at all, returns
							// here without reaching super.
							return;
						}
					}
				}
				else
				{
					return;
				}
				break;
			case 1:
				if (resultCode == RESULT_OK)
				{
					if (mImagePath2 != null)
					{

						DisplayMetrics metric = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metric);
						this.mImagePath2 = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath2,
								metric.widthPixels, metric.heightPixels, 1));

						Bitmap bitmap = BitmapFactory.decodeFile(mImagePath2);
						iv_problem1.setImageBitmap(bitmap);
						upImg(this.mImagePath2, 1);
					}
				}
				// The camera path is cleared after any camera result, successful or not.
				mImagePath2 = null;
				break;
			case 5:
				if (resultCode == RESULT_OK)
				{
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor.getString(actual_image_column_index);
					File file = new File(img_path);
					Toast.makeText(this.mContext, file.toString(), Toast.LENGTH_SHORT).show();
					iv_problem1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, 1);
				}
				break;
			default:
				break;
			}
		}
		else if (this.mResType == TYPE_RES_TARGET2)
		{
			switch (requestCode)
			{
			case 0:
				if (data != null)
				{
					if (resultCode == RESULT_OK)
					{
						if (data.getData() != null)
						{
							if (!FileUtils.isSdcardExist())
							{
								Toast.makeText(this.mContext, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
								return;
							}
							Uri uri = data.getData();
							String path = SystemPicUtils.getPicPathFrom(this, uri);
							if (path != null)
							{

								Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
								iv_problem2.setImageBitmap(bitmap);
								upImg(path, 1);
							}
						}
						else
						{
							return;
						}
					}
				}
				else
				{
					return;
				}
				break;
			case 1:
				if (resultCode == RESULT_OK)
				{
					if (mImagePath3 != null)
					{

						DisplayMetrics metric = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metric);
						this.mImagePath3 = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath3,
								metric.widthPixels, metric.heightPixels, 1));

						Bitmap bitmap = BitmapFactory.decodeFile(mImagePath3);
						iv_problem2.setImageBitmap(bitmap);
						upImg(this.mImagePath3, 1);
					}
				}
				mImagePath3 = null;
				break;
			case 5:
				if (resultCode == RESULT_OK)
				{
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor.getString(actual_image_column_index);
					File file = new File(img_path);
					Toast.makeText(this.mContext, file.toString(), Toast.LENGTH_SHORT).show();
					iv_problem2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, 1);
				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Single-choice dialog over the three subject names. Tapping an item stores its index plus
	 * one, so the third item gives mSubjectId 3. The confirm button only logs.
	 */
	private void showSubjectDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_subject))
				.setSingleChoiceItems(subjects, -1, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mSubjectId = which + 1;
						tv_subject.setText(subjects[which]);
					}
				}).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Log.i(TAG, "======>>>确定选择科目 ");
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Builds both parallel arrays from userList, each with one extra final entry for free entry.
	 * Choosing any entry but the last writes that account to tv_account. Choosing the last hides
	 * tv_account, shows et_account and sets mIsWritenAccount. Example: two children give arrays of
	 * length 3, and which == 2 selects free entry.
	 */
	private void showUserListDialog(List<SetCourseComment> userList)
	{
		students = getStringArray(userList);
		studentWithPhoneAndNamesArrays = getStudentInfoArray(userList);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.tip_apply_choose_your_studen))
				.setSingleChoiceItems(studentWithPhoneAndNamesArrays, -1, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mStudentId = which + 1;

						if (students.length - 1 != which)

						{
							mIsWritenAccount = false;
							tv_account.setVisibility(View.VISIBLE);
							et_account.setVisibility(View.GONE);
							tv_account.setText(students[which]);
						}
						else
						{
							// 输入
							mIsWritenAccount = true;
							tv_account.setVisibility(View.GONE);
							et_account.setVisibility(View.VISIBLE);
						}
					}
				}).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Log.i(TAG, "======>>>确定选择学生账号");
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Returns userList.size() + 1 entries: each child's account in list order, then the free-entry
	 * label from resources. An empty list yields just that label.
	 */
	private String[] getStringArray(List<SetCourseComment> userList)
	{
		String[] students = new String[userList.size() + 1];
		SetCourseComment scc;
		for (int i = 0; i < userList.size(); i++)
		{
			scc = userList.get(i);
			students[i] = scc.getChild_account();
		}
		students[students.length - 1] = getResources().getString(R.string.str_define_by_me_write);
		return students;
	}

	/**
	 * Same shape as getStringArray, but each label is "account(pet name)". For example, account
	 * "s01" with pet name "Tom" becomes "s01(Tom)".
	 */
	private String[] getStudentInfoArray(List<SetCourseComment> userList)
	{
		String[] students = new String[userList.size() + 1];
		SetCourseComment scc;
		for (int i = 0; i < userList.size(); i++)
		{
			scc = userList.get(i);
			students[i] = scc.getChild_account() + "(" + scc.getChild_petName() + ")";
		}
		students[students.length - 1] = getResources().getString(R.string.str_define_by_me_write);
		return students;
	}

	/**
	 * Replaces the title only for a user whose role code is "4", formatting the habit-evaluation
	 * string with the grade id and pet name. A null user leaves the title unchanged, while a null
	 * role code throws.
	 */
	private void updateTitle(User user)
	{
		if (user != null && user.getRolecode().equals("4"))
		{
			String title = getResources().getString(R.string.titile_habit_evaluation);
			title = String.format(title, String.valueOf(user.getGradeid()), String.valueOf(user.getPetName()));
			tv_title.setText(title);
		}

	}

	/**
	 * The template id falls back to "0" when no lesson was passed or when its id is null, the text
	 * "null" or empty. showDlg is shown before the request, and OnMessageResponse dismisses it on
	 * success and on failure.
	 */
	private void initView()
	{
		mTrainLession = (TrainLesson) this.getIntent().getSerializableExtra("KEY_TRAINLESSION");

		// 发布
		if (this.tv_right != null)
		{
			this.tv_right.setVisibility(View.VISIBLE);
			this.tv_right.setText(getResources().getString(R.string.tip_add));
		}
		if (this.tv_title != null)
		{
			this.tv_title.setText(getResources().getString(R.string.title_comment_midday));
		}
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		String templateId = "0";
		if (mTrainLession != null)
		{
			templateId = mTrainLession.getTemplateId();
			if (templateId == null || templateId.equals("null") || templateId.equals(""))
			{
				templateId = "0";
			}
		}
		this.showDlg();
		mUserModel.getNightCoachClassCommentSet(templateId);
	}

	/**
	 * Each handled attachment click first records its target slot in mResType, and for the
	 * numbered content views also in mContentResType. The dialogs and result callbacks opened next
	 * read these fields instead of receiving the slot as an argument.
	 */
	@OnClick({ R.id.btn_left, R.id.tv_right, R.id.iv_version, R.id.iv_problem1, R.id.iv_problem2, R.id.iv_graphic, R.id.iv_graphic1, R.id.iv_graphic2, R.id.iv_graphic3, R.id.tv_more1, R.id.iv_version1 })
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_left:
			this.finish();
			break;

		// iv_graphic sets only mResType, so whichever content slot was chosen last (11 at start)
		// stays active.
		case R.id.iv_graphic:
			mResType = TYPE_RES_CONTENT;
			showSelectResDialog();
			break;
			
		case R.id.iv_graphic1:
			mResType = TYPE_RES_CONTENT;
			mContentResType = TYPE_RES_CONTENT_1;
			showSelectResDialog();
			break;
		case R.id.iv_graphic2:
			mResType = TYPE_RES_CONTENT;
			mContentResType = TYPE_RES_CONTENT_2;
			showSelectResDialog();
			break;
		case R.id.iv_graphic3:
			mResType = TYPE_RES_CONTENT;
			mContentResType = TYPE_RES_CONTENT_3;
			showSelectResDialog();
			break;
		case R.id.iv_problem1:
			mResType = TYPE_RES_TARGET;
			showSelectResDialog();
			break;
		case R.id.iv_problem2:
			mResType = TYPE_RES_TARGET2;
			showSelectResDialog();
			break;
		// Opens the evaluation list with PARAM_EVALUATION_TYPE set to 1.
		case R.id.tv_more1:
			Intent intent = new Intent(mContext, DynamicEvaluationListActivity.class);
			intent.putExtra("PARAM_EVALUATION_TYPE", 1);
			this.startActivity(intent);
			break;
		// The account picker opens only after the template has supplied the child list.
		case R.id.iv_version:
			if (userListSetCourseComment != null)
			{
				showUserListDialog(userListSetCourseComment);
			}
			break;
		case R.id.iv_version1:
			showSubjectDialog();
			break;
		// Submit checks, in order, the account, at least one content upload, text or an upload for
		// each problem slot, and an entry for every rating row. The first missing item shows a
		// toast and returns.
		case R.id.tv_right:

			String content = "";
			if (mIsWritenAccount)
			{
				content = et_account.getText().toString().trim();
			}
			else
			{
				content = tv_account.getText().toString().trim();
			}
			String problem1 = et_problem1.getText().toString().trim();
			String problem2 = et_problem2.getText().toString().trim();
			String comment = getCommentStr(mSelectedValues);
			if (comment.length() > 0)
			{
				// Drops the trailing comma that getCommentStr leaves after the last pair.
				comment = comment.substring(0, comment.length() - 1);
			}

			/** resType:图片Id串(图片的话是一次传多张图片，中间用英文逗号隔开) **/
			/** upImgId1 这个是上传file的返回值 **/
			upImgId1 = "";
			// Rebuilt from the three content ids on every submit, so a deleted or failed content
			// slot drops out of the sent list.
			upImgId1 = getContentResIds();

			if (!TextUtils.isNullOrEmpty(content) && !TextUtils.isNullOrEmpty(upImgId1))
			{

				if (StringUtils.isBlank(problem1) && StringUtils.isBlank(upImgId2))
				{
					ToastUtil.show(this, "请填写完整共性问题");
					return;
				}

				if (StringUtils.isBlank(problem2) && StringUtils.isBlank(upImgId3))
				{
					ToastUtil.show(this, "请填写完整个性问题");
					return;
				}

				// A row whose button was later unchecked still has a -1 entry and counts here,
				// although getCommentStr leaves it out of the submitted string.
				if (mSelectedValues.size() < mAllComment.size())
				{
					ToastUtil.show(this, "请填写完整你的简评！");
					return;
				}

				// The reply to this request arrives in OnMessageResponse under the submit URL.
				mUserModel.commentMiddayCourse(content, problem1, upImgId2, problem2, upImgId3, comment,
						mSubjectId, upImgId1);

			}
			else
			{
				ToastUtil.show(this, "请填写完整你的信息");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Joins the non-empty content ids in slot order with commas. For example, ids "a", "" and "c"
	 * give "a,c", and three empty slots give an empty string.
	 */
	private String getContentResIds()
	{
		StringBuilder sbResIds = new StringBuilder();
		if (!TextUtils.isNullOrEmpty(upImgId11))
		{
			sbResIds.append(upImgId11).append(",");
		}
		if (!TextUtils.isNullOrEmpty(upImgId12))
		{
			sbResIds.append(upImgId12).append(",");
		}
		if (!TextUtils.isNullOrEmpty(upImgId13))
		{
			sbResIds.append(upImgId13).append(",");
		}
		String contentResIds = sbResIds.toString();
		if (!TextUtils.isNullOrEmpty(contentResIds))
		{
			contentResIds = contentResIds.substring(0, contentResIds.length() - 1);
		}
		return contentResIds;
	}

	/**
	 * Serializes entries whose choice lies in 0 to 5 as "id-choice," pairs. For example, {7:1,
	 * 9:-1, 12:3} gives "7-1,12-3," because the -1 entry is skipped; the caller removes the
	 * trailing comma. HashMap iteration order is unspecified, so the pair order may differ from
	 * row order. A null map returns an empty string.
	 */
	private String getCommentStr(HashMap<Integer, Integer> selectedValues)
	{

		String commentStr = "";
		if (selectedValues != null)
		{
			Set set = selectedValues.entrySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				Integer id = (Integer) entry.getKey();
				Integer select = (Integer) entry.getValue();

				if (select >= 0 && select <= 5)
				{
					commentStr += id + "-" + select + ",";
				}
			}
			return commentStr;
		}
		else
		{
			return "";
		}

	}

	/**
	 * Shows the full text of a rating item in a dialog that has only a confirm button.
	 */
	private void showInfo(String content)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(content).setPositiveButton(
				getResources().getString(R.string.tip_sure), null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Tells the two requests apart by comparing url with their endpoint strings. A template
	 * success casts json to CourseNightComment, so UserModel must hand over an already parsed
	 * object. A submit success shows a toast and closes the activity; a failure of either request
	 * only shows a toast.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess)
	{
		// showDlg 显示的 loading 在这里消除
		this.dimissDlg();
		if (isSuccess)
		{
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getSetCourseComment&templateId={templateId}".equals(url))
			{
				CourseNightComment courseNightComment = (CourseNightComment) json;
				fillUI(courseNightComment);

			}

			if ("http://client.app-host.example/ws/aflatunLesson.do?action=submitCommentResult&bigType=1".equals(url))
			{

				String s = (String) json;
				ToastUtil.show(mContext, "评论成功");
				this.finish();
			}

		}
		else
		{
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getSetCourseComment&templateId={templateId}".equals(url))
			{
				ToastUtil.show(this.mContext, getResources().getString(R.string.tip_get_data_failure));
			}

			if ("http://client.app-host.example/ws/aflatunLesson.do?action=submitCommentResult&bigType=1".equals(url))
			{

				String s = (String) json;
				ToastUtil.show(mContext, "评论失败");
			}

		}

	}

	/**
	 * Builds a CourseNightComment from a raw response string. The object "t" holds arrays comment1
	 * to comment3 of rating items (id, type, content, createTime, selection) and childData of
	 * accounts with pet names. A JSONException stops parsing, but the lists filled so far are
	 * still set, so the result is never null.
	 */
	private CourseNightComment parse(Object json)
	{
		CourseNightComment courseNight = new CourseNightComment();
		List<SetCourseComment> comment1 = new ArrayList<SetCourseComment>();
		List<SetCourseComment> comment2 = new ArrayList<SetCourseComment>();
		List<SetCourseComment> comment3 = new ArrayList<SetCourseComment>();
		List<SetCourseComment> userList = new ArrayList<SetCourseComment>();

		String response = (String) json;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			String msg = jsonObject.getString("msg");

			int code = jsonObject.getInt("code");

			JSONObject courseAll = jsonObject.getJSONObject("t");

			int id;
			int type;
			String content;
			String creatTime;
			int selection;

			// getJSONArray throws on a missing key, so a missing array ends parsing at that point
			// through the catch block.
			JSONArray course1JSONArray = courseAll.getJSONArray("comment1");
			if (course1JSONArray != null)
			{
				for (int i = 0; i < course1JSONArray.length(); i++)
				{
					JSONObject job = (JSONObject) course1JSONArray.get(i);
					id = job.getInt("id");
					type = job.getInt("type");
					content = job.getString("content");
					creatTime = job.getString("createTime");
					selection = job.getInt("selection");

					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setContent(content);
					courseInfo.setCreateTime(creatTime);
					courseInfo.setSelection(selection);

					comment1.add(courseInfo);
				}
			}

			JSONArray course2JSONArray = courseAll.getJSONArray("comment2");
			if (course2JSONArray != null)
			{
				for (int i = 0; i < course2JSONArray.length(); i++)
				{
					JSONObject job = (JSONObject) course2JSONArray.get(i);
					id = job.getInt("id");
					type = job.getInt("type");
					content = job.getString("content");
					creatTime = job.getString("createTime");
					selection = job.getInt("selection");

					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setContent(content);
					courseInfo.setCreateTime(creatTime);
					courseInfo.setSelection(selection);

					comment2.add(courseInfo);
				}
			}

			JSONArray course3JSONArray = courseAll.getJSONArray("comment3");
			if (course3JSONArray != null)
			{
				for (int i = 0; i < course3JSONArray.length(); i++)
				{
					JSONObject job = (JSONObject) course3JSONArray.get(i);
					id = job.getInt("id");
					type = job.getInt("type");
					content = job.getString("content");
					creatTime = job.getString("createTime");
					selection = job.getInt("selection");

					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setContent(content);
					courseInfo.setCreateTime(creatTime);
					courseInfo.setSelection(selection);

					comment3.add(courseInfo);
				}
			}

			String child_account;
			String child_petName;
			JSONArray userJSONArray = courseAll.getJSONArray("childData");
			if (userJSONArray != null)
			{
				for (int i = 0; i < userJSONArray.length(); i++)
				{
					JSONObject job = (JSONObject) userJSONArray.get(i);
					child_account = job.getString("child_account");
					child_petName = job.getString("child_petName");

					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setChild_account(child_account);
					courseInfo.setChild_petName(child_petName);

					userList.add(courseInfo);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		courseNight.setComment1(comment1);
		courseNight.setComment2(comment2);
		courseNight.setComment3(comment3);
		courseNight.setUserList(userList);
		return courseNight;
	}

	/**
	 * Appends all three groups to mAllComment before building the rows, which fixes how many
	 * ratings submit requires. A second call would double both the rows and that count.
	 */
	private void fillUI(CourseNightComment courseNight)
	{
		if (courseNight != null)
		{
			List<SetCourseComment> course1List = courseNight.getComment1();
			List<SetCourseComment> course2List = courseNight.getComment2();
			List<SetCourseComment> course3List = courseNight.getComment3();

			mAllComment.addAll(course1List);
			mAllComment.addAll(course2List);
			mAllComment.addAll(course3List);

			// Stored for the account picker; iv_version opens it only once this is non-null.
			userListSetCourseComment = courseNight.getUserList();

			fillUI(course1List, 1);
			fillUI(course2List, 2);
			fillUI(course3List, 3);
		}
	}

	/**
	 * Inflates one row per item into the container for its group: 1 for results, 2 for habits, 3
	 * for attainment. Tapping a row's text shows its full content, and its radio buttons feed
	 * mSelectedValues. Any other type value adds nothing.
	 */
	private void fillUI(List<SetCourseComment> targets, int type)
	{
		View view;
		switch (type)
		{
		case 1:// good_result
			for (final SetCourseComment setCourseComment : targets)
			{
				view = View.inflate(mContext, R.layout.view_table_rowtable_ncc, null);

				TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
				// A null or empty content is shown as an empty string.
				tv_content.setText(TextUtils.isNullOrEmpty(setCourseComment.getContent())?"":setCourseComment.getContent());

				tv_content.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showInfo(setCourseComment.getContent());
					}
				});

				initChoiceDynamictionComment(view, setCourseComment);

				ll_good_result.addView(view);
			}
			break;
		case 2:// 学习习惯
			for (final SetCourseComment setCourseComment : targets)
			{
				view = View.inflate(mContext, R.layout.view_table_rowtable_ncc, null);
				TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
				tv_content.setText(TextUtils.isNullOrEmpty(setCourseComment.getContent())?"":setCourseComment.getContent());

				tv_content.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showInfo(setCourseComment.getContent());
					}
				});

				initChoiceDynamictionComment(view, setCourseComment);
				ll_good_habbit.addView(view);
			}
			break;
		case 3:
			for (final SetCourseComment setCourseComment : targets)
			{
				view = View.inflate(mContext, R.layout.view_table_rowtable_ncc, null);
				TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
				tv_content.setText(TextUtils.isNullOrEmpty(setCourseComment.getContent())?"":setCourseComment.getContent());

				tv_content.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showInfo(setCourseComment.getContent());
					}
				});

				initChoiceDynamictionComment(view, setCourseComment);
				ll_good_attainment.addView(view);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Wires the four radio buttons of a row to one shared listener bound to that row's rating
	 * item. A null view or item leaves the row without a listener, and no entry can then appear
	 * for it.
	 */
	public void initChoiceDynamictionComment(View view, SetCourseComment setCourseComment)
	{

		if (view == null || setCourseComment == null)
		{
			return;
		}

		if (setCourseComment == null)
		{
			return;
		}

		final RadioButton rb_everyday = (RadioButton) view.findViewById(R.id.rb_everyday);
		final RadioButton rb_usually = (RadioButton) view.findViewById(R.id.rb_usually);
		final RadioButton rb_sometime = (RadioButton) view.findViewById(R.id.rb_sometime);
		final RadioButton rb_none = (RadioButton) view.findViewById(R.id.rb_none);

		MyOnCheckedChangeListener myOnCheckedChangeListener = new MyOnCheckedChangeListener(setCourseComment, view);

		rb_everyday.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_sometime.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_usually.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_none.setOnCheckedChangeListener(myOnCheckedChangeListener);
	}

	/**
	 * A checked button stores a fixed score under the item's id: everyday 1, usually 2, sometime
	 * 3, none 4. Unchecking any of its buttons stores -1. The entry holds whatever the last
	 * callback for that row wrote.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
	{
		SetCourseComment sSetCourseComment;
		View sContentView;
		UserModel sUserModel;

		public MyOnCheckedChangeListener(SetCourseComment setCourseComment, View contentView)
		{
			this.sSetCourseComment = setCourseComment;
			this.sContentView = contentView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (sSetCourseComment != null)
			{

				if (isChecked)
				{
					switch (buttonView.getId())
					{
					case R.id.rb_everyday:
						mSelectedValues.put(sSetCourseComment.getId(), 1);
						break;
					case R.id.rb_usually:
						mSelectedValues.put(sSetCourseComment.getId(), 2);
						break;
					case R.id.rb_sometime:
						mSelectedValues.put(sSetCourseComment.getId(), 3);
						break;
					case R.id.rb_none:
						mSelectedValues.put(sSetCourseComment.getId(), 4);
						break;
					default:
						break;
					}

				}
				else
				{
					mSelectedValues.put(sSetCourseComment.getId(), -1);
				}
			}
		}
	}

	/**
	 * Confirmation dialog that clears the image and id of the active content slot, so the id drops
	 * out of getContentResIds on the next submit. Nothing is sent to the server.
	 */
	private void showDelResDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (mContentResType == TYPE_RES_CONTENT_1)
						{
							iv_graphic1.setImageBitmap(null);
							if (!android.text.TextUtils.isEmpty(upImgId11))
							{
								upImgId11 = "";
							}
						}
						else if (mContentResType == TYPE_RES_CONTENT_2)
						{
							iv_graphic2.setImageBitmap(null);
							if (!android.text.TextUtils.isEmpty(upImgId12))
							{
								upImgId12 = "";
							}
						}
						else if (mContentResType == TYPE_RES_CONTENT_3)
						{
							iv_graphic3.setImageBitmap(null);
							if (!android.text.TextUtils.isEmpty(upImgId13))
							{
								upImgId13 = "";
							}
						}
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * A slot that already holds an upload id opens the delete confirmation instead of a new pick,
	 * so each slot keeps at most one attachment. Otherwise the user chooses a picture (selectPic)
	 * or an audio recording (RecordAudioDialog); both read mResType and mContentResType again.
	 */
	private void showSelectResDialog()
	{
		if (this.mResType == TYPE_RES_CONTENT)
		{

			if (mContentResType == TYPE_RES_CONTENT_1 && !android.text.TextUtils.isEmpty(upImgId11))
			{
				showDelResDialog();
				return;
			}
			else if (mContentResType == TYPE_RES_CONTENT_2 && !android.text.TextUtils.isEmpty(upImgId12))
			{
				showDelResDialog();
				return;
			}
			else if (mContentResType == TYPE_RES_CONTENT_3 && !android.text.TextUtils.isEmpty(upImgId13))
			{
				showDelResDialog();
				return;
			}

			new AlertDialog.Builder(this).setTitle("请选择你上传的类型").setSingleChoiceItems(new String[] { "图片", "音频" }, -1, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if (which == 0)
					{
						// 选择图片
						selectPic();
					}
					else if (which == 1)
					// 录音
					{
						// The recorder dialog takes no slot argument; its stopRecord reads the
						// slot fields at the moment recording stops.
						new RecordAudioDialog(MiddayCourseCommentActivity.this).show();

					}
					dialog.dismiss();
				}

			}).create().show();
		}
		else if (this.mResType == TYPE_RES_TARGET)
		{
			// The problem slots repeat the same check-then-delete-or-pick logic inline, using
			// upImgId2 and iv_problem1.
			if (!android.text.TextUtils.isEmpty(upImgId2))
			{
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								iv_problem1.setImageBitmap(null);
								if (!android.text.TextUtils.isEmpty(upImgId2))
								{
									// With the id cleared, the next tap opens the picker again,
									// and submit then needs the problem text for this slot.
									upImgId2 = "";
									if (android.text.TextUtils.isEmpty(upImgId2))
									{
									}
								}
							}
						}).setNegativeButton("取消", null).create();
				dialog.show();
			}
			else
			{
				new AlertDialog.Builder(this).setTitle("请选择你上传的类型").setSingleChoiceItems(new String[] { "图片", "音频" }, -1, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (which == 0)
						{
							// 选择图片
							selectPic();
						}
						else if (which == 1)
						// 录音
						{
							new RecordAudioDialog(MiddayCourseCommentActivity.this).show();

						}
						dialog.dismiss();
					}

				}).create().show();
			}
		}
		else if (this.mResType == TYPE_RES_TARGET2)
		{
			if (!android.text.TextUtils.isEmpty(upImgId3))
			{
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								iv_problem2.setImageBitmap(null);
								if (!android.text.TextUtils.isEmpty(upImgId3))
								{
									upImgId3 = "";
									if (android.text.TextUtils.isEmpty(upImgId3))
									{
									}
								}
							}
						}).setNegativeButton("取消", null).create();
				dialog.show();
			}
			else
			{
				new AlertDialog.Builder(this).setTitle("请选择你上传的类型").setSingleChoiceItems(new String[] { "图片", "音频" }, -1, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (which == 0)
						{
							// 选择图片
							selectPic();
						}
						else if (which == 1)
						// 录音
						{
							new RecordAudioDialog(MiddayCourseCommentActivity.this).show();

						}
						dialog.dismiss();
					}

				}).create().show();
			}
		}
	}

	/** 选择拍照或从相册获取 */
	private void showSelectPicDialog()
	{
		// The camera option stores the path returned by PhotoUtils.takePicture in the active
		// content slot's field, so that the later camera result can find the photo.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");
		builder.setPositiveButton("拍照上传", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (mContentResType == TYPE_RES_CONTENT_1)
				{
					mImagePath11 = PhotoUtils.takePicture(MiddayCourseCommentActivity.this);
					dialog.cancel();
				}
				else if (mContentResType == TYPE_RES_CONTENT_2)
				{
					mImagePath12 = PhotoUtils.takePicture(MiddayCourseCommentActivity.this);
					dialog.cancel();
				}
				else if (mContentResType == TYPE_RES_CONTENT_3)
				{
					mImagePath13 = PhotoUtils.takePicture(MiddayCourseCommentActivity.this);
					dialog.cancel();
				}
			}
		});

		builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// An album pick stores no path here; the image comes back as a Uri in
				// onActivityResult under request code 0, where mResType picks the slot.
				PhotoUtils.selectPhoto2(MiddayCourseCommentActivity.this);
				dialog.cancel();
			}
		});

		builder.create().show();
	}

	/**
	 * Repeats the upload-present check from showSelectResDialog, then offers camera or album for
	 * the current slot. The problem slots build the same dialog inline, using mImagePath2 or
	 * mImagePath3 as the camera path.
	 */
	private void selectPic()
	{
		if (mResType == TYPE_RES_CONTENT)
		{
			if (mContentResType == TYPE_RES_CONTENT_1 && !android.text.TextUtils.isEmpty(upImgId11))
			{
				showDelResDialog();
				return;
			}
			else if (mContentResType == TYPE_RES_CONTENT_2 && !android.text.TextUtils.isEmpty(upImgId12))
			{
				showDelResDialog();
				return;
			}
			else if (mContentResType == TYPE_RES_CONTENT_3 && !android.text.TextUtils.isEmpty(upImgId13))
			{
				showDelResDialog();
				return;
			}

			showSelectPicDialog();

		}

		else if (mResType == TYPE_RES_TARGET)
		{
			if (!android.text.TextUtils.isEmpty(upImgId2))
			{
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								iv_problem1.setImageBitmap(null);
								if (!android.text.TextUtils.isEmpty(upImgId2))
								{
									upImgId2 = "";
									if (android.text.TextUtils.isEmpty(upImgId2))
									{
									}
								}
							}
						}).setNegativeButton("取消", null).create();
				dialog.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择");
				builder.setPositiveButton("拍照上传", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mImagePath2 = PhotoUtils.takePicture(MiddayCourseCommentActivity.this);
						dialog.cancel();
					}
				});
				builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						PhotoUtils.selectPhoto2(MiddayCourseCommentActivity.this);
						dialog.cancel();
					}
				});
				builder.create().show();
			}
		}
		else if (mResType == TYPE_RES_TARGET2)
		{
			if (!android.text.TextUtils.isEmpty(upImgId3))
			{
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								iv_problem2.setImageBitmap(null);
								if (!android.text.TextUtils.isEmpty(upImgId3))
								{
									upImgId3 = "";
									if (android.text.TextUtils.isEmpty(upImgId3))
									{
									}
								}
							}
						}).setNegativeButton("取消", null).create();
				dialog.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择");
				builder.setPositiveButton("拍照上传", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mImagePath3 = PhotoUtils.takePicture(MiddayCourseCommentActivity.this);
						dialog.cancel();
					}
				});

				builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						PhotoUtils.selectPhoto2(MiddayCourseCommentActivity.this);
						dialog.cancel();
					}
				});

				builder.create().show();
			}
		}
	}

	/** 以下的 和上传语音视频有关 */

	private AlertDialog dialog;// 上传文件会使用到
	/**
	 * Progress widgets of the upload dialog. Each upDialog call reassigns them, and onLoading
	 * writes to the most recently created ones.
	 */
	private ProgressBar pBar;
	private TextView pBar_progressTxt;

	/**
	 * Posts one file as the multipart part "imgFile" to UPIMGURL, and the reply string becomes the
	 * slot's id. Files that FileUtils.isImg accepts are first scaled to the screen size and saved
	 * again, so the scaled copy is what gets uploaded; other files are sent as they are.
	 */
	public void upImg(String imgPath, int upViewTag)
	{
		if (FileUtils.isImg(imgPath))
		{
			// 如果是图片
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			String picPath = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(imgPath, metric.widthPixels,
					metric.heightPixels, 1));
			imgPath = picPath;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));

		User currentUser = DataUtils.getUser(MiddayCourseCommentActivity.this);
		// When no user is stored, the request goes out without the auth header.
		if (currentUser != null)
		{
			// The string "username:password" is encoded with Authcode and KEY_SCREAT_KEY and sent
			// as the KEY_AUTH header.
			String params_secret = currentUser.getUsername() + ":" + currentUser.getPassword();
			String authHeaderValue = Authcode.authcodeEncode(params_secret, KEY_SCREAT_KEY);
			params.addHeader(KEY_AUTH, authHeaderValue);
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlConstant.UPIMGURL, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				// onStart creates the dialog and the progress fields that onLoading writes, so it
				// must run before the first progress callback.
				upDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				Log.i("onLoading", current + "");
				if (isUploading)
				{
					// Percentage sent, e.g. 512 of 2048 bytes gives 25. With a total of 0 the
					// float division gives NaN or infinity, which the int cast turns into 0 or
					// Integer.MAX_VALUE.
					int progress = ((int) (((float) current / total) * 100));
					pBar_progressTxt.setText(progress + "%");
					pBar.setProgress(progress);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// The slot is chosen from mResType and mContentResType as they are when the reply
				// arrives, not as they were when the upload began.
				if (mResType == TYPE_RES_CONTENT)
				{
					if (mContentResType == TYPE_RES_CONTENT_1)
					{
						upImgId11 = responseInfo.result;
					}
					else if (mContentResType == TYPE_RES_CONTENT_2)
					{
						upImgId12 = responseInfo.result;
					}
					else if (mContentResType == TYPE_RES_CONTENT_3)
					{
						upImgId13 = responseInfo.result;
					}
				}
				else if (mResType == TYPE_RES_TARGET)
				{
					upImgId2 = responseInfo.result;
				}
				else if (mResType == TYPE_RES_TARGET2)
				{

					upImgId3 = responseInfo.result;
				}

				// Closes the progress dialog that onStart created.
				if (dialog != null)
					dialog.cancel();
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.i("onFailure", msg + "");
				ToastView.makeText(MiddayCourseCommentActivity.this, msg);
				// A failed upload empties the slot's id and image, so the slot can be picked again
				// and submit treats it as empty.
				if (mResType == TYPE_RES_CONTENT)
				{
					if (mContentResType == TYPE_RES_CONTENT_1)
					{
						upImgId11 = "";
						iv_graphic1.setImageBitmap(null);
					}
					else if (mContentResType == TYPE_RES_CONTENT_2)
					{
						upImgId12 = "";
						iv_graphic2.setImageBitmap(null);
					}
					else if (mContentResType == TYPE_RES_CONTENT_3)
					{
						upImgId13 = "";
						iv_graphic3.setImageBitmap(null);
					}

				}
				else if (mResType == TYPE_RES_TARGET)
				{
					upImgId2 = "";
					iv_problem1.setImageBitmap(null);
				}
				else if (mResType == TYPE_RES_TARGET2)
				{

					upImgId3 = "";
					iv_problem2.setImageBitmap(null);
				}

				if (dialog != null)
					dialog.cancel();
			}

		});
	}

	/**
	 * Builds and shows a progress dialog from dialog_upfile and stores it in the dialog field that
	 * onSuccess and onFailure cancel. It is not cancelable and ignores outside touches, so only
	 * those upload callbacks close it.
	 */
	public void upDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		@SuppressWarnings("static-access")
		View view = getLayoutInflater().inflate(R.layout.dialog_upfile, null);
		pBar_progressTxt = (TextView) view.findViewById(R.id.upFile_jdTxt);
		pBar = (ProgressBar) view.findViewById(R.id.upFile_PBar);
		builder.setView(view);
		builder.setTitle("正在上传文件");
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{

			}
		});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Dialog whose single button toggles between starting and stopping an AMR recording. Each
	 * dialog owns its own MediaRecorder, and stopping uploads the file to the active slot and
	 * dismisses the dialog.
	 */
	class RecordAudioDialog extends AlertDialog
	{
		boolean isStart = false;
		String filePath = "";
		MediaRecorder mediaRecorder = new MediaRecorder();

		protected RecordAudioDialog(Context context)
		{
			super(context);

			final View contentView = View.inflate(MiddayCourseCommentActivity.this,
					R.layout.common_chat_edit_info, null);
			final View chat_left_linear_voice = contentView.findViewById(R.id.chat_left_linear_voice);
			final View chat_left_linear_edit = contentView.findViewById(R.id.chat_left_linear_edit);
			chat_left_linear_edit.setVisibility(View.GONE);
			chat_left_linear_voice.setVisibility(View.VISIBLE);
			chat_left_linear_voice.findViewById(R.id.ivPopUp).setVisibility(View.GONE);
			chat_left_linear_voice.findViewById(R.id.btn_rcd).setVisibility(View.VISIBLE);
			((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd)).setText("开始录音");
			chat_left_linear_voice.findViewById(R.id.btn_rcd).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// startRecord returns null on failure, which leaves isStart false and the
					// label at start, so the user can try again.
					if (!isStart)
					{

						filePath = startRecord();
						if (filePath == null)
						{
							return;
						}
						isStart = true;

						((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd)).setText("停止录音");
					}
					else
					{
						stopRecord();

						isStart = false;
						((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd)).setText("开始录音");
					}
				}
			});
			this.setView(contentView);
		}

		/**
		 * Runs when the dialog closes: a recording still in progress is stopped, with any
		 * exception ignored, and the recorder is then released.
		 */
		@Override
		protected void onStop()
		{
			super.onStop();
			if (isStart)
			{
				isStart = false;
				try
				{
					mediaRecorder.stop();
				}
				catch (Exception e)
				{
				}
			}
			mediaRecorder.release();
		}

		/**
		 * 开始录音
		 */
		private String startRecord()
		{

			// Records AMR narrowband from the microphone into a timestamp-named .amr file at the
			// root of external storage and returns its path. A failure in prepare or start resets
			// the recorder and returns null.
			FileUtils.getRandomAmrFilePath();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			String dirPath = Environment.getExternalStorageDirectory().getPath();
			String filePath = dirPath + "/" + FileUtils.getTimeStampFileName() + ".amr";
			mediaRecorder.setOutputFile(filePath);
			try
			{
				mediaRecorder.prepare();// 准备录制
				mediaRecorder.start();// 开始录制
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
				mediaRecorder.reset();
				return null;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				mediaRecorder.reset();
				return null;
			}
			return filePath;
		}

		/**
		 * 停止录音
		 */
		private void stopRecord()
		{
			if (mediaRecorder != null)
			{
				try
				{
					mediaRecorder.stop();
					mediaRecorder.release();// 释放资源
				}
				catch (Exception e)
				{
					// Nothing usable was recorded, so nothing is uploaded; onStop releases the recorder.
					e.printStackTrace();
					this.dismiss();
					return;
				}

			}

			// The recording is uploaded to the slot named by mResType and mContentResType at this
			// moment, and that slot's view shows the mp3 icon.
			if (mResType == TYPE_RES_CONTENT)
			{
				if (mContentResType == TYPE_RES_CONTENT_1)
				{
					upImg(filePath, 1);
					iv_graphic1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
				}
				else if (mContentResType == TYPE_RES_CONTENT_2)
				{
					upImg(filePath, 1);
					iv_graphic2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
				}
				else if (mContentResType == TYPE_RES_CONTENT_3)
				{
					upImg(filePath, 1);
					iv_graphic3.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
				}

			}
			else if (mResType == TYPE_RES_TARGET)
			{
				upImg(filePath, 1);
				iv_problem1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			}
			else if (mResType == TYPE_RES_TARGET2)
			{
				upImg(filePath, 1);
				iv_problem2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			}
			// Dismissing the dialog triggers its onStop, which releases the recorder.
			this.dismiss();
		}
	}

}
