/*
 * Shows one course comment, fetched by id, as a read-only screen, and lets the user attach a
 * picture or recorded audio to one of three slots and upload it. On creation the activity asks
 * UserModel for the comment detail; the answer arrives in OnMessageResponse, and init fills the
 * text views, starts GetBitmapThread downloads that hand bitmaps back through mHandler by a
 * numeric type code, and adds one scored row per sub-comment to three sections while summing
 * mTotalScore. To attach a file, a tap first sets mResType, then dialogs lead to the camera, the
 * gallery or RecordAudioDialog. Each of these paths ends in upImg, whose callbacks store the
 * returned id in upImgId1, upImgId2 or upImgId3. Those callbacks read mResType when they run, so
 * the slot is decided by the value mResType holds at that moment, not by the value passed to
 * upImg.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import com.app.star.pojo.CourseCommentResult;
import com.app.star.pojo.CourseNightComment;
import com.app.star.pojo.FileBean;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.SetCourseComment;
import com.app.star.pojo.User;
import com.app.star.util.AudioUtils;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ImageUtil;
import com.app.star.util.LogUtils;
import com.app.star.util.PhotoUtils;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity that also acts as a BusinessResponse listener, so UserModel can deliver the detail
 * request's result to OnMessageResponse.
 */
public class NightCourseCommentNewDetailActivity extends MyBaseFragmentActivity
		implements BusinessResponse {

	private static final String TAG = NightCourseCommentNewDetailActivity.class
			.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.ll_good_result)
	private LinearLayout ll_good_result;

	@ViewInject(R.id.ll_good_habbit)
	private LinearLayout ll_good_habbit;

	@ViewInject(R.id.ll_good_attainment)
	private LinearLayout ll_good_attainment;

	@ViewInject(R.id.tv_total)
	private TextView tv_total;
	@ViewInject(R.id.tv_account)
	private TextView tv_account;
	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	@ViewInject(R.id.tv_problem1)
	private TextView tv_problem1;
	@ViewInject(R.id.tv_problem2)
	private TextView tv_problem2;

	@ViewInject(R.id.iv_problem1)
	private ImageView iv_problem1;
	@ViewInject(R.id.iv_problem2)
	private ImageView iv_problem2;

	@ViewInject(R.id.iv_graphic1)
	private ImageView iv_graphic1;
	@ViewInject(R.id.iv_graphic2)
	private ImageView iv_graphic2;
	@ViewInject(R.id.iv_graphic3)
	private ImageView iv_graphic3;

	/**
	 * Created in initView and registered with this activity as its response listener, so the
	 * detail fetch it starts reports back to OnMessageResponse.
	 */
	private UserModel mUserModel;
	private User mChild;

	private final int INTENT_REQUEST_CODE_VIDEO = 4;
	private final int INTENT_REQUEST_CODE_AUDIO = 5;
	private int mPageNum = 1;
	/**
	 * Maps a sub-comment id to the radio choice recorded by MyOnCheckedChangeListener: 1 to 4 for
	 * the four radio buttons, or -1 once a button is unchecked.
	 */
	private HashMap<Integer, Integer> mSelectedValues = new HashMap<Integer, Integer>();

	public static final int TYPE_RES_CONTENT = 1;
	public static final int TYPE_RES_TARGET = 2;
	public static final int TYPE_RES_TARGET2 = 3;
	public static final int TYPE_RES_CONTENT_1 = 4;
	public static final int TYPE_RES_CONTENT_2 = 5;
	public static final int TYPE_RES_CONTENT_3 = 6;
	/**
	 * Selects the slot that the attachment dialogs, onActivityResult, RecordAudioDialog and the
	 * upload callbacks act on. TYPE_RES_CONTENT means iv_graphic1 and upImgId1, TYPE_RES_TARGET
	 * means iv_problem1 and upImgId2, and TYPE_RES_TARGET2 means iv_problem2 and upImgId3. onClick
	 * sets it before any dialog opens.
	 */
	private int mResType = TYPE_RES_CONTENT;
	private int mSubjectId = -1;
	private String[] subjects = { "语文", "数学", "英语" };
	private ProgressBar pBar;
	private TextView pBar_progressTxt;
	private AlertDialog dialog;
	private User mCurrentUser;

	/**
	 * Running sum of the row scores added by initChoiceDynamictionComment. This class only ever
	 * increases it and never resets it, so tv_total shows everything added since the activity was
	 * created.
	 */
	int mTotalScore = 0;

	/**
	 * Each holds the server's response text from a successful upload for its slot. An empty string
	 * means the slot has no upload, and a non-empty value makes the attachment dialogs offer
	 * deletion instead of a new pick.
	 */
	private String upImgId1 = "";
	private String upImgId2 = "";
	private String upImgId3 = "";
	/**
	 * Name of the request header that upImg fills with the Authcode-encoded "username:password"
	 * string, which is encoded with KEY_SCREAT_KEY.
	 */
	public static final String KEY_AUTH = "auth";
	public static final String KEY_SCREAT_KEY = "YOUR_AUTH_KEY";
	/**
	 * File paths returned by PhotoUtils.takePicture for the three slots. They are kept until the
	 * camera result reaches onActivityResult, which reads them and then sets them back to null.
	 */
	protected String mImagePath;
	protected String mImagePath2;
	protected String mImagePath3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_night_course_comment_detail);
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
	/**
	 * Handles results from the camera, the gallery and the audio picker for the slot chosen by
	 * mResType. In every slot the file goes through the same steps: work out a local path, show it
	 * in that slot's ImageView, and pass it to upImg. requestCode 0 is treated as a content Uri, 1
	 * as a photo written to the stored mImagePath field, and INTENT_REQUEST_CODE_AUDIO (5) as a
	 * picked media item.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The three branches differ only in the target ImageView and the path field they read, so
		// a change to one branch usually needs the same change in the other two.
		if (mResType == TYPE_RES_CONTENT) {
			
			switch (requestCode) {
			// A returned Uri is turned into a file path through the MediaStore DATA column,
			// because upImg needs a real File to attach to the request.
			case 0:
				if (data == null) {
					return;
				}
				if (resultCode == RESULT_OK) {
					if (data.getData() == null) {
						return;
					}
					// The method returns early without uploading when there is no external
					// storage, showing a toast first.
					if (!FileUtils.isSdcardExist()) {
						Toast.makeText(mContext, "SD卡不可用,请检查", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					String path = null;
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// The activity manages this cursor's lifecycle. The path is read only when the
					// cursor has at least one row and can move to the first one; otherwise nothing
					// is shown or uploaded.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							path = cursor.getString(column_index);
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
							if (path != null) {
								iv_graphic1.setImageBitmap(bitmap);

								upImg(path, 1);
							}
						}
					}
				}
				break;
			// The camera branch depends on mImagePath having been set by selectPic before the
			// camera started. If it is null, or the result is not RESULT_OK, nothing is uploaded.
			case 1:
				if (resultCode == RESULT_OK && mImagePath != null) {
					// 压缩图片
					DisplayMetrics metric = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay()
							.getMetrics(metric);
					mImagePath = PhotoUtils.savePhotoToSDCard(ImageUtil
							.scaleBitmap(mImagePath, metric.widthPixels,
									metric.heightPixels, 1));
					Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
					iv_graphic1.setImageBitmap(bitmap);
					upImg(mImagePath, 1);
				}
				// The path is cleared even when the result failed, so a later camera result cannot
				// pick up a stale file.
				mImagePath = null;
				break;
			// Audio picks are shown with the generic mp3 drawable instead of a preview, and the
			// resolved path is shown in a toast before the upload starts.
			case INTENT_REQUEST_CODE_AUDIO:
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
					Toast.makeText(mContext, file.toString(), Toast.LENGTH_SHORT).show();
					iv_graphic1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));

					upImg(img_path, 1);
				}
				break;
			}
		} 
		else if (mResType == TYPE_RES_TARGET) {
			
			switch (requestCode) {
			case 0:
				if (data == null) {
					return;
				}
				if (resultCode == RESULT_OK) {
					if (data.getData() == null) {
						return;
					}
					if (!FileUtils.isSdcardExist()) {
						Toast.makeText(mContext, "SD卡不可用,请检查", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					String path = null;
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							path = cursor.getString(column_index);
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
							if (path != null) {
								iv_problem1.setImageBitmap(bitmap);

								// The second argument does not choose the slot. upImg's callbacks
								// read mResType, which is still TYPE_RES_TARGET here, so the
								// returned id goes to upImgId2.
								upImg(path, TYPE_RES_CONTENT);
							}
						}
					}
				}
				break;
			case 1:
				if (resultCode == RESULT_OK && mImagePath2 != null) {
					// 压缩图片
					DisplayMetrics metric = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay()
							.getMetrics(metric);
					mImagePath2 = PhotoUtils.savePhotoToSDCard(ImageUtil
							.scaleBitmap(mImagePath2, metric.widthPixels,
									metric.heightPixels, 1));
					Bitmap bitmap = BitmapFactory.decodeFile(mImagePath2);
					iv_problem1.setImageBitmap(bitmap);
					upImg(mImagePath2, TYPE_RES_CONTENT);
				}
				mImagePath2 = null;
				break;
			case INTENT_REQUEST_CODE_AUDIO:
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
					Toast.makeText(mContext, file.toString(), Toast.LENGTH_SHORT).show();
					iv_problem1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, TYPE_RES_CONTENT);
				}
				break;
			}

		} 
		else if (mResType == TYPE_RES_TARGET2) {
			
			switch (requestCode) {
			case 0:
				if (data == null) {
					return;
				}
				if (resultCode == RESULT_OK) {
					if (data.getData() == null) {
						return;
					}
					if (!FileUtils.isSdcardExist()) {
						Toast.makeText(mContext, "SD卡不可用,请检查", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					String path = null;
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							path = cursor.getString(column_index);
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
							if (path != null) {
								iv_problem2.setImageBitmap(bitmap);

								upImg(path, TYPE_RES_CONTENT);
							}
						}
					}
				}
				break;
			case 1:
				if (resultCode == RESULT_OK && mImagePath3 != null) {
					// 压缩图片
					DisplayMetrics metric = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay()
							.getMetrics(metric);
					mImagePath3 = PhotoUtils.savePhotoToSDCard(ImageUtil
							.scaleBitmap(mImagePath3, metric.widthPixels,
									metric.heightPixels, 1));
					Bitmap bitmap = BitmapFactory.decodeFile(mImagePath3);
					iv_problem2.setImageBitmap(bitmap);
					upImg(mImagePath3, TYPE_RES_CONTENT);
				}
				mImagePath3 = null;
				break;
			case INTENT_REQUEST_CODE_AUDIO:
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
					Toast.makeText(mContext, file.toString(), Toast.LENGTH_SHORT).show();
					iv_problem2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, TYPE_RES_CONTENT);
				}
				break;
			}
		}
		// The base class gets every result after the slot handling, including request codes that
		// no branch here matched.
		super.onActivityResult(requestCode, resultCode, data);
	}

	

	/**
	 * Sets the title and starts the detail request. The comment id comes from the
	 * "courseCommentResultId" intent extra.
	 */
	private void initView() {
		if (tv_title != null) {
			tv_title.setText("评语详情");
		}

		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);

		// The extra defaults to -1, and only a positive id starts a request. With a missing or
		// non-positive id the screen keeps its empty layout.
		int courseCommentResultId = getIntent().getIntExtra(
				"courseCommentResultId", -1);
		if (courseCommentResultId > 0) {
			mUserModel.getNightCommentDetail(courseCommentResultId);
		}

	}


	/**
	 * Fills the whole screen from one CourseCommentResult. It shows text fields directly, loads
	 * image files in the background, shows audio files as an mp3 icon, and builds the three score
	 * sections. A null result leaves the screen unchanged.
	 */
	private void init(CourseCommentResult  courseCommentResult) {
		if (courseCommentResult != null) {
			tv_account.setText(courseCommentResult.getU2() == null ? "" : courseCommentResult.getU2().getUsername());
			String subject = "";
			// Subject ids 1, 2 and 3 map to three fixed names. Any other id leaves tv_subject
			// empty.
			switch (courseCommentResult.getSubjectId()) {
			case 1:
				subject = "语文";
				break;
			case 2:
				subject = "数学";
				break;
			case 3:
				subject = "英语";
				break;
			}
			if (tv_subject != null) {
				tv_subject.setText(subject);
			}

			tv_problem1.setText(courseCommentResult.getCommonProblem() == null ? "" : courseCommentResult.getCommonProblem());
			tv_problem2.setText(courseCommentResult.getPersonalProblem() == null ? "" : courseCommentResult.getPersonalProblem());
			
			// The i-th attachment goes to graphic view i+1, which is made visible first. For
			// example, with two files iv_graphic1 and iv_graphic2 become visible and
			// showImageFileBean is called with indexes 1 and 2. A fourth or later file calls
			// showImageFileBean with an index that matches no branch, so nothing is done for it.
			for (int i = 0; i < courseCommentResult.getImgFs().size(); i++) {
				if (i == 0) {
					iv_graphic1.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					iv_graphic2.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					iv_graphic3.setVisibility(View.VISIBLE);
				}
				showImageFileBean(i + 1, courseCommentResult.getImgFs().get(i));
			}
			// The common-problem file is classified by path: audio shows the mp3 icon, and an
			// image is fetched by GetBitmapThread with type 2, which mHandler routes to
			// iv_problem1. A file that is neither keeps the view's current content.
			final FileBean commonF = courseCommentResult.getCommonF();
			if (commonF != null && FileUtils.isAudio(commonF.getPath())) {
				iv_problem1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			} else if (commonF != null && FileUtils.isImg(commonF.getPath())) {
				GetBitmapThread getBitmapThread = new GetBitmapThread(commonF.getPath(),2);
				getBitmapThread.start();
			}
			// A View holds a single click listener, so this replaces whatever listener iv_problem1
			// had before. From here on a tap plays the audio or opens the image instead of
			// offering an upload.
			iv_problem1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commonF != null && FileUtils.isAudio(commonF.getPath())) {
						showStarPlayAudioDialog(commonF);
					} else if (commonF != null && FileUtils.isImg(commonF.getPath())) {
						showAsynImgDialog(commonF.getPath());
					}
				}
			});
			final FileBean personalF = courseCommentResult.getPersonalF();
			if (personalF != null && FileUtils.isAudio(personalF.getPath())) {
				iv_problem2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			} else if (personalF != null && FileUtils.isImg(personalF.getPath())) {
				GetBitmapThread getBitmapThread = new GetBitmapThread(personalF.getPath(),3);
				getBitmapThread.start();
			}
			iv_problem2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (personalF != null && FileUtils.isAudio(personalF.getPath())) {
						showStarPlayAudioDialog(personalF);
					} else if (personalF != null && FileUtils.isImg(personalF.getPath())) {
						showAsynImgDialog(personalF.getPath());
					}
				}
			});
			// The single list from the server is split by each entry's type into the three
			// sections, which land in ll_good_result, ll_good_habbit and ll_good_attainment.
			List<SetCourseComment> sList = courseCommentResult.getSlist();
			fillUI(filter(sList, TYPE_RES_CONTENT), TYPE_RES_CONTENT);
			fillUI(filter(sList, TYPE_RES_TARGET), TYPE_RES_TARGET);
			fillUI(filter(sList, TYPE_RES_TARGET2), TYPE_RES_TARGET2);
			// Runs after all three fillUI calls, so the total includes every row. For example,
			// rows with selections 1, 2 and 4 add 7 + 5 + 1 and show "13分".
			tv_total.setText(new StringBuilder().append(mTotalScore).append("分").toString());

		}
	}

	/**
	 * Sets up graphic view `index` (1 to 3) for one attachment: an mp3 icon for audio, a
	 * background download for an image, and a click listener that plays or opens the file. imageF
	 * must not be null, because its path is read at once.
	 */
	private void showImageFileBean(int index,final FileBean imageF) {
		
		String path  = imageF.getPath();
		
		if (FileUtils.isAudio(imageF.getPath())) {
			if (index == 1) {
				iv_graphic1.setImageDrawable(getResources().getDrawable(
						R.drawable.mp3));
			} else if (index == 2) {
				iv_graphic2.setImageDrawable(getResources().getDrawable(
						R.drawable.mp3));
			} else if (index == 3) {
				iv_graphic3.setImageDrawable(getResources().getDrawable(
						R.drawable.mp3));
			}
		} else if (FileUtils.isImg(imageF.getPath())) {
			// Graphic indexes 1, 2 and 3 use handler types 4, 5 and 6 (index + 3), which mHandler
			// routes to iv_graphic1, iv_graphic2 and iv_graphic3.
			if (index == 1) {
				GetBitmapThread getBitmapThread = new GetBitmapThread(imageF.getPath(),4);
				getBitmapThread.start();
			} else if (index == 2) {
				GetBitmapThread getBitmapThread = new GetBitmapThread(imageF.getPath(),5);
				getBitmapThread.start();
			} else if (index == 3) {
				GetBitmapThread getBitmapThread = new GetBitmapThread(imageF.getPath(),6);
				getBitmapThread.start();
			}
		}

		// The listener checks the file type again when tapped. It captures imageF, so each view
		// keeps the file it was given here.
		if (index == 1) {
			iv_graphic1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (FileUtils.isAudio(imageF.getPath())) {
						showStarPlayAudioDialog(imageF);
					} else if (FileUtils.isImg(imageF.getPath())) {
						showAsynImgDialog(imageF.getPath());
					}
				}
			});
		} else if (index == 2) {
			iv_graphic2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (FileUtils.isAudio(imageF.getPath())) {
						showStarPlayAudioDialog(imageF);
					} else if (FileUtils.isImg(imageF.getPath())) {
						showAsynImgDialog(imageF.getPath());
					}
				}
			});
		} else if (index == 3) {
			iv_graphic3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (FileUtils.isAudio(imageF.getPath())) {
						showStarPlayAudioDialog(imageF);
					} else if (FileUtils.isImg(imageF.getPath())) {
						showAsynImgDialog(imageF.getPath());
					}
				}
			});
		}
	}
	
	/**
	 * Returns a new list holding the entries whose getType() equals type, in their original order.
	 * For a null or empty input, or a type other than 1 to 3, it returns an empty list and never
	 * null, which lets fillUI loop over the result without a null check.
	 */
	private List<SetCourseComment> filter(List<SetCourseComment> list, int type) {
		List<SetCourseComment> resultList = new ArrayList<SetCourseComment>();
		if (null == list || list.size() == 0) {
			return resultList;
		}

		for (SetCourseComment setCourseComment : list) {
			switch (type) {
			case TYPE_RES_CONTENT:
				if (setCourseComment.getType() == TYPE_RES_CONTENT) {
					resultList.add(setCourseComment);
				}
				break;
			case TYPE_RES_TARGET:
				if (setCourseComment.getType() == TYPE_RES_TARGET) {
					resultList.add(setCourseComment);
				}
				break;
			case TYPE_RES_TARGET2:
				if (setCourseComment.getType() == TYPE_RES_TARGET2) {
					resultList.add(setCourseComment);
				}
				break;
			}
		}
		return resultList;
	}

	/**
	 * Bound during view injection. The back button closes the activity, and each of the three
	 * media views first records its slot in mResType and then opens the attachment dialog for that
	 * slot.
	 */
	@OnClick({ R.id.btn_left, R.id.iv_problem1, R.id.iv_problem2,
			R.id.iv_graphic })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_graphic:
			mResType = TYPE_RES_CONTENT;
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

		default:
			break;
		}
	}

	/**
	 * Shows the full text of a row in a dialog with a single confirm button, because the row's
	 * TextView may not show all of it.
	 */
	private void showInfo(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setMessage(content).setPositiveButton(
						getResources().getString(R.string.tip_sure), null);
		builder.create().show();
	}
	CourseCommentResult mCourseCommentResult;
	/**
	 * Callback from UserModel for every request it makes. The progress dialog is dismissed first
	 * whatever the outcome, and then only the detail endpoint's URL, matched by exact string
	 * equality, is handled.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dimissDlg();
		if (isSuccess) {
			// On success the json object is cast to CourseCommentResult, so the model must have
			// already parsed it into that type for this URL.
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getCommentDetailById&id={id}".equals(url)) {
				CourseCommentResult courseCommentResult = (CourseCommentResult) json;
				init(courseCommentResult);
				LogUtils.i(TAG,courseCommentResult+"//////////////////////////////");

			}
		} else {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getCommentDetailById&id={id}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
			}
		}
	}

	/**
	 * Builds a CourseNightComment from raw JSON text. The text must be an object whose "t" member
	 * holds the arrays "comment1", "comment2" and "comment3", and each item in them needs id,
	 * type, content, createTime and selection.
	 */
	private CourseNightComment parse(Object json) {
		CourseNightComment courseNightComment = new CourseNightComment();
		List<SetCourseComment> comment1 = new ArrayList<SetCourseComment>();
		List<SetCourseComment> comment2 = new ArrayList<SetCourseComment>();
		List<SetCourseComment> comment3 = new ArrayList<SetCourseComment>();

		String response = (String) json;
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(response);

			String msg = jsonObject.getString("msg");
			int code = jsonObject.getInt("code");
			// org.json's getJSONObject and getJSONArray throw JSONException for a missing key
			// instead of returning null. A missing array therefore ends parsing at that point.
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

					comment1.add(courseInfo);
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

					comment2.add(courseInfo);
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

					comment3.add(courseInfo);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		courseNightComment.setComment1(comment1);
		courseNightComment.setComment2(comment2);
		courseNightComment.setComment3(comment3);
		return courseNightComment;

	}

	/**
	 * Sends comment1, comment2 and comment3 to sections 1, 2 and 3. A null argument adds nothing.
	 */
	private void fillUI(CourseNightComment courseNight) {
		if (courseNight != null) {
			List<SetCourseComment> course1List = courseNight.getComment1();
			List<SetCourseComment> course2List = courseNight.getComment2();
			List<SetCourseComment> course3List = courseNight.getComment3();

			fillUI(course1List, 1);
			fillUI(course2List, 2);
			fillUI(course3List, 3);
		}

	}

	/**
	 * Inflates one row per entry into the section for type: 1 is ll_good_result, 2 is
	 * ll_good_habbit and 3 is ll_good_attainment. Rows are appended and never cleared, so calling
	 * it again for the same section duplicates its rows. A null list throws, while any other type
	 * value adds nothing.
	 */
	private void fillUI(List<SetCourseComment> targets, int type) {
		View view = null;
		switch (type) {
		case 1:
			for (final SetCourseComment setCourseComment : targets) {
				view = View.inflate(mContext,
						R.layout.view_new_table_rowtable_ncc_detail, null);

				TextView tv_content = (TextView) view
						.findViewById(R.id.tv_content);
				tv_content.setText(TextUtils.isNullOrEmpty(setCourseComment.getContent()) ? "" : setCourseComment.getContent());

				tv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showInfo(setCourseComment.getContent());
					}
				});
				
				// Sets the row's radio buttons and score text and also adds to mTotalScore, so
				// every inflated row counts once toward the total.
				initChoiceDynamictionComment(view, setCourseComment);
				
				ll_good_result.addView(view);
			}
			break;
		case 2:
			for (final SetCourseComment setCourseComment : targets) {
				view = View.inflate(mContext,
						R.layout.view_new_table_rowtable_ncc_detail, null);
				
				TextView tv_content = (TextView) view
						.findViewById(R.id.tv_content);
				tv_content.setText(TextUtils.isNullOrEmpty(setCourseComment.getContent()) ? "" : setCourseComment.getContent());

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
				view = View.inflate(mContext,
						R.layout.view_new_table_rowtable_ncc_detail, null);
				
				TextView tv_content = (TextView) view
						.findViewById(R.id.tv_content);
				tv_content.setText(TextUtils.isNullOrEmpty(setCourseComment.getContent()) ? "" : setCourseComment.getContent());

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
		}
	}

	/**
	 * Shows a stored selection as a read-only row and adds its points to mTotalScore.
	 */
	public void initChoiceDynamictionComment(View view,
			SetCourseComment setCourseComment) {
		if (view != null && setCourseComment != null
				&& setCourseComment != null) {
			RadioButton rb_everyday = (RadioButton) view
					.findViewById(R.id.rb_everyday);
			RadioButton rb_usually = (RadioButton) view
					.findViewById(R.id.rb_usually);
			RadioButton rb_sometime = (RadioButton) view
					.findViewById(R.id.rb_sometime);
			RadioButton rb_none = (RadioButton) view.findViewById(R.id.rb_none);
			TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
			
			// Selections 1, 2, 3 and 4 are worth 7, 5, 3 and 1 points, and each checks its
			// matching radio button. Any other value leaves all four unchecked, keeps the layout's
			// default score text and adds nothing.
			switch (setCourseComment.getSelection()) {
			case 1:
				tv_score.setText("7分");
				rb_everyday.setChecked(true);
				mTotalScore += 7;
				break;
			case 2:
				tv_score.setText("5分");
				rb_usually.setChecked(true);
				mTotalScore += 5;
				break;
			case 3:
				tv_score.setText("3分");
				rb_sometime.setChecked(true);
				mTotalScore += 3;
				break;
			case 4:
				tv_score.setText("1分");
				rb_none.setChecked(true);
				mTotalScore++;
				break;
			}
			// All four buttons are disabled so the stored answer cannot be changed on this screen.
			rb_everyday.setEnabled(false);
			rb_sometime.setEnabled(false);
			rb_usually.setEnabled(false);
			rb_none.setEnabled(false);
		}
	}

	/**
	 * Entry dialog for the slot in mResType. If the slot already has an upload id it asks whether
	 * to delete it. Otherwise it offers a picture (selectPic) or an audio recording
	 * (RecordAudioDialog).
	 */
	private void showSelectResDialog() {
		if(mResType == TYPE_RES_CONTENT){
			if (!android.text.TextUtils.isEmpty(upImgId1)) {
				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Deleting only clears the slot's image and its id on the
										// device. No server call is made here.
										iv_graphic1.setImageBitmap(null);

										if (!android.text.TextUtils
												.isEmpty(upImgId1)) {
											upImgId1 = "";
											android.text.TextUtils
													.isEmpty(upImgId1);
										}
									}
								}).setNegativeButton("取消", null).create();
				dialog.show();
			} else {

				new android.app.AlertDialog.Builder(this)
						.setTitle("请选择你上传的类型")
						.setSingleChoiceItems(
								new String[] { "图片", "音频"}, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Index 0 is the first choice, the picture, and index 1 is
										// the audio recording. The dialog is dismissed after
										// either one.
										if (which == 0) {
											selectPic();
										} else if (which == 1) {
											RecordAudioDialog recordAudioDialog = new RecordAudioDialog(
													NightCourseCommentNewDetailActivity.this);
											recordAudioDialog.show();
										}
										dialog.dismiss();
									}
								}).create().show();
			}
		}
		else if(mResType == TYPE_RES_TARGET){
			if (!android.text.TextUtils.isEmpty(upImgId2)) {
				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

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

				new android.app.AlertDialog.Builder(this)
						.setTitle("请选择你上传的类型")
						.setSingleChoiceItems(
								new String[] { "图片", "音频"}, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											selectPic();
										} else if (which == 1) {
											RecordAudioDialog recordAudioDialog = new RecordAudioDialog(
													NightCourseCommentNewDetailActivity.this);
											recordAudioDialog.show();
										}
										dialog.dismiss();
									}
								}).create().show();
			}
		}
		else if(mResType == TYPE_RES_TARGET2){
			if (!android.text.TextUtils.isEmpty(upImgId3)) {
				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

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

				new android.app.AlertDialog.Builder(this)
						.setTitle("请选择你上传的类型")
						.setSingleChoiceItems(
								new String[] { "图片", "音频"}, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											selectPic();
										} else if (which == 1) {
											RecordAudioDialog recordAudioDialog = new RecordAudioDialog(
													NightCourseCommentNewDetailActivity.this);
											recordAudioDialog.show();
										}
										dialog.dismiss();
									}
								}).create().show();
			}
		}
	}

	/**
	 * Repeats the delete check, then offers the camera or the gallery. The camera path is stored
	 * in the slot's mImagePath field because onActivityResult needs it when the photo comes back.
	 * The gallery pick is resolved there from the returned Uri.
	 */
	private void selectPic() {
		if (mResType == TYPE_RES_CONTENT) {
			if (!android.text.TextUtils.isEmpty(upImgId1)) {
				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										iv_graphic1.setImageBitmap(null);

										if (!android.text.TextUtils
												.isEmpty(upImgId1)) {
											upImgId1 = "";
											android.text.TextUtils
													.isEmpty(upImgId1);
										}
									}
								}).setNegativeButton("取消", null).create();
				dialog.show();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择");
				builder.setPositiveButton("拍照上传",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// takePicture returns the path the photo will be written to, and
								// the camera branch of onActivityResult later reads it from this
								// field.
								mImagePath = PhotoUtils
										.takePicture(NightCourseCommentNewDetailActivity.this);
								dialog.cancel();
							}
						});
				builder.setNeutralButton("从相册获取",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								PhotoUtils
										.selectPhoto2(NightCourseCommentNewDetailActivity.this);

								dialog.cancel();
							}
						});

				builder.create().show();
			}
		} else if (mResType == TYPE_RES_TARGET) {
			if (!android.text.TextUtils.isEmpty(upImgId2)) {
				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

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
				builder.setPositiveButton("拍照上传",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								mImagePath2 = PhotoUtils
										.takePicture(NightCourseCommentNewDetailActivity.this);
								dialog.cancel();
							}
						});
				builder.setNeutralButton("从相册获取",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								PhotoUtils
								.selectPhoto2(NightCourseCommentNewDetailActivity.this);

								dialog.cancel();
							}
						});

				builder.create().show();
			}
		} else if (mResType == TYPE_RES_TARGET2) {
			if (!android.text.TextUtils.isEmpty(upImgId3)) {
				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						this)
						.setTitle("提示")
						.setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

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
				builder.setPositiveButton("拍照上传",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								mImagePath3 = PhotoUtils
										.takePicture(NightCourseCommentNewDetailActivity.this);
								dialog.cancel();
							}
						});
				builder.setNeutralButton("从相册获取",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								PhotoUtils
								.selectPhoto2(NightCourseCommentNewDetailActivity.this);

								dialog.cancel();
							}
						});

				builder.create().show();
			}
		}
	}

	/**
	 * Uploads one file as the multipart field "imgFile" with an optional auth header, and shows a
	 * progress dialog while it runs. upViewTag is not read. The slot that receives the result is
	 * chosen by mResType when the callback runs.
	 */
	public void upImg(String imgPath, final int upViewTag) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));
		User currentUser = DataUtils.getUser(this);
		if (currentUser != null) {
			// The header is added only when a user is stored. Its value is username and password
			// joined with ":" and encoded by Authcode with KEY_SCREAT_KEY.
			String authHeaderValue = Authcode.authcodeEncode(
					currentUser.getUsername() + ":" + currentUser.getPassword(),
					KEY_SCREAT_KEY);
			params.addHeader(KEY_AUTH, authHeaderValue);
		}
		HttpUtils http = new HttpUtils();
		// onStart runs before onLoading, and it creates the dialog and the pBar and
		// pBar_progressTxt fields that onLoading writes to.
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
							// For example, 250 of 1000 bytes gives 25. The division is done in
							// float. With a total of 0 it yields NaN or infinity, which the int
							// cast turns into 0 or Integer.MAX_VALUE.
							int progress = (int) (((float) current / total) * 100);
							pBar_progressTxt.setText(progress + "%");
							pBar.setProgress(progress);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response body is stored as the slot's upload id. A non-empty id
						// turns the next tap on that slot into a delete prompt.
						if (mResType == TYPE_RES_CONTENT) {
							upImgId1 = responseInfo.result;
						} else if (mResType == TYPE_RES_TARGET) {
							upImgId2 = responseInfo.result;
						} else if (mResType == TYPE_RES_TARGET2) {
							upImgId3 = responseInfo.result;
						}

						if (dialog != null) {
							dialog.cancel();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("onFailure", msg + "");
						ToastView.makeText(
								NightCourseCommentNewDetailActivity.this, msg);
						// A failure clears both the id and the preview of the slot in mResType, so
						// the slot can be picked again.
						if (mResType == TYPE_RES_CONTENT) {
							upImgId1 = "";
							iv_graphic1.setImageBitmap(null);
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
	 * Builds the upload progress dialog and stores it and its progress widgets in fields for
	 * upImg's callbacks. It cannot be dismissed by back or by an outside touch, so only the
	 * upload's success or failure callback closes it.
	 */
	public void upDialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_upfile, null);
		pBar_progressTxt = (TextView) view.findViewById(R.id.upFile_jdTxt);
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
	 * Blocking download of an image over HttpURLConnection, so it must run off the main thread, as
	 * GetBitmapThread does. It returns null when the connection fails with an IOException or the
	 * data does not decode as an image.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, and that null is what the
			// caller sees.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Asks for confirmation first, then plays the file's path with AudioUtils on a new thread so
	 * that playback does not block the UI thread. Errors are only printed.
	 */
	private void showStarPlayAudioDialog(final FileBean fileBean) {
		new AlertDialog.Builder(mContext).setMessage("是否开始播放此音频？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new thread is started on each confirm, so confirming again starts
						// another playback thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									AudioUtils.playAudio(fileBean.getPath());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}).setNegativeButton("取消", null).create().show();
	}
	/**
	 * Same confirm-then-play flow as the FileBean version, reading the path from the wish's file
	 * bean.
	 */
	private void showStarPlayAudioDialog(final MyWishInfo info) {
		new AlertDialog.Builder(mContext).setMessage("是否开始播放此音频？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									AudioUtils.playAudio(info.getFileBean().getPath());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 显示网络图片
	 * 
	 * @param imgFilePath
	 */
	private void showAsynImgDialog(String imgFilePath) {

		// The full-screen view is handled by ImageDetailViewActivity, which receives the path as
		// the "imagePath" extra.
		Intent intent = new Intent(this, ImageDetailViewActivity.class);
		intent.putExtra("imagePath", imgFilePath);
		startActivity(intent);
	}

	
	//根据url下载图片
	private void setImg(String imgFilePath, final int type) {
		// Types 1, 2 and 3 go to iv_graphic1, iv_problem1 and iv_problem2, the same mapping as
		// handler types 1 to 3.
		downImgFromNetAndReturn(imgFilePath,type);
	}

	/**
	 * Progress dialog owned by downImg. It is created in onStart and set back to null after
	 * success or failure.
	 */
	ProgressDialog pd = null;


	/**
	 * 下载然后打开已下载好了的图片
	 * 
	 * @param url
	 */
	public void downImg(String url) {
		// Downloads url to a local path built by FileUtils.getRandomFilePath, with progress shown
		// in pd, and opens the saved file with showImgDialog.
		HttpUtils http = new HttpUtils();

		// The boolean arguments ask xUtils to resume a partial download and not to rename the
		// target file.
		http.download(
				url,
				new StringBuilder(String.valueOf(FileUtils.getRandomFilePath(url))).toString(),
				true, false, new RequestCallBack<File>() {

					@Override
					public void onStart() {
						pd = new ProgressDialog(mContext);
						pd.setMessage("正在获取...");
						pd.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// For example, 300 of 600 bytes shows "完成了 50%". This runs only after
						// onStart has created pd.
						int progress = (int) (((float) current / total) * 100);
						pd.setMessage("完成了 " + progress + "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						pd.dismiss();

						pd = null;
						File localFile = responseInfo.result;
						showImgDialog(localFile.getAbsolutePath());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pd != null) {
							pd.dismiss();
							pd = null;
						}
						// This one failure message gets no toast, and every other failure shows
						// the generic data-failure message.
						if (!msg.equals("maybe the file has downloaded completely")) {
							ToastUtil
									.show(mContext, mContext.getResources()
											.getString(
													R.string.tip_get_data_failure));

						}

					}
				});
	}
	
	/**
	 * Downloads url and decodes the saved file straight into the ImageView chosen by type: 1 is
	 * iv_graphic1, 2 is iv_problem1 and 3 is iv_problem2. Any other type downloads the file but
	 * shows nothing.
	 */
	public void downImgFromNetAndReturn(String url,final int type) {
		// The lock covers only starting the request. The callbacks run later, outside this block.
		synchronized (this) {
			HttpUtils http = new HttpUtils();
			http.download(
					url,
					new StringBuilder(String.valueOf(FileUtils
							.getRandomFilePath(url))).toString(), true,
					false, new RequestCallBack<File>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							Log.i("NightCourseComment------>>>downImgFromNetAndReturn",type+"");
							File localFile = responseInfo.result;
							Message msg = Message.obtain();
							// A missing local file is only printed, and the view keeps its old
							// image.
							if(type == 1){
								try {
									iv_graphic1.setImageBitmap(BitmapFactory
											.decodeStream(new FileInputStream(localFile)));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							else if (type == 2) {
								try {
									iv_problem1.setImageBitmap(BitmapFactory
											.decodeStream(new FileInputStream(localFile)));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							else if (type == 3) {
								try {
									iv_problem2.setImageBitmap(BitmapFactory
											.decodeStream(new FileInputStream(localFile)));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (!msg.equals("maybe the file has downloaded completely")) {
								ToastUtil
										.show(mContext,
												mContext.getResources()
														.getString(
																R.string.tip_get_data_failure));

							}

						}
					});
		}
	}
	/**
	 * Fixed-target form of downImgFromNetAndReturn that always shows the result in iv_graphic1.
	 */
	public void downImgFromNetAndReturn1(String url) {
		HttpUtils http = new HttpUtils();
		http.download(
				url,
				new StringBuilder(String.valueOf(FileUtils
						.getRandomFilePath(url))).toString(), true,
				false, new RequestCallBack<File>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						File localFile = responseInfo.result;
						try {
							iv_graphic1.setImageBitmap(BitmapFactory
									.decodeStream(new FileInputStream(localFile)));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (!msg.equals("maybe the file has downloaded completely")) {
							ToastUtil
									.show(mContext,
											mContext.getResources()
													.getString(
															R.string.tip_get_data_failure));

						}

					}
				});
	}
	/**
	 * Fixed-target form that always shows the result in iv_problem1.
	 */
	public void downImgFromNetAndReturn2(String url) {
		HttpUtils http = new HttpUtils();
		http.download(
				url,
				new StringBuilder(String.valueOf(FileUtils
						.getRandomFilePath(url))).toString(), true,
				false, new RequestCallBack<File>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						File localFile = responseInfo.result;
						try {
							iv_problem1.setImageBitmap(BitmapFactory
									.decodeStream(new FileInputStream(localFile)));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (!msg.equals("maybe the file has downloaded completely")) {
							ToastUtil
									.show(mContext,
											mContext.getResources()
													.getString(
															R.string.tip_get_data_failure));

						}

					}
				});
	}
/**
 * Fixed-target form that always shows the result in iv_problem2.
 */
public void downImgFromNetAndReturn3(String url) {
	HttpUtils http = new HttpUtils();
	http.download(
			url,
			new StringBuilder(String.valueOf(FileUtils
					.getRandomFilePath(url))).toString(), true,
			false, new RequestCallBack<File>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					File localFile = responseInfo.result;
					try {
						iv_problem2.setImageBitmap(BitmapFactory
								.decodeStream(new FileInputStream(localFile)));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (!msg.equals("maybe the file has downloaded completely")) {
						ToastUtil
								.show(mContext,
										mContext.getResources()
												.getString(
														R.string.tip_get_data_failure));

					}

				}
			});
}

	/**
	 * Shows a local image file in a full-screen dialog. Drawable.createFromPath returns null when
	 * it cannot read the file, which leaves the ImageView empty.
	 */
	private void showImgDialog(final String imgFilePath) {

		final ImageView iv = new ImageView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		iv.setImageDrawable(Drawable.createFromPath(imgFilePath));
		new AlertDialog.Builder(mContext,
				R.style.fullScreenDialog).setView(iv).create().show();
	}

	//---------inner class---------inner class---------inner class---------inner class---------inner class---------inner class---------inner class---------inner class
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		UserModel sUserModel;
		SetCourseComment sSetCourseComment;
		View sContentView;

		/**
		 * Records the radio choice for one sub-comment in mSelectedValues under that sub-comment's
		 * id. The content view is stored with the comment.
		 */
		public MyOnCheckedChangeListener(SetCourseComment setCourseComment,
				View contentView) {
			sSetCourseComment = setCourseComment;
			sContentView = contentView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (sSetCourseComment != null) {
				// Checking a button stores 1 to 4, in the same order as the scores 7, 5, 3 and 1.
				// Unchecking stores -1. In a radio group the uncheck of the old button and the
				// check of the new one both arrive, and whichever comes last decides the stored
				// value.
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
					}
				} else {
					mSelectedValues.put(sSetCourseComment.getId(), -1);
				}

			}
		}
	}

	/**
	 * Dialog with a single toggle button: the first press starts recording to a new .amr file, and
	 * the second press stops it, uploads the file and marks the current slot with the mp3 icon.
	 */
	class RecordAudioDialog extends AlertDialog {

		boolean isStart = false;
		String filePath = "";

		/**
		 * Created together with the dialog. stopRecord and onStop both call release on it.
		 */
		MediaRecorder mediaRecorder = new MediaRecorder();

		protected RecordAudioDialog(Context context) {
			super(context);
			// The shared chat-input layout is reused with its text-entry part hidden and only the
			// record button shown.
			View contentView = View.inflate(NightCourseCommentNewDetailActivity.this,R.layout.common_chat_edit_info, null);
			final View chat_left_linear_voice = contentView.findViewById(R.id.chat_left_linear_voice);
			View chat_left_linear_edit = contentView.findViewById(R.id.chat_left_linear_edit);
			chat_left_linear_edit.setVisibility(View.GONE);
			chat_left_linear_voice.setVisibility(View.VISIBLE);
			chat_left_linear_voice.findViewById(R.id.ivPopUp).setVisibility(View.GONE);
			chat_left_linear_voice.findViewById(R.id.btn_rcd).setVisibility(View.VISIBLE);
			((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd)).setText("开始录音");
			chat_left_linear_voice.findViewById(R.id.btn_rcd).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isStart is what the button toggles on. A failed start shows a toast and
					// closes the dialog without changing isStart.
					if (!isStart) {
						filePath = startRecord();
						if (filePath == null) {
							Toast.makeText(mContext, "录音失败", Toast.LENGTH_SHORT).show();
							RecordAudioDialog.this.dismiss();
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

		/**
		 * The recorder is released when the dialog stops, which includes being dismissed or closed
		 * before a recording was stopped.
		 */
		@Override
		protected void onStop() {
			super.onStop();
			mediaRecorder.release();
		}

		/**
		 * Returns the output path once recording has started, or null when prepare or start
		 * throws.
		 */
		private String startRecord() {
			FileUtils.getRandomAmrFilePath();
			// MediaRecorder requires this order: source, then format, then encoder, then output
			// file, then prepare and start. Calling them out of order throws
			// IllegalStateException, which this method turns into a null return.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			String dirPath = Environment
					.getExternalStorageDirectory().getPath();
			// The file is written to the root of external storage with a timestamp name, for
			// example "<dir>/<timestamp>.amr", and this same path is returned for the upload.
			String filePath = dirPath + "/" + FileUtils.getTimeStampFileName()
					+ ".amr";
			// record into the same file whose path is returned for upload
			mediaRecorder
					.setOutputFile(filePath);
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return filePath;
		}

		/**
		 * Stops and releases the recorder, then uploads the file to the slot in mResType and shows
		 * the mp3 icon there. The dialog closes in either case.
		 */
		private void stopRecord() {
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					filePath = null;
				}
				mediaRecorder.release();
			}
			
			// upImg is given TYPE_RES_CONTENT in every branch, but its callbacks use mResType, so
			// the id still goes to the slot shown here.
			if(filePath != null && mResType == TYPE_RES_CONTENT){
				upImg(filePath, TYPE_RES_CONTENT);
				iv_graphic1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			}
			else if(filePath != null && mResType == TYPE_RES_TARGET){
				upImg(filePath, TYPE_RES_CONTENT);
				iv_problem1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			}
			else if(filePath != null && mResType == TYPE_RES_TARGET2){
				upImg(filePath, TYPE_RES_CONTENT);
				iv_problem2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			}
			
			this.dismiss();
		}
	}
	
	/**
	 * Downloads one image URL off the main thread and sends the bitmap to mHandler with the type
	 * code in arg1. A failed download sends nothing, so the view keeps its current content.
	 */
	class GetBitmapThread extends Thread {
		private String sUrl;
		private int type;

		public GetBitmapThread(String sUrl,int type) {
			super();
			this.sUrl = sUrl;
			this.type = type;
		}

		@Override
		public void run() {
			Bitmap bitmap = returnBitMap(sUrl);
			if (bitmap != null) {
				// A bitmap over 100000 bytes, as reported by getByteCount, is passed through
				// ImageUtil.compressBitmap with that same limit before it is sent. For example, a
				// 400×300 ARGB_8888 bitmap uses 480000 bytes and is compressed.
				if (bitmap.getByteCount() > 100000) {
					bitmap = ImageUtil.compressBitmap(bitmap, 100000);
				}
				// The bitmap goes through the handler because ImageViews must only be changed on
				// the thread that owns them.
				Message msg = Message.obtain();
				msg.arg1 = type;
				msg.obj = bitmap;
				mHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Created during the activity's construction on the main thread, so its messages are handled
	 * there. It sets the bitmap on the view chosen by the type code.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Codes 1 and 4 both target iv_graphic1, 2 is iv_problem1, 3 is iv_problem2, 5 is
			// iv_graphic2 and 6 is iv_graphic3. An unknown code is ignored.
			int type = msg.arg1;
			Bitmap bitmap = (Bitmap) msg.obj;
			if (type == 1) {
				iv_graphic1.setImageBitmap(bitmap);
			}
			else if (type == 2) {
				iv_problem1.setImageBitmap(bitmap);
			}
			else if (type == 3) {
				iv_problem2.setImageBitmap(bitmap);
			}
			else if (type == 4) {
				iv_graphic1.setImageBitmap(bitmap);
			} 
			else if (type == 5) {
				iv_graphic2.setImageBitmap(bitmap);
				
			}
			else if (type == 6) {
				iv_graphic3.setImageBitmap(bitmap);
			}
			super.handleMessage(msg);
		}
		
	};
}
