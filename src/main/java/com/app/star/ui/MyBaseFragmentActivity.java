/*
 * Base activity for the app's fragment screens. It registers each instance with StarApplication
 * and forwards every lifecycle callback to it. For users with role code "4" it reloads module
 * access on each resume and closes the screen when its module or function is not open. The runtime
 * subclass's simple name decides which gate applies. Back handling depends on a single-UI flag
 * taken from the launching intent or the setter, and a shared loading-dialog field backs the show
 * and dismiss helpers.
 */
package com.app.star.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.app.star.FuncConstants;
import com.app.star.StarApplication;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ClassingSetting;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ModuleOpenUtils;

public class MyBaseFragmentActivity extends FragmentActivity {
	protected StarApplication mApplication;
	protected Context mContext; 
	/**
	 * 当前模块的名称
	 */
	public String currentActivityName="";
	/**
	 * 是否是单独的模块
	 */
	private boolean mIsSignleUI = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		mApplication=(StarApplication) getApplication(); 
		mContext = this;
Log.i("MyBaseFragmentActivity", "当前Activity的名称：======》》》"+this.getClass().getSimpleName());
// Uses the runtime subclass's simple name, so a subclass such as HomeWorkActivity yields
// "HomeWorkActivity", which the onResume gate compares against.
currentActivityName = this.getClass().getSimpleName();
		StarApplication.addActivity(MyBaseFragmentActivity.this); 
		// The flag is false unless the launching intent carries KEY_IS_SINGLE_UI_FLAG;
		// setIsSignleUI can change it later.
		mIsSignleUI = getIntent().getBooleanExtra("KEY_IS_SINGLE_UI_FLAG", false);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mApplication.onActivitySaveInstanceState(this, outState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		mApplication.onActivityStarted(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mApplication.onActivityResumed(this);
		// The intent is read when the activity resumes, and the callback below reads its "code"
		// and "ACTIVITYSUPPORT" extras.
		Intent intent = getIntent();
		User user = DataUtils.getUser(mContext);
		// Users who are null or have any role code other than "4" skip the access check, so their
		// screens are never closed here.
		if (user != null && "4".equals(user.getRolecode())){//学生
			// A new UserModel and listener are created on every resume, so each return to the
			// screen triggers a fresh getModuleAccessInfo request.
			UserModel um = new UserModel(mContext);
			um.addResponseListener(new BusinessResponse() {
				@Override
				public void OnMessageResponse(String url, Object json,
						boolean isSuccess) {
					// When the request fails, the activity stays open and the stored static
					// setting keeps its previous value.
					if(isSuccess){
						// The result goes into a static field on StarApplication before any check
						// runs, so other screens see the newest settings.
						StarApplication.mClassingSetting  = (ClassingSetting) json;
						// Module home screens are checked by their own name with an empty function
						// name. Sub-screens in the branches below are checked under their parent
						// home screen's name, with their own name as the function.
						if(currentActivityName.equals(FlyHighActivity.class.getSimpleName())
								||currentActivityName.equals(HappyFamilyActivity.class.getSimpleName())
								||currentActivityName.equals(StarBBSActivity.class.getSimpleName())
								||currentActivityName.equals(DayDayUpActivity.class.getSimpleName())
								||currentActivityName.equals(QiDianLeYuanActivity.class.getSimpleName())
								||currentActivityName.equals(MyInfoFragmentActivity.class.getSimpleName())){
							//模块首页，直接判断该模块是否开放
							if(!ModuleOpenUtils.isOpenModule(mContext,currentActivityName,"")){
								finish();
							}
						}else if(currentActivityName.equals(InsteresActivity.class.getSimpleName())
								||currentActivityName.equals(BetterEducationActivity.class.getSimpleName())){
						//快乐学院	
						if(!ModuleOpenUtils.isOpenModule(mContext, FlyHighActivity.class.getSimpleName(), currentActivityName)){
									finish();
								}
						}else if(currentActivityName.equals(FamilyRules.class.getSimpleName())
								||currentActivityName.equals(TimeMyCapsuleActivity.class.getSimpleName())
								||currentActivityName.equals(HappyYuedingActivity.class.getSimpleName())
								||currentActivityName.equals(DayThankforyouActivity.class.getSimpleName())
								||currentActivityName.equals(HonorRollActivity.class.getSimpleName())){
							//快乐家庭模块
							if(!ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), currentActivityName)){
									finish();
								}
						}else if(currentActivityName.equals(StarStarWeiYuanHui.class.getSimpleName())
								||currentActivityName.equals(OpenwindowActivity.class.getSimpleName())
								||currentActivityName.equals(HonorfamilyActivity.class.getSimpleName())
								||currentActivityName.equals(FamilystoryActivity.class.getSimpleName())){
						//快乐星生活
							if(!ModuleOpenUtils.isOpenModule(mContext, StarBBSActivity.class.getSimpleName(), currentActivityName)){
									finish();
								}
						}else if(currentActivityName.equals(DayBattleHardenedActivity.class.getSimpleName())
								||currentActivityName.equals(ConsolidateKnowledgeActivity.class.getSimpleName())
								||currentActivityName.equals(ErrorJiZhongYingActivity.class.getSimpleName())
								||currentActivityName.equals(DayBigClassActivity.class.getSimpleName())
								||currentActivityName.equals(SpecVideoActivity.class.getSimpleName())
								||currentActivityName.equals(GoodLearningActivity.class.getSimpleName())
								||currentActivityName.equals(LookRemarkActivity.class.getSimpleName())
								||currentActivityName.equals(HomeWorkActivity.class.getSimpleName())){
					// Sub-screens listed in this branch are gated under DayDayUpActivity.
					if(!ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class.getSimpleName(), currentActivityName)){
										finish();
									}
						}else if(currentActivityName.equals(TuozhanxunlianActivity.class.getSimpleName())
								||currentActivityName.equals(MrmjActivity.class.getSimpleName())
								||currentActivityName.equals(HappyReadActivity.class.getSimpleName())
								||currentActivityName.equals(CartoonParadiseNextView.class.getSimpleName())
								||currentActivityName.equals(YiLeYuanActivity.class.getSimpleName())){
						//七点乐园模块
							if(!ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(), currentActivityName)){
										finish();
									}
						}else if(currentActivityName.equals(ClickMySuccessResultActivity.class.getSimpleName())
								||currentActivityName.equals(DatumActivity.class.getSimpleName())
								||currentActivityName.equals(MyPromiseActivity.class.getSimpleName())
								||currentActivityName.equals(WorkReportActivity.class.getSimpleName())
								||currentActivityName.equals(OnlineRechargeActivity.class.getSimpleName())
								||currentActivityName.equals(AboutUsActivity.class.getSimpleName())){
						//我的模块
							if(!ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), currentActivityName)){
										finish();
									}
						}else  if(currentActivityName.equals(WebViewActivity.class.getSimpleName())){
							//不知道是哪个模块点击的需要判断是否具有权限（曙光求索微信版 以及学习导航微信版）
							String code = intent.getStringExtra("code");
							// For WebViewActivity the gated function comes from the intent's
							// "code" extra. Codes other than these three, or a missing code, leave
							// the page open in this step.
							if("XXDD_XXSQ_WCBF".equals(code)){//曙光求索微信版（WCBF）
								if(!ModuleOpenUtils.isOpenModule(mContext, StarBBSActivity.class.getSimpleName(), FuncConstants.WCBF.name())){
									finish();
								} 
							}else if("XXDD_XXSQ_XXDLB".equals(code)){//学习导航微信版（XXDLB）
								if(!ModuleOpenUtils.isOpenModule(mContext, StarBBSActivity.class.getSimpleName(), FuncConstants.XXDLB.name())){
									finish();
								}
							}else if("XXDD_TTXS_ZXTW".equals(code)){//天天向上在线提问
								if(!ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class.getSimpleName(), FuncConstants.ZZTW.name())){
									finish();
								}
							}
						}
						// This check is separate from the chain above, so a WebViewActivity can
						// face both the "code" check and this flag check, and either one can call
						// finish.
						if(currentActivityName.equals(WebViewActivity.class.getSimpleName())){
							String flag = intent.getStringExtra("ACTIVITYSUPPORT");
							//判断是否存漂流记
							if("TIME_BOX_VAUEL".equals(flag)){
								// This flag is checked with URLForAppionActivity's name as the
								// function under HappyFamilyActivity.
								if(!ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(),URLForAppionActivity.class.getSimpleName())){
									finish();
								}
							//判断小学管管是否可见
							}else if("APPION_VAUEL".equals(flag)){
								if(!ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(),FuncConstants.XXGG.name())){
									finish();
								}
							}
						}
					}
				}
			});
			// Sends the request. The gate checks above run only when the listener gets a response.
			um.getModuleAccessInfo();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mApplication.onActivityPaused(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mApplication.onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.onActivityDestroyed(this);
	}
	
	@Override
	public void onBackPressed() {
		// In single-UI mode, back calls StarApplication.exitClient instead of finishing only this
		// screen.
		if(isSignleUI()){
			StarApplication.exitClient();
		}else{
			finish();
		}
		// The superclass back handling still runs after either branch.
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The back key is routed through onBackPressed, and the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK ) { 
			onBackPressed();
		} 
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Only one dialog exists at a time. A null value means no dialog is showing.
	 */
	Dialog dialog;
	 //加载数据让用户等待
    public void dimissDlg() {
    	if(dialog!=null) {
    		dialog.dismiss();
    		// Clearing the field lets the next showDlg build a new dialog.
    		dialog = null;
    	}
	}
	public void showDlg() {
		// Repeated showDlg calls while a dialog is open do nothing, so callers need one dimissDlg
		// to close it whatever the number of show calls.
		if(dialog == null){
			dialog = LoadingDialog.createLoadingDialog(MyBaseFragmentActivity.this, "正在玩命加载中...");
			dialog.show();
	    }
	}

	/**
	 * 判断是否是单独的模块
	 */
	public boolean isSignleUI(){
		return mIsSignleUI;
	}
	/**
	 * 设置是否是单独的模块
	 */
	public void setIsSignleUI(boolean mIsSignleUI){
		// This overrides the value read from the intent in onCreate and changes how onBackPressed
		// behaves from then on.
		this.mIsSignleUI = mIsSignleUI;
	}

}
