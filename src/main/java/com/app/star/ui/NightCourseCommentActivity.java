/*
 * Builds a form for commenting on a night-course lesson: it loads a rating template and a list of
 * child accounts through UserModel, draws one row of four radio buttons per rating item, and
 * records each choice in mSelectedValues. The user can attach up to three content resources plus
 * one resource for each of two problem fields, either an image from the camera or gallery or a
 * recorded audio file. Each attachment is uploaded at once by upImg, and the id the server returns
 * is kept in the matching upImgId field. mResType and mContentResType name the slot being filled,
 * and the picker results and upload callbacks read them again when they finish. Submitting
 * validates the form and sends everything through commentNightCourse; OnMessageResponse handles
 * the replies.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NightCourseCommentActivity extends MyBaseFragmentActivity implements BusinessResponse {

	private final int INTENT_REQUEST_CODE_VIDEO = 4;
	/**
	 * The value 5 matches the case 5 branches of the result handlers, which resolve a media URI to
	 * a file path and show an mp3 icon instead of a preview.
	 */
	private final int INTENT_REQUEST_CODE_AUDIO = 5;

	private int mPageNum = 1;

	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;
	
	@ViewInject(R.id.ll_good_result)
	private LinearLayout ll_good_result;
	@ViewInject(R.id.ll_good_habbit)
	private LinearLayout ll_good_habbit;
	@ViewInject(R.id.ll_good_attainment)
	private LinearLayout ll_good_attainment;

	/**
	 * Maps a rating item id to the chosen level: 1 to 4 for the four radio buttons, or -1 after a
	 * button is unchecked. MyOnCheckedChangeListener writes it, getCommentStr turns it into text,
	 * and submit compares its size with mAllComment to check that every item was answered.
	 */
	private HashMap<Integer, Integer> mSelectedValues = new HashMap<Integer, Integer>();

	// 资源类型
	public static final int TYPE_RES_CONTENT = 1;
	/**
	 * TYPE_RES_CONTENT, TYPE_RES_TARGET and TYPE_RES_TARGET2 are the values of mResType: the
	 * content area, the first problem field and the second problem field.
	 */
	public static final int TYPE_RES_TARGET = 2;
	public static final int TYPE_RES_TARGET2 = 3;
	/**
	 * Values of mContentResType that pick one of the three content slots (iv_graphic1..3,
	 * upImgId11..13). They only matter while mResType is TYPE_RES_CONTENT.
	 */
	public static final int TYPE_RES_CONTENT_1 = 11;
	public static final int TYPE_RES_CONTENT_2 = 12;
	public static final int TYPE_RES_CONTENT_3 = 13;

	/**
	 * Set by onClick before any picker opens and read again in onActivityResult, stopRecord and
	 * the upload callbacks. Whatever value it holds when a result arrives decides which view and
	 * id field receive it.
	 */
	private int mResType = TYPE_RES_CONTENT;
	private int mContentResType = TYPE_RES_CONTENT_1;

	/**
	 * One-based subject index set by the subject dialog (the first subject gives 1). It stays -1
	 * until a subject is picked and is sent as is on submit.
	 */
	private int mSubjectId = -1;
	private UserModel mUserModel;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	@ViewInject(R.id.tv_account)
	private TextView tv_account;
	@ViewInject(R.id.et_problem1)
	private EditText et_problem1;
	@ViewInject(R.id.et_problem2)
	private EditText et_problem2;

	@ViewInject(R.id.et_account)
	private EditText et_account;

	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.iv_graphic1)
	private ImageView iv_graphic1;
	@ViewInject(R.id.iv_graphic2)
	private ImageView iv_graphic2;
	@ViewInject(R.id.iv_graphic3)
	private ImageView iv_graphic3;

	@ViewInject(R.id.iv_problem1)
	private ImageView iv_problem1;
	@ViewInject(R.id.iv_problem2)
	private ImageView iv_problem2;

	@ViewInject(R.id.iv_version)
	private ImageView iv_version;
	@ViewInject(R.id.iv_version1)
	private ImageView iv_version1;

	private String[] subjects = { "语文", "数学", "英语" };
	/**
	 * Every rating item from all three groups. Its size is the number of answers submit requires
	 * in mSelectedValues.
	 */
	List<SetCourseComment> mAllComment = new ArrayList<SetCourseComment>();
	/**
	 * True when the last, manual-entry choice of the student dialog is picked. Submit then reads
	 * the account from et_account instead of tv_account.
	 */
	private boolean mIsWritenAccount = false;

	/**
	 * Server ids of uploaded resources, where an empty string means the slot is empty.
	 * upImgId11..13 hold the content slots and are joined into upImgId1 on submit; upImgId2 and
	 * upImgId3 hold the two problem fields. A slot with an id opens the delete dialog instead of a
	 * picker.
	 */
	private String upImgId1 = "";
	private String upImgId2 = "";
	private String upImgId3 = "";
	private String upImgId11 = "";
	private String upImgId12 = "";
	private String upImgId13 = "";

	/**
	 * One-based position of the entry chosen in the student dialog; the last position is the
	 * manual-entry option.
	 */
	private int mStudentId = -1;
	/**
	 * Plain account names, kept parallel to studentWithPhoneAndNamesArrays so that the index the
	 * dialog returns selects the account to show.
	 */
	private String[] students = null;
	private String[] studentWithPhoneAndNamesArrays = null;

	/**
	 * Read from the intent in initView. It supplies the template id used to load the form and the
	 * lesson id sent on submit, which is 0 when this is null.
	 */
	TrainLesson mTrainLession;
	/**
	 * Chooses both the screen title and which of the two model calls loads the template.
	 */
	boolean mIsNew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView has to run before ViewUtils.inject, because injection looks up the
		// @ViewInject fields and @OnClick targets in the inflated layout. initView comes after
		// injection because it uses tv_right and tv_title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_course_new_comment);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 相关图片路径
	protected String mImagePath, mImagePath2, mImagePath3, mImagePath11,
			mImagePath12, mImagePath13;

	/**
	 * Handles the camera return for the content slots. mImagePath11..13 hold the path that
	 * takePicture returned before the camera opened. On RESULT_OK the photo is scaled to the
	 * screen size and saved again, then decoded into the slot's preview and uploaded.
	 */
	private void dealCameraCallback(int requestCode, int resultCode, Intent data) {
		if (mContentResType == TYPE_RES_CONTENT_1) {
			if (resultCode == RESULT_OK && mImagePath11 != null) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);

				// The saved, scaled copy replaces the camera path, so both the preview and the
				// upload use the smaller file. upImg scales again if FileUtils.isImg accepts the
				// path.
				mImagePath11 = PhotoUtils
						.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath11,
								metric.widthPixels, metric.heightPixels, 1));

				Bitmap bitmap = BitmapFactory.decodeFile(mImagePath11);
				iv_graphic1.setImageBitmap(bitmap);
				upImg(mImagePath11, TYPE_RES_CONTENT);

			}

			// The path is cleared after every result, OK or not, so a stale capture path is not
			// reused by the next camera return.
			mImagePath11 = "";
		} else if (mContentResType == TYPE_RES_CONTENT_2) {
			if (resultCode == RESULT_OK && mImagePath12 != null) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);

				mImagePath12 = PhotoUtils
						.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath12,
								metric.widthPixels, metric.heightPixels, 1));

				Bitmap bitmap = BitmapFactory.decodeFile(mImagePath12);
				iv_graphic2.setImageBitmap(bitmap);
				upImg(mImagePath12, TYPE_RES_CONTENT);
			}

			mImagePath12 = "";
		} else if (mContentResType == TYPE_RES_CONTENT_3) {
			if (resultCode == RESULT_OK && mImagePath13 != null) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);

				mImagePath13 = PhotoUtils
						.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath13,
								metric.widthPixels, metric.heightPixels, 1));

				Bitmap bitmap = BitmapFactory.decodeFile(mImagePath13);
				iv_graphic3.setImageBitmap(bitmap);
				upImg(mImagePath13, TYPE_RES_CONTENT);
			}

			mImagePath13 = "";
		}
	}

	/**
	 * Takes a file path resolved from a gallery pick and shows it in the content slot chosen by
	 * mContentResType before uploading it. The bitmap is decoded before the null check; a null
	 * path leaves the slot unchanged.
	 */
	private void dealGetPicCallbackAndUpload(String path) {
		Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
		if (path != null) {
			/* 将Bitmap设定到ImageView */
			if (mContentResType == TYPE_RES_CONTENT_1) {
				iv_graphic1.setImageBitmap(bitmap);

				upImg(path, TYPE_RES_CONTENT);
			} else if (mContentResType == TYPE_RES_CONTENT_2) {
				iv_graphic2.setImageBitmap(bitmap);

				upImg(path, TYPE_RES_CONTENT);
			} else if (mContentResType == TYPE_RES_CONTENT_3) {
				iv_graphic3.setImageBitmap(bitmap);

				upImg(path, TYPE_RES_CONTENT);
			}
		}
	}

	private static final String TAG = NightCourseCommentActivity.class
			.getSimpleName();

	/**
	 * Resolves a picked-image URI to a file path by reading the MediaStore DATA column of the
	 * first row.
	 */
	public static String selectImage(Context context, Intent data) {
		String picturePath = null;
		Uri selectedImage = data.getData();
		if (selectedImage != null) {
			String uriStr = selectedImage.toString();
			String smallPath = uriStr.substring(10, uriStr.length());
			// 跳过三星图库的自动备份图片
			if (smallPath.startsWith("com.sec.android.gallery3d")) {
				Log.e(TAG,
						"It's auto backup pic path:"
								+ selectedImage.toString());
				return null;
			}
		}
		// The query asks for the DATA column only. The first row is read, and the cursor is closed
		// before the path is returned.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	/**
	 * Result handler for the three content slots. Request code 0 brings a picked image URI, 1 is
	 * the camera return passed to dealCameraCallback, and 5 brings a media URI that is resolved to
	 * a file path. Other codes are ignored.
	 */
	private void dealResCallback(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (data != null) {
				if (resultCode == RESULT_OK) {
					if (data.getData() != null) {
						// The storage check runs before the URI is resolved. If storage is
						// missing, a toast is shown and the slot is left unchanged.
						if (!FileUtils.isSdcardExist()) {
							Toast.makeText(mContext,
									"SD卡不可用,请检查", Toast.LENGTH_SHORT)
									.show();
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
			// The DATA column is read with managedQuery, and the resolved path is shown in a
			// toast. The slot gets a fixed mp3 icon instead of a decoded preview. upImg uploads
			// the file and scales it only if FileUtils.isImg accepts it.
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);

				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				actualimagecursor.moveToFirst();

				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				File file = new File(img_path);
				Toast.makeText(mContext,
						file.toString(), Toast.LENGTH_SHORT).show();

				if (mContentResType == TYPE_RES_CONTENT_1) {
					iv_graphic1.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));
					upImg(img_path, TYPE_RES_CONTENT);
				} else if (mContentResType == TYPE_RES_CONTENT_2) {
					iv_graphic2.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));
					upImg(img_path, TYPE_RES_CONTENT);
				} else if (mContentResType == TYPE_RES_CONTENT_3) {
					iv_graphic3.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));
					upImg(img_path, TYPE_RES_CONTENT);

				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes by the slot chosen before the picker opened. The content slots go to
		// dealResCallback. The two problem fields are handled inline with the same three request
		// codes, their own preview views and the camera paths mImagePath2 and mImagePath3.
		if (mResType == TYPE_RES_CONTENT) {
			dealResCallback(requestCode, resultCode, data);
		} else if (mResType == TYPE_RES_TARGET) {

			switch (requestCode) {
			case 0:
				if (data != null) {
					if (resultCode == RESULT_OK) {
						if (data.getData() != null) {
							if (!FileUtils.isSdcardExist()) {
								Toast.makeText(mContext,
										"SD卡不可用,请检查", Toast.LENGTH_SHORT)
										.show();
								return;
							}

							Uri uri = data.getData();
							String path = SystemPicUtils.getPicPathFrom(this,
									uri);

							if (path != null) {
								/* 将Bitmap设定到ImageView */

								Bitmap bitmap = PhotoUtils
										.getBitmapFromFile(path);
								iv_problem1.setImageBitmap(bitmap);

								upImg(path, 1);
							}
						} else {
							// A result without a URI, or with no data at all, returns here, so
							// super.onActivityResult is not called on these paths.
							return;
						}
					}
				} else {
					return;
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {
					if (mImagePath2 != null) {
						DisplayMetrics metric = new DisplayMetrics();
						getWindowManager().getDefaultDisplay()
								.getMetrics(metric);
						// Same scale-and-save step as for the content slots: the camera file is
						// reduced to screen width and height before the preview is decoded from
						// the saved copy and uploaded.
						mImagePath2 = PhotoUtils
								.savePhotoToSDCard(ImageUtil.scaleBitmap(
										mImagePath2, metric.widthPixels,
										metric.heightPixels, 1));

						Bitmap bitmap = BitmapFactory.decodeFile(mImagePath2);
						iv_problem1.setImageBitmap(bitmap);
						upImg(mImagePath2, 1);
					}

				}
				// Cleared after every camera result, so a later camera return for this field is
				// ignored by the null check until takePicture sets a new path.
				mImagePath2 = null;
				break;
			case 5:
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null,
							null, null);

					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					actualimagecursor.moveToFirst();

					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					File file = new File(img_path);
					Toast.makeText(mContext,
							file.toString(), Toast.LENGTH_SHORT).show();
					// Audio and other media get the mp3 icon, because only image paths are decoded
					// into previews.
					iv_problem1.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));
					upImg(img_path, 1);
				}
				break;

			default:
				break;
			}

		} else if (mResType == TYPE_RES_TARGET2) {

			switch (requestCode) {
			case 0:
				if (data != null) {
					if (resultCode == RESULT_OK) {
						if (data.getData() != null) {
							if (!FileUtils.isSdcardExist()) {
								Toast.makeText(mContext,
										"SD卡不可用,请检查", Toast.LENGTH_SHORT)
										.show();
								return;
							}

							Uri uri = data.getData();
							String path = SystemPicUtils.getPicPathFrom(this,
									uri);
							if (path != null) {
								/* 将Bitmap设定到ImageView */

								Bitmap bitmap = PhotoUtils
										.getBitmapFromFile(path);
								iv_problem2.setImageBitmap(bitmap);

								upImg(path, 1);
							}

						} else {
							return;
						}
					}
				} else {
					return;
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {
					if (mImagePath3 != null) {
						DisplayMetrics metric = new DisplayMetrics();
						getWindowManager().getDefaultDisplay()
								.getMetrics(metric);

						mImagePath3 = PhotoUtils
								.savePhotoToSDCard(ImageUtil.scaleBitmap(
										mImagePath3, metric.widthPixels,
										metric.heightPixels, 1));

						Bitmap bitmap = BitmapFactory.decodeFile(mImagePath3);
						iv_problem2.setImageBitmap(bitmap);

						upImg(mImagePath3, 1);
					}
				}
				// Same reset as for the first problem field, using this field's own camera path.
				mImagePath3 = null;
				break;
			case 5:
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null,
							null, null);

					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					actualimagecursor.moveToFirst();

					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					File file = new File(img_path);
					Toast.makeText(mContext,
							file.toString(), Toast.LENGTH_SHORT).show();

					iv_problem2.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));

					upImg(img_path, 1);
				}
				break;

			default:
				break;
			}
		}

		// Reached only when none of the early returns above was taken.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * KEY_SCREAT_KEY is the key upImg passes to Authcode.authcodeEncode; KEY_AUTH is the name of
	 * the request header that carries the encoded result.
	 */
	public static final String KEY_SCREAT_KEY = "YOUR_AUTH_KEY";
	public static final String KEY_AUTH = "auth";

	private void showSubjectDialog() {
		// Single-choice list with nothing preselected (-1). A tap takes effect at once: which 0
		// sets mSubjectId to 1 and shows the first subject. The positive button only logs and
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
          .setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_subject))
				.setSingleChoiceItems(subjects, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mSubjectId = which + 1;
								tv_subject.setText(subjects[which]);
							}
						})
				.setPositiveButton(getResources().getString(R.string.tip_sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i(TAG,"======>>>确定选择科目 ");
								
							}
						});
		builder.create().show();
	}

	private void showUserListDialog(List<SetCourseComment> userList) {
		// Both arrays are one entry longer than userList, and their last entry is the manual-entry
		// option. The labels shown come from studentWithPhoneAndNamesArrays, while students gives
		// the text put into tv_account.
		students = getStringArray(userList);
		// 学生 姓名（用户名）
		studentWithPhoneAndNamesArrays = getStudentInfoArray(userList);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
		       .setTitle(getResources().getString(R.string.tip_apply_choose_your_studen))
				.setSingleChoiceItems(studentWithPhoneAndNamesArrays, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mStudentId = which + 1;
								// With two children the arrays have three entries. which 0 or 1
								// shows that child's account; which 2 equals students.length - 1
								// and switches to the editable et_account field.
								if (students.length - 1 != which) {
									mIsWritenAccount = false;
									tv_account.setVisibility(View.VISIBLE);
									et_account.setVisibility(View.GONE);
									tv_account.setText(students[which]);
								} else {
									mIsWritenAccount = true;
									tv_account.setVisibility(View.GONE);
									et_account.setVisibility(View.VISIBLE);
								}
							}
						})
				.setPositiveButton(getResources().getString(R.string.tip_sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i(TAG,"======>>>确定选择学生账号");
								
							}
						});
		builder.create().show();
	}

	private String[] getStringArray(List<SetCourseComment> userList) {
		// Fills each position with a child's account and appends the manual-entry string at the
		// end. An empty list gives a one-element array holding only that option.
		String[] students = new String[userList.size() + 1];
		for (int i = 0; i < userList.size(); i++) {
			SetCourseComment scc = userList.get(i);
			students[i] = scc.getChild_account();
		}
		students[students.length - 1] = getResources().getString(R.string.str_define_by_me_write);
		return students;
	}

	// 学生 姓名（用户名）
	private String[] getStudentInfoArray(List<SetCourseComment> userList) {
		// Each label reads "account(petName)", in the same order as getStringArray, so a dialog
		// index refers to the same child in both arrays.
		String[] students = new String[userList.size() + 1];
		for (int i = 0; i < userList.size(); i++) {
			SetCourseComment scc = userList.get(i);
			students[i] = new StringBuilder().append(scc.getChild_account())
					.append("(").append(scc.getChild_petName()).append(")")
					.toString();
		}
		students[students.length - 1] = getResources().getString(R.string.str_define_by_me_write);
		return students;
	}

	private User mChild;

	private User mCurrentUser;

	private void updateTitle(User user) {
		// Only a user whose role code is "4" gets a title. The title template is filled with the
		// grade id and the pet name; any other user leaves the title unchanged.
		if (user != null && user.getRolecode().equals("4")) {
			// 如果是孩子，自动填写相关信息
			String title = getResources().getString(
					R.string.titile_habit_evaluation);
			title = String.format(title,
					String.valueOf(user.getGradeid()),
					String.valueOf(user.getPetName()));

			tv_title.setText(title);
		}
	}

	private void initView() {

		// Both extras are optional. Without a lesson the template id stays "0", and without the
		// flag the older comment form is loaded.
		mTrainLession = (TrainLesson) getIntent().getSerializableExtra(
				"KEY_TRAINLESSION");

		mIsNew = getIntent().getBooleanExtra("KEY_GET_NEW_COMMENT",
				false);
		// Both title views are null-checked before use. tv_right is shown here and acts as the
		// submit button handled in onClick.
		if (tv_right != null) {
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(getResources().getString(R.string.tip_add));
		}
		if (tv_title != null) {
			if (!mIsNew) {
				tv_title.setText("晚辅评语");
			} else {
				tv_title.setText("课程评价详情");
			}
		}

		mUserModel = new UserModel(this);
		// The listener is registered before the request is sent, so the template reply reaches
		// OnMessageResponse.
		mUserModel.addResponseListener(this);
		String templateId = "0";
		if (mTrainLession != null) {
			templateId = mTrainLession.getTemplateId();
			// A missing, empty or literal "null" template id falls back to "0".
			if (templateId == null || templateId.equals("null")
					|| templateId.equals("")) {
				templateId = "0";
			}
		}
		// The loading dialog shown here is dismissed at the top of OnMessageResponse, whether the
		// request succeeded or failed.
		showDlg();
		if (!mIsNew) {
			mUserModel.getNightCoachClassCommentSet(templateId);
		} else {
			mUserModel.getNightCoachClassCommentSet1(templateId);
		}

	}

	@OnClick({ R.id.btn_left, R.id.iv_graphic1, R.id.iv_graphic2,
			R.id.iv_graphic3, R.id.iv_problem1, R.id.iv_version, R.id.tv_right,
			R.id.iv_problem2, R.id.iv_version1,R.id.tv_more1,R.id.tv_more2})
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_more1: {
			Intent intent = new Intent(mContext,DynamicEvaluationListActivity.class);
			intent.putExtra("PARAM_EVALUATION_TYPE", 1);
			startActivity(intent);
		}
			break;
		case R.id.tv_right:
			String content = "";
			// The account comes from whichever field the student dialog left visible: the typed
			// one after manual entry, otherwise the chosen account label.
			if (mIsWritenAccount) {
				content = et_account.getText().toString().trim();
			} else {
				content = tv_account.getText().toString().trim();
			}

			String problem1 = et_problem1.getText().toString().trim();

			String problem2 = et_problem2.getText().toString().trim();
			// getCommentStr leaves a trailing comma that is cut here. For example, {7→1, 9→3}
			// becomes "7-1,9-3," and then "7-1,9-3"; the order of pairs follows HashMap iteration.
			String comment = getCommentStr(mSelectedValues);
			comment = comment.length() > 0 ? comment.substring(0,
					comment.length() - 1) : comment;

			// The joined content id string is rebuilt from the three content slots on every
			// submit, so deleted slots drop out.
			upImgId1 = "";
			upImgId1 = getContentResIds();

			// Needs an account and at least one uploaded content resource. Each failed check shows
			// a toast and stops with break before anything is sent.
			if (TextUtils.isNullOrEmpty(content)|| TextUtils.isNullOrEmpty(upImgId1)){
				ToastUtil.show(this, "请填写完整你的信息");
				break;
			}
			// Each problem field is complete when it has text or an uploaded resource; only having
			// neither blocks submit.
			if (StringUtils.isBlank(problem1)&&StringUtils.isBlank(upImgId2)){
				ToastUtil.show(this, "请填写完整共性问题");
				break;
			}
			if (StringUtils.isBlank(problem2)&&StringUtils.isBlank(upImgId3)){
				ToastUtil.show(this, "请填写完整个性问题");
				break;
			}

			// Counts map entries, not values, so every rating item must have been touched at least
			// once.
			if (mSelectedValues.size() < mAllComment.size()) {
				ToastUtil.show(this, "请填写完整你的简评！");
				break;
			}

			// mSubjectId is sent even if still -1, and the lesson id is 0 when no lesson came with
			// the intent. The reply is handled in OnMessageResponse, which closes the screen on
			// success.
			mUserModel.commentNightCourse(content, problem1, upImgId2,
					problem2, upImgId3, comment, mSubjectId, upImgId1,
					mTrainLession != null ? mTrainLession.getId() : 0);

			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_graphic1:
			// The slot has to be recorded before the dialog opens, because the picker result and
			// the upload callback read these fields only when they finish.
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

		case R.id.iv_version:

			// The list is set only after the template reply arrives; before that a tap opens
			// nothing.
			if (userListSetCourseComment != null) {
				showUserListDialog(userListSetCourseComment);
			}
			break;
		case R.id.iv_version1:
			showSubjectDialog();
			break;

		default:
			break;

		}

	}

	/**
	 * Joins the non-empty content ids in slot order. For example, ids "a", "" and "c" give "a,c,"
	 * and then "a,c". If every slot is empty, the result is "".
	 */
	private String getContentResIds() {
		StringBuilder sbResIds = new StringBuilder();
		if (!TextUtils.isNullOrEmpty(upImgId11)) {
			sbResIds.append(upImgId11).append(",");
		}
		if (!TextUtils.isNullOrEmpty(upImgId12)) {
			sbResIds.append(upImgId12).append(",");
		}
		if (!TextUtils.isNullOrEmpty(upImgId13)) {
			sbResIds.append(upImgId13).append(",");
		}
		String contentResIds = sbResIds.toString();
		if (!TextUtils.isNullOrEmpty(contentResIds)) {
			contentResIds = contentResIds.substring(0,
					contentResIds.length() - 1);
		}
		return contentResIds;
	}

	// 问题类型拼装
	private String getCommentStr(HashMap<Integer, Integer> selectedValues) {
		// Builds "id-level," pairs and keeps only levels 0 to 5, so -1 entries from unchecked
		// buttons are left out. A null map gives "".
		String commentStr = "";
		if (selectedValues != null) {
			Iterator<Map.Entry<Integer, Integer>> iterator = selectedValues
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Integer> entry = iterator.next();
				Integer id = entry.getKey();
				Integer select = entry.getValue();
				if (select >= 0 && select <= 5) {
					commentStr += id + "-" + select + ",";
				}
			}
		} else {
			return "";
		}

		return commentStr;
	}

	private void showInfo(String content) {
		// Shows an item's text in a dialog with a single confirm button that only closes it. Each
		// row's text view opens it when tapped.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setMessage(content).setPositiveButton(getResources().getString(R.string.tip_sure), null);
		builder.create().show();
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		// The loading dialog is dismissed before the URL check, so it closes for every reply,
		// including unrelated ones.
		dimissDlg();
		if (isSuccess) {
			// The model reports the URL in its template form, placeholder included, so these
			// checks match only that exact string. Either template endpoint gives a
			// CourseNightComment that fillUI draws.
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getSetCourseComment&templateId={templateId}".equals(url)
					|| "http://client.app-host.example/ws/trainLesson.do?action=getSetCourseComment&templateId={templateId}".equals(url)) {
				CourseNightComment courseNightComment = (CourseNightComment) json;
				fillUI(courseNightComment);
			}

			// A successful submit shows a toast and closes the activity; a failed one only shows a
			// toast, so the form stays filled in.
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=submitCommentResult".equals(url)) {
				String s = (String) json;
				ToastUtil.show(mContext, "评论成功");
				finish();
			}

		} else {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getSetCourseComment&templateId={templateId}".equals(url)
					|| "http://client.app-host.example/ws/trainLesson.do?action=getSetCourseComment&templateId={templateId}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
			}

			if ("http://client.app-host.example/ws/aflatunLesson.do?action=submitCommentResult".equals(url)) {
				String s = (String) json;
				ToastUtil.show(mContext, "评论失败");
			}
		}
	}

	/**
	 * Turns a raw JSON reply into a CourseNightComment: each entry of t.comment1..3 becomes a
	 * rating item, and each entry of t.childData becomes a child account entry.
	 */
	private CourseNightComment parse(Object json) {
		CourseNightComment courseNight = new CourseNightComment();
		List<SetCourseComment> listSetCourseComment1 = new ArrayList<SetCourseComment>();
		List<SetCourseComment> listSetCourseComment2 = new ArrayList<SetCourseComment>();
		List<SetCourseComment> listSetCourseComment3 = new ArrayList<SetCourseComment>();
		// 学生账号列表
		List<SetCourseComment> userList = new ArrayList<SetCourseComment>();

		String response = (String) json;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The msg and code values are read but not kept. Because getString and getInt throw
			// when a key is missing, a reply without them ends parsing in the catch with every
			// list empty.
			jsonObject.getString("msg");
			jsonObject.getInt("code");
			JSONObject courseAll = jsonObject.getJSONObject("t");
			JSONArray course1JSONArray = courseAll.getJSONArray("comment1");
			if (course1JSONArray != null) {
				for (int i = 0; i < course1JSONArray.length(); i++) {
					JSONObject job = (JSONObject) course1JSONArray.get(i);
					int id = job.getInt("id");
					int type = job.getInt("type");
					String content = job.getString("content");
					String creatTime = job.getString("createTime");
					int selection = job.getInt("selection");
					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setContent(content);
					courseInfo.setCreateTime(creatTime);
					courseInfo.setSelection(selection);
					listSetCourseComment1.add(courseInfo);
				}
			}
			JSONArray course2JSONArray = courseAll.getJSONArray("comment2");
			if (course2JSONArray != null) {
				for (int i = 0; i < course2JSONArray.length(); i++) {
					JSONObject job = (JSONObject) course2JSONArray.get(i);
					int id = job.getInt("id");
					int type = job.getInt("type");
					String content = job.getString("content");
					String creatTime = job.getString("createTime");
					int selection = job.getInt("selection");
					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setContent(content);
					courseInfo.setCreateTime(creatTime);
					courseInfo.setSelection(selection);
					listSetCourseComment2.add(courseInfo);
				}
			}
			JSONArray course3JSONArray = courseAll.getJSONArray("comment3");
			if (course3JSONArray != null) {
				for (int i = 0; i < course3JSONArray.length(); i++) {
					JSONObject job = (JSONObject) course3JSONArray.get(i);
					int id = job.getInt("id");
					int type = job.getInt("type");
					String content = job.getString("content");
					String creatTime = job.getString("createTime");
					int selection = job.getInt("selection");
					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setId(id);
					courseInfo.setType(type);
					courseInfo.setContent(content);
					courseInfo.setCreateTime(creatTime);
					courseInfo.setSelection(selection);
					listSetCourseComment3.add(courseInfo);
				}
			}

			JSONArray userJSONArray = courseAll.getJSONArray("childData");
			if (userJSONArray != null) {
				for (int i = 0; i < userJSONArray.length(); i++) {
					JSONObject job = (JSONObject) userJSONArray.get(i);
					String child_account = job.getString("child_account");
					String child_petName = job.getString("child_petName");
					SetCourseComment courseInfo = new SetCourseComment();
					courseInfo.setChild_account(child_account);
					courseInfo.setChild_petName(child_petName);
					userList.add(courseInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		courseNight.setComment1(listSetCourseComment1);
		courseNight.setComment2(listSetCourseComment2);
		courseNight.setComment3(listSetCourseComment3);
		courseNight.setUserList(userList);
		return courseNight;
	}

	/**
	 * Child accounts from the template reply; iv_version shows them in the student dialog.
	 */
	List<SetCourseComment> userListSetCourseComment;

	/**
	 * Items are appended to mAllComment, not replaced. The rows for the three groups are then
	 * added to their containers in group order.
	 */
	private void fillUI(CourseNightComment courseNight) {
		if (courseNight != null) {
			List<SetCourseComment> course1List = courseNight.getComment1();
			List<SetCourseComment> course2List = courseNight.getComment2();
			List<SetCourseComment> course3List = courseNight.getComment3();
			mAllComment.addAll(course1List);
			mAllComment.addAll(course2List);
			mAllComment.addAll(course3List);

			userListSetCourseComment = courseNight.getUserList();

			fillUI(course1List, 1);
			fillUI(course2List, 2);
			fillUI(course3List, 3);
		}
	}

	/**
	 * Group 1 rows go into ll_good_result, group 2 into ll_good_habbit and group 3 into
	 * ll_good_attainment; any other type adds nothing. Each row is inflated from the same layout,
	 * shows the item text ("" when missing), opens the full text on tap and has its radios wired.
	 */
	private void fillUI(List<SetCourseComment> targets, int type) {

		switch (type) {
		case 1:
			for (final SetCourseComment setCourseComment : targets) {

				View view = View.inflate(mContext,
						R.layout.view_table_rowtable_ncc, null);
				final TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));
				tv_content
						.setText(TextUtils.isNullOrEmpty(setCourseComment
								.getContent()) ? "" : setCourseComment
								.getContent());
				tv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showInfo(setCourseComment.getContent());

					}
				});
				initChoiceDynamictionComment(view, setCourseComment);
				ll_good_result.addView(view);
			}

			break;
		case 2:
			for (final SetCourseComment setCourseComment : targets) {

				View view = View.inflate(mContext,
						R.layout.view_table_rowtable_ncc, null);
				TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));
				tv_content
						.setText(TextUtils.isNullOrEmpty(setCourseComment
								.getContent()) ? "" : setCourseComment
								.getContent());
				tv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showInfo(setCourseComment.getContent());

					}
				});

				initChoiceDynamictionComment(view, setCourseComment);

				ll_good_habbit.addView(view);
			}
			break;
		case 3:
			for (final SetCourseComment setCourseComment : targets) {

				View view = View.inflate(mContext,
						R.layout.view_table_rowtable_ncc, null);
				TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));
				tv_content
						.setText(TextUtils.isNullOrEmpty(setCourseComment
								.getContent()) ? "" : setCourseComment
								.getContent());
				tv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
	 * One listener is shared by the row's four radio buttons, so every button writes to the same
	 * item id key in mSelectedValues. A null view or item leaves the row unwired.
	 */
	public void initChoiceDynamictionComment(View view,
			SetCourseComment setCourseComment) {

		if (view == null || setCourseComment == null || setCourseComment == null) {
			return;
		}

		RadioButton rb_everyday = (RadioButton) view
				.findViewById(R.id.rb_everyday);
		RadioButton rb_usually = (RadioButton) view
				.findViewById(R.id.rb_usually);
		RadioButton rb_sometime = (RadioButton) view
				.findViewById(R.id.rb_sometime);
		RadioButton rb_none = (RadioButton) view.findViewById(R.id.rb_none);
		MyOnCheckedChangeListener myOnCheckedChangeListener = new MyOnCheckedChangeListener(
				setCourseComment, view);
		rb_everyday.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_sometime.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_usually.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_none.setOnCheckedChangeListener(myOnCheckedChangeListener);

	}

	/**
	 * Turns radio events into levels: everyday 1, usually 2, sometime 3, none 4; an uncheck writes
	 * -1. Every event overwrites the item's entry, so the last event to fire decides the stored
	 * value.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		UserModel sUserModel;
		SetCourseComment sSetCourseComment;
		View sContentView;

		public MyOnCheckedChangeListener(SetCourseComment setCourseComment,
				View contentView) {
			super();
			sSetCourseComment = setCourseComment;
			sContentView = contentView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (sSetCourseComment != null) {

				if (isChecked) {

					switch (buttonView.getId()) {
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

				} else {
					mSelectedValues.put(sSetCourseComment.getId(), -1);
				}

			}

		}

	}

	/** 删除图片显示对话框 */
	private void showDelResDialog() {
		// Confirming clears the preview and the id of the current content slot. getContentResIds
		// then skips that slot, and the next tap on it opens the type picker again. Cancel changes
		// nothing.
		AlertDialog dialog = new AlertDialog.Builder(NightCourseCommentActivity.this)
						.setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (mContentResType == TYPE_RES_CONTENT_1) {
									iv_graphic1.setImageBitmap(null);
									if (!android.text.TextUtils.isEmpty(upImgId11)) {
										upImgId11 = "";
									}
								} else if (mContentResType == TYPE_RES_CONTENT_2) {
									iv_graphic2.setImageBitmap(null);
									if (!android.text.TextUtils
											.isEmpty(upImgId12)) {
										upImgId12 = "";
									}
								} else if (mContentResType == TYPE_RES_CONTENT_3) {
									iv_graphic3.setImageBitmap(null);
									if (!android.text.TextUtils
											.isEmpty(upImgId13)) {
										upImgId13 = "";
									}
								}
							}
					 }).setNegativeButton("取消", null).create();
		dialog.show();
	}

	private void showSelectResDialog() {
		/** 内容图片,最多可选择三张: */
		if (mResType == TYPE_RES_CONTENT) {
			// A slot that already holds an id offers deletion; an empty slot asks for image or
			// audio. Image continues in selectPic and audio opens a new RecordAudioDialog.
			if (mContentResType == TYPE_RES_CONTENT_1
					&& !android.text.TextUtils.isEmpty(upImgId11)) {
				// 此位置已有图片，可以选择删除
				showDelResDialog();
			} else if (mContentResType == TYPE_RES_CONTENT_2
					&& !android.text.TextUtils.isEmpty(upImgId12)) {
				showDelResDialog();
			} else if (mContentResType == TYPE_RES_CONTENT_3
					&& !android.text.TextUtils.isEmpty(upImgId13)) {
				showDelResDialog();
			} else {
				new AlertDialog.Builder(NightCourseCommentActivity.this)
						.setTitle("请选择你上传的类型").setSingleChoiceItems(
								new String[] { "图片", "音频" }, -1,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											selectPic();// 图片
										} else if (which == 1) {
											new RecordAudioDialog(
													NightCourseCommentActivity.this)
													.show();// 音频
										}
										dialog.dismiss();
									}
								}).create().show();
			}

		} else if (mResType == TYPE_RES_TARGET) {
			// 问题1 是否已有资源
			if (!android.text.TextUtils.isEmpty(upImgId2)) {
				// Same delete confirmation for the first problem field: confirming clears its
				// preview and upImgId2, which lets submit accept the field only through its text.
				AlertDialog dialog = new AlertDialog.Builder(
						NightCourseCommentActivity.this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										iv_problem1.setImageBitmap(null);
										if (!android.text.TextUtils
												.isEmpty(upImgId2)) {
											upImgId2 = "";
											android.text.TextUtils
													.isEmpty(upImgId2);
										}

									}
								}).setNegativeButton("取消", null).create();

				dialog.show();
			} else {
				// Same image-or-audio choice as for the content slots; the dialog closes after any
				// tap.
				new AlertDialog.Builder(NightCourseCommentActivity.this)
						.setTitle("请选择你上传的类型").setSingleChoiceItems(
								new String[] { "图片", "音频" }, -1,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											selectPic(); // 图片
										} else if (which == 1) {
											new RecordAudioDialog(
													NightCourseCommentActivity.this)
													.show();// 音频
										}
										dialog.dismiss();
									}
								}).create().show();
			}

		} else if (mResType == TYPE_RES_TARGET2) {
			// 问题2 是否已有资源
			if (!android.text.TextUtils.isEmpty(upImgId3)) {
				// Delete confirmation for the second problem field, clearing iv_problem2 and
				// upImgId3.
				AlertDialog dialog = new AlertDialog.Builder(
						NightCourseCommentActivity.this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										iv_problem2.setImageBitmap(null);
										if (!android.text.TextUtils
												.isEmpty(upImgId3)) {
											upImgId3 = "";
											android.text.TextUtils
													.isEmpty(upImgId3);
										}

									}
								}).setNegativeButton("取消", null).create();

				dialog.show();
			} else {
				new AlertDialog.Builder(NightCourseCommentActivity.this)
						.setTitle("请选择你上传的类型").setSingleChoiceItems(
								new String[] { "图片", "音频" }, -1,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											selectPic(); // 图片
										} else if (which == 1) {
											new RecordAudioDialog(
													NightCourseCommentActivity.this)
													.show();// 音频
										}
										dialog.dismiss();
									}
								}).create().show();
			}

		}

	}

	/** graphic */
	private void showSelectPicDialog() {
		// Camera or gallery for a content slot. The camera path that takePicture returns is stored
		// in the slot's mImagePath field, so dealCameraCallback can find the file when request
		// code 1 returns. The gallery choice stores nothing here.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");
		builder.setPositiveButton("拍照上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Only TYPE_RES_CONTENT_1..3 are handled, so with any other mContentResType the
				// camera button starts nothing and leaves the dialog open.
				if (mContentResType == TYPE_RES_CONTENT_1) {
					mImagePath11 = PhotoUtils.takePicture(NightCourseCommentActivity.this);
					dialog.cancel();
				} else if (mContentResType == TYPE_RES_CONTENT_2) {
					mImagePath12 = PhotoUtils.takePicture(NightCourseCommentActivity.this);
					dialog.cancel();
				} else if (mContentResType == TYPE_RES_CONTENT_3) {
					mImagePath13 = PhotoUtils.takePicture(NightCourseCommentActivity.this);
					dialog.cancel();
				}
			}
		});

		builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PhotoUtils.selectPhoto2(NightCourseCommentActivity.this);
				dialog.cancel();
			}
		});

		builder.create().show();
	}

	/** 选择图片的方式 */
	private void selectPic() {

		/** 内容图片,最多可选择三张: */
		if (mResType == TYPE_RES_CONTENT) {
			// Checks again whether the slot is taken, because a resource may have been uploaded
			// while the type dialog was open. Content slots then use showSelectPicDialog, and the
			// problem fields build their own camera or gallery dialog below.
			if (mContentResType == TYPE_RES_CONTENT_1
					&& !android.text.TextUtils.isEmpty(upImgId11)) {
				// 此位置已有图片，可以选择删除
				showDelResDialog();
			} else if (mContentResType == TYPE_RES_CONTENT_2
					&& !android.text.TextUtils.isEmpty(upImgId12)) {
				showDelResDialog();
			} else if (mContentResType == TYPE_RES_CONTENT_3
					&& !android.text.TextUtils.isEmpty(upImgId13)) {
				showDelResDialog();
			} else {
				showSelectPicDialog();
			}

		} else if (mResType == TYPE_RES_TARGET) {
			// 问题1 是否已有资源
			if (!android.text.TextUtils.isEmpty(upImgId2)) {
				AlertDialog dialog = new AlertDialog.Builder(
						NightCourseCommentActivity.this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										iv_problem1.setImageBitmap(null);
										if (!android.text.TextUtils
												.isEmpty(upImgId2)) {
											upImgId2 = "";
											android.text.TextUtils
													.isEmpty(upImgId2);
										}

									}
								}).setNegativeButton("取消", null).create();

				dialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择");
				builder.setPositiveButton("拍照上传", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Stored so the request code 1 branch for TYPE_RES_TARGET can scale,
						// preview and upload this file.
						mImagePath2 = PhotoUtils
								.takePicture(NightCourseCommentActivity.this);
						dialog.cancel();
					}
				});

				builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PhotoUtils.selectPhoto2(NightCourseCommentActivity.this);
						dialog.cancel();
					}
				});

				builder.create().show();
			}

		} else if (mResType == TYPE_RES_TARGET2) {
			// 问题2 是否已有资源
			if (!android.text.TextUtils.isEmpty(upImgId3)) {
				AlertDialog dialog = new AlertDialog.Builder(
						NightCourseCommentActivity.this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										iv_problem2.setImageBitmap(null);
										if (!android.text.TextUtils
												.isEmpty(upImgId3)) {
											upImgId3 = "";
											android.text.TextUtils
													.isEmpty(upImgId3);
										}

									}
								}).setNegativeButton("取消", null).create();

				dialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择");
				builder.setPositiveButton("拍照上传", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Stored for the request code 1 branch for TYPE_RES_TARGET2, which resets
						// it to null afterwards.
						mImagePath3 = PhotoUtils
								.takePicture(NightCourseCommentActivity.this);
						dialog.cancel();
					}
				});

				builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PhotoUtils.selectPhoto2(NightCourseCommentActivity.this);
						dialog.cancel();
					}
				});

				builder.create().show();
			}

		}

	}

	public void upImg(String imgPath, int upViewTag) {

		// Only paths accepted as images are scaled to screen size and saved again before upload;
		// audio files are posted unchanged.
		if (FileUtils.isImg(imgPath)) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			String picPath = PhotoUtils.savePhotoToSDCard(ImageUtil
					.scaleBitmap(imgPath, metric.widthPixels,
							metric.heightPixels, 1));
			imgPath = picPath;
		}

		RequestParams params = new RequestParams();
		// The file goes into a multipart body under the field name "imgFile", whether it is an
		// image or an audio file.
		params.addBodyParameter("imgFile", new File(imgPath));

		// 设置authToken
		User currentUser = DataUtils.getUser(this);
		// When a user is stored, the header value is username:password encoded with
		// KEY_SCREAT_KEY; without a stored user the request is sent with no auth header.
		if (currentUser != null) {
			String authHeaderValue = Authcode.authcodeEncode(
					currentUser.getUsername() + ":" + currentUser.getPassword(),
					KEY_SCREAT_KEY);
			params.addHeader(KEY_AUTH, authHeaderValue);
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlConstant.UPIMGURL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						upDialog();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("onLoading", current + "");
						if (isUploading) {
							// Float division keeps the fraction: 512 of 2048 bytes gives 0.25 ×
							// 100 = 25, where integer division would give 0.
							int progress = (int) (((float) current / (float) total) * 100);
							pBar_progressTxt.setText(progress + "%");// 上传进度
							pBar.setProgress(progress);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The target slot is read when the upload finishes, not when it started,
						// and the body of the reply is stored as the resource id.
						if (mResType == TYPE_RES_CONTENT) {

							if (mContentResType == TYPE_RES_CONTENT_1) {
								upImgId11 = responseInfo.result;
							} else if (mContentResType == TYPE_RES_CONTENT_2) {
								upImgId12 = responseInfo.result;
							} else if (mContentResType == TYPE_RES_CONTENT_3) {
								upImgId13 = responseInfo.result;
							}

						} else if (mResType == TYPE_RES_TARGET) {
							upImgId2 = responseInfo.result;
						} else if (mResType == TYPE_RES_TARGET2) {
							upImgId3 = responseInfo.result;
						}

						// dialog holds the progress dialog from the latest upDialog call, which
						// each new upload replaces.
						if (dialog != null) {
							dialog.cancel();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("onFailure", msg + "");
						ToastView.makeText(NightCourseCommentActivity.this, msg);

						// A failed upload empties the same slot that success would fill and clears
						// its preview, so the user can pick again.
						if (mResType == TYPE_RES_CONTENT) {

							if (mContentResType == TYPE_RES_CONTENT_1) {
								upImgId11 = "";
								iv_graphic1.setImageBitmap(null);
							} else if (mContentResType == TYPE_RES_CONTENT_2) {
								upImgId12 = "";
								iv_graphic2.setImageBitmap(null);
							} else if (mContentResType == TYPE_RES_CONTENT_3) {
								upImgId13 = "";
								iv_graphic3.setImageBitmap(null);
							}

						} else if (mResType == TYPE_RES_TARGET) {
							upImgId2 = "";
							iv_problem1.setImageBitmap(null);
						} else if (mResType == TYPE_RES_TARGET2) {
							upImgId3 = "";
							iv_problem2.setImageBitmap(null);
						}

						if (dialog != null) {
							dialog.cancel();
						}

					}

				});
	}

	/**
	 * Progress widgets created by upDialog and updated from the upload's onLoading callback.
	 */
	private ProgressBar pBar;
	private AlertDialog dialog;
	private TextView pBar_progressTxt;

	public void upDialog() {
		// Built from dialog_upfile with cancelling turned off, so only the upload's success or
		// failure callback closes it. The cancel listener does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(NightCourseCommentActivity.this);
		View view = getLayoutInflater()
				.inflate(R.layout.dialog_upfile, null);
		pBar_progressTxt = (TextView) view
				.findViewById(R.id.upFile_jdTxt);
		pBar = (ProgressBar) view.findViewById(R.id.upFile_PBar);
		builder.setView(view);
		builder.setTitle("正在上传文件");
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Dialog with one button that switches between starting and stopping a recording. Stopping
	 * uploads the file to the current slot and closes the dialog.
	 */
	class RecordAudioDialog extends AlertDialog {

		boolean isStart = false;
		String filePath = "";
		/**
		 * One recorder per dialog. Once released it cannot record again, so each new recording
		 * needs a new dialog.
		 */
		MediaRecorder mediaRecorder = new MediaRecorder();

		protected RecordAudioDialog(Context context) {
			super(context);

			final View contentView = View.inflate(
					NightCourseCommentActivity.this,
					R.layout.common_chat_edit_info, null);
			final View chat_left_linear_voice = contentView
					.findViewById(R.id.chat_left_linear_voice);
			final View chat_left_linear_edit = contentView
					.findViewById(R.id.chat_left_linear_edit);
			chat_left_linear_edit.setVisibility(View.GONE);
			chat_left_linear_voice.setVisibility(View.VISIBLE);
			chat_left_linear_voice.findViewById(R.id.ivPopUp).setVisibility(
					View.GONE);
			chat_left_linear_voice.findViewById(R.id.btn_rcd).setVisibility(
					View.VISIBLE);

			((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd))
			.setText("开始录音");

			chat_left_linear_voice.findViewById(R.id.btn_rcd).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// A null path means prepare or start failed. The button keeps its
							// start label, and the next tap tries again.
							if (!isStart) {
								filePath = startRecord();
								if (filePath == null) {
									return;
								}
								isStart = true;
								((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd))
								.setText("停止录音");
							} else {
								stopRecord();
								isStart = false;
								((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd))
								.setText("开始录音");
							}

						}
					});

			setView(contentView);
		}

		@Override
		protected void onStop() {
			super.onStop();
			// A recording still running when the dialog stops is stopped here, and the exception
			// MediaRecorder.stop can throw is ignored so the release below still runs.
			if (isStart) {
				isStart = false;
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
				}
			}
			mediaRecorder.release();
		}

		/**
		 * Records from the microphone in AMR narrowband format to a timestamp-named .amr file at
		 * the root of external storage. If prepare or start fails, the recorder is reset and null
		 * is returned.
		 */
		private String startRecord() {
			FileUtils.getRandomAmrFilePath();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			String dirPath = Environment.getExternalStorageDirectory().getPath();
			String filePmr = dirPath
					+ "/"
					+ FileUtils.getTimeStampFileName() + ".amr";
			mediaRecorder.setOutputFile(filePmr);
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mediaRecorder.reset();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				mediaRecorder.reset();
				return null;
			}
			return filePmr;
		}

		// 结束录制音频
		private void stopRecord() {
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
					mediaRecorder.release();
				} catch (Exception e) {
					// Nothing usable was recorded, so nothing is uploaded; onStop releases the recorder.
					e.printStackTrace();
					dismiss();
					return;
				}
			}
			// The recorded file is uploaded for the slot named by mResType and mContentResType,
			// and that slot's view gets the mp3 icon; the dialog is then dismissed.
			if (mResType == TYPE_RES_CONTENT) {
				if (mContentResType == TYPE_RES_CONTENT_1) {

					upImg(filePath, TYPE_RES_CONTENT);
					iv_graphic1.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));
				} else if (mContentResType == TYPE_RES_CONTENT_2) {

					upImg(filePath, TYPE_RES_CONTENT);
					iv_graphic2.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));

				} else if (mContentResType == TYPE_RES_CONTENT_3) {

					upImg(filePath, TYPE_RES_CONTENT);
					iv_graphic3.setImageDrawable(getResources().getDrawable(
							R.drawable.mp3));
				}
			} else if (mResType == TYPE_RES_TARGET) {

				upImg(filePath, TYPE_RES_CONTENT);
				iv_problem1.setImageDrawable(getResources().getDrawable(
						R.drawable.mp3));

			} else if (mResType == TYPE_RES_TARGET2) {
				upImg(filePath, TYPE_RES_CONTENT);
				iv_problem2.setImageDrawable(getResources().getDrawable(
						R.drawable.mp3));

			}

			dismiss();
		}

	}

}
