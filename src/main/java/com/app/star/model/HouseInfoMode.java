/*
 * Wraps a chat web service. Each public method checks connectivity, fills its arguments into a
 * templated query string and sends the request asynchronously. The constructor creates an
 * AsyncHttpClient with a long timeout. When a user is stored, it also adds an "auth" header
 * encoded from that user's credentials by Authcode. GET callbacks parse the body, or pass it on
 * raw, then hand a key string, the payload and a success flag to OnMessageResponse inherited from
 * BaseModel. Callers therefore receive results through that key, not through return values. The
 * image upload uses its own xUtils HttpUtils and only logs its outcome.
 */
package com.app.star.model;

import android.content.Context;
import android.util.Log;

import com.app.star.R;
import com.app.star.pojo.ChatEntity;
import com.app.star.pojo.User;
import com.app.star.pojo.UserAskChat;
import com.app.star.pojo.UserChat;
import com.app.star.pojo.UserFDMBChat;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class HouseInfoMode  extends BaseModel {
	
	protected static String TAG = HouseInfoMode.class.getSimpleName();
	
	/**
	 * Used for connectivity checks, reading the stored user, and showing toasts from inside the
	 * asynchronous callbacks.
	 */
	private Context context;
	/**
	 * Static, so all instances share one client. Each constructor call replaces it, and any header
	 * added to it stays on later requests from every instance.
	 */
	private static AsyncHttpClient client;
	
	public HouseInfoMode(Context context) {
		super(context);
		this.context = context;
		
		client = new AsyncHttpClient();
		// 300000 milliseconds is five minutes, applied to every request sent through this client.
		client.setTimeout(300000);
		
		// When no user is stored, no auth header is added here. getHouseInfos reads the user again
		// before its own request.
		User user = DataUtils.getUser(context);
		if(user != null) {
			// Credentials are joined as username:password, then encoded with Authcode under the
			// fixed key string.
			String source = user.getUsername() + ":" + user.getPassword();
			String key = "YOUR_AUTH_KEY";
			String auth = Authcode.authcodeEncode(source, key);
			client.addHeader("auth", auth);
		}
	}
	
	
	/**
	 * Fetches chat information for one user. The uid is substituted in decimal, e.g. uid 42
	 * becomes uid=42 in the query. The URL is built before the connectivity check, but nothing is
	 * sent when that check fails.
	 */
	public void getHouseInfos(long uid) {
		String url = "http://chat.learning-app.example/ws/chat.do?action=info&uid={uid}";
		url = url.replace("{uid}",uid+"");
		Log.e("@@@", "url:"+url);
		if(!ToolsValidate.hasInternetConnected(context)){
			ToastUtil.show(context,"请检查网络连接");
			return ;
		}
		//已登录状态下，需添加现用的auth。
		User user = DataUtils.getUser(context);
		if(user != null) {
			String source = user.getUsername() + ":" + user.getPassword();
			String key = "YOUR_AUTH_KEY";
			String auth = Authcode.authcodeEncode(source, key);
			client.addHeader("auth", auth);
		}
	  // The response handler runs later. This method returns before any result exists, so callers
	  // must wait for OnMessageResponse.
	  client.get(url, new AsyncHttpResponseHandler() {  
	        @Override
	        public void onSuccess(String response) {  
	            Log.e("@@@", "response:"+response);
	            Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=info&uid={uid}");
	            // A successful body is parsed into a ChatEntity. Its error fields come from
	            // ErrorCode, so the entity can still carry a server error.
	            ChatEntity mChatEntity = JsonUtil.parseAnnotationObjecta(response,ChatEntity.class);
	            OnMessageResponse("http://client.app-host.example/ws/chat.do?action=info&uid={uid}", mChatEntity, true);
	        }  
	  
	        @Override  
	        public void onFailure(Throwable error, String content) {  
				Log.e("@@@", "error:"+content);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=info&uid={uid}");
				// A failure body containing both "401" and "Android Toast" is treated as an
				// expired login. The user sees a re-login toast, and no OnMessageResponse call is
				// made, so listeners get nothing in this case.
				if(content != null && content.contains("401") && content.contains("Android Toast")){
					ToastUtil.show(context, context.getResources().getString(R.string.please_login_again));
					return;
				}
				// Any other failure body is still parsed into a ChatEntity and reported with the
				// flag false. Listeners must check the flag, not just the payload.
				ChatEntity mChatEntity = JsonUtil.parseAnnotationObjecta(content,ChatEntity.class);
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=info&uid={uid}", mChatEntity, false);
	        }
	    });
	}
	

	/**
	 * Fetches a user's offline messages as a list of UserChat. Unlike getHouseInfos, it checks
	 * connectivity before building the URL and relies on whatever auth header the shared client
	 * already holds.
	 */
	public void getOfflineChat(long uid) {
		if(!ToolsValidate.hasInternetConnected(context)){
			ToastUtil.show(context,"请检查网络连接");
			return ;
		}

		String url = "http://chat.learning-app.example/ws/chat.do?action=getOfflineChat&uid={uid}";
		url = url.replace("{uid}",uid+"");
		Log.e("@@@", "url:"+url);
		client.get(url, new AsyncHttpResponseHandler() {  
			@Override
			public void onSuccess(String response) {  
				Log.e("@@@", "response:"+response);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=getOfflineChat&uid={uid}");
				// The anonymous TypeToken subclass captures the generic type List<UserChat>. This
				// lets the parser build typed elements instead of generic maps.
				Type type = new TypeToken<List<UserChat>>() {}.getType(); 
				List<UserChat> mQunChats = (List<UserChat>) JsonUtil.parseAnnotationObjecta(response, type);
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getOfflineChat&uid={uid}", mQunChats, true);
			}  
			
			@Override  
			public void onFailure(Throwable error, String content) {  
				Log.e("@@@", "error:"+content);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=getOfflineChat&uid={uid}");
				if(content != null && content.contains("401") && content.contains("Android Toast")){
					ToastUtil.show(context, context.getResources().getString(R.string.please_login_again));
					return;
				}
				// A failure reports a null payload with the flag false, so listeners must handle
				// null.
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getOfflineChat&uid={uid}", null, false);
			}
		});
	}
	/**
	 * Same flow as getOfflineChat, with fdmb=true added to the query. The response is parsed into
	 * UserFDMBChat elements and reported under its own fdmb key.
	 */
	public void getFDMBOfflineChat(long uid) {
		if(!ToolsValidate.hasInternetConnected(context)){
			ToastUtil.show(context,"请检查网络连接");
			return ;
		}

		String url = "http://chat.learning-app.example/ws/chat.do?action=getOfflineChat&fdmb=true&uid={uid}";
		url = url.replace("{uid}",uid+"");
		Log.e("@@@", "url:"+url);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("@@@", "response:"+response);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=getOfflineChat&uid={uid}");
				Type type = new TypeToken<List<UserFDMBChat>>() {}.getType(); 
				List<UserFDMBChat> mQunChats = (List<UserFDMBChat>) JsonUtil.parseAnnotationObjecta(response, type);
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getOfflineChat&fdmb=true&uid={uid}", mQunChats, true);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.e("@@@", "error:"+content);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=getOfflineChat&fdmb=true&uid={uid}");
				if(content != null && content.contains("401") && content.contains("Android Toast")){
					ToastUtil.show(context, context.getResources().getString(R.string.please_login_again));
					return;
				}
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getOfflineChat&fdmb=true&uid={uid}", null, false);
			}
		});
	}

	/**
	 * The qid string is inserted verbatim, with no encoding, so it must already be valid in a
	 * query string. For example, uid 7 and qid "15" give uid=7&qid=15.
	 */
	public void getAskOfflineChat(long uid,String qid) {
		if(!ToolsValidate.hasInternetConnected(context)){
			ToastUtil.show(context,"请检查网络连接");
			return ;
		}

		String url = "http://chat.learning-app.example/ws/chat.do?action=getOfflineAskChat&uid={uid}&qid={qid}";
		url = url.replace("{uid}",uid+"");
		url = url.replace("{qid}",qid);
		Log.e("@@@", "url:"+url);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("@@@", "response:"+response);
				Type type = new TypeToken<List<UserAskChat>>() {}.getType();
				List<UserAskChat> mQunChats = (List<UserAskChat>) JsonUtil.parseAnnotationObjecta(response, type);
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getOfflineAskChat&uid={uid}&qid={qid}", mQunChats, true);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.e("@@@", "error:"+content);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=getOfflineAskChat&uid={uid}&qid={qid}");
				if(content != null && content.contains("401") && content.contains("Android Toast")){
					ToastUtil.show(context, context.getResources().getString(R.string.please_login_again));
					return;
				}
				// As in the other list requests, a failure reports null with the flag false.
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getOfflineAskChat&uid={uid}&qid={qid}", null, false);
			}
		});
	}

	
	/**
	 * Requests one page of group history. The three ints pass through unchanged, e.g. qid 3,
	 * last_id 120, limit 20 yields qid=3&last_id=120&limit=20. This method does not log its URL.
	 */
	public void getQunHistory(int qid,int last_id,int limit){
		if(!ToolsValidate.hasInternetConnected(context)){
			ToastUtil.show(context,"请检查网络连接");
			return ;
		}
		String url = "http://chat.learning-app.example/ws/chat.do?action=getQunHistory&qid={qid}&last_id={last_id}&limit={limit}";
		url = url.replace("{qid}",qid+"");
		url = url.replace("{last_id}",last_id+"");
		url = url.replace("{limit}",limit+"");
		
		client.get(url, new AsyncHttpResponseHandler() {  
			@Override
			public void onSuccess(String response) {  
				Log.e("@@@", "response:"+response);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=getQunHistory&qid={qid}&last_id={last_id}&limit={limit}");
				// The raw response string is passed on unparsed, so the listener does its own
				// parsing for this key.
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getQunHistory&qid={qid}&last_id={last_id}&limit={limit}", response, true);
			}  
			
			@Override  
			public void onFailure(Throwable error, String content) {  
				Log.e("@@@", "content:"+content);
				Log.d("@@@", "url:http://chat.learning-app.example/ws/chat.do?action=getQunHistory&qid={qid}&last_id={last_id}&limit={limit}");
				if(content != null && content.contains("401") && content.contains("Android Toast")){
					ToastUtil.show(context, context.getResources().getString(R.string.please_login_again));
					return;
				}
				// On failure the raw failure content, which may be null, is passed with the flag
				// false.
				OnMessageResponse("http://client.app-host.example/ws/chat.do?action=getQunHistory&qid={qid}&last_id={last_id}&limit={limit}", content, false);
			}
		});
		
	}
	

	/**
	 * Posts the file at path as a multipart part named "file". It uses a new HttpUtils rather than
	 * the shared client, so the auth header set on that client is not sent. The outcome is only
	 * logged and never reported through OnMessageResponse.
	 */
	public void uploadChatImage(long uid, String path) {
		if(!ToolsValidate.hasInternetConnected(context)){
			ToastUtil.show(context,"请检查网络连接");
			return ;
		}
		
		Log.e("@@@", "uid:"+uid+";path:"+path);
		String url = "http://chat.learning-app.example/ws/chat.do?action=uploadChatImage&uid={uid}";
		url = url.replace("{uid}",uid+"");
		HttpUtils mHttpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The path must name a readable file by the time the request body is written.
		params.addBodyParameter("file", new File(path));
		
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
		    new RequestCallBack<String>() {

			    @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
			    	Log.e("@@@", "uploadChatImage:"+responseInfo.result);
		        }


				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("@@@", error.getMessage()+"-->msg:"+msg);
					// Same expired-login check as the other methods. Neither branch notifies a
					// listener.
					if(msg.contains("401") && msg.contains("Android Toast")){
						ToastUtil.show(context, context.getResources().getString(R.string.please_login_again));
					}
				}
		});
	}

}
