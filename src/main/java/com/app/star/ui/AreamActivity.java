/*
 * Lets the signed-in user view and change their province, city and county, then submits the choice
 * to the server. onCreate reads the stored user's three ids into checkShengFen, checkCitis and
 * checkQuXian and looks up their names in the local database. Tapping a row loads the options for
 * that level from the database, filtered by the id chosen one level up, and shows them in a list
 * dialog; DialogOnClick then writes back the picked id and label. The submit button sends the
 * three ids through UserModel. On a "true" reply, OnMessageResponse saves them into the stored
 * user and calls login2, whose reply then replaces the stored user.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.ShengFenModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.XUtilsDBManager;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class AreamActivity extends BaseActivity implements BusinessResponse {
	
	@ViewInject(R.id.aream_shengfen)
	TextView aream_shengfen;
	@ViewInject(R.id.aream_xianqu)
	TextView aream_xianqu;
	@ViewInject(R.id.aream_citis)
	TextView aream_citis;
	String TAG=AreamActivity.class.getSimpleName();
	/**
	 * Progress dialog shown while an update is pending; it is null when none is showing.
	 */
	ProgressDialog dlg;
	/**
	 * The currently chosen province, county and city ids; 0 means not chosen, and that is the
	 * value the submit and row checks test for.
	 */
	int checkShengFen=0;
	int checkQuXian=0;
	int checkCitis=0;
	UserModel mUserModel;
	DbUtils db;
	User user;
	/**
	 * Option lists last shown in each picker. DialogOnClick indexes into them by the tapped
	 * position, so each list must match the array passed to dialogDiQu for that level.
	 */
	List<ShengFenModel> mShengFenModels;
	List<CitisModel> mCitisModels;
	List<QuXianModel> mQuXianModels;
	/**
	 * Cancels any earlier progress dialog before showing a new cancelable one, so repeated submits
	 * do not stack dialogs.
	 */
	void showDialog() {
		if(dlg!=null) {
			dlg.cancel();
		}
		dlg=ProgressDialog.show(this, null, this.getResources().getString(R.string.title_spirit_bi_submit_data), true, true); 
	}
	/**
	 * Called at the start of every server reply, including the login2 reply that follows a
	 * successful update.
	 */
	void dismissDialog() {
		if(dlg!=null){
			dlg.cancel();
		}
		dlg=null;
	}
	@ViewInject(R.id.rl_city)
	private RelativeLayout rl_city;
	
	@ViewInject(R.id.rl_counties)
	private RelativeLayout rl_counties;
	
	@ViewInject(R.id.rl_province)
	private RelativeLayout rl_province;
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_back)
	private Button tv_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aream);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.title_spirit_bi_area_info));
		mUserModel=new UserModel(this);
		mUserModel.addResponseListener(this);
		user=DataUtils.getUser(this);
		db=XUtilsDBManager.createDBUtils(this);
		// Reading the three ids goes through the stored user's province, city and area objects, so
		// all three must be set; only DbException is caught here.
		try {
			checkShengFen=user.getProvince().getProvinceid();
			checkCitis=user.getCity().getCityid();
			checkQuXian=user.getArea().getAreaid();
			ShengFenModel mShengFenModel=db.findFirst(Selector.from(ShengFenModel.class).where("provinceid", "=", user.getProvince().getProvinceid()));
			CitisModel mCitisModel=db.findFirst(Selector.from(CitisModel.class).where("cityid", "=", user.getCity().getCityid()));
			QuXianModel mQuXianModel=db.findFirst(Selector.from(QuXianModel.class).where("areaid", "=", user.getArea().getAreaid()));
			// Names are shown only when both the province and city rows exist locally, and the
			// county name is optional. A missing province or city row shows a toast asking the
			// user to set their area instead.
			if (mShengFenModel!=null&&mCitisModel!=null) {
				aream_shengfen.setText(mShengFenModel.getProvincename());
				aream_citis.setText(mCitisModel.getCityname());
				if (mQuXianModel!=null) {
					aream_xianqu.setText(mQuXianModel.getAreaname());
				}
			}else {
				ToastView.makeText(this, getResources().getString(R.string.title_spirit_bi_set_area_info)).show();
			}
		} catch (DbException e) {
		}
		
	}
	@OnClick({R.id.tv_back,R.id.aream_btn,R.id.rl_province,R.id.rl_city,R.id.rl_counties,R.id.aream_shengfen,R.id.aream_citis,R.id.aream_xianqu})
	public void viewOnClick(View v){
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
		// Submitting needs a province and a city; a county id of 0 is still sent.
		case R.id.aream_btn:
			if (isChildRole()) {
				break;
			}
			if (checkShengFen==0||checkCitis==0) {
				ToastView.makeText(AreamActivity.this,getResources().getString(R.string.title_spirit_bi_fill_area_info)).show();
				return;
			}
			// The dialog stays up until OnMessageResponse dismisses it.
			showDialog();
			//submitAreamInfo
			mUserModel.upDatePersonAreamInfo(user.getUid(), checkShengFen, checkCitis, checkQuXian);
			break;
		case R.id.rl_province:
			try {
			if (isChildRole()) {
				break;
			}
			// Provinces are not filtered. A list index here is the position DialogOnClick reads
			// with tag 1.
			mShengFenModels=db.findAll(ShengFenModel.class);
			if (mShengFenModels==null||mShengFenModels.size()==0) {
				ToastView.makeText(AreamActivity.this, getResources().getString(R.string.title_spirit_bi_have_no_data)).show();
				break;
			}
			String[] shengfenInfos=new String[mShengFenModels.size()];
		
				for (int i = 0; i < mShengFenModels.size(); i++) {
					shengfenInfos[i]=mShengFenModels.get(i).getProvincename();
				}
			dialogDiQu(getResources().getString(R.string.title_spirit_bi_province), shengfenInfos, 1);
			} catch (DbException e) {
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
			break;
		case R.id.rl_city:
			try {
				if (isChildRole()) {
					break;
				}
				if (checkShengFen==0) {
					ToastView.makeText(AreamActivity.this, getResources().getString(R.string.title_spirit_bi_choose_province)).show();
					break;
				}
			// Cities are filtered by the chosen province id, which is why DialogOnClick clears the
			// city when the province changes.
			mCitisModels=db.findAll(Selector.from(CitisModel.class).where("provinceid", "=", checkShengFen));
			if (mCitisModels==null||mCitisModels.size()==0) {
				ToastView.makeText(AreamActivity.this, getResources().getString(R.string.title_spirit_bi_have_no_data)).show();
				break;
			}

				String[] shengfenInfos=new String[mCitisModels.size()];
				for (int i = 0; i < mCitisModels.size(); i++) {
					shengfenInfos[i]=mCitisModels.get(i).getCityname();
				}
			dialogDiQu(getResources().getString(R.string.title_spirit_bi_city), shengfenInfos, 2);
			} catch (DbException e) {
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
			break;
			case R.id.rl_counties:
				try {
					if (isChildRole()) {
						break;
					}
					if (checkShengFen==0) {
						ToastView.makeText(AreamActivity.this, getResources().getString(R.string.title_spirit_bi_choose_province)).show();
						break;
					}
					if (checkCitis==0) {
						ToastView.makeText(AreamActivity.this, getResources().getString(R.string.title_spirit_bi_choose_city)).show();
						break;
					}
					// Counties are filtered by the chosen city id, so a province must be chosen
					// first, then a city.
					mQuXianModels=db.findAll(Selector.from(QuXianModel.class).where("cityid", "=", checkCitis));
					if (mQuXianModels==null||mQuXianModels.size()==0) {
						ToastView.makeText(AreamActivity.this, getResources().getString(R.string.title_spirit_bi_have_no_data)).show();
						break;
					}
					String[] shengfenInfos=new String[mQuXianModels.size()];
					for (int i = 0; i < mQuXianModels.size(); i++) {
						shengfenInfos[i]=mQuXianModels.get(i).getAreaname();
					}
					dialogDiQu(getResources().getString(R.string.title_spirit_bi_country), shengfenInfos, 3);
				} catch (DbException e) {
					Log.e(getClass().getSimpleName(), e.getMessage());
				}
				break;
		}
	}
	
	/**
	 * Shows a plain list dialog titled with the prompt plus the level name. Tag 1, 2 or 3 tells
	 * DialogOnClick whether the pick is a province, city or county, and cancel leaves the current
	 * choice unchanged.
	 */
	public void dialogDiQu(String diquName,final String[] diquInfos,final int tag){
		 AlertDialog.Builder mBuilder=new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.tip_submit_choose)+diquName)
		         .setIcon(android.R.drawable.ic_dialog_info)
		 		.setItems(  diquInfos, new DialogOnClick(tag,diquInfos))
		 		 .setNegativeButton(getResources().getString(R.string.tip_cancel), null);
		 AlertDialog mAlertDialog=mBuilder.create();
		 mAlertDialog.show();
		
	}
	
	
	/**
	 * Handles a pick in the list dialog, where which is the tapped index into both diquInfos and
	 * the model list for that tag.
	 */
	class DialogOnClick implements DialogInterface.OnClickListener{
		int tag;
		String[] diquInfos;
		public DialogOnClick(int tag,String[] diquInfos) {
			this.tag=tag;
			this.diquInfos=diquInfos;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Picking a different province clears the city and county ids, their cached lists and
			// labels, since they belong to the old province; picking the same province again keeps
			// them. Example: with province 11 chosen, picking 12 leaves checkCitis 0 and
			// checkQuXian 0.
			if (tag==1) {
				if (checkShengFen!=mShengFenModels.get(which).getProvinceid()) {
					checkQuXian=0;
					checkCitis=0;
					mCitisModels=null;
					mQuXianModels=null;
					aream_citis.setText("");
					aream_xianqu.setText("");
				}
				checkShengFen=mShengFenModels.get(which).getProvinceid();
				aream_shengfen.setText(diquInfos[which]);
			}else if(tag==2){
				// A new city clears only the county below it.
				if (checkCitis!=mCitisModels.get(which).getCityid()) {
					checkQuXian=0;
					mQuXianModels=null;
					aream_xianqu.setText("");
				}
				checkCitis=mCitisModels.get(which).getCityid();
				aream_citis.setText(diquInfos[which]);
			}else if(tag==3){
				checkQuXian=mQuXianModels.get(which).getAreaid();
				aream_xianqu.setText(diquInfos[which]);
			}
		}
		
	}
	/**
	 * Returns true and shows a not-allowed toast when the stored user's rolecode is "4". The
	 * submit and every picker row check this first and stop when it is true.
	 */
	public boolean isChildRole() {
		boolean isTrue=user.getRolecode().equals("4");
			if (isTrue) {
			ToastView.makeText(this, getResources().getString(R.string.title_spirit_bi_not_modify)).show();
		}
		return isTrue;
	}
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dismissDialog();
		// The login2 reply is recognized by its URL prefix. On success with code 1000 and a user
		// body, that user replaces the stored one.
		if (url.startsWith("http://client.app-host.example/ws/user.do?action=login2&phone={phone}&password={password}")) {
			if (isSuccess) {
				ResponseMsg<User> resp = ((ResponseMsg<User>) json);
				if (resp!=null&&resp.getT()!=null) {
					if(resp.getCode() == 1000){
						User user = resp.getT();
						DataUtils.saveUser(user,this);
					}
				}
			}
		}else if (isSuccess) {
			// Any other successful reply is the area update, and only a body that prints as "true"
			// counts as accepted. The chosen ids are then written into the in-memory user and
			// saved, and login2 with the stored username and password refreshes the user; its
			// reply comes back into this method through the first branch.
			if (json.toString().equals("true")) {
				user.getCity().setCityid(checkCitis);
				user.getProvince().setProvinceid(checkShengFen);
				user.getArea().setAreaid(checkQuXian);
				DataUtils.saveUser(user, this);
				ToastView.makeText(this, this.getResources().getString(R.string.tip_submit_success)).show();
				mUserModel.login2(user.getUsername(), user.getPassword()); 
			}else {
				ToastView.makeText(this, getResources().getString(R.string.tip_submit_failure)).show();
			}
		}else {
			ToastView.makeText(this, getResources().getString(R.string.tip_submit_failure)).show();
		}
	}

	


}
