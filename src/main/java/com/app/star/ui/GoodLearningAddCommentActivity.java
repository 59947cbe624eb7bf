/*
 * Lets the user rate a lesson with one of four satisfaction radio buttons, write text and attach
 * one picture or audio recording, then submits the comment through UserModel. Tapping the add
 * button opens a delete dialog if an attachment exists, or otherwise a type chooser: pictures come
 * back through onActivityResult and audio through RecordAudioDialog.stopRecord, and both hand the
 * file to upImg. upImg POSTs the file and stores the server's reply string as the upload id.
 * mResType picks which of two slots (ids, previews, path fields) every callback writes to, so it
 * must not change while a pick or upload is pending. Submission replies arrive in
 * OnMessageResponse, which matches the URL prefix, shows a toast and finishes with RESULT_OK on
 * success.
 */
package com.app.star.ui;

import android.app.Activity;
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
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ImageUtil;
import com.app.star.util.PhotoUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;

public class GoodLearningAddCommentActivity extends BaseActivity implements BusinessResponse, CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	

	@ViewInject(R.id.honor_addBtn1)
	ImageView honor_addBtn1;
	/**
	 * Preview for the second slot; only the TYPE_RES_TARGET branches touch it.
	 */
	ImageView honor_addBtn2;
	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	@ViewInject(R.id.rg_statify)
	RadioGroup rg_statify;
	@ViewInject(R.id.rb_high)
	RadioButton rb_high;
	@ViewInject(R.id.rb_middle)
	RadioButton rb_middle;
	@ViewInject(R.id.rb_low_middle)
	RadioButton rb_low_middle;
	@ViewInject(R.id.rb_low)
	RadioButton rb_low;
	private AlertDialog dialog;
	private final int INTENT_REQUEST_CODE_VIDEO = 4;
	/**
	 * Matched by the INTENT_REQUEST_CODE_AUDIO case in onActivityResult, which resolves a picked
	 * audio file's path and uploads it.
	 */
	private final int INTENT_REQUEST_CODE_AUDIO = 5;
	/**
	 * Read by the dialogs, onActivityResult, stopRecord and the upload callbacks to decide whether
	 * slot 1 or slot 2 receives the result; btnClick sets it to TYPE_RES_CONTENT before any
	 * chooser opens.
	 */
	private int mResType = TYPE_RES_CONTENT;
	public static final int TYPE_RES_CONTENT = 1;
	public static final int TYPE_RES_TARGET = 2;
	private ProgressBar pBar;
	private TextView pBar_progressTxt;

	UserModel mUserModel;

	/**
	 * Both stay -1 when the launching intent lacks the extra; mLessonId is sent with the comment
	 * on submit.
	 */
	int mLessonId = -1;
	int mParameter = -1;

	/**
	 * Header name under which upImg sends the encoded user credentials.
	 */
	public static final String KEY_AUTH = "auth";
	/**
	 * Key handed to Authcode.authcodeEncode together with "username:password" in upImg.
	 */
	public static final String KEY_SCREAT_KEY = "YOUR_AUTH_KEY";

	/**
	 * Scores sent to the server, low to high: rb_low maps to 1 and rb_high to 4 in
	 * onCheckedChanged.
	 */
	public static final int SCORE_UNSATISFY = 1;
	public static final int SCORE_LOW_UNIVERSIAL = 2;
	public static final int SCORE_UNIVERSIAL = 3;
	public static final int SCORE_SATISFY = 4;

	/**
	 * -88 means no rating chosen yet; submit refuses to proceed while it holds this value.
	 */
	private int mCurrentSatisfyType = -88;
	/**
	 * When true, submit calls addParComment2 instead of addParComment.
	 */
	private boolean isNewNightCourse = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before ViewUtils.inject so the annotated ids can be found, and
		// inject must come before init because init dereferences the injected views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_add);
		com.lidroid.xutils.ViewUtils.inject(this);
		init();
	}

	private void init() {
		tv_more.setVisibility(View.INVISIBLE);
		// The model reports request outcomes back to this activity's OnMessageResponse.
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		// Each radio button reports to onCheckedChanged, which turns the checked one into a score.
		rb_high.setOnCheckedChangeListener(this);
		rb_middle.setOnCheckedChangeListener(this);
		rb_low_middle.setOnCheckedChangeListener(this);
		rb_low.setOnCheckedChangeListener(this);

		// Extras read once at creation: "mLessonId", "parameter" and "isNewNightCourse", each with
		// a default when missing.
		mLessonId = getIntent().getIntExtra("mLessonId", -1);
		mParameter = getIntent().getIntExtra("parameter", -1);
		isNewNightCourse = (Boolean) (getIntent().getBooleanExtra("isNewNightCourse", false));
	}

	/**
	 * xUtils binds clicks on these three view ids to this method.
	 */
	@OnClick({ R.id.honor_addBtn1, R.id.bt_submit, R.id.btn_left })
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.honor_addBtn1:
			mResType = TYPE_RES_CONTENT;
			showSelectResDialog();
			break;
		case R.id.bt_submit:
			// A rating is mandatory; the toast asks the user to choose a satisfaction level.
			if (mCurrentSatisfyType == -88) {
				ToastUtil.show(this, "请选择您的满意度");
				return;
			}

			String content = et_content.getText().toString();

			// Text or an attachment is enough, but not neither: with blank text and upImgId1 equal
			// to "0" or "", the user is told to enter content or upload something and nothing is
			// sent.
			if (StringUtils.isBlank(content) && (StringUtils.isBlank(upImgId1) || "0".equals(upImgId1))) {
				ToastUtil.show(this, "请填写评价内容或者上传内容");
				return;
			}

			// The progress dialog shown here is dismissed by dimissDlg in OnMessageResponse.
			showDlg();
			// a blank upload id means nothing was uploaded
			if (!isNewNightCourse) {
				// The upload id must be a decimal integer string, or Integer.valueOf throws; a
				// blank id is sent as 0.
				this.mUserModel.addParComment(content, mLessonId, mCurrentSatisfyType, Integer.valueOf(StringUtils.isBlank(upImgId1) ? "0" : upImgId1));
			} else {
				this.mUserModel.addParComment2(content, mLessonId, mCurrentSatisfyType, Integer.valueOf(StringUtils.isBlank(upImgId1) ? "0" : upImgId1));
			}

			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * RadioGroup checkbox监听器，互斥
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previously selected button also fires this listener with isChecked false,
		// and those calls are ignored, so the score follows the newly checked button.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_high:
				mCurrentSatisfyType = SCORE_SATISFY;
				break;
			case R.id.rb_middle:
				mCurrentSatisfyType = SCORE_UNIVERSIAL;
				break;
			case R.id.rb_low_middle:
				mCurrentSatisfyType = SCORE_LOW_UNIVERSIAL;
				break;
			case R.id.rb_low:
				mCurrentSatisfyType = SCORE_UNSATISFY;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		String result;
		// The loading dialog is dismissed before the URL check, for every response.
		dimissDlg();
		// Prefix match on the regular submit endpoint; on success the server string, if any,
		// replaces the default success toast, and setResult(RESULT_OK) tells the caller a comment
		// was added. On failure the screen stays open so the user can retry.
		if (url.startsWith("http://client.app-host.example/ws/trainLesson.do?action=submitParComment")) {
			if (isSuccess) {
				result = (String) json;
				if (!StringUtils.isBlank(result)) {
					ToastUtil.show(this, result);
				} else {
					ToastUtil.show(this, "评价成功！");
				}
				setResult(RESULT_OK);
				finish();
			} else {
				result = (String) json;
				if (!StringUtils.isBlank(result)) {
					ToastUtil.show(this, result);
				} else {
					ToastUtil.show(this, "评价失败！");
				}
			}
		}
		// Same handling for the alternative submit endpoint used when isNewNightCourse is true.
		if (url.startsWith("http://client.app-host.example/ws/aflatunLesson.do?action=submitParComment")) {
			if (isSuccess) {
				result = (String) json;
				if (!StringUtils.isBlank(result)) {
					ToastUtil.show(this, result);
				} else {
					ToastUtil.show(this, "评价成功！");
				}
				setResult(RESULT_OK);
				finish();
			} else {
				result = (String) json;
				if (!StringUtils.isBlank(result)) {
					ToastUtil.show(this, result);
				} else {
					ToastUtil.show(this, "评价失败！");
				}
			}
		}
	}

	private void showSelectResDialog() {
		// An existing attachment (id neither empty nor "0") turns this tap into a delete
		// confirmation instead of a new pick.
		if (mResType == TYPE_RES_CONTENT) {
			if (!TextUtils.isEmpty(upImgId1) && !upImgId1.equals("0")) {
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								honor_addBtn1.setImageBitmap(null);
								if (!TextUtils.isEmpty(upImgId1) && !upImgId1.equals("0")) {
									// Resetting to "0" clears the attachment; the submit check
									// treats "0" and blank alike.
									upImgId1 = "0";
									if (TextUtils.isEmpty(upImgId1)) {
									}
								}
							}
						}).setNegativeButton("取消", null).create();
				dialog.show();
			} else {
				// -1 preselects no item; choosing item 0 (picture) goes to selectPic, item 1
				// (audio) opens a RecordAudioDialog, and the chooser closes either way.
				new AlertDialog.Builder(this).setTitle("请选择你上传的类型").setSingleChoiceItems(new String[] { "图片", "音频" }, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							selectPic();
						} else if (which == 1) {
							new RecordAudioDialog(GoodLearningAddCommentActivity.this).show();
						}
						dialog.dismiss();
					}
				}).create().show();
			}
		} else if (mResType == TYPE_RES_TARGET) {
			// Slot-2 counterpart of the block above, keyed on upImgId2 and honor_addBtn2.
			if (!TextUtils.isEmpty(upImgId2) && !upImgId2.equals("0")) {
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								honor_addBtn2.setImageBitmap(null);
								if (!TextUtils.isEmpty(upImgId2) && !upImgId2.equals("0")) {
									upImgId2 = "0";
									if (TextUtils.isEmpty(upImgId2)) {
									}
								}
							}
						}).setNegativeButton("取消", null).create();
				dialog.show();
			} else {
				new AlertDialog.Builder(this).setTitle("请选择你上传的类型").setSingleChoiceItems(new String[] { "图片", "音频" }, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							selectPic();
						} else if (which == 1) {
							new RecordAudioDialog(GoodLearningAddCommentActivity.this).show();
						}
						dialog.dismiss();
					}
				}).create().show();
			}
		}
	}

	/**
	 * 记录有关选择、拍照的
	 */
	protected String mImagePath;
	/**
	 * mImagePath and mImagePath2 hold the camera output path between takePicture and the result
	 * for request code 1, where they are read and then cleared.
	 */
	protected String mImagePath2;

	private void selectPic() {
		if (mResType == TYPE_RES_CONTENT) {
			// Repeats the delete check; here a confirmed delete sets the id to "" rather than "0",
			// which the submit check also treats as no attachment.
			if (!TextUtils.isEmpty(upImgId1) && !upImgId1.equals("0")) {
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								honor_addBtn1.setImageBitmap(null);
								if (!TextUtils.isEmpty(upImgId1)) {
									upImgId1 = "";
									if (TextUtils.isEmpty(upImgId1)) {
									}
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
						// The path returned by takePicture is kept so the camera result handler
						// can find the file; the gallery option instead returns its file through
						// the result intent's data URI.
						mImagePath = PhotoUtils.takePicture(GoodLearningAddCommentActivity.this);
						dialog.cancel();
					}
				});
				builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PhotoUtils.selectPhoto2(GoodLearningAddCommentActivity.this);
						dialog.cancel();
					}
				});
				builder.create().show();
			}
		} else if (mResType == TYPE_RES_TARGET) {
			if (!TextUtils.isEmpty(upImgId2) && !upImgId2.equals("0")) {
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该文件吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								honor_addBtn2.setImageBitmap(null);
								if (!TextUtils.isEmpty(upImgId2)) {
									upImgId2 = "";
									if (TextUtils.isEmpty(upImgId2)) {
									}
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
						mImagePath2 = PhotoUtils.takePicture(GoodLearningAddCommentActivity.this);
						dialog.cancel();
					}
				});
				builder.setNeutralButton("从相册获取", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PhotoUtils.selectPhoto2(GoodLearningAddCommentActivity.this);
						dialog.cancel();
					}
				});
				builder.create().show();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches first on slot, then on request code: 0 reads a picked URI, 1 reads the camera
		// file in mImagePath, and INTENT_REQUEST_CODE_AUDIO reads a picked audio URI.
		if (mResType == TYPE_RES_CONTENT) {
			switch (requestCode) {
			case 0:
				// A missing result intent returns at once, skipping the super call at the end.
				if (data == null) {
					return;
				}
				if (resultCode == Activity.RESULT_OK) {
					if (data.getData() != null) {
						// Without external storage the pick is abandoned with a toast before any
						// file is read.
						if (!FileUtils.isSdcardExist()) {
							Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
							return;
						}
						Uri uri = data.getData();
						String scheme = uri.getScheme();
						// content URIs are resolved to a file path through the DATA column; file
						// URIs carry the path directly; any other scheme is ignored.
						if (scheme.equals("content")) {
							String[] proj = { MediaColumns.DATA };
							Cursor cursor = managedQuery(uri, proj, null, null, null);
							if (cursor != null) {
								// 获得用户选择的图片的索引值
								int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
								// An empty cursor leaves the preview and upload id untouched.
								if (cursor.getCount() > 0 && cursor.moveToFirst()) {
									// 最后根据索引值获取图片路径
									String path = cursor.getString(column_index);
									Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
									// Only a non-null path is previewed and uploaded.
									if (path != null) {
										honor_addBtn1.setImageBitmap(bitmap);
										upImg(path, 1);
									}
								}
							}
						} else if (scheme.equals("file")) {
							String path = uri.getPath();
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
							if (path != null) {
								honor_addBtn1.setImageBitmap(bitmap);
								upImg(path, 1);
							}
						}
					} else {
						return;
					}
				}
				break;
			case 1:
				// The photo is scaled to the screen's pixel size and saved again, and the new path
				// is decoded for the preview and uploaded. The path is cleared afterwards whatever
				// the result code, so a later result cannot reuse an old photo.
				if (resultCode == Activity.RESULT_OK && mImagePath != null) {
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					// 对原图进行处理并保存
					mImagePath = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath, metric.widthPixels, metric.heightPixels, 1));
					Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
					honor_addBtn1.setImageBitmap(bitmap);
					upImg(mImagePath, 1);
				}
				mImagePath = null;
				break;
			// The picked audio file's path is shown in a toast, the preview switches to the mp3
			// icon, and the file is uploaded.
			case INTENT_REQUEST_CODE_AUDIO:
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					String[] proj = { MediaColumns.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaColumns.DATA);

					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor.getString(actual_image_column_index);
					File file = new File(img_path);
					Toast.makeText(GoodLearningAddCommentActivity.this, file.toString(), Toast.LENGTH_SHORT).show();
					honor_addBtn1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, 1);
				}
				break;
			}
		} else if (mResType == TYPE_RES_TARGET) {
			// Slot-2 branch; its gallery case treats every picked URI as a content URI with no
			// scheme check.
			switch (requestCode) {
			case 0:
				if (data == null) {
					return;
				}
				if (resultCode == Activity.RESULT_OK) {
					if (data.getData() != null) {
						if (!FileUtils.isSdcardExist()) {
							Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
							return;
						}
						Uri uri = data.getData();
						String[] proj = { MediaColumns.DATA };
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						if (cursor != null) {
							// 获得用户选择的图片的索引值
							int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
							if (cursor.getCount() > 0 && cursor.moveToFirst()) {
								// 最后根据索引值获取图片路径
								String path = cursor.getString(column_index);
								Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
								if (path != null) {
									honor_addBtn2.setImageBitmap(bitmap);
									upImg(path, 1);
								}
							}
						}
					} else {
						return;
					}
				}
				break;
			case 1:
				if (resultCode == Activity.RESULT_OK && mImagePath2 != null) {
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					// 对原图进行处理并保存
					mImagePath2 = PhotoUtils.savePhotoToSDCard(ImageUtil.scaleBitmap(mImagePath2, metric.widthPixels, metric.heightPixels, 1));
					Bitmap bitmap = BitmapFactory.decodeFile(mImagePath2);
					honor_addBtn2.setImageBitmap(bitmap);
					upImg(mImagePath2, 1);
				}
				mImagePath2 = null;
				break;
			case INTENT_REQUEST_CODE_AUDIO:
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					String[] proj = { MediaColumns.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaColumns.DATA);

					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor.getString(actual_image_column_index);
					File file = new File(img_path);
					Toast.makeText(GoodLearningAddCommentActivity.this, file.toString(), Toast.LENGTH_SHORT).show();

					honor_addBtn2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
					upImg(img_path, 1);
				}
				break;
			}
		}

		// Reached by every path that did not return early.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dialog that records one AMR clip with its own MediaRecorder; the single button toggles
	 * between start and stop, and stopping uploads the clip to the current slot and dismisses the
	 * dialog.
	 */
	class RecordAudioDialog extends AlertDialog {

		/**
		 * True between a successful startRecord and the next stop; onStop uses it to decide
		 * whether the recorder still needs stopping.
		 */
		boolean isStart = false;

		MediaRecorder mediaRecorder;
		/**
		 * Output path of the clip in progress, read by stopRecord for the upload.
		 */
		String filePath = "";

		protected RecordAudioDialog(Context context) {
			super(context);
			mediaRecorder = new MediaRecorder();

			// Reuses the chat input layout: the text-edit row is hidden and only the record button
			// is shown.
			View contentView = View.inflate(GoodLearningAddCommentActivity.this, R.layout.common_chat_edit_info, null);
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
					// A null path means the recorder failed to start, so the state and label stay
					// at start.
					if (!isStart) {
						filePath = startRecord();
						if (filePath == null) {
							return;
						}
						isStart = true;
						((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd)).setText("停止录音");
					} else {
						stopRecord();
						isStart = false;
						((TextView) chat_left_linear_voice.findViewById(R.id.btn_rcd)).setText("开始录音");
					}
				}
			});
			setView(contentView);
		}

		/**
		 * Runs when the dialog is dismissed, including after stopRecord. A recording still in
		 * progress is stopped inside a catch because stop can throw, and the recorder is released
		 * in every case.
		 */
		@Override
		protected void onStop() {
			super.onStop();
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
		 * Calls follow MediaRecorder's required order: source, format, encoder, output file,
		 * prepare, start. The file goes to the external storage root, for example "/sdcard" plus
		 * "/" plus a timestamp name plus ".amr". On failure reset returns the recorder to its
		 * initial state so another tap can configure it again.
		 */
		private String startRecord() {
			FileUtils.getRandomAmrFilePath();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			String path = Environment.getExternalStorageDirectory().getPath();
			String filePath = path + "/" + FileUtils.getTimeStampFileName() + ".amr";
			mediaRecorder.setOutputFile(filePath);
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
			return filePath;
		}

		/**
		 * The recorder is stopped and released before the upload so the clip is complete on disk;
		 * the slot is chosen by mResType, and dismiss then triggers onStop.
		 */
		private void stopRecord() {
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
					mediaRecorder.release();
				} catch (Exception e) {
					// Nothing usable was recorded, so nothing is uploaded; onStop releases the recorder.
					e.printStackTrace();
					this.dismiss();
					return;
				}
			}

			if (mResType == TYPE_RES_CONTENT) {
				upImg(filePath, 1);
				honor_addBtn1.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			} else if (mResType == TYPE_RES_TARGET) {
				upImg(filePath, 1);
				honor_addBtn2.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			}
			this.dismiss();
		}
	}

	/**
	 * 文件上传的进度
	 */
	public void upDialog() {
		// Builds a progress dialog that cannot be cancelled by back or outside touches. Its bar
		// and percent text are kept in fields for onLoading, and the dialog in the dialog field so
		// onSuccess and onFailure can close it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_upfile, null);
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
	 * Sends the file as the multipart field "imgFile" to UPIMGURL. When a user is stored,
	 * "username:password" is encoded with Authcode and sent in the "auth" header; otherwise no
	 * header is added. onStart shows the progress dialog, onLoading updates it, and onSuccess
	 * stores the reply as the current slot's upload id.
	 */
	public void upImg(String imgPath, int upViewTag) {
		com.lidroid.xutils.http.RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));

		User currentUser = DataUtils.getUser(this);
		if (null != currentUser) {
			String authInfo = currentUser.getUsername() + ":" + currentUser.getPassword();
			String authHeaderValue = Authcode.authcodeEncode(authInfo, KEY_SCREAT_KEY);
			params.addHeader(KEY_AUTH, authHeaderValue);
		}

		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, UrlConstant.UPIMGURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				upDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.i("onLoading", current + "");
				if (isUploading) {
					// Percent of bytes sent, computed in float to avoid integer division: 512 of
					// 2048 gives 0.25 times 100, shown as 25%.
					int progress = (int) ((float) current / (float) total * 100);
					pBar_progressTxt.setText(progress + "%");
					pBar.setProgress(progress);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply string itself is the upload id later parsed by Integer.valueOf on
				// submit; the slot is the one mResType names when the reply arrives.
				if (mResType == TYPE_RES_CONTENT) {
					upImgId1 = responseInfo.result;
				} else if (mResType == TYPE_RES_TARGET) {
					upImgId2 = responseInfo.result;
				}
				if (dialog != null) {
					dialog.cancel();
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				Log.i("onFailure", msg + "");
				ToastView.makeText(GoodLearningAddCommentActivity.this, msg);
				if (mResType == TYPE_RES_CONTENT) {
					// A failed upload clears the id to "" and the preview, so the submit check
					// sees no attachment.
					upImgId1 = "";
					honor_addBtn1.setImageBitmap(null);
				} else if (mResType == TYPE_RES_TARGET) {
					upImgId2 = "";
					honor_addBtn2.setImageBitmap(null);
				}
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
	}

	/**
	 * "0" at start and after a delete, "" after a failed upload or a selectPic delete; both mean
	 * no attachment, and any other value is the server's id.
	 */
	private String upImgId1 = "0";
	private String upImgId2 = "0";

}
