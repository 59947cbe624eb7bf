/*
 * Shows a three-item grid of consolidation modes and opens ConsolidateKnowledgeSelectActivity with
 * the chosen mode and a grade. onCreate builds the grid and then loads the stored user. On a tap,
 * rolecode "4" goes straight to the select page with the user's own grade id; any other rolecode
 * first picks a grade from 1 to 6 in a single-choice dialog. A missing user only gets a message
 * asking to log in again.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 百练成钢  知识巩固页面
 */
public class BLCGKnowledgeClassifyActivity extends BaseActivity {

	/**
	 * Values sent as the "typeConsolidate" extra. Grid position 0 sends 2, position 1 sends 0 and
	 * position 2 sends 1, so positions and constants do not line up.
	 */
	public static final int TYPE_CONSOLIDATE_KNOWLEDGE = 2;//知识点巩固
	public static final int TYPE_CONSOLIDATE_UNIT = 0;//单元巩固
	public static final int TYPE_CONSOLIDATE_TERMINAL = 1;//期中、期末巩固
	
	private static final String TAG = BLCGKnowledgeClassifyActivity.class.getSimpleName();
	@ViewInject(R.id.gv_consolidate_knowledge)
	private GridView gv_consolidate_knowledge;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	//年级数组
	static String [] grades = new String[]{"一年级","二年级","三年级","四年级","五年级","六年级"};
	
	/**
	 * Loaded in initData after initView; when it is null, every grid tap only shows the
	 * log-in-again message.
	 */
	private User currentUser = null;
	
	//选择的年级
	private int selectedGrade = -1;
	
	/**
	 * initView runs before initData because the grid needs no user; the user is read only when an
	 * item is tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blcg_knowledge_classify);
		ViewUtils.inject(this); // 注入view和事件
		initView();
		initData();
	}
	
	private void initData() {
		currentUser = DataUtils.getUser(mContext);
	}

	private void initView(){
		if(tv_title != null){
			tv_title.setText(getResources().getString(R.string.zsgonggu));
		}
		// tv_more is hidden; its click is still bound but falls to the default branch.
		tv_more.setVisibility(View.INVISIBLE);
		
		// Three entries fill one row of three columns. SimpleAdapter maps each map's ItemImage
		// resource id and ItemText string onto the ImageView and TextView of blcg_default_item.
		gv_consolidate_knowledge.setNumColumns(3);
		//生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.blcg_classify_review);//添加图像资源的ID
		map.put("ItemText", getResources().getString(R.string.review));
		lstImageItem.add(map);
		
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.blcg_classify_classtest);//添加图像资源的ID
		map.put("ItemText", getResources().getString(R.string.classtest));
		lstImageItem.add(map);
		
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.blcg_classify_preview);//添加图像资源的ID
		map.put("ItemText", getResources().getString(R.string.classpreview));
		lstImageItem.add(map);

		//SimpleAdapter可以兼容Listview、GridView和其他的控件
		SimpleAdapter saImageItems = new SimpleAdapter(mContext,
				  lstImageItem,//数据来源
				  R.layout.blcg_default_item,//blcg_default_item的XML实现
				  //动态数组与ImageItem对应的子项        
				  new String[] {"ItemImage","ItemText"}, 
				  //ImageItem的XML文件里面的一个ImageView,一个TextView ID
				  new int[] {R.id.ItemImage,R.id.ItemText});
		//添加并且显示
		gv_consolidate_knowledge.setAdapter(saImageItems);
	}
	
	/**
	 * 点击事件
	 * @param btn
	 */
	@OnClick({R.id.btn_left, R.id.tv_more})
	public void viewOnclick(View btn){
		// Only the back button does anything here.
		switch (btn.getId()) 
		{
			case R.id.btn_left:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * GridView条目的点击事件
	 * 
	 * @param position
	 */
	@OnItemClick(value={R.id.gv_consolidate_knowledge})
	public void itemClick(AdapterView<?> parent, View v, int position, long id){
		// The branches differ only in the mode constant passed on; see the mapping noted on the
		// constants.
		switch (position) {
		case 0:
			Log.i(TAG, "======>>>click 知识点巩固");
			if(currentUser != null){
				// Rolecode "4" skips the grade dialog and sends the user's stored grade id
				// instead.
				if(currentUser.getRolecode().equals("4")){
					intoSelectKnowledgeDetail(TYPE_CONSOLIDATE_KNOWLEDGE);
				}else{
					showSelectGradeDailog(TYPE_CONSOLIDATE_KNOWLEDGE);
				}
				
			}else{
				ToastUtil.show(mContext, "请退出程序,重新登陆！");
			}
			break;
		case 1://单元巩固
			Log.i(TAG, "======>>>click 单元巩固");
			if(currentUser != null){
				if(currentUser.getRolecode().equals("4")){
					intoSelectKnowledgeDetail(TYPE_CONSOLIDATE_UNIT);
				}else{
					showSelectGradeDailog(TYPE_CONSOLIDATE_UNIT);
				}
			}else{
				ToastUtil.show(mContext, "请退出程序,重新登陆！");
			}
			break;
		case 2:
			Log.i(TAG, "======>>>click 期中期末巩固");
			if(currentUser != null){
				if(currentUser.getRolecode().equals("4")){
					intoSelectKnowledgeDetail(TYPE_CONSOLIDATE_TERMINAL);
				}else{
					showSelectGradeDailog(TYPE_CONSOLIDATE_TERMINAL);
				}
			}else{
				ToastUtil.show(mContext, "请退出程序,重新登陆！");
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示选择年级的对话框
	 */
	private void showSelectGradeDailog(final int typeConsolidate){
		//与默认选中的第一项（一年级）保持一致
		selectedGrade = 1;
		// selectedGrade was just reset to 1 to match preselected index 0, so confirming without
		// touching the list sends grade 1. A tap stores which+1, so the third entry gives 3.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
			.setTitle("选择年级")
			.setSingleChoiceItems(grades, 0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(TAG, "======>>>选择年级 "+(which+1));
					selectedGrade = which+1;
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(TAG, "======>>>确定选择年级 ");
					// The last tapped grade and the mode captured from the caller travel as
					// extras.
					Intent intent = new Intent(mContext, ConsolidateKnowledgeSelectActivity.class);
					intent.putExtra("selectedGrade", selectedGrade);
					intent.putExtra("typeConsolidate", typeConsolidate);
					startActivity(intent);
				}
			});
		
		builder.create().show();
	}
	
	/**
	 * 直接进入知识点选择页面
	 */
	private void intoSelectKnowledgeDetail(int typeConsolidate){
		// currentUser is used without a null check here; each caller reaches this only after
		// checking it is non-null.
		Intent intent = new Intent(mContext,ConsolidateKnowledgeSelectActivity.class);
		intent.putExtra("selectedGrade", currentUser.getGradeid());
		intent.putExtra("typeConsolidate", typeConsolidate);
		startActivity(intent);
	}
	
	
	

}
