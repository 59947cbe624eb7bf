/*
 * Base activity that forwards each lifecycle step to the StarApplication instance and hands itself
 * to StarApplication.addActivity on creation. It also manages two progress dialogs that subclasses
 * can show and close. On every resume, a user whose role code is "4" triggers a module-access
 * request through UserModel. When that request succeeds, the activity stores the returned
 * ClassingSetting and matches the running subclass's simple name against groups of screens. It
 * then asks ModuleOpenUtils whether the parent module and sub-function are open, and finishes
 * itself if not. A single-UI flag read from the launch intent decides whether back exits the whole
 * client or only this screen.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ClassingSetting;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ModuleOpenUtils;

public abstract class BaseActivity extends Activity {


    /**
     * Assigned in onCreate and used by every lifecycle override, so subclasses must call
     * super.onCreate before anything else touches it.
     */
    protected StarApplication mStarApplication;

	/**
	 * Always this activity; the access check and subclasses pass it to helpers that need a
	 * Context.
	 */
	protected Context mContext;
	
	/**
	 * Holds the runtime subclass's simple name, such as "BetterEducationActivity". onResume
	 * compares it against known screen classes to pick which module check applies.
	 */
	public String currentActivityName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		mStarApplication =((StarApplication) getApplication());
		mStarApplication.onActivityCreated(this, savedInstanceState);
		
		Log.i("BaseActivity", "当前Activity的名称：======》》》"+this.getClass().getSimpleName());

		// getClass() resolves to the concrete subclass, so the name is never "BaseActivity" for a
		// subclass instance.
		currentActivityName = this.getClass().getSimpleName();

		StarApplication.addActivity(this);

		// Defaults to false when the launcher did not set the extra; setIsSignleUI can change it
		// later.
		mIsSignleUI = getIntent().getBooleanExtra(
				"KEY_IS_SINGLE_UI_FLAG", false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mStarApplication.onActivitySaveInstanceState(this, outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mStarApplication.onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mStarApplication.onActivityResumed(this);
		// Read inside the callback for WebViewActivity's "code" and "ACTIVITYSUPPORT" extras.
		Intent intent = getIntent();
		//权限验证
		User user = DataUtils.getUser(mContext);
		// A null user, or any other role code, skips the access check entirely, so the screen is
		// never closed by it.
		if(user != null && "4".equals(user.getRolecode()) )
		{

			UserModel um = new UserModel(mContext);
		    // Only a successful response acts; on failure the callback does nothing and the screen
		    // stays open.
		    um.addResponseListener(new BusinessResponse() {

			    @Override
			    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
				if (isSuccess) {
						// Stores the setting application-wide before any of the checks below run.
						StarApplication.mClassingSetting = (ClassingSetting)jo;

						// Top-level module screens are checked under their own name with an empty
						// sub-function name.
						if(currentActivityName.equals(FlyHighActivity.class.getSimpleName()) || currentActivityName.equals(HappyFamilyActivity.class.getSimpleName()) || 
								currentActivityName.equals(StarBBSActivity.class.getSimpleName()) || currentActivityName.equals(DayDayUpActivity.class.getSimpleName())
								|| currentActivityName.equals(QiDianLeYuanActivity.class.getSimpleName()) || currentActivityName.equals(MyInfoFragmentActivity.class.getSimpleName()))
						{
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, currentActivityName,"");
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(InsteresActivity.class.getSimpleName()) || currentActivityName.equals(BetterEducationActivity.class.getSimpleName()))
						{
							// Sub-screens are checked with their parent module name plus their own
							// name. Example: resuming BetterEducationActivity calls
							// isOpenModule(ctx, "FlyHighActivity", "BetterEducationActivity"), and
							// a false result finishes it.
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, FlyHighActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(FamilyRules.class.getSimpleName()) || currentActivityName.equals(TimeMyCapsuleActivity.class.getSimpleName())
								|| currentActivityName.equals(HappyYuedingActivity.class.getSimpleName())|| currentActivityName.equals(DayThankforyouActivity.class.getSimpleName())|| currentActivityName.equals(HonorRollActivity.class.getSimpleName()))
						{
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(StarStarWeiYuanHui.class.getSimpleName()) || currentActivityName.equals(OpenwindowActivity.class.getSimpleName())
								|| currentActivityName.equals(HonorfamilyActivity.class.getSimpleName()) || currentActivityName.equals(FamilystoryActivity.class.getSimpleName()))
						{
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, StarBBSActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(DayBattleHardenedActivity.class.getSimpleName()) || currentActivityName.equals(ConsolidateKnowledgeActivity.class.getSimpleName())
								|| currentActivityName.equals(ErrorJiZhongYingActivity.class.getSimpleName())|| currentActivityName.equals(DayBigClassActivity.class.getSimpleName())|| 
								currentActivityName.equals(SpecVideoActivity.class.getSimpleName()) || currentActivityName.equals(GoodLearningActivity.class.getSimpleName()))
						{
							// This branch and the next both check against DayDayUpActivity as the
							// parent.
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(LookRemarkActivity.class.getSimpleName()) || currentActivityName.equals(HomeWorkActivity.class.getSimpleName()))
						{
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(TuozhanxunlianActivity.class.getSimpleName()))
						{
							// The next three branches all check against QiDianLeYuanActivity as
							// the parent.
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(MrmjActivity.class.getSimpleName()) || currentActivityName.equals(HappyReadActivity.class.getSimpleName()))
						{
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(CartoonParadiseNextView.class.getSimpleName()) || currentActivityName.equals(YiLeYuanActivity.class.getSimpleName()))
						{
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(ClickMySuccessResultActivity.class.getSimpleName()) || currentActivityName.equals(DatumActivity.class.getSimpleName()) || currentActivityName.equals(MyPromiseActivity.class.getSimpleName()) ||
								   currentActivityName.equals(WorkReportActivity.class.getSimpleName()) || currentActivityName.equals(OnlineRechargeActivity.class.getSimpleName()) || currentActivityName.equals(AboutUsActivity.class.getSimpleName()))
						{
							boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(),currentActivityName);
							//模块没有开放，关闭当前主页面程序
							if(!isOpenModule)
							{
								finish();
							}
						}
						else if(currentActivityName.equals(WebViewActivity.class.getSimpleName()))
						{
							// A WebViewActivity is checked by its "code" extra; a missing or
							// unlisted code leaves it open.
							String code = intent.getStringExtra("code");
							if("XXDD_XXSQ_WCBF".equals(code))
							{
								boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, StarBBSActivity.class.getSimpleName(),FuncConstants.WCBF.name());
								//模块没有开放，关闭当前主页面程序
								if(!isOpenModule)
								{
									finish();
								}
							}
							else if("XXDD_XXSQ_XXDLB".equals(code))
							{
								boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, StarBBSActivity.class.getSimpleName(),FuncConstants.XXDLB.name());
								//模块没有开放，关闭当前主页面程序
								if(!isOpenModule)
								{
									finish();
								}
							} else if ("XXDD_TTXS_ZXTW".equals(code))
							{
								boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class.getSimpleName(),FuncConstants.ZZTW.name());
								//模块没有开放，关闭当前主页面程序
								if(!isOpenModule)
								{
									finish();
								}
							}
						}
						// This is a separate if, not an else-if, so a WebViewActivity can be
						// checked twice, once by code and once by flag. Either failing check
						// closes it.
						if(currentActivityName.equals(WebViewActivity.class.getSimpleName()))
						{
							String flag = intent.getStringExtra("ACTIVITYSUPPORT");
							if("TIME_BOX_VAUEL".equals(flag))
							{
								// Uses URLForAppionActivity's simple name as the sub-function
								// under HappyFamilyActivity.
								boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(),URLForAppionActivity.class.getSimpleName());
								//模块没有开放，关闭当前主页面程序
								if(!isOpenModule)
								{
									finish();
								}
							}
							else if("APPION_VAUEL".equals(flag))
							{
								boolean isOpenModule = ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), FuncConstants.XXGG.name());
								//模块没有开放，关闭当前主页面程序
								if(!isOpenModule)
								{
									finish();
								}				
							}
						}

				}

			
			    }
		    });
		    // Each resume creates a new UserModel and listener and sends a new request; the result
		    // arrives later through the callback.
		    um.getModuleAccessInfo();
		}		
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		mStarApplication.onActivityPaused(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mStarApplication.onActivityStopped(this);
	}
	
	@Override
	protected void onDestroy() {
		// Both dialogs are closed while the activity's window still exists, before the superclass
		// teardown.
		dimissDlg();
		closeLoadingDialog();
		super.onDestroy();
		mStarApplication.onActivityDestroyed(this);
	}

	@Override
	public void onBackPressed() {


			// In single-UI mode back calls StarApplication.exitClient(); otherwise it calls
			// finish(). super.onBackPressed() then runs in both cases.
			if (isSignleUI())
				StarApplication.exitClient();
			else
				finish();

		super.onBackPressed();
	}

	/**
	 * Only showDlg and dimissDlg change this; showDlg dismisses any current one first, so at most
	 * one is held.
	 */
	private ProgressDialog dlg;
	
	
	/**
	 * A non-null value means a loading dialog is showing; closeLoadingDialog resets it to null.
	 */
	public Dialog dialog;
	
	
	public void dimissDlg() {
		if (dlg != null) {
			dlg.cancel();
		}
		// Reset even when already null, so repeated calls have no further effect.
		dlg = null;
	}

	public void showDlg() {
		dimissDlg();
		// The last two arguments make the dialog indeterminate and cancelable by the user.
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data),
				true, true);
	}
	
	
	 public void showLoadingDialog(){
		// If a loading dialog already exists, the call does nothing and the shown text is not
		// updated.
		if(dialog == null){
		  dialog = LoadingDialog.createLoadingDialog(this, "正在玩命加载中...");
		  dialog.show();
		}
	  }
	 

      public void showLoadingDialog(String mag){
		// Same guard: while a dialog is showing, the new message mag is ignored.
		if(dialog == null){
		  dialog = LoadingDialog.createLoadingDialog(this, mag);
		  dialog.show();
		}
	  }
	
	 
	public void closeLoadingDialog(){
		if(dialog != null)
		{
			dialog.dismiss();
	         dialog = null;
		}
	
	}
	
	
	public Context getContext(){
		
		return this;
	}
	
	private boolean mIsSignleUI = false;

	public boolean isSignleUI() {
		return mIsSignleUI;
	}

	public void setIsSignleUI(boolean isSignleUI) {
		this.mIsSignleUI = isSignleUI;
	}

	public static final String KEY_AUTH = "auth";

	public static final String KEY_SCREAT_KEY = "YOUR_AUTH_KEY";

}
