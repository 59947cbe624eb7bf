/*
 * Home-tab screen that links to study features and previews special videos. onCreateView inflates
 * the layout, binds the annotated views and the click handler with xUtils, then init loads the
 * current user and asks UserModel for the special video list. UserModel reports back through
 * OnMessageResponse, which stores the returned videos in specVideoModes and calls updateUI to fill
 * the left and right preview slots. clickView routes each tap to another screen through
 * NavigationUtils, choosing the target by the user's role code, login state or a picked grade.
 */
package com.app.star.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.base.BaseFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.SpecVideoMode;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.ui.SpecVideoPlayActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.DialogUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BusinessResponse so the UserModel created in getSpecVideo can deliver its results to
 * OnMessageResponse on this fragment.
 */
public class GoodScoreFragment extends BaseFragment implements BusinessResponse{

	private static final String TAG = "GoodScoreFragment";
	@ViewInject(R.id.tv_good_score_kstb)
	TextView tv_good_score_kstb;
	
	@ViewInject(R.id.tv_good_score_hzlx)
	TextView tv_good_score_hzlx;
	
	@ViewInject(R.id.tv_good_score_dclx)
	TextView tv_good_score_dclx;
	
	@ViewInject(R.id.tv_good_score_ctjzy)
	TextView tv_good_score_ctjzy;
	
	@ViewInject(R.id.tv_good_score_dygg)
	TextView tv_good_score_dygg;
	
	@ViewInject(R.id.tv_good_score_qzqmgg)
	TextView tv_good_score_qzqmgg;
	
	@ViewInject(R.id.tv_good_score_gxhpy)
	TextView tv_good_score_gxhpy;
	
	@ViewInject(R.id.tv_good_score_wtpy)
	TextView tv_good_score_wtpy;
	
	@ViewInject(R.id.tv_good_score_wfpy)
	TextView tv_good_score_wfpy;
	
	@ViewInject(R.id.tv_good_score_zypy)
	TextView tv_good_score_zypy;
	
	@ViewInject(R.id.iv_good_score_left_vedio)
	ImageView iv_good_score_left_vedio;
	
	@ViewInject(R.id.iv_good_score_right_vedio)
	ImageView iv_good_score_right_vedio;
	
	@ViewInject(R.id.tv_good_score_left_vedio)
	TextView tv_good_score_left_vedio;
	
	@ViewInject(R.id.tv_good_score_right_vedio)
	TextView tv_good_score_right_vedio;
	
	@ViewInject(R.id.rl_good_score_more)
	RelativeLayout rl_good_score_more;
	
	/**
	 * Filled once in init from DataUtils; clickView and the consolidate methods read its role code
	 * and grade id from this copy rather than reloading it.
	 */
	User mCurrentUser;
	UserModel userModel;
	boolean isChild = false;
	int currentVideoType = 0;
	int grade;//保存当前年级
	int mVType = 0;
	/**
	 * Chooses how OnMessageResponse stores results: at 1 the response list replaces
	 * specVideoModes, otherwise it is appended.
	 */
	int page = 1;
	/**
	 * Index 0 backs the left preview and play button, index 1 the right ones; starts empty, so
	 * taps before a response arrives do nothing.
	 */
	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();
	/**
	 * Created in getSpecVideo and used by updateUI to load the preview thumbnails into the image
	 * views.
	 */
	BitmapUtils bitmapUtils;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_goodscore, null);
		// Injection must come before init, because the @ViewInject fields used by updateUI and the
		// @OnClick binding of clickView exist only after this call.
		ViewUtils.inject(this, view);
		init();
		return view;
	};
	
	private void init(){
		
		mCurrentUser = DataUtils.getUser(getActivity());
		
		getSpecVideo(0);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Single handler for all thirteen clickable views listed in the annotation, bound by
	 * ViewUtils.inject and dispatched on the view id.
	 */
	@OnClick({R.id.tv_good_score_kstb,R.id.tv_good_score_hzlx,R.id.tv_good_score_dclx,
		R.id.tv_good_score_ctjzy,R.id.tv_good_score_dygg,R.id.tv_good_score_qzqmgg,
		R.id.tv_good_score_gxhpy,R.id.tv_good_score_wtpy,R.id.tv_good_score_wfpy,
		R.id.tv_good_score_zypy,R.id.rl_good_score_more,R.id.iv_good_score_left_vedio,R.id.iv_good_score_right_vedio})
	public void clickView(View view){
		switch (view.getId()) {
		case R.id.tv_good_score_kstb:
			LogUtils.i(TAG, "******>>>tv_kstb click" );
			NavigationUtils.toClassSynchronizedActivity(getContext());
			break;
		case R.id.tv_good_score_hzlx:
			LogUtils.i(TAG, "******>>>tv_hzlx click" );
			
			// Role code "4" goes to the unit-choosing screen and also records the user's grade and
			// sets isChild; any other role opens the practice screen directly.
			if(mCurrentUser.getRolecode().equals("4")){
				grade = mCurrentUser.getGradeid();
				isChild = true;
				NavigationUtils.toChinesePracticeChooseUnitActivity(getContext());

			}else{
				NavigationUtils.toChinesePracticeActivity(getContext());
			}
			
			break;
		case R.id.tv_good_score_dclx:
			LogUtils.i(TAG, "******>>>tv_dclx click" );
				if(mCurrentUser.getRolecode().equals("4")){
					grade = mCurrentUser.getGradeid();
					isChild = true;
					NavigationUtils.toWordPracticeChooseUnitActivity(getActivity());
				}else{
					NavigationUtils.toWordPracticeActivity(getContext());
			}
			break;
		case R.id.tv_good_score_ctjzy:
			LogUtils.i(TAG, "******>>>tv_ctjzy click" );
			
			NavigationUtils.toErrorCampusUI(getActivity());
			break;
		case R.id.tv_good_score_dygg:
			LogUtils.i(TAG, "******>>>tv_dygg click" );
			toUnitConsolidate();
			break;
		case R.id.tv_good_score_qzqmgg:
			LogUtils.i(TAG, "******>>>tv_qzqmgg click" );
			toTerminalConsolidate();
			break;
		case R.id.rl_good_score_more:
			LogUtils.i(TAG, "******>>>rl_more_vedio click" );
			// Opens the full video list, passing 0 as the second argument.
			NavigationUtils.toSpeVideoNewUI(getContext(),0);
			break;
		case R.id.iv_good_score_left_vedio:
			LogUtils.i(TAG, "******>>>iv_vedio_left click" );

			// The left thumbnail plays the first stored video, so it needs at least one entry;
			// with an empty list the tap is ignored.
			if (specVideoModes == null || specVideoModes.size() == 0) {
				return;
			}
			
			Intent intent = new Intent();
			intent.setClass(getActivity(),SpecVideoPlayActivity.class);
			intent.putExtra("videoAbsoluteUrl", specVideoModes.get(0).getAbsoluteUrl());
			intent.putExtra("videoUrl", specVideoModes.get(0).getUrl());
			// Started through the host activity, so any result is delivered to the activity's
			// onActivityResult rather than this fragment's.
			getActivity().startActivityForResult(intent,0);
			
			break;
		case R.id.iv_good_score_right_vedio:
			LogUtils.i(TAG, "******>>>iv_vedio_rirht click" );
			// The right thumbnail plays the second video and needs at least two entries; with
			// exactly one video loaded the right tap is ignored.
			if (specVideoModes == null || specVideoModes.size() < 2) {
				return;
			}
			Intent intent_right = new Intent();
			intent_right.setClass(getActivity(),SpecVideoPlayActivity.class);
			intent_right.putExtra("videoAbsoluteUrl", specVideoModes.get(1).getAbsoluteUrl());
			intent_right.putExtra("videoUrl", specVideoModes.get(1).getUrl());
			getActivity().startActivityForResult(intent_right,0);
			
			break;
		case R.id.tv_good_score_gxhpy:
			LogUtils.i(TAG, "******>>>tv_gxhpy click" );
			NavigationUtils.toLookRemarkUI(getContext());
			break;
		case R.id.tv_good_score_wtpy:
			LogUtils.i(TAG, "******>>>tv_wtpy click" );
			
			// Role codes "3" and "4" open the comment list, while "2", "11" and "5" open the
			// comment screen with a new, empty TrainLesson; any other role code leaves the tap
			// without effect.
			if (mCurrentUser.getRolecode().equals("3")||
					mCurrentUser.getRolecode().equals("4")) {
				NavigationUtils.toMiddayCourseCommentNewListUI(getContext());
			}else if(mCurrentUser.getRolecode().equals("2")
					||mCurrentUser.getRolecode().equals("11")
					||mCurrentUser.getRolecode().equals("5")){
				TrainLesson trainLesson = new TrainLesson();
				NavigationUtils.toMiddayCourseCommentUI(getActivity(),trainLesson);
			}
				
			break;
			
		case R.id.tv_good_score_wfpy:
			LogUtils.i(TAG, "******>>>tv_wfpy click" );
			
			// Same role split as the midday branch above, routed to the night-course screens.
			if (mCurrentUser.getRolecode().equals("3")||
					mCurrentUser.getRolecode().equals("4")) {
				NavigationUtils.toNightCourseCommentNewListUI(getContext());
			}else if (mCurrentUser.getRolecode().equals("2")||
					mCurrentUser.getRolecode().equals("11")||
					mCurrentUser.getRolecode().equals("5")) {
				TrainLesson trainLesson = new TrainLesson();
				NavigationUtils.toNightCourseCommentUI(getActivity(),trainLesson);
			}
			break;
		case R.id.tv_good_score_zypy:
			LogUtils.i(TAG, "******>>>tv_zypy click" );
			
			NavigationUtils.toHomeWorkRemarkkUI(getContext());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 进入单元巩固，非学生账号先选择年级
	 */
	private void toUnitConsolidate() {
		// Login is checked first; without a login the user is sent to the login screen and no
		// grade is chosen.
		if (StarApplication.getContext().isUserLogin()) {

			// Child accounts go straight in with their own grade id; every other account must pick
			// a grade first. The trailing 0 marks the unit type.
			if(DataUtils.currentUserisChild(getContext())){
				NavigationUtils.toConsolidateChooseUI(getContext(), mCurrentUser.getGradeid(),0);
			}else{
				showSelectGradeDailog(0);
			}

		} else {
			NavigationUtils.toLoginUI(getContext());
		}

	}
	
	/**
	 * 进入期中期末巩固，非学生账号先选择年级
	 */
	private void toTerminalConsolidate() {
		if (StarApplication.getContext().isUserLogin()) {

			// Same flow as toUnitConsolidate, but passes type 1 both directly and through the
			// grade dialog.
			if(DataUtils.currentUserisChild(getContext())){
				NavigationUtils.toConsolidateChooseUI(getContext(), mCurrentUser.getGradeid(),1);
			}else{
				showSelectGradeDailog(1);
			}

		} else {
			NavigationUtils.toLoginUI(getContext());
		}

	}
	
	/**
	 * consolidateType is passed unchanged to toConsolidateChooseUI: 0 when called from
	 * toUnitConsolidate, 1 from toTerminalConsolidate.
	 */
	private void showSelectGradeDailog(final int consolidateType) {
		DialogUtils.showDialog(
						getContext(),
						getContext().getResources().getString(
								R.string.str_grade_please),
						getContext().getResources().getStringArray(
								R.array.grade_arrays),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 列表位置从0开始，年级从1开始
								int grade = which + 1;
								// For example, tapping the third grade in the list gives which =
								// 2, so grade 3 is passed on.
								NavigationUtils.toConsolidateChooseUI(
										getContext(), grade,consolidateType);
							}
						});
	}
	
	/**
	 * Sends the request with 1 and 0 as the first two arguments and type as the third; init passes
	 * 0. The result arrives later through OnMessageResponse.
	 */
	private void getSpecVideo(int type) {
		userModel = new UserModel(getActivity());
		userModel.addResponseListener(this);
		userModel.getSpecialVideoList(1, 0, type);
		DataUtils.getUser(getActivity());
		bitmapUtils = new BitmapUtils(getActivity());
	}
	
	/**
	 * Fills only as many slots as there are videos: the left slot from entry 0, and the right slot
	 * only when at least two exist, so with one video the right image and title keep their layout
	 * defaults.
	 */
	private void updateUI() {
		if (specVideoModes == null || specVideoModes.size() == 0) {
			return;// 无数据不需要更新界面
		}

		boolean hasRight = specVideoModes.size() > 1;
		bitmapUtils.display(iv_good_score_left_vedio, specVideoModes.get(0).getAbsoluteImg());
		if (hasRight) {
			bitmapUtils.display(iv_good_score_right_vedio, specVideoModes.get(1).getAbsoluteImg());
		}
		tv_good_score_left_vedio.setText(specVideoModes.get(0).getTitle());
		if (hasRight) {
			tv_good_score_right_vedio.setText(specVideoModes.get(1).getTitle());
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		PageBean<SpecVideoMode> pMusicModes;
		BasicData mBasicDatas;
		if (url.equals(UrlConstant.SPECVIDEOURI)) {

			if (isSuccess) {

				pMusicModes = (PageBean<SpecVideoMode>) json;
				// An empty or missing data list returns early, keeping whatever list and previews
				// were shown before.
				if (ToolsKit.isEmpty(pMusicModes.getDataList())) {
					return;
				}

				// On page 1 the field is pointed at the response's own list rather than copying
				// into the existing one.
				if (page == 1) {
					specVideoModes = pMusicModes.getDataList();
				} else {
					specVideoModes.addAll(pMusicModes.getDataList());
				}
				updateUI();
			} else {
				// On failure the payload is treated as BasicData, and its message is shown as a
				// toast when one was returned.
				mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(getActivity(), mBasicDatas.getMsg())
							.show();
				}
			}
			
		} else if (url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}")
				||url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}&vtype={vtype}")) {

			if (isSuccess) {

				pMusicModes = (PageBean<SpecVideoMode>) json;
					if (ToolsKit.isEmpty(pMusicModes.getDataList())) {
					return;
				}

				if (page == 1) {
					specVideoModes = pMusicModes.getDataList();
				} else {
					specVideoModes.addAll(pMusicModes.getDataList());
				}
				updateUI();
			} else {
				mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(getActivity(), mBasicDatas.getMsg())
							.show();
				}
			}
		}
	}
}
