/*
 * Runs a form that creates or edits a big target: a flower count, a reward name and description,
 * an executor and a supervisor taken from the user's group, and an optional uploaded picture or
 * recorded audio file. newInstance puts the target to edit in a static field. When that field is
 * null, onActivityCreated asks UserModel for the group, and OnMessageResponse fills user_ls, which
 * the two picker dialogs list. When it is set, onCreateView prefills the form and detaches the
 * pickers. Attachments go through upImg, which stores the returned id in upImgId1. The submit
 * button then posts an add or an update request and, on success, replaces the container with
 * DMBNewFragment.
 */
package com.app.star.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ImageUtil;
import com.app.star.util.PhotoUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.SystemPicUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大目标添加与修改
 */
public class DMBZJFragment extends Fragment implements BusinessResponse {

	/**
	 * Header name for the credential that update and upImg attach: the encoded form of
	 * "username:password".
	 */
	public static final String KEY_AUTH = "auth";
	/**
	 * Key passed to Authcode.authcodeEncode when building the KEY_AUTH header value.
	 */
	public static final String KEY_SCREAT_KEY = "YOUR_AUTH_KEY";

	private final int INTENT_REQUEST_CODE_VIDEO = 4;
	/**
	 * Request code used by selectAudio; onActivityResult handles it in case 5.
	 */
	private final int INTENT_REQUEST_CODE_AUDIO = 5;

	/**
	 * Static, so every instance shares it. Whichever instance is created after newInstance reads
	 * it to choose edit mode (non-null) or add mode (null), and it keeps that value until
	 * newInstance runs again.
	 */
	static MyBigTargers big;

	/**
	 * Read only in OnMessageResponse. When null, both picker labels show the select prompt;
	 * otherwise they show its executor and supervisor nicknames.
	 */
	static MyWishInfo wishInfo;
	String jdr_nickname;
	/**
	 * 0 until a choice is made in the supervisor dialog or copied from big; add rejects values of
	 * 0 or below.
	 */
	long jdr_uid;
	String zxr_nickname;
	/**
	 * Uid picked in the executor dialog. It is sent as both add_uid and exchange_uid when adding.
	 */
	long zxr_uid;

	@ViewInject(R.id.zxr_tv)
	TextView mZXRTextView;

	@ViewInject(R.id.jdr_tv)
	TextView mJDRTextView;

	@ViewInject(R.id.DMB_HHS)
	private EditText mDMBHHS;

	@ViewInject(R.id.DMB_JL)
	private EditText mDMBJL;

	@ViewInject(R.id.DMB_JLSM)
	private EditText mDMBJLSM;

	@ViewInject(R.id.DMB_ZJ_BTU)
	private Button DMB_ZJ_BTU;

	// 用戶信息
	private User curLoginUser;
	/**
	 * Group members keyed by uid, filled in OnMessageResponse. For a duplicate uid, the first
	 * occurrence is kept.
	 */
	Map<Long, User> myFamily = new HashMap<Long, User>();

	/**
	 * Null until the group response arrives, in which case getstr yields an empty picker. Its
	 * order matches the getstr array, so a dialog index picks the same user here.
	 */
	List<User> user_ls;

	/**
	 * 附件（图片或录音）选择按钮
	 */
	@ViewInject(R.id.honor_addBtn1)
	private ImageView honor_addBtn1;

	/**
	 * Server id of the uploaded attachment. The empty string means none: success in upImg sets it,
	 * and a failed upload or a confirmed delete clears it. add sends it as fileId and lets it
	 * stand in for a blank description.
	 */
	private String upImgId1 = "";

	private List<User> adultsList;
	private List<User> childrenList;
	ProgressDialog dlg;
	protected UserModel mUserModel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created on attach so it exists before onActivityCreated issues the group query, and
		// registered so its replies reach OnMessageResponse.
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	public static Fragment newInstance(MyBigTargers big_info) {
		// The target goes into the static field rather than the fragment arguments; both branches
		// below simply copy the argument, null included.
		DMBZJFragment mFragment = new DMBZJFragment();

		if (big_info != null) {
			big = big_info;
		} else {
			big = null;
		}
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The stored login user decides whose group is loaded.
		curLoginUser = DataUtils.getUser(getActivity());

		// The group is fetched only in add mode, because in edit mode initData removes the picker
		// listeners.
		if (big == null) {
			// A user with role code 4 (the role getUserList treats as a child) loads the group of
			// getInvite_uid; any other user loads the group of their own uid.
			if ("4".equals(curLoginUser.getRolecode())) {
				mUserModel.getQinRenTuanInfo(curLoginUser.getInvite_uid() + "");
			} else {
				mUserModel.getQinRenTuanInfo(curLoginUser.getUid() + "");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_dmb_zj, container,
				false);
		// Binds the @ViewInject fields and the @OnClick handler. It must run before initData,
		// which writes to those views.
		ViewUtils.inject(this, view);
		if (big != null) {
			initData();
		}
		return view;
	}

	private void initData() {

		// Copies big into the form, and copies its uids so they match the shown names. Null names
		// become empty text.
		mZXRTextView
				.setText(big.getExchange_nickname() == null ? "" : big
						.getExchange_nickname());
		mJDRTextView.setText(big.getSupervisorName() == null ? "" : big
				.getSupervisorName());

		mDMBHHS.setText("" + big.getFlowers());
		mDMBJL.setText("" + big.getExchange_name());
		mDMBJLSM.setText("" + big.getExchange_desc());

		zxr_uid = big.getExchange_uid();
		jdr_uid = big.getSupervisorUid();
		// Detaching the injected click handlers makes executor and supervisor read-only in edit
		// mode; update does not send them anyway.
		mZXRTextView.setOnClickListener(null);
		mJDRTextView.setOnClickListener(null);

	}

	@OnClick({ R.id.jdr_tv, R.id.zxr_tv, R.id.honor_addBtn1, R.id.DMB_ZJ_BTU })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.honor_addBtn1:
			showSelectResDialog();
			break;

		case R.id.zxr_tv:

			// getstr builds the names in user_ls order, so the selected index also indexes user_ls
			// in the listener below.
			final String zxrString[] = getstr();

			new AlertDialog.Builder(getActivity())
					.setTitle(
							getResources().getString(
									R.string.tip_hf_hy_choose_executor))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(zxrString, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e("@@@", "which:" + which);
							mZXRTextView.setText(zxrString[which]);
							// Stores the executor choice. add reads these fields only when its
							// confirmation is accepted.
							zxr_uid = user_ls.get(which).getUid();
							zxr_nickname = user_ls.get(which).getPetName();
						}
					})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel), null)
					.show();
			break;
		case R.id.jdr_tv:

			final String jdrString[] = getstr();

			new AlertDialog.Builder(getActivity())
					.setTitle(
							getResources().getString(
									R.string.tip_hf_hy_choose_supervise))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(jdrString, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e("@@@", "which:" + which);
							mJDRTextView.setText(jdrString[which]);
							jdr_uid = user_ls.get(which).getUid();
							jdr_nickname = user_ls.get(which).getNickName();
						}
					})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel), null)
					.show();
			break;
		case R.id.DMB_ZJ_BTU:
			// The static target chooses the request: update for an existing target, add for a new
			// one.
			if (big != null) {
				update();
			} else {
				add();
			}
		}

	}

	// 选择图片或音频共同方法
	private AlertDialog dialog;

	/**
	 * Acts as a toggle on the attachment button. With an attachment present, it asks to delete it,
	 * and confirming clears both the preview and upImgId1, so the next tap offers the choice
	 * again. Otherwise it offers picture (index 0) or audio recording (index 1).
	 */
	private void showSelectResDialog() {
		if (!TextUtils.isEmpty(upImgId1)) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(
							getResources().getString(R.string.tip_tip))
					.setMessage(
							getResources().getString(
									R.string.tip_do_you_sure_delete_file))
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									honor_addBtn1.setImageBitmap(null);
									if (!TextUtils.isEmpty(upImgId1)) {

										upImgId1 = "";
										if (!TextUtils.isEmpty(upImgId1)) {

										}
									}

								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel), null)
					.create();
			dialog.show();

		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(
							getResources()
									.getString(
											R.string.tip_please_select_uploading_stype))
					.setSingleChoiceItems(
							new String[] {
									getResources()
											.getString(R.string.tip_pic),
									getResources().getString(
											R.string.tip_audio) }, -1,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										selectPic();
									} else if (which == 1) {
										// Audio is recorded in place rather than picked from
										// storage; the dialog uploads the file itself when
										// recording stops.
										new RecordAudioDialog(getActivity())
												.show();
									}
									dialog.dismiss();
								}
							}).create().show();

		}
	}

	// 选择图片
	protected String mImagePath;

	/**
	 * The camera path is stored in mImagePath, which case 1 of onActivityResult reads. The album
	 * path returns its image through the result Intent, which case 0 handles. An existing
	 * attachment must be deleted first.
	 */
	private void selectPic() {
		if (!TextUtils.isEmpty(upImgId1)) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(
							getResources().getString(R.string.tip_tip))
					.setMessage(
							getResources().getString(
									R.string.tip_do_you_sure_delete_file))
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									honor_addBtn1.setImageBitmap(null);
									if (!TextUtils.isEmpty(upImgId1)) {

										upImgId1 = "";
										if (!TextUtils.isEmpty(upImgId1)) {

										}
									}

								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel), null)
					.create();
			dialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getResources().getString(
					R.string.title_spirit_please_choose));
			builder.setPositiveButton(
					getResources().getString(R.string.phoneSC),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mImagePath = PhotoUtils.takePicture3(DMBZJFragment.this);
							dialog.cancel();
						}
					});
			builder.setNeutralButton(
					getResources().getString(R.string.tip_from_photo_album),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PhotoUtils.selectPhoto3(getActivity(), DMBZJFragment.this);
							dialog.cancel();
						}
					});

			builder.create().show();
		}
	}

	private void selectAudio() {
		if (!TextUtils.isEmpty(upImgId1)) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(
							getResources().getString(R.string.tip_tip))
					.setMessage(
							getResources().getString(
									R.string.tip_do_you_sure_delete_file))
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									honor_addBtn1.setImageBitmap(null);
									if (!TextUtils.isEmpty(upImgId1)) {

										upImgId1 = "";
										if (!TextUtils.isEmpty(upImgId1)) {

										}
									}

								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel), null)
					.create();
			dialog.show();

		} else {

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, INTENT_REQUEST_CODE_AUDIO);

		}
	}

	private MediaMetadataRetriever retriever = null;

	private int mResType = TYPE_RES_IMG;
	private static final int TYPE_RES_IMG = 0;
	private static final int TYPE_RES_AUDIO = 1;

	/**
	 * Dispatches on request code. Each handled branch shows a preview and starts upImg, so
	 * upImgId1 is set only after the upload succeeds. The early returns skip the super call.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();

				// Resolves the content Uri to a file path through the DATA column of the content
				// resolver, so upImg can open it as a File.
				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor actualimagecursor = getActivity().managedQuery(uri,
						proj, null, null, null);

				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				actualimagecursor.moveToFirst();

				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				File file = new File(img_path);
				Toast.makeText(getActivity(), file.toString(), Toast.LENGTH_SHORT)
						.show();
				honor_addBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.mp3));
				upImg(img_path, 1);
			}
			break;

		case 0:
			// Album result. It needs non-null data with a Uri and an available SD card; a null
			// path from SystemPicUtils leaves the attachment unchanged.
			if (data != null) {
				if (resultCode == Activity.RESULT_OK) {
					if (data.getData() != null) {
						if (!FileUtils.isSdcardExist()) {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.tip_hf_ft_sdcard_not_use),
									Toast.LENGTH_SHORT).show();
							return;
						}
						Uri uri = data.getData();
						String path = SystemPicUtils.getPicPathFrom(
								getActivity(), uri);
						if (path != null) {
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
							honor_addBtn1.setImageBitmap(bitmap);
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
			if (resultCode == Activity.RESULT_OK) {
				// Camera result. mImagePath holds the capture path set in selectPic, so nothing
				// happens if it is null.
				if (mImagePath != null) {
					DisplayMetrics metric = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay()
							.getMetrics(metric);
					// Scales the capture to the screen size before saving (on a 1080x1920 display
					// the bounds are 1080 and 1920), then previews and uploads the saved copy.
					mImagePath = PhotoUtils.savePhotoToSDCard(ImageUtil
							.scaleBitmap(mImagePath, metric.widthPixels,
									metric.heightPixels, 1));
					Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
					honor_addBtn1.setImageBitmap(bitmap);

					upImg(mImagePath, 1);
				}
			}
			// Cleared whatever the result code, so a cancelled capture leaves no path for a later
			// result.
			mImagePath = null;
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns pet names in user_ls order, or an empty array before the group has loaded.
	 */
	public String[] getstr() {
		if (this.user_ls == null) {
			return new String[0];
		}
		String str[] = new String[this.user_ls.size()];
		for (int i = 0; i < this.user_ls.size(); i++) {
			str[i] = this.user_ls.get(i).getPetName();
		}
		return str;
	}

	public String[] getUserStr(List<User> userList) {
		// Same mapping for any list; a null list throws NullPointerException at size().
		String userStrs[] = new String[userList.size()];
		for (int i = 0; i < userList.size(); i++) {
			userStrs[i] = userList.get(i).getPetName();
		}
		return userStrs;
	}

	/**
	 * 添加
	 */
	private void add() {

		// Checks fields in order and stops at the first failure, showing one toast: executor,
		// supervisor, the two being different, flowers, reward name, then description or
		// attachment. Passing all checks still needs the Yes confirmation before the post.
		if (zxr_uid <= 0) {
			ToastUtil.show(getActivity(), getResources().getString(
					R.string.tip_hf_hy_please_choose_executor));
			return;
		}

		if (jdr_uid <= 0) {
			ToastUtil.show(getActivity(),
					getResources()
							.getString(R.string.tip_hf_hy_please_choose_supervise));
			return;
		}

		if (jdr_uid == zxr_uid) {
			ToastUtil
					.show(getActivity(),
							getResources()
									.getString(
											R.string.tip_hf_hy_supervise_executor_not_same));
			return;
		}

		// Field text is captured now, so edits made while the confirmation is open are not sent.
		final String flowers = mDMBHHS.getText().toString();
		final String jl = mDMBJL.getText().toString();
		final String jlsm = mDMBJLSM.getText().toString();

		if (StringUtils.isBlank(flowers)) {
			ToastUtil.show(getActivity(), getResources().getString(
					R.string.tip_hf_hy_input_flower));
			return;
		}
		if (StringUtils.isBlank(jl)) {

			ToastUtil.show(getActivity(), getResources().getString(
					R.string.tip_hf_hy_input_award));
			return;
		}
		// Only one of description or attachment is required; an upload id alone satisfies this
		// check.
		if (StringUtils.isBlank(jlsm)
				&& StringUtils.isBlank(upImgId1)) {

			ToastUtil.show(getActivity(), getResources().getString(
					R.string.tip_please_fill_you_award_or_pic));
			return;
		}

		new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.tip_tip))
				.setMessage(
						getResources().getString(
								R.string.tip_hf_hy_add_big_target_description))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setNegativeButton(getResources().getString(R.string.tip_no),
						null)
				.setPositiveButton(getResources().getString(R.string.tip_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AsyncHttpClient client = new AsyncHttpClient();

								RequestParams params = new RequestParams();

								params.add("flowers", "" + flowers);
								params.add("add_uid", "" + zxr_uid);
								params.add("exchange_uid", "" + zxr_uid);
								params.add("supervisorUid", "" + jdr_uid);
								params.add("exchange_name", "" + jl);
								params.add("exchange_desc", "" + jlsm);
								// Sent even when empty, which is the no-attachment case.
								params.add("fileId", upImgId1);
								client.post("http://client.starapp.example/ws/user.do?action=addBig2", params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(
													String response) {

												ToastUtil
														.show(getActivity(),
																getResources()
																		.getString(
																				R.string.tip_hf_hy_operation_success));
												// On success, the form is replaced by a fresh
												// DMBNewFragment in qnxz_content_root.
												FragmentTransaction mFragmentTransaction = getActivity()
														.getSupportFragmentManager()
														.beginTransaction();

												Fragment fragmentD = DMBNewFragment
														.newInstance();

												mFragmentTransaction
														.replace(
																R.id.qnxz_content_root,
																fragmentD)
														.commit();

											}

											@Override
											public void onFailure(
													Throwable error,
													String content) {

												ToastUtil
														.show(getActivity(),
																getResources()
																		.getString(
																				R.string.tip_hf_hy_operation_failure));
											}
										});

							}
						}).show();

	}

	/**
	 * 修改
	 */
	private void update() {

		// Unlike add, this requires a description, because an attachment cannot replace it. It
		// sends no executor, supervisor or file id, only the edited text plus the id and isDef of
		// big.
		final String flowers = mDMBHHS.getText().toString();
		final String jl = mDMBJL.getText().toString();
		final String jlsm = mDMBJLSM.getText().toString();

		if (StringUtils.isBlank(flowers)) {
			ToastUtil.show(getActivity(), getResources().getString(
					R.string.tip_hf_hy_input_flower));
			return;
		}
		if (StringUtils.isBlank(jl)) {
			ToastUtil.show(getActivity(), getResources().getString(
					R.string.tip_hf_hy_input_award));
			return;
		}
		if (StringUtils.isBlank(jlsm)) {
			ToastUtil.show(getActivity(), getResources().getString(
					R.string.tip_hf_hy_input_description));
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();

		// The auth header is added only when a stored user exists; otherwise the request goes
		// without it.
		User currentUser = DataUtils.getUser(getActivity());
		if (currentUser != null) {
			String authHeaderValue = Authcode.authcodeEncode(
					currentUser.getUsername() + ":"
							+ currentUser.getPassword(), KEY_SCREAT_KEY);

			client.addHeader(KEY_AUTH, authHeaderValue);
		}

		RequestParams params = new RequestParams();

		params.add("flowers", "" + flowers);
		params.add("id", "" + big.getId());
		params.add("exchange_name", "" + jl);
		params.add("exchange_desc", "" + jlsm);
		params.add("isDef", "" + big.getIsDef());
		params.add("isDef", "" + big.getIsDef());

		client.post("http://client.starapp.example/ws/user.do?action=updateBig", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						ToastUtil.show(getActivity(),
								getResources().getString(
										R.string.tip_hf_hy_operation_success));
						FragmentTransaction mFragmentTransaction = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();

						Fragment fragmentD = DMBNewFragment.newInstance();

						mFragmentTransaction.replace(R.id.qnxz_content_root,
								fragmentD).commit();

					}

					@Override
					public void onFailure(Throwable error, String content) {

						ToastUtil.show(getActivity(), getResources().getString(
								R.string.tip_hf_hy_operation_failure));
					}
				});

	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		// Handles only the group query response, matched by URL prefix. Failures and other URLs
		// are ignored.
		if (url.startsWith("http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}")) {
			if (isSuccess) {
				// Unchecked cast: UserModel is expected to deliver a Qun of QunMember for this
				// URL.
				Qun<QunMember> qun = (Qun<QunMember>) json;

				List<QunMember> list = qun.getQusers();

				user_ls = convert(list);
				// The wishInfo branch runs after the role checks in every iteration. So for a
				// non-empty list, the labels end as the select prompt or the wishInfo names, and
				// the role 4 and role 3 names are overwritten.
				for (User u : user_ls) {


					if (!myFamily.containsKey(u.getUid())) {
						myFamily.put(u.getUid(), u);
					}

					if (u.getRolecode().equals("4")) {
						mZXRTextView.setText(u.getNickName());
					}
					if (u.getRolecode().equals("3")) {
						mJDRTextView.setText(u.getNickName());
					}

					if (wishInfo == null) {
						mZXRTextView.setText(getResources().getString(
								R.string.tip_hf_hy_select));
						mJDRTextView.setText(getResources().getString(
								R.string.tip_hf_hy_select));

					} else {
						mZXRTextView.setText(wishInfo.getExecute_nickname());
						mJDRTextView.setText(wishInfo.getSupervisor_nickname());
					}
				}
				return;
			}
		}
	}

	private List<User> convert(List<QunMember> qunMembers) {
		// A null list throws with a message instead of returning an empty result.
		if (qunMembers == null) {
			throw new NullPointerException(
					"======>> List<QunMember> qunMembers is null");
		}

		List<User> userList = new ArrayList<User>();
		QunMember qunMember = null;
		User user = null;
		// Keeps members that have a positive uid and a non-empty pet name, copying only uid, pet
		// name and role code. For example, members (0,"A"), (7,"") and (9,"B") yield one User, uid
		// 9.
		for (int i = 0; i < qunMembers.size(); i++) {
			qunMember = qunMembers.get(i);
			if (qunMember.getUid() > 0
					&& !TextUtils.isEmpty(qunMember.getPetName())) {

				user = new User();

				user.setUid(qunMember.getUid());
				user.setPetName(qunMember.getPetName());
				user.setRolecode(qunMember.getRolecode());
				userList.add(user);
			}
		}

		return userList;
	}

	// 获取 子女/家庭成员
	private List<User> getUserList(boolean isGetchild, List<User> userList) {
		// With isGetchild true, keeps role code 4; with false, keeps every other role. A null role
		// code throws.
		List<User> users = new ArrayList<User>();

		for (int i = 0; i < userList.size(); i++) {
			if (isGetchild) {
				User user = userList.get(i);
				if (user.getRolecode().equals("4")) {
					users.add(user);
				}
			} else {
				User user = userList.get(i);
				if (!user.getRolecode().equals("4")) {
					users.add(user);
				}
			}
		}
		return users;
	}

	// 上传图片或录音
	private TextView pBar_progressTxt;
	/**
	 * Assigned in upDialog, which runs from onStart before any onLoading callback writes to it.
	 */
	private ProgressBar pBar;

	/**
	 * Sends the file as multipart field imgFile with the auth header when a user is stored. The
	 * progress dialog opens on start and closes on success or failure. On success the response
	 * body becomes upImgId1; on failure the id and preview are cleared so the form shows no
	 * attachment.
	 */
	public void upImg(String imgPath, final int upViewTag) {
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));
		User currentUser = DataUtils.getUser(getActivity());
		if (currentUser != null) {
			String authHeaderValue = Authcode.authcodeEncode(
					currentUser.getUsername() + ":"
							+ currentUser.getPassword(), KEY_SCREAT_KEY);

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
						Log.i("onLoading", "" + current);
						if (isUploading) {
							// Float division keeps the fraction before scaling. For example,
							// current 512 of total 2048 gives 0.25, then 25 percent.
							int progress = (int) (((float) current / total) * 100);
							pBar_progressTxt.setText(progress + "%");
							pBar.setProgress(progress);
						}
					}

					@Override
					@SuppressWarnings("deprecation")
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw response body is taken as the file id with no parsing.
						upImgId1 = responseInfo.result;

						if (dialog != null) {
							dialog.cancel();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("onFailure", "" + msg);
						ToastView.makeText(getActivity(), msg);
						upImgId1 = "";
						honor_addBtn1.setImageBitmap(null);
						if (dialog != null) {
							dialog.cancel();
						}

					}
				});

	}

	/**
	 * Builds a non-cancelable progress dialog, stores it in the dialog field for the upload
	 * callbacks to close, and binds the progress views that onLoading updates.
	 */
	public void upDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_upfile, null);
		pBar_progressTxt = (TextView) view.findViewById(R.id.upFile_jdTxt);
		pBar = (ProgressBar) view.findViewById(R.id.upFile_PBar);
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.tip_uploading_file));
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

	// 录音dialog
	class RecordAudioDialog extends AlertDialog {
		/**
		 * True between a successful start and the next tap; the single record button toggles on
		 * it.
		 */
		boolean isStart = false;

		String filePath = "";

		/**
		 * One recorder per dialog. It is released and set to null by stopRecord or onStop,
		 * whichever comes first.
		 */
		MediaRecorder mediaRecorder = new MediaRecorder();

		@SuppressLint("NewApi")
		protected RecordAudioDialog(Context context) {
			super(context);
			// Reuses the chat input layout, hiding the text area and popup icon so only the record
			// button shows.
			View contentView = View.inflate(getActivity(),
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
					.setText(getResources().getString(
							R.string.tip_start_record));

			chat_left_linear_voice.findViewById(R.id.btn_rcd)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The first tap starts recording, but if startRecord returns null the
							// dialog stays idle and shows a toast. The second tap stops, uploads
							// and dismisses.
							if (!isStart) {
								filePath = startRecord();
								if (filePath == null) {
									ToastUtil.show(getActivity(), getResources().getString(
											R.string.tip_hf_hy_operation_failure));
									return;
								}
								isStart = true;
								((TextView) chat_left_linear_voice
										.findViewById(R.id.btn_rcd))
										.setText(getResources()
												.getString(
														R.string.tip_stop_record));
							} else {
								stopRecord();
								isStart = false;
								((TextView) chat_left_linear_voice
										.findViewById(R.id.btn_rcd))
										.setText(getResources()
												.getString(
														R.string.tip_start_record));
							}

						}
					});

			setView(contentView);
		}

		@Override
		protected void onStop() {
			super.onStop();
			// Frees the microphone if the dialog closes while the recorder is still held.
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}

		private String startRecord() {
			FileUtils.getRandomAmrFilePath();

			// MediaRecorder needs this order: source, output format, encoder, output file, then
			// prepare and start. A call out of order throws IllegalStateException.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			String dirPath = Environment.getExternalStorageDirectory().getPath();
			// The file goes in the external storage root, named by a timestamp with an .amr
			// extension to match the AMR_NB format.
			String filePath = dirPath + "/" + FileUtils.getTimeStampFileName()
					+ ".amr";
			mediaRecorder.setOutputFile(filePath);
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				// Reset returns the recorder to its initial state so a later tap can configure it
				// again; the null return tells the caller to stay idle.
				mediaRecorder.reset();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				mediaRecorder.reset();
				return null;
			}
			return filePath;
		}

		private void stopRecord() {
			// stop() can throw, for example when no valid audio was captured. Then stopped stays
			// false, nothing is uploaded, and a toast appears.
			boolean stopped = false;
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
					stopped = true;
					mediaRecorder.release();
					mediaRecorder = null;
				} catch (Exception e) {
				}
			}

			if (stopped) {
				// Uploads the recorded file through the same path as pictures, and shows the audio
				// icon as the preview.
				upImg(filePath, 1);
				honor_addBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.mp3));
			} else {
				ToastUtil.show(getActivity(), getResources().getString(
						R.string.tip_hf_hy_operation_failure));
			}
			// Dismisses the dialog on either outcome; onStop then finds the recorder already null
			// after a successful stop.
			dismiss();
		}
	}
}
