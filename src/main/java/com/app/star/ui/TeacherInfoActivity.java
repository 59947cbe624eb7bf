/*
 * Shows one teacher's profile (name or score, code, gender, age, school, intro) and the teacher's
 * avatar. initView reads two optional intent extras. A TrainLesson triggers a UserModel fetch
 * whose result arrives in OnMessageResponse; a TeacherInfo fills the views at once through
 * initTeacherInfo. Each path ends in a downHeadImg overload, which downloads the avatar to a
 * per-uid file with xUtils HttpUtils and decodes it into iv_teacher_avatar, falling back to the
 * chat_header drawable. When both extras are present, the direct fill runs first and the
 * asynchronous reply later replaces the text and the teacherInfo field.
 */
package com.app.star.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.TeacherInfo;
import com.app.star.pojo.TrainLesson;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 老师详细信息
 */
public class TeacherInfoActivity extends BaseActivity implements
		BusinessResponse {
	private static final String TAG = TeacherInfoActivity.class.getSimpleName();

	@ViewInject(R.id.tv_integration)
	private TextView tv_integration;
	@ViewInject(R.id.tv_teacher_code)
	private TextView tv_teacher_code;
	@ViewInject(R.id.tv_teacher_sex)
	private TextView tv_teacher_sex;
	@ViewInject(R.id.tv_teacher_age)
	private TextView tv_teacher_age;
	@ViewInject(R.id.tv_teacher_school)
	private TextView tv_teacher_school;
	@ViewInject(R.id.tv_teacher_intro)
	private TextView tv_teacher_intro;

	/**
	 * The model is registered with this activity as its listener, so server replies come back
	 * through OnMessageResponse.
	 */
	UserModel mUserModel;
	
	
	/**
	 * 老师信息
	 */
	TeacherInfo  teacherInfo;
	
	/**
	 * Lesson passed in the intent; only its teacher id is used, to request that teacher's profile.
	 */
	TrainLesson trainLesson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_info);

		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		mUserModel = new UserModel(mContext);
		// The listener is registered before the request below starts, so that the reply is
		// delivered here.
		mUserModel.addResponseListener(this);
		trainLesson = (TrainLesson) getIntent().getSerializableExtra("trainLesson");
		if (trainLesson != null) {
			mUserModel.getTranLessonTeacher(trainLesson.getTeacherId());
		}
		
		// Read after the request has been sent; because the request completes asynchronously, this
		// local profile appears first.
		teacherInfo = (TeacherInfo) getIntent().getSerializableExtra("teacherInfo");
		
		
		if (teacherInfo != null) {
			initTeacherInfo();
		}
	}
	
	/**
	 * 给老师个人信息赋值
	 */
	private void initTeacherInfo(){
		// A null name prints only the label; in the next lines, gender 1 shows 男 and any other
		// value shows 女.
		tv_integration.setText("姓名:"+(teacherInfo.getRealName()==null?"" : teacherInfo.getRealName()));
		tv_teacher_code.setText("代号:" + teacherInfo.getUid());
		tv_teacher_sex.setText("性别:"+(teacherInfo.getGender() ==1 ? "男" : "女"));
		tv_teacher_age.setText("年龄:"+teacherInfo.getAge());
		// School and intro also treat the literal string "null" as empty: a school of "null" shows
		// just "学校:".
		tv_teacher_school.setText("学校:"+(teacherInfo.getSchoolName()==null? "": teacherInfo.getSchoolName().equals("null")?"":teacherInfo.getSchoolName()));
		tv_teacher_intro.setText("简介:"+(teacherInfo.getDesc()==null ?"":teacherInfo.getDesc().equals("null")?"":teacherInfo.getDesc()));
		// Passes the image URL unchanged, whereas the reply path prefixes it with a fixed resource
		// host.
		downHeadImg(teacherInfo.getImageUrl());
	}

	@ViewInject(R.id.back)
	private ImageView iv_back;
	@ViewInject(R.id.iv_teacher_avatar)
	private ImageView iv_teacher_avatar;

	@OnClick({ R.id.back })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (isSuccess) {
			// The reply is matched by comparing the request URL template string; replies for other
			// requests are ignored.
			if ("http://client.app-host.example/ws/trainLesson.do?action=getTeacher&teacherId={teacherId}".equals(url)) {
				teacherInfo = (TeacherInfo) json;
				if (teacherInfo != null) {
					// This path puts the score (积分) in the first view, where initTeacherInfo puts
					// the name.
					tv_integration.setText("积分:"+teacherInfo.getScore());
					tv_teacher_code.setText("代号:" + teacherInfo.getUid());
					tv_teacher_sex.setText("性别:"+(teacherInfo.getGender() ==1 ? "男" : "女"));
					tv_teacher_age.setText("年龄:"+teacherInfo.getAge());
					tv_teacher_school.setText("学校:"+(teacherInfo.getSchoolName()==null? "": teacherInfo.getSchoolName().equals("null")?"":teacherInfo.getSchoolName()));
					tv_teacher_intro.setText("简介:"+(teacherInfo.getDesc()==null ?"":teacherInfo.getDesc().equals("null")?"":teacherInfo.getDesc()));
					
					downHeadImg(teacherInfo);
				}
			}
		} else {
			if ("http://client.app-host.example/ws/trainLesson.do?action=getTeacher&teacherId={teacherId}".equals(url)) {
				
			}
		}
	}

	/**
	 * Downloads the avatar from a fixed resource host plus imageUrl into
	 * FileUtils.getFaceImage(uid, "o"). In the xUtils download call, true enables resuming and
	 * false keeps the target name, so the file stays at its uid-based path.
	 */
	public void downHeadImg(final TeacherInfo teacherInfo) {
		
		DataUtils.getUser(this);
		// 小头头像
		int uid = teacherInfo.getUid();
		HttpUtils http = new HttpUtils();
		http.download("http://resource.star-app.example//"
				+ teacherInfo.getImageUrl(),
				FileUtils.getFaceImage(uid, "o"), true, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						
						// result is the downloaded file at the target path.
						File ff = responseInfo.result;;
						
						FileInputStream in = null;
						try {
							in = new FileInputStream(ff);
							Bitmap bitmap = BitmapFactory
									.decodeStream(in);

							 iv_teacher_avatar.setImageBitmap(bitmap);
						} catch (FileNotFoundException e2) {
							iv_teacher_avatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chat_header));
						} finally {
							// The stream is closed in finally whether decoding worked or not;
							// errors on close are ignored.
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// This message means the target file is already fully downloaded, so the
						// file already on disk is decoded and shown instead of being treated as an
						// error.
						if ("maybe the file has downloaded completely"
								.equals(msg)) {
							Bitmap bitmap = BitmapFactory
									.decodeFile(FileUtils.getFaceImage(uid, "o"));
							
							 iv_teacher_avatar.setImageBitmap(bitmap);
						} else {
							// Any other failure shows a toast and the default avatar.
							ToastUtil.show(mContext,"获取数据失败!");
						
							iv_teacher_avatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chat_header));
						}
					}
				});
	}
	
	/**
	 * Same download and fallback as the other overload, but it uses the URL as given. uid comes
	 * from the teacherInfo field, so that field must be set before the call, as initTeacherInfo
	 * ensures.
	 */
	public void downHeadImg(String imageUrl) {
		
		DataUtils.getUser(this);
		// 小头头像
		int uid = teacherInfo.getUid();
		HttpUtils http = new HttpUtils();
		http.download(imageUrl,
				FileUtils.getFaceImage(uid, "o"), true, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						
						File ff = responseInfo.result;;
						
						FileInputStream in = null;
						try {
							in = new FileInputStream(ff);
							Bitmap bitmap = BitmapFactory
									.decodeStream(in);
							
							iv_teacher_avatar.setImageBitmap(bitmap);
						} catch (FileNotFoundException e2) {
							iv_teacher_avatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chat_header));
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if ("maybe the file has downloaded completely"
								.equals(msg)) {
							Bitmap bitmap = BitmapFactory
									.decodeFile(FileUtils.getFaceImage(uid, "o"));
							
							iv_teacher_avatar.setImageBitmap(bitmap);
						} else {
							ToastUtil.show(mContext,"获取数据失败!");
							
							iv_teacher_avatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chat_header));
						}
					}
				});
	}
}
