/*
 * Shows a fixed six-item grid of family activities and opens a web page for the tapped item.
 * initData binds the views, sets the title and fills two parallel arrays of labels and icons. It
 * then attaches MyGridViewAdapter and a click listener that maps each position to a
 * WebViewActivity title and code. The top-left button just finishes the activity.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;

/**
 * 全家总动员
 */
public class FamilystoryNewActivity extends BaseActivity {
	
	protected static final String TAG = "FamilystoryNewActivity";
	private GridView gridView;
	private String[] textStrings;
	private int[] picId;
	private ImageButton btn_left;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_family_mobilization);
		
		initData();
	}

	//初始化数据
	private void initData() {
		//初始控件
		gridView = (GridView) findViewById(R.id.gv_all_family);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("全家总动员");
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		//点击事件
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//初始化数据
		textStrings = new String[]{"征集剧本创意","情景剧宝库","全家来秀","征集理财高招","理财宝库","理财精英秀"};
		// textStrings and picId are parallel: index n gives both the label and the icon of cell n.
		// The click switch below uses the same order, so all three must change together. picId
		// needs at least as many entries as textStrings, since getCount comes from textStrings and
		// getView indexes picId by the same position.
		picId = new int[]{R.drawable.whole_family_icon_script_default,R.drawable.whole_family_icon_drama_default,R.drawable.whole_family_icon_family_show_default
				,R.drawable.whole_family_icon_idea_default,R.drawable.whole_family_icon_treasury_default,R.drawable.whole_family_icon_cream_default};
		//适配
		MyGridViewAdapter gridviewAdapter = new MyGridViewAdapter();
		gridView.setAdapter(gridviewAdapter);
		
		//条目点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// Positions 0 to 2 carry the QJLHD codes and positions 3 to 5 the QJLLC codes,
				// matching the label order; every case sets isCreate to true and a localized
				// title.
				switch (position) {
				case 0:
					//征集剧本创意
					i.putExtra("isCreate", true);
					i.putExtra("title", getResources().getString(R.string.tip_the_solicitation_of_creative));
					i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLHD_ZJHDCY");
					i.setClass(FamilystoryNewActivity.this, WebViewActivity.class);
					startActivity(i);
					break;
				case 1:
					//情景剧宝库
					i.putExtra("isCreate", true);
					i.putExtra("title", getResources().getString(R.string.tip_activity_of_treasure));
					i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLHD_HDBK");
					i.setClass(FamilystoryNewActivity.this, WebViewActivity.class);
					startActivity(i);
					break;
				case 2:
					//全家来秀
					i.putExtra("isCreate", true);
					i.putExtra("title", getResources().getString(R.string.tip_the_whole_family_to_show));
					i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLHD_QJLX");
					i.setClass(FamilystoryNewActivity.this, WebViewActivity.class);
					startActivity(i);
					break;
				case 3:
					//征集理财高招
					i.putExtra("isCreate", true);
					i.putExtra("title", getResources().getString(R.string.tip_collect_money_tricks));
					i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLLC_ZJLCGZ");
					i.setClass(FamilystoryNewActivity.this, WebViewActivity.class);
					startActivity(i);
					break;
				case 4:
					//理财宝库
					i.putExtra("isCreate", true);
					i.putExtra("title", getResources().getString(R.string.tip_wealth_treasure));
					i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLLC_LCBK");
					i.setClass(FamilystoryNewActivity.this, WebViewActivity.class);
					startActivity(i);
					break;
				case 5:
					//理财精英秀
					i.putExtra("isCreate", true);
					i.putExtra("title", getResources().getString(R.string.tip_financial_elite_show));
					i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLLC_LCJYX");
					i.setClass(FamilystoryNewActivity.this, WebViewActivity.class);
					startActivity(i);
					break;
				}
			}
		});
	}
	
	/**
	 * 适配器
	 */
	class MyGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null label array gives an empty grid; otherwise there is one cell per label, six
			// here.
			return textStrings!=null ? textStrings.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0, so the click listener works only from
			// the position argument.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already holds its ViewHolder in its tag, so findViewById runs only
			// when a new row is inflated.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.item_all_family_mobilization, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Text and icon are set on every call, recycled or not, so a reused row never keeps
			// the previous cell's content.
			holder.textView.setText(textStrings[position]);
			holder.imageView.setImageResource(picId[position]);
			return convertView;
		}
		
		/**
		 * Caches the two child views of one grid cell, stored as the cell's tag.
		 */
		class ViewHolder{
			TextView textView;
			ImageView imageView;
		}
		
	}
}
