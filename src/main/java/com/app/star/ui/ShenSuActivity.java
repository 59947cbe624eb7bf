/*
 * Shows two lists that share one adapter of ten identical placeholder date rows. Tapping the
 * return button or either title button closes the screen. Item clicks from both lists go to one
 * handler, which tells the lists apart by id and takes no action in either branch.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class ShenSuActivity extends BaseActivity{
	@ViewInject(R.id.comm_title_r_first_btn)
	Button comm_title_r_first_btn;
	@ViewInject(R.id.comm_title_r_second_btn)
	Button comm_title_r_second_btn;
	
	@ViewInject(R.id.timeListView)
	ListView timeListView;
	@ViewInject(R.id.contentListView)
	ListView contentListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shensu);
		ViewUtils.inject(this);
		
	    // The adapter keeps no state, so one instance can back both lists, and each shows the same
	    // ten rows.
	    MyAdapter mMyAdapter = new MyAdapter();
		timeListView.setAdapter(mMyAdapter);
		contentListView.setAdapter(mMyAdapter);
	}
	
	@OnClick({R.id.retrun, R.id.comm_title_r_second_btn, R.id.comm_title_r_first_btn})
	public void btnClick(View v){
	  // Every bound button finishes the activity, whichever one was tapped.
	  finish();	
	}
	
	@OnItemClick({R.id.timeListView,R.id.contentListView})
	public void listViewItemClick(AdapterView<?> parent, View view, int position,
			long id){
		// Both lists share this handler, so the parent's id tells which list was tapped.
		if (parent.getId() == R.id.timeListView){//时间
			
		}else if (parent.getId() == R.id.contentListView){//内容
			
		}
	}
	
	/**
	 * Reports a fixed count of 10 and gives the same date string as the item and as the row text
	 * for every position.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return "2012-12-02";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on each call and convertView is ignored, so rows are never
			// recycled.
			TextView text = new TextView(ShenSuActivity.this);
			text.setText("2012-12-02");
			return text;
		}
		
	}
}
