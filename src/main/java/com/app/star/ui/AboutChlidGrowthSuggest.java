/*
 * Shows growth suggestions in a pull-to-refresh list with two tabs: yesterday's suggestions and
 * the history. Both are fetched from the server page by page and drawn by the inner adapter.
 * onCreate builds the list, marks the yesterday tab and requests page 1. A tab click resets page
 * to 1 and requests that tab's feed, and each pull increments page and requests the next one. The
 * shared fields whoBtnSelect and page tie the two request methods together: a response is dropped
 * unless its tab is still selected, page 1 replaces the list, later pages append, and an empty or
 * failed page steps page back through rollbackPage.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.ActionSuggest;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 成长建议：昨日建议与历史记录
 */
public class AboutChlidGrowthSuggest extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	 /**
	  * Tab indexes used only by setTextViewSelected; they differ from the view ids kept in
	  * whoBtnSelect.
	  */
	 public static final int TYPE_TODAY=0;
	 public static final int TYPE_RECORD=1;
	 
	TextView tv_title; 
	TextView tv_today;
	TextView tv_record;
	
	MyAdapter adapter;
	
	
	/**
	 * Holds the view id of the selected tab, R.id.tv_today or R.id.tv_record; request callbacks
	 * and onRefresh compare against it.
	 */
	int whoBtnSelect;//点击那个按钮 默认是 昨天

	User user=null;//获取登录数据
	
	PullToRefreshListView mPullToRefreshListView;  
   
	LinearLayout addRecordRefresh_lay;//拖拽的主布局
	/**
	 * 1-based number of the last page requested for the selected tab; reset to 1 on a tab switch,
	 * raised by onRefresh, lowered by rollbackPage.
	 */
	int page=1;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_child_growth_suggest);
		ViewUtils.inject(this);
		
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.tip_spirit_ac_growth_suggestion));
		tv_today=(TextView)findViewById(R.id.tv_today);
		tv_record=(TextView)findViewById(R.id.tv_record);
		whoBtnSelect=R.id.tv_today;
		
		// The login user supplies the uid and the credentials for the auth header, and later calls
		// use it without a null check, so a logged-in user is a precondition.
		user=DataUtils.getUser( AboutChlidGrowthSuggest.this);
		initRefresh();	
		
		showLoadingDialog();
		getGrowthLastDayDates(user.getUid(),page);		
	}
	

	/**
	 * 初始化拖拽刷新控件
	 */
	public void initRefresh() {
		setTextViewSelected(TYPE_TODAY);
		addRecordRefresh_lay=(LinearLayout)findViewById(R.id.about_child_actionSuggest_record_lay);
		
		// Inflating with the container as root attaches the shared list layout inside it and
		// returns the container, which is why the list is then looked up from mainLayout.
		View mainLayout=getLayoutInflater().inflate(R.layout.common_ptr_list,addRecordRefresh_lay);//添加 把拖拽的控件放进去 返回布局
		
		mPullToRefreshListView= (PullToRefreshListView) mainLayout.findViewById(R.id.pull_refresh_list);//获取拖拽刷新布局

		ListView listview = mPullToRefreshListView.getRefreshableView();   
		
		mPullToRefreshListView.setOnRefreshListener(this);  
		listview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);  
		
		// One adapter serves both tabs; the page-1 response of a newly chosen tab replaces its
		// contents.
		adapter=new MyAdapter();
		listview.setAdapter(adapter);


	}
	
	/**
	 * 重置textview视图状态
	 */
	private void restoreAllTextView(){
		tv_today.setTextColor(getResources().getColor(R.color.gray));
		tv_record.setTextColor(getResources().getColor(R.color.gray));

	}
	
	
	/**
	 * 设置那个视图 需要选中的
	 * @param pos 
	 */
	private void  setTextViewSelected(int pos) {
		// Greys both tabs first so that only the chosen one shows the primary colour; a pos that
		// matches neither constant leaves both grey.
		restoreAllTextView();
		if(pos==TYPE_TODAY) {
			tv_today.setTextColor(getResources().getColor(R.color.colorPrimary));		
		}else if(pos == TYPE_RECORD) {
			tv_record.setTextColor(getResources().getColor(R.color.colorPrimary));			
		}
		
	}
	
	@OnClick({R.id.tv_today,R.id.tv_record,R.id.tv_back})
	public void viewOnClick(View v){
		 // The id is stored before the request, so callbacks belonging to the tab left behind see
		 // the change and discard their result.
		 whoBtnSelect=v.getId();
		switch(whoBtnSelect){
		case R.id.tv_today:
			setTextViewSelected(TYPE_TODAY);
			showLoadingDialog();
			// Switching tabs restarts at page 1, so the response replaces the list rather than
			// appending to it.
			page=1;
			getGrowthLastDayDates(user.getUid(),page);	 
			break;
		case R.id.tv_record:
			setTextViewSelected(TYPE_RECORD);
			showLoadingDialog();
			page=1;
			getGrowthHistorysDates(user.getUid(),page);	
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
			
		}
		
	}
	
	//昨日成长建议
	public void getGrowthLastDayDates(long uid,final int page){
		//验证
		AsyncHttpClient httpClient=new AsyncHttpClient();	
		// Username and password are joined as username:password and encoded with Authcode; the
		// result is sent in the auth header of each request.
		String key= user.getUsername()+":"+user.getPassword();
		String auth=Authcode.authcodeEncode(key, "YOUR_AUTH_KEY");
		httpClient.addHeader("auth", auth);

 		String url="http://client.star.example/ws/user.do?action=getGrowthSuggestByYestoday&uid={uid}&page={page}";
 		// Placeholders are filled by plain string replacement; for example, uid 42 and page 3 give
 		// uid=42&page=3 in the query.
 		url=url.replace("{uid}", String.valueOf(uid)).replace("{page}", String.valueOf(page));
		
		httpClient.get(url,new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String content){
						// Drops the response if the user has since switched to the history tab,
						// leaving that tab's own request to close the dialog.
						if(whoBtnSelect!=R.id.tv_today) {
							return;
						}
						closeLoadingDialog();	
						java.lang.reflect.Type objectType = new TypeToken<List<ActionSuggest>>() {}.getType();
						List<ActionSuggest> sctionHistorys = (List<ActionSuggest>)JsonUtil.parseAnnotationObjecta(content, objectType);
				        // A non-empty page replaces the list when it is page 1 and is appended
				        // otherwise.
				        if(!ToolsKit.isEmpty(sctionHistorys)) {
				        	if(page == 1) {//第一页
				        		adapter.setDates(sctionHistorys);
				        	}else {//加载更多
				        		adapter.addDates(sctionHistorys);
				          	}
				        	adapter.notifyDataSetChanged();  
				        }else {
				        	// An empty first page clears the list so the other tab's rows do not
				        	// stay on screen; an empty later page keeps the rows and only rolls
				        	// back page.
				        	if(page == 1) {//第一页无数据
				        		adapter.setDates(new ArrayList<ActionSuggest>());
				        		adapter.notifyDataSetChanged();
				        	}
				        	rollbackPage(page);
				        }
				        // Ends the pull animation on every path that passes the tab check.
				        mPullToRefreshListView.onRefreshComplete(); 
					}
					/**
					 * 请求服务器失败 
					 */
					@Override
					public void onFailure(Throwable error ,String content){
						closeLoadingDialog();
						ToastUtil.show(AboutChlidGrowthSuggest.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");		
						// A failure also rolls back the page, so the next pull asks for the same
						// page number again.
						rollbackPage(page);
						mPullToRefreshListView.onRefreshComplete(); 
					}
		});
	}
	/**
	 * 成长建议成长记录
	 */
	public void getGrowthHistorysDates(long uid,final int page){
		//验证
		AsyncHttpClient httpClient=new AsyncHttpClient();	
		String key= user.getUsername()+":"+user.getPassword();
		String auth=Authcode.authcodeEncode(key, "YOUR_AUTH_KEY");
		httpClient.addHeader("auth", auth);

 		// Same flow as getGrowthLastDayDates, but it uses the history action and is guarded by the
 		// history tab.
 		String url="http://client.star.example/ws/user.do?action=getGrowthSuggest&uid={uid}&page={page}";
 		url=url.replace("{uid}", String.valueOf(uid)).replace("{page}", String.valueOf(page));
 		

		httpClient.get(url,new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String content){
						// Ignores the result once the yesterday tab has been selected again.
						if(whoBtnSelect!=R.id.tv_record) {
							return;
						}
						closeLoadingDialog();	
						java.lang.reflect.Type objectType = new TypeToken<List<ActionSuggest>>() {}.getType();
						List<ActionSuggest> sctionHistorys = (List<ActionSuggest>)JsonUtil.parseAnnotationObjecta(content, objectType);
				        if(!ToolsKit.isEmpty(sctionHistorys)) {
				        	if(page == 1) {//第一页
				        		adapter.setDates(sctionHistorys);
				        	}else {//加载更多
				        		adapter.addDates(sctionHistorys);
				          	}
				        	adapter.notifyDataSetChanged();    
				        }else {
				        	if(page == 1) {//第一页无数据
				        		adapter.setDates(new ArrayList<ActionSuggest>());
				        		adapter.notifyDataSetChanged();
				        	}
				        	rollbackPage(page);
				        }
				        
				        mPullToRefreshListView.onRefreshComplete(); 
					}
					/**
					 * 请求服务器失败 
					 */
					@Override
					public void onFailure(Throwable error ,String content){
						closeLoadingDialog();
						ToastUtil.show(AboutChlidGrowthSuggest.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
						rollbackPage(page);
						mPullToRefreshListView.onRefreshComplete(); 
					}
		});
	}	
	

	/**
	 * 适配器数据
	 */
	class MyAdapter  extends BaseAdapter{
		/**
		 * Backing list for getCount and getView; setDates swaps in the caller's list itself, and
		 * addDates then appends to that list.
		 */
		private List<ActionSuggest> dates=new ArrayList<ActionSuggest>();

		@Override
		public int getCount() {
			return dates.size();
		}
		/**
		 * Clears the current list, then adopts the given list as the new backing list; callers
		 * pass either the parsed page 1 or a new empty list.
		 */
		public void setDates(List<ActionSuggest>  _dates){
			dates.clear();
			dates=_dates;	
		}	
		public void addDates(List<ActionSuggest>  _dates){
			dates.addAll(_dates);	
		}		
		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated and its two text views cached in a ViewHold tag
			// only when convertView is null.
			ViewHold hold=null;
			if(convertView == null) {
				convertView=AboutChlidGrowthSuggest.this.getLayoutInflater().inflate(R.layout.adapter_text_text, null);
				hold=new ViewHold();
				hold.text1=(TextView)convertView.findViewById(R.id.text1);
				hold.text2=(TextView)convertView.findViewById(R.id.text2);
				
				convertView.setTag(hold);								
			}else {
				hold=(ViewHold) convertView.getTag();
			}
			
			// text1 shows the suggestion's title and text2 its content.
			hold.text1.setText(dates.get(position).getTitle());
			hold.text2.setText(dates.get(position).getContent());
			
			return convertView;
		}
		
	}

	
	class ViewHold{
		TextView  text1;
		TextView  text2;

	}


	/**
	 * Undoes the increment made by onRefresh when the requested page came back empty or failed,
	 * but only if page still equals that request and is above 1. Example: page is 3 and the
	 * request for 3 returns nothing, so page becomes 2 and the next pull asks for 3 again; a
	 * failed page 1 stays at 1.
	 */
	private void rollbackPage(int requested) {
		if(page == requested && page > 1) {
			page--;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull loads the next page of the selected tab; the response appends to the list and
		// calls onRefreshComplete.
		page++;
		if(whoBtnSelect==R.id.tv_today) {//昨天
			getGrowthLastDayDates(user.getUid(),page);	 
		}else if(whoBtnSelect==R.id.tv_record) {//历史
			getGrowthHistorysDates(user.getUid(),page);	 
		}
		
	}

	

}
