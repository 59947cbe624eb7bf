/*
 * Shows an address as text and loads a map page for it in a WebView. The address comes from a
 * TrainLesson extra, or else from a plain "address" string extra. Only the left button responds,
 * by closing the screen.
 */
package com.app.star.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.TrainLesson;

public class MapViewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = MapViewActivity.class.getSimpleName();


	private TextView  tv_coach_address;
	
	private ImageView tv_back;

	private TextView  tv_title;
	private TextView  tv_more;
	
	private WebView webview;
	
	private TrainLesson trainLesson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_view);
		
		initView();
	}

	private void initView() {
		tv_back        = (ImageView) findViewById(R.id.btn_left);
		tv_title       = (TextView) findViewById(R.id.tv_title);
		tv_more        = (TextView) findViewById(R.id.tv_more);
		
		tv_coach_address = (TextView) findViewById(R.id.tv_coach_address);
		
		webview = (WebView) findViewById(R.id.webview);
		
		
		tv_back.setOnClickListener(this);
		
		// findViewById returns null when the layout lacks the id, so these two views are checked
		// before use.
		if(tv_title!=null){
			tv_title.setText(getResources().getString(R.string.title_address));
		}
		if(tv_more!=null){
			tv_more.setVisibility(View.INVISIBLE);
		}
		
		Intent intent = getIntent();
		
		trainLesson = (TrainLesson) intent.getSerializableExtra("trainLesson");
		
		String address = "";
		// The TrainLesson address is preferred. Otherwise the "address" extra is used, falling
		// back to an empty string so neither the label nor the URL shows "null".
		if(trainLesson != null && trainLesson.getAddress()!=null){
			address = trainLesson.getAddress();
			tv_coach_address.setText(getResources().getString(R.string.title_address) + "：" + address);
		}else{
			address = intent.getStringExtra("address");
			
			if(address == null){
				address = "";
			}
			
			tv_coach_address.setText(getResources().getString(R.string.title_address) + "：" + address);
		}
		
		// Uri.encode percent-encodes the address, so spaces and '&' cannot break the query; for
		// example, "A & B" becomes A%20%26%20B.
		String locationUrl = "http://resource.star.example/map.jsp?address="+Uri.encode(address);
		WebSettings webSettings = webview.getSettings();
		// The loaded page may run JavaScript, use DOM storage and access files.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webview.loadUrl(locationUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left button is handled; every other id falls through and does nothing.
		case R.id.btn_left:
			finish();
			
			break;
		default:
			break;
		}
	}

}
