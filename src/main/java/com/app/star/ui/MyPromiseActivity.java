/*
 * Shows one user's "my promise" screen: a round avatar, four level badges worked out from honesty
 * values, and finished and unfinished counts for big and small targets. onCreate reads the launch
 * extras and fills placeholder text. initData then picks the user to show (reqUserId) from
 * selectType, needGetUser and the login user's role code, starts the avatar download and asks for
 * honest values. Every server reply comes back through OnMessageResponse, which dispatches on the
 * URL prefix. The target-status requests are sent from the honest-values reply, or from the
 * child-list reply, so the counts arrive after it.
 */
package com.app.star.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.HonestValue;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.TargetStatus;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 
 * <P>
 * 说明：(自修 我的约定)---MyPromise
 * <P>
 */
public class MyPromiseActivity extends BaseActivity implements BusinessResponse{
	/**
	 * Log tag used by the download callbacks and the reply handler.
	 */
	private static final String TAG = MyPromiseActivity.class.getSimpleName();
	
	// ===========================================================
	// 初始化布局
	// ===========================================================
	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;   //返回键
	@ViewInject(R.id.tv_title)
	private TextView tv_title;		//主标题
	@ViewInject(R.id.tv_credit)
	private TextView tv_credit;		//诚信星值
	@ViewInject(R.id.tv_efforts)
	private TextView tv_efforts;	//努力鲜花
	@ViewInject(R.id.tv_honor)
	private TextView tv_honor;		//荣誉之星
	@ViewInject(R.id.tv_love)
	private TextView tv_love;		//爱心红心
	/**
	 * Round avatar view; it is set only in downHeadImg's success callback, from the renamed
	 * downloaded file.
	 */
	@ViewInject(R.id.iv_header)
	private CircleImageView iv_header;
	@ViewInject(R.id.tv_bigtarget)
	private TextView tv_bigtarget;	//大目标
	/**
	 * Starts with "?" placeholders from initView, which any big-target status reply replaces with
	 * real counts.
	 */
	@ViewInject(R.id.tv_bigtarget_detail)
	private TextView tv_bigtarget_detail;    //大目标详情
	@ViewInject(R.id.tv_smalltarget)
	private TextView tv_smalltarget;         //小目标
	/**
	 * Starts with "?" placeholders, replaced by any small-target status reply.
	 */
	@ViewInject(R.id.tv_smalltarget_detail)
	private TextView tv_smalltarget_detail;  //小目标详情
	
	/**
	 * Created in initData, not here, so anything that uses it, such as the click count in
	 * onCreate, must run after initData.
	 */
	private UserModel mUserModel;           //用户管理
	/**
	 * Loaded in initData; its role code "2", "3" or "4" chooses both the user shown and the shape
	 * of the target-status requests.
	 */
	private User curLoginUser;             //当前登录用户
	
	/**
	 * Absolute path of the avatar file, set after a successful download and rename.
	 */
	private String headerFilePath;             //头象存储文件
	
	// ===========================================================
	// Fields
	// ===========================================================
	private int selectType = 2;
	/**
	 * From the "needGetUser" extra; when true, initData shows another user (teacher, invite user,
	 * child or student) instead of the login user.
	 */
	private boolean needGetUser = false;
	
	// 查询某一个指定孩子
	private User myChild = null;
	// 查询一个指定老师
	private User teacher = null;
	// 查询某一个指定学生
	private User myStudent = null;
	// 请求的用户ID
	private long reqUserId = -1;
	
	// 当前显示的用户ID
	private int showUserHeaderId = -1; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base class setup runs first; mContext, used below, comes from BaseActivity.
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, which binds the @ViewInject fields to
		// views in this layout.
		setContentView(R.layout.activity_new_mypromise);
		//注入View和事件
		ViewUtils.inject(this);
		//获取启动参数
		selectType = getIntent().getIntExtra("selectType", 2);
		// selectType defaults to 2 and needGetUser to false when the launching intent does not
		// carry them.
		needGetUser = getIntent().getBooleanExtra("needGetUser", false);
		
		// Each of these three extras is null when the launching intent did not put it.
		myChild = (User)getIntent().getSerializableExtra("myChild");
		myStudent = (User)getIntent().getSerializableExtra("myStudent");
		teacher = (User)getIntent().getSerializableExtra("teacher");
		
		// 未指定孩子时使用当前登录用户
		if (myChild == null) {
			// With no child passed in, the stored login user stands in, so the role-3 paths that
			// read myChild.getUid() still have an id.
			myChild = DataUtils.getUser(mContext);
		}
		// initView sets the placeholder text before initData sends requests, so replies that
		// arrive later overwrite the placeholders rather than the other way round.
		initView();
		// initData must run before the next call because it creates mUserModel and loads
		// curLoginUser, and both are used there.
		initData();
		
		//记录 我的约定（WDYD） 点击次数
		mUserModel.countClicks(curLoginUser.getUid(), FuncConstants.WDYD.getType());
	}
	
	/**
	 * <p>
	 * 初始化页面效果
	 * <p>
	 */
	private void initView(){
		// Sets the screen title from a string resource.
		tv_title.setText(getResources().getString(R.string.title_spirit_my_promise));
		
		// Builds "finished ? … unfinished ? … pieces" as HTML, with the finished mark in green and
		// the unfinished mark in red; the reply handlers rebuild the same markup with real
		// numbers.
		Spanned content = Html.fromHtml(
				getResources().getString(R.string.tip_spirit_mp_has_finished) +
				"<FONT color='#00FF00'>" + " ? "+ "</FONT>" +
				getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
				"<FONT color='#FF0000'>" + " ? " + "</FONT>" +
				getResources().getString(R.string.tip_pieces));
		tv_bigtarget_detail.setText(content);

		// Same placeholder markup, reused for the small target line.
		content = Html.fromHtml(
				getResources().getString(R.string.tip_spirit_mp_has_finished) +
				"<FONT color='#00FF00'>" + " ? "+ "</FONT>" +
				getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
				"<FONT color='#FF0000'>" + " ? " + "</FONT>" +
				getResources().getString(R.string.tip_pieces));
		tv_smalltarget_detail.setText(content);
	}
	
	/**
	 * <p>
	 * 初始化页面数据
	 * <p>
	 */
	private void initData(){
		// Registering this activity as listener routes every reply from this model to
		// OnMessageResponse.
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		
		//获取当前用户
		curLoginUser = DataUtils.getUser(this);
		
		// selectType 0 shows the teacher from the extras when needGetUser is set, else the login
		// user; with needGetUser true the "teacher" extra must be present.
		if (selectType == 0) {
			if (needGetUser) {
				// reqUserId is the id passed on to the honest-values request and to the target
				// detail screen.
				reqUserId = teacher.getUid();
				fillInfoVal(teacher);
			} else {
				reqUserId = curLoginUser.getUid();
				fillInfoVal(curLoginUser);
			}
		} else {
			if (needGetUser) {
				// Role "4": the user to show is the login user's invite_uid; that user's data is
				// not local, so it is fetched and the avatar is set when the myInfo reply arrives.
				if ("4".equals(curLoginUser.getRolecode())) {
					reqUserId = curLoginUser.getInvite_uid();
					mUserModel.getMyInfo("http://client.star.example/ws/user.do?action=myInfo&uid={uid}", reqUserId);
				} else if ("3".equals(curLoginUser.getRolecode())) {
					// Role "3" shows myChild, which is either the passed child or, by onCreate's
					// fallback, the login user.
					reqUserId = myChild.getUid();
					fillInfoVal(myChild);
				} else if ("2".equals(curLoginUser.getRolecode())) {
					// Role "2" shows the student from the "myStudent" extra, which must be present
					// on this path.
					reqUserId = myStudent.getUid();
					fillInfoVal(myStudent);
				} 
			} else {
				// Without needGetUser the login user is shown. For a role code other than 2, 3 or
				// 4 under needGetUser, no branch above matches, so reqUserId keeps its initial -1
				// and no avatar download starts.
				reqUserId = curLoginUser.getUid();
				fillInfoVal(curLoginUser);
			} 
		}
		
		//获取指定用户诚信星值（CXYY）
		showLoadingDialog();
		// The loading dialog opened here is closed at the top of OnMessageResponse; this reply in
		// turn sends the target-status requests.
		mUserModel.getHonestValues(String.valueOf(reqUserId));
	}

	
	/**
	 * 事件监听
	 * @param v
	 */
	@OnClick({R.id.btn_left, R.id.tv_bigtarget, R.id.tv_smalltarget})
	public void OnClick(View v){
		// Both target rows open MBDetailListActivity with the same extras except isDMBFlag.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_smalltarget:		// 小目标
			try {
				Intent intent = new Intent(MyPromiseActivity.this,
						MBDetailListActivity.class);
				Bundle bundle = new Bundle();
				// isDMBFlag false asks the detail list for small targets; the big-target case
				// below passes true.
				bundle.putBoolean("isDMBFlag",false);		// 小目标
				// The detail screen gets the same user id chosen in initData, so it lists targets
				// for the user shown here.
				bundle.putLong("reqUid",reqUserId);
				bundle.putInt("selectType",selectType);
				bundle.putSerializable("myChild",myChild);
				

				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				Log.e("to small target error : ", e.getMessage());
			}
			break;
		case R.id.tv_bigtarget:			// 大目标
			try {
				Intent intent = new Intent(MyPromiseActivity.this,
						MBDetailListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isDMBFlag",true);			//  大目标
				bundle.putLong("reqUid",reqUserId);
				bundle.putInt("selectType",selectType);
				bundle.putSerializable("myChild",myChild);
				

				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				Log.e("to big target error : ", e.getMessage());
			}
			break;
		}
	}
	
	/**********============ 业务处理区 =====================*************/
	
	public void downHeadImg() {
		// The "o" size key is passed both here and to the local file path, so the URL and the file
		// name refer to the same image.
		String headUrl = FileUtils.getFaceImageUrl(showUserHeaderId, "o");

		final HttpUtils http = new HttpUtils();
		// The image is downloaded into a ".bak" sibling of the avatar path, so a partial download
		// never sits at the path that gets decoded.
		http.download(headUrl, FileUtils.getFaceImage(showUserHeaderId, "o")+".bak", true, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						Log.i(TAG, "download Img======>>>onStart");
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Log.i(TAG, "download Img======>>>onLoading");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.i(TAG, "download Img======>>>onSuccess");
						// 把下载的临时文件改名为正式头像文件

						try {
							File ff = responseInfo.result;
							// The final path is worked out again from showUserHeaderId, which may
							// have changed if another fillInfoVal ran in the meantime.
							File newFIle = new File(FileUtils.getFaceImage(showUserHeaderId, "o"));
							// The temporary file is moved onto the final name, and that path is
							// then decoded into the view.
							ff.renameTo(newFIle);
							headerFilePath = newFIle.getAbsolutePath();
							// 设置图象
							Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getFaceImage(showUserHeaderId, "o"));
							// Runs on the callback thread that the library delivers success on,
							// and updates the view directly.
							iv_header.setImageBitmap(bitmap);
						} catch (Exception e1) {
							// Any failure during rename or decode is only printed, and the avatar
							// keeps its previous image.
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
		});
	}
	
	
	/**
	 * <p>
	 * 填写信息内容
	 * <p>
	 */
	private void fillInfoVal(User theUser) {
		// The long uid is narrowed to int because the FileUtils face-image helpers take this id.
		showUserHeaderId = (int)theUser.getUid();
		// Each call starts a fresh download for the current showUserHeaderId.
		downHeadImg();
	}
	
	/**
	 * <p>
	 * 填写信息内容
	 * <p>
	 */
	private void fillHonestVal(HonestValue honestVal) {
		//爱心红心
		int redHeartsLevel = 1;
		// Counts map to nine levels: up to 20 is LV1, 21–50 LV2, 51–100 LV3, 101–500 LV4, 501–1000
		// LV5, 1001–2000 LV6, 2001–5000 LV7, 5001–10000 LV8, and above that LV9; for example, 750
		// red hearts gives LV5.
		if (honestVal.getRedHearts() <= 20) {
			redHeartsLevel = 1;
		} else if (honestVal.getRedHearts() <= 50) {
			redHeartsLevel = 2;
		} else if (honestVal.getRedHearts() <= 100) {
			redHeartsLevel = 3;
		} else if (honestVal.getRedHearts() <= 500) {
			redHeartsLevel = 4;
		} else if (honestVal.getRedHearts() <= 1000) {
			redHeartsLevel = 5;
		} else if (honestVal.getRedHearts() <= 2000) {
			redHeartsLevel = 6;
		} else if (honestVal.getRedHearts() <= 5000) {
			redHeartsLevel = 7;
		} else if (honestVal.getRedHearts() <= 10000) {
			redHeartsLevel = 8;
		} else {
			redHeartsLevel = 9;
		}
		//荣誉之星
		int starsLevel = 1;
		// Same thresholds for stars: 20 stars is still LV1, and 21 gives LV2.
		if (honestVal.getStars() <= 20) {
			starsLevel = 1;
		} else if (honestVal.getStars() <= 50) {
			starsLevel = 2;
		} else if (honestVal.getStars() <= 100) {
			starsLevel = 3;
		} else if (honestVal.getStars() <= 500) {
			starsLevel = 4;
		} else if (honestVal.getStars() <= 1000) {
			starsLevel = 5;
		} else if (honestVal.getStars() <= 2000) {
			starsLevel = 6;
		} else if (honestVal.getStars() <= 5000) {
			starsLevel = 7;
		} else if (honestVal.getStars() <= 10000) {
			starsLevel = 8;
		} else {
			starsLevel = 9;
		}
		//努力鲜花
		int flowersLevel = 1;
		// Same thresholds for flowers: 10000 gives LV8, and 10001 gives LV9.
		if (honestVal.getFlowers() <= 20) {
			flowersLevel = 1;
		} else if (honestVal.getFlowers() <= 50) {
			flowersLevel = 2;
		} else if (honestVal.getFlowers() <= 100) {
			flowersLevel = 3;
		} else if (honestVal.getFlowers() <= 500) {
			flowersLevel = 4;
		} else if (honestVal.getFlowers() <= 1000) {
			flowersLevel = 5;
		} else if (honestVal.getFlowers() <= 2000) {
			flowersLevel = 6;
		} else if (honestVal.getFlowers() <= 5000) {
			flowersLevel = 7;
		} else if (honestVal.getFlowers() <= 10000) {
			flowersLevel = 8;
		} else {
			flowersLevel = 9;
		}
		//诚信星值
		int honestsLevel = 1;
		// Same thresholds for honests; zero or negative values fall into LV1 through the first
		// test.
		if (honestVal.getHonests() <= 20) {
			honestsLevel = 1;
		} else if (honestVal.getHonests() <= 50) {
			honestsLevel = 2;
		} else if (honestVal.getHonests() <= 100) {
			honestsLevel = 3;
		} else if (honestVal.getHonests() <= 500) {
			honestsLevel = 4;
		} else if (honestVal.getHonests() <= 1000) {
			honestsLevel = 5;
		} else if (honestVal.getHonests() <= 2000) {
			honestsLevel = 6;
		} else if (honestVal.getHonests() <= 5000) {
			honestsLevel = 7;
		} else if (honestVal.getHonests() <= 10000) {
			honestsLevel = 8;
		} else {
			honestsLevel = 9;
		}
		tv_love.setText("LV"+redHeartsLevel);
		tv_honor.setText("LV"+starsLevel);
		// The extra empty string leaves the text unchanged, so a flowers level of 3 still shows
		// "LV3".
		tv_efforts.setText("LV"+""+flowersLevel);
		tv_credit.setText("LV"+honestsLevel);	
	}
	
	
	/*****************************************************************************
	 ****************************** Business Method Area 
	 * 
	*****************************************************************************/
	
	/**
	 * http请求相应处理接口
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog is closed on any reply, so with several requests in flight it closes when the
		// first one answers.
		this.closeLoadingDialog();
		
		// 获取用户信息
		if (url.startsWith("http://client.app-host.example/ws/user.do?action=myInfo&uid={uid}")) {
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<User> response = (ResponseMsg<User>) json;
				Log.i(TAG, "====>>GET_MYPROMISEINFO" + response);
				// Only response code 1000 counts as success; a null body or any other code shows
				// the failure tip.
				if (response == null || response.getCode() != 1000) {
					ToastUtil.show(this, getResources().getString(R.string.tip_spirit_mp_get_person_info_failure));
				} else {
					User theUser = response.getT();
					// Sets showUserHeaderId from the returned user and starts that user's avatar
					// download.
					fillInfoVal(theUser);
				}
			} else {
				ToastUtil.show(this, getResources().getString(R.string.tip_spirit_mp_get_person_info_failure));
			}
		}
		// 得到大目标
		else if (url.startsWith("http://client.app-host.example/ws/user.do?action=getBigTargetStatus&uid={uid}")) {
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<TargetStatus> response = (ResponseMsg<TargetStatus>) json;
				Log.i(TAG, "====>>GET_BIGTARGET_STATUS" + response.toString());
				//填写明细状态
				Spanned content = Html.fromHtml(
						getResources().getString(R.string.tip_spirit_mp_has_finished) +
						"<FONT color='#00FF00'>" + " " + response.getT().getFinished() + " </FONT>" +
						getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
						"<FONT color='#FF0000'>" + " " + response.getT().getNotFinished() + " </FONT>" +
						getResources().getString(R.string.tip_pieces));
				tv_bigtarget_detail.setText(content);
				
				if ("4".equals(curLoginUser.getRolecode())) {
					if ((selectType == 1) 
							|| (selectType == 0)) {
						
					} else {
						
					}
				} else if ("2".equals(curLoginUser.getRolecode())) {
					
				} else if ("3".equals(curLoginUser.getRolecode())) {
					
				}
			}
		}
		// 得到小目标
		else if (url.startsWith("http://client.app-host.example/ws/user.do?action=getTargetStatus&uid={uid}")) {
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<TargetStatus> response = (ResponseMsg<TargetStatus>) json;
				Log.i(TAG, "====>>GET_SMALLTARGET_STATUS" + response.toString());
				//填写明细状态
				Spanned content = Html.fromHtml(
						getResources().getString(R.string.tip_spirit_mp_has_finished) +
						"<FONT color='#00FF00'>" + " " + response.getT().getFinished() + " </FONT>" +
						getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
						"<FONT color='#FF0000'>" + " " + response.getT().getNotFinished() + " </FONT>" +
						getResources().getString(R.string.tip_pieces));
				tv_smalltarget_detail.setText(content);
			}
		}
		//获取指定用户诚信星值（CXYY）
		else if (url.startsWith(UrlConstant.getHonestValues)) {
			if ("4".equals(curLoginUser.getRolecode())) {
				
				// Role 4 with selectType 0 or 1 sends identical requests that pair the login uid
				// with reqUserId; selectType 2 passes only the login uid.
				if (selectType == 0) { 
					mUserModel.getMySmallTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(reqUserId));
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(curLoginUser.getUid()), String.valueOf(reqUserId));		
				
				} else if (selectType == 1) {
					mUserModel.getMySmallTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(reqUserId));
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(curLoginUser.getUid()), String.valueOf(reqUserId));		
				
				// 查询自己的
				} else if (selectType == 2) {		
					mUserModel.getMySmallTargetStatus2(String.valueOf(curLoginUser.getUid()), null);
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), null, null);
				}
				
			} else if ("2".equals(curLoginUser.getRolecode())) {
				// Role 2 handles only selectType 0 and 2, so with selectType 1 no target counts
				// are requested and the placeholders stay.
				if (selectType == 0) { 
					mUserModel.getMySmallTargetStatus2(null, String.valueOf(curLoginUser.getUid()));
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), null, null);
				
				} else if (selectType == 2) {
					mUserModel.getMySmallTargetStatus2(String.valueOf(reqUserId), String.valueOf(curLoginUser.getUid()));
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(reqUserId), String.valueOf(curLoginUser.getUid()));
				}
				
				
			} else if ("3".equals(curLoginUser.getRolecode())) {
				// Role 3 with selectType 0 needs myChild; if it is null, the child list is fetched
				// first, and that reply sends the same two requests.
				if (selectType == 0) { 
					if (myChild != null) {
						mUserModel.getMySmallTargetStatus2(String.valueOf(myChild.getUid()), String.valueOf(reqUserId));
						mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(myChild.getUid()), String.valueOf(reqUserId));
						
					} else {
						mUserModel.getMyChild(String.valueOf(curLoginUser.getUid()));
					}
				
				} else if (selectType == 1) {		
					mUserModel.getMySmallTargetStatus2(null, String.valueOf(curLoginUser.getUid()));
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), null, null);
				
				} else if (selectType == 2) {		
					mUserModel.getMySmallTargetStatus2(String.valueOf(reqUserId), String.valueOf(curLoginUser.getUid()));
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(reqUserId), String.valueOf(curLoginUser.getUid()));
				}
			}
			
			// The target requests above go out before the success check, so they are sent even
			// when the honest-values request failed.
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<HonestValue> resp = (ResponseMsg<HonestValue>) json;
				HonestValue honestVal = resp.getT();
				fillHonestVal(honestVal);
			}
		} 
		//  把最新的大目标状态 2 获取出来（带或不带可选参数）
		else if (url.startsWith("http://client.app-host.example/ws/user.do?action=getBigTargetStatus2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}")
				|| url.startsWith("http://client.app-host.example/ws/user.do?action=getBigTargetStatus2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&supervisorUid={supervisorUid}", ""))
				|| url.startsWith("http://client.app-host.example/ws/user.do?action=getBigTargetStatus2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&executeUid={executeUid}", ""))
				|| url.startsWith("http://client.app-host.example/ws/user.do?action=getBigTargetStatus2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&executeUid={executeUid}", "").replace("&supervisorUid={supervisorUid}", ""))) {
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<TargetStatus> response = (ResponseMsg<TargetStatus>) json;
				Log.i(TAG, "====>>GET_BIGTARGET2_STATUS" + response.toString());
				//填写明细状态
				Spanned content = Html.fromHtml(
						getResources().getString(R.string.tip_spirit_mp_has_finished) +
						"<FONT color='#00FF00'>" + " " + response.getT().getFinished() + " </FONT>" +
						getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
						"<FONT color='#FF0000'>" + " " + response.getT().getNotFinished() + " </FONT>" +
						getResources().getString(R.string.tip_pieces));
				tv_bigtarget_detail.setText(content);
			}
		}
		//  把最新的小目标状态 2 获取出来
		else if (url.startsWith("http://client.app-host.example/ws/user.do?action=getTargetStatus2&executeUid={executeUid}&supervisorUid={supervisorUid}")) {	// 带两个参数
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<TargetStatus> response = (ResponseMsg<TargetStatus>) json;
				Log.i(TAG, "====>>GET_SMALLTARGET2_STATUS" + response.toString());
				//填写明细状态
				Spanned content = Html.fromHtml(
						getResources().getString(R.string.tip_spirit_mp_has_finished) +
						"<FONT color='#00FF00'>" + " " + response.getT().getFinished() + " </FONT>" +
						getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
						"<FONT color='#FF0000'>" + " " + response.getT().getNotFinished() + " </FONT>" +
						getResources().getString(R.string.tip_pieces));
				tv_smalltarget_detail.setText(content);
			}
		} 
		
		else if (url.startsWith("http://client.app-host.example/ws/user.do?action=getTargetStatus2&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&executeUid={executeUid}", ""))) {	// 不带第一个参数
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<TargetStatus> response = (ResponseMsg<TargetStatus>) json;
				Log.i(TAG, "====>>GET_SMALLTARGET2_STATUS" + response.toString());
				//填写明细状态
				Spanned content = Html.fromHtml(
						getResources().getString(R.string.tip_spirit_mp_has_finished) +
						"<FONT color='#00FF00'>" + " " + response.getT().getFinished() + " </FONT>" +
						getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
						"<FONT color='#FF0000'>" + " " + response.getT().getNotFinished() + " </FONT>" +
						getResources().getString(R.string.tip_pieces));
				tv_smalltarget_detail.setText(content);
			}
		} 
		
		else if (url.startsWith("http://client.app-host.example/ws/user.do?action=getTargetStatus2&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&supervisorUid={supervisorUid}", ""))) {	// 不带最后一个参数
			if (isSuccess) { // 请求成功
				@SuppressWarnings("unchecked")
				ResponseMsg<TargetStatus> response = (ResponseMsg<TargetStatus>) json;
				Log.i(TAG, "====>>GET_SMALLTARGET2_STATUS" + response.toString());
				//填写明细状态
				Spanned content = Html.fromHtml(
						getResources().getString(R.string.tip_spirit_mp_has_finished) +
						"<FONT color='#00FF00'>" + " " + response.getT().getFinished() + " </FONT>" +
						getResources().getString(R.string.tip_spirit_mp_has_count_finished) +
						"<FONT color='#FF0000'>" + " " + response.getT().getNotFinished() + " </FONT>" +
						getResources().getString(R.string.tip_pieces));
				tv_smalltarget_detail.setText(content);
			}
		} 
		
		else if (url.startsWith(UrlConstant.getMyChild)) {		// 获取自己的孩子
			if (isSuccess) { // 请求成功
				ResponseMsg response = (ResponseMsg) json;
				
				// With myChild set, this sends the same two requests as that path; otherwise, and
				// on failure, it shows the no-children tip.
				if (myChild != null) {
					mUserModel.getMySmallTargetStatus2(String.valueOf(myChild.getUid()), String.valueOf(reqUserId));
					mUserModel.getMyBigTargetStatus2(String.valueOf(curLoginUser.getUid()), String.valueOf(myChild.getUid()), String.valueOf(reqUserId));
					
				} else {
					ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
				}
				
			} else {
				ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
			}
			
		}
	}
}
