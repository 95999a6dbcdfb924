/*
 * Shows one video's page: a cover image with a play area, an HTML description in a WebView and,
 * after a tap, playback in a VideoView. onCreate reads title, uid and videoUrl from the intent and
 * checks the local database for a downloaded copy. getData then fetches the detail by uid and
 * stores the server's video URL as the tag of the play area. A tap hands that tag to doPlay, which
 * prefers the local file. Playback errors, touches and the back key switch between the cover view
 * and the full player by showing or hiding the top bar.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.db.VideoBean;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.MyMediaController;

import java.io.File;
import java.util.List;

public class VideoDateilActivity extends BaseActivity{
	
	@ViewInject(R.id.leftBtn)
	private ImageView backBtn;
	@ViewInject(R.id.title)
	private TextView titleText;
	@ViewInject(R.id.web)
	private WebView webView;
	@ViewInject(R.id.iv_video_img)
	private ImageView videoImg;
	@ViewInject(R.id.iv_videoLayout)
	private FrameLayout videoPlayLayout;
	@ViewInject(R.id.topLayout)
	private RelativeLayout topLayout;
	@ViewInject(R.id.VideoView01)
	private VideoView videoView01;
	@ViewInject(R.id.topLayout)
	private RelativeLayout mainLayout;
	
	private Context context;
	private String title;
	private String uid;
	private String videoUrl;
	
	private BitmapUtils bitmapUtils;
	private DbUtils dbUtil;
	private File fileLocal;
	/**
	 * Set once in onCreate, when a stored record for videoUrl has state 3 and its file exists.
	 * doPlay then ignores the streaming URL.
	 */
	private boolean ifLocal = false;
	private String localPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_detail);
		ViewUtils.inject(this);
		context = this;
		bitmapUtils = new BitmapUtils(context);
		dbUtil = DbUtils.create(context,"mydatabase.db");
		
		mediaController = new MyMediaController(this);
		
		Intent intent = getIntent();
		if(null!=intent){
			title = intent.getStringExtra("title");
			uid = intent.getStringExtra("uid");
			videoUrl = intent.getStringExtra("videoUrl");
			titleText.setText(title);
			
			try {
				List<VideoBean> list = dbUtil.findAll(Selector.from(VideoBean.class).where("videoUrl", "=", videoUrl));
				if(null!=list&&list.size()>0){
					// The local file name is the last path segment of videoUrl, e.g. a URL ending
					// in "/lesson/part1.mp4" maps to Constants.VideoPath + "/part1.mp4".
					fileLocal = new File(Constants.VideoPath+"/"+videoUrl.substring(videoUrl.lastIndexOf("/")+1));
					// Only the first matching record's state is checked, and the file must also
					// still exist on disk.
					if(list.get(0).getState()==3&&fileLocal.exists()){
						ifLocal = true;
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			getData();
		}
		
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		videoPlayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				topLayout.setVisibility(View.GONE);
				videoView01.setVisibility(View.VISIBLE);
				videoPlayLayout.setVisibility(View.GONE);
				// The tag is the URL set by getData's success callback. Before that response
				// arrives the tag is null, and doPlay falls back to a local file or shows the
				// missing-address toast.
				doPlay((String) view.getTag());
			}
		});
	}
	
	MyMediaController mediaController;
	private void doPlay(String path){
		videoView01.setMediaController(mediaController);

		// Playback is started from the prepared callback, so it begins as soon as the chosen
		// source is ready.
		videoView01.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView01.start();
			}

		});

		videoView01.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// On a playback error the cover, play area and top bar come back, so the user can
				// tap to try again. Returning false lets the player also report completion.
				topLayout.setVisibility(View.VISIBLE);
				videoView01.setVisibility(View.GONE);
				videoPlayLayout.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		// A downloaded copy wins over the server URL. With neither available, the view switch made
		// by the click handler is undone.
		if(ifLocal){
			videoView01.setVideoPath(fileLocal.getAbsolutePath());
		}else if(!TextUtils.isEmpty(path)){
			videoView01.setVideoURI(Uri.parse(path));
		}else{
			showToast("视频地址不存在");
			topLayout.setVisibility(View.VISIBLE);
			videoView01.setVisibility(View.GONE);
			videoPlayLayout.setVisibility(View.VISIBLE);
		}
		videoView01.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// Each touch flips the top bar. Returning false leaves the event to VideoView,
					// so its media controller still reacts.
					if(topLayout.getVisibility()==View.VISIBLE){
						topLayout.setVisibility(View.GONE);
					}else{
						topLayout.setVisibility(View.VISIBLE);
					}
				return false;
			}
		});
	}
	
	

	
	private void getData(){
		HttpUtils http = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		params.addBodyParameter("uid", uid);
		http.send(HttpRequest.HttpMethod.POST,UrlUtil.Get_Video_Dateil, params, new BaseRequestCallBack<String>(context){
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				super.onSuccess(response);
				Gson gson = new Gson();
				try {
					VideoDateilResult videoDateilResult =gson.fromJson(response.result, VideoDateilResult.class);
					if(videoDateilResult.isSuccess()){
						// The server URL is parked on the play area's tag so the click handler can
						// read it later.
						videoPlayLayout.setTag(videoDateilResult.getResult().getVideoUrl());
						bitmapUtils.display(videoImg, videoDateilResult.getResult().getPicUrl());
						webView.loadDataWithBaseURL(null, videoDateilResult.getResult().getContent(), "text/html", "utf-8", null);
					}else{
						showToast(videoDateilResult.getMsg());
					}
				} catch (Exception e) {
					showToast("数据错误");
				}
				hideLoading();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				hideLoading();
				showToast(R.string.ToastServerWrong);
			}
		});
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In portrait the video spans the width at its natural height, centred in the parent;
		// landscape uses the full-screen rules below.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // stretch the video to all four edges of the parent in landscape
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
            videoView01.setLayoutParams(lp);
        }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView01.setLayoutParams(lp);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifConsume = false;
		if(KeyEvent.KEYCODE_BACK==keyCode){
			// While playback hides the top bar, back first brings the bar back and returns false
			// without passing the key to the base class. Only a press made while the bar is
			// visible reaches the default back handling.
			if(topLayout.getVisibility()==View.GONE){
				topLayout.setVisibility(View.VISIBLE);
			}else{
				ifConsume = super.onKeyDown(keyCode, event);
			}
		}else{
			ifConsume = super.onKeyDown(keyCode, event);
		}
		return ifConsume;
	}
	
	/**
	 * Gson target for the detail response: a success flag, the video record in result, and msg,
	 * which is shown as a toast when success is false.
	 */
	class VideoDateilResult{
		private boolean success;
		private VideoBean result;
		private String msg;
		public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		public VideoBean getResult() {
			return result;
		}
		public void setResult(VideoBean result) {
			this.result = result;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		
	}
}
