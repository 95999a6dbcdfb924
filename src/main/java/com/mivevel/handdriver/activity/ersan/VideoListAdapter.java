/*
 * Binds VideoBean rows for a downloadable video list and drives each row through four download
 * states: 0 not downloaded, 1 downloading, 2 paused and 3 done. A row-button click in
 * ButtonListener starts a DownloadTask, pauses the Downloader kept in the static downloaders map,
 * or asks to delete a finished file. Downloaders report back through mHandler, which updates the
 * matching bean and the visible progress bar through the static ViewsHolders map from URL to row
 * views, without rebuilding the list. Both maps are static and keyed by video URL, so every
 * adapter instance shares them.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.db.VideoBean;
import com.mivevel.handdriver.download.Downloader;
import com.mivevel.handdriver.download.LoadInfo;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter {

	private DbUtils dbutils;
	public Context context;
	private List<VideoBean> list;
	private ViewHandler viewHandler;
	private BitmapUtils bitmapUtils;
	/**
	 * 与每个VideoBean对象一一对应的下载器的集合
	 */
	public static Map<String, Downloader> downloaders = Collections.synchronizedMap(new HashMap<String, Downloader>());
	/**
	 * 与VideoBean的videoURL和各个item的视图对应的集合<videoURL,视图>
	 */
	public static Map<String, VideoListAdapter.ViewHandler> ViewsHolders = new HashMap<String, VideoListAdapter.ViewHandler>();
	/**
	 * Anchor view that the delete-confirmation popup is shown against.
	 */
	private View mainView;
	/**
	 * Self reference used by the inner listener, task and handler to refresh the list.
	 */
	private VideoListAdapter adapter;

	/**
	 * 构造方法，需要上下文和数据结合列表
	 * 
	 * @param context
	 * @param list
	 * @param view 
	 */
	public VideoListAdapter(Context context, List<VideoBean> list,View view) {
		// A null list becomes an empty one, so getCount and getView never dereference null.
		if (list == null)
			list = new ArrayList<VideoBean>();
		adapter = this;
		this.context = context;
		this.list = list;
		mainView = view;
		bitmapUtils = new BitmapUtils(context);
		// Same database file the fragment reads saved progress from; here it is used only to
		// delete a finished video's row.
		dbutils = DbUtils.create(context, "mydatabase.db");
	}

	/**
	 * Replaces the backing list by reference and redraws; null becomes an empty list.
	 */
	public void setList(List<VideoBean> listnew) {
		if (listnew == null) {
			listnew = new ArrayList<VideoBean>();
		}
		this.list = listnew;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Holder reuse: a new row inflates and caches its views in the tag, and a recycled row
		// reads them back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_down_item, null);
			viewHandler = new ViewHandler();
			viewHandler.iv_video_img = (ImageView) convertView.findViewById(R.id.iv_video_img);
			viewHandler.tv_not_donwload = (TextView) convertView.findViewById(R.id.tv_not_donwload);
			viewHandler.tv_video_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHandler.progress_text = (TextView) convertView.findViewById(R.id.progress_text);
			viewHandler.btn_down_go = (Button) convertView.findViewById(R.id.btn_down_go);
			viewHandler.btn_down_down = (Button) convertView.findViewById(R.id.btn_down_down);
			viewHandler.pb_download = (ProgressBar) convertView.findViewById(R.id.pb_download);
			convertView.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) convertView.getTag();
		}

		final VideoBean vb = list.get(position);
		bitmapUtils.display(viewHandler.iv_video_img, vb.getPicUrl());
		viewHandler.tv_video_title.setText(vb.getName());
		changeControlLayout(vb.getState(), viewHandler);
		// Both buttons carry the bean, so ButtonListener acts on the video the row shows at click
		// time, not the one the row was first built for.
		viewHandler.btn_down_go.setTag(vb);
		viewHandler.btn_down_down.setTag(vb);
		viewHandler.btn_down_go.setOnClickListener(new ButtonListener());
		viewHandler.btn_down_down.setOnClickListener(new ButtonListener());
		viewHandler.pb_download.setProgress(vb.getPertent());
		viewHandler.progress_text.setText(ActivityHelper.turnBety(vb.getCompeleteSize()) + "/" + ActivityHelper.turnBety(vb.getSize()));
		// 复用的视图不再对应之前的视频
		ViewsHolders.values().remove(viewHandler);
		// Together with the removal above, each holder is mapped only from the URL it currently
		// shows. mHandler therefore finds null for a scrolled-away video rather than drawing into
		// a row that now shows another one.
		ViewsHolders.put(vb.getVideoUrl(), viewHandler);
		return convertView;
	}
	
	/**
	 * 切换控件布局
	 * 
	 * @param state
	 */
	private void changeControlLayout(int state,ViewHandler viewHandler) {
		// States outside 0 to 3 change nothing, so a recycled row keeps its previous layout.
		if (state == 0) {
			// 未下载
			viewHandler.btn_down_go.setVisibility(View.GONE);
			viewHandler.btn_down_down.setVisibility(View.VISIBLE);
			viewHandler.tv_not_donwload.setVisibility(View.VISIBLE);
			viewHandler.progress_text.setVisibility(View.GONE);
			viewHandler.pb_download.setVisibility(View.GONE);
			viewHandler.tv_not_donwload.setText("未下载");
			viewHandler.tv_not_donwload.setTextColor(context.getResources().getColor(R.color.text_yuyuefenchegray));
		} else if (state == 1){
			// 下载中
			viewHandler.btn_down_go.setVisibility(View.VISIBLE);
			viewHandler.btn_down_down.setVisibility(View.GONE);
			// btn_down_go is one button whose background shows the action for the state: pause
			// while downloading, resume when paused, delete when done.
			viewHandler.btn_down_go.setBackgroundResource(R.drawable.down_pause);
			viewHandler.tv_not_donwload.setVisibility(View.GONE);
			viewHandler.progress_text.setVisibility(View.VISIBLE);
			viewHandler.pb_download.setVisibility(View.VISIBLE);
		} else if (state == 2){
			// 下载暂停
			viewHandler.btn_down_go.setVisibility(View.VISIBLE);
			viewHandler.btn_down_down.setVisibility(View.GONE);
			viewHandler.btn_down_go.setBackgroundResource(R.drawable.down_go);
			viewHandler.tv_not_donwload.setVisibility(View.GONE);
			viewHandler.progress_text.setVisibility(View.VISIBLE);
			viewHandler.pb_download.setVisibility(View.VISIBLE);
		} else if (state == 3){
			// 下载完成
			viewHandler.btn_down_go.setVisibility(View.VISIBLE);
			viewHandler.btn_down_down.setVisibility(View.GONE);
			viewHandler.btn_down_go.setBackgroundResource(R.drawable.down_delete);
			viewHandler.tv_not_donwload.setVisibility(View.VISIBLE);
			viewHandler.progress_text.setVisibility(View.GONE);
			viewHandler.pb_download.setVisibility(View.GONE);
			viewHandler.tv_not_donwload.setText("已下载");
			viewHandler.tv_not_donwload.setTextColor(context.getResources().getColor(R.color.text_blue));
		}
	}

	class ViewHandler {
		private ImageView iv_video_img;
		private TextView tv_video_title, tv_not_donwload, progress_text;
		private Button btn_down_go, btn_down_down;
		private ProgressBar pb_download;
	}

	/**
	 * 按钮点击监听器
	 */
	class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			VideoBean videoBean = (VideoBean) v.getTag();
			String videoURL = videoBean.getVideoUrl();
			int state = videoBean.getState();
			// Passed through execute as a string; DownloadTask parses it back to an int.
			String threadcount = "1";
			
			switch (state) {
			// 未下载，按下后开始下载
			case 0:
				DownloadTask task = new DownloadTask(videoBean, context);
				task.execute(videoURL, threadcount);
				videoBean.setState(1);
				adapter.notifyDataSetChanged();
				break;
			// 下载中，按下后下载暂停
			case 1:
				// A bean can be in state 1 without a downloader. This happens, for example, when
				// state 1 was copied from the database, or when the first task has not yet stored
				// its downloader. In that case a new task is started instead of pausing.
				if (downloaders.get(videoURL) == null) {
					DownloadTask dtask = new DownloadTask(videoBean, context);
					dtask.execute(videoURL, threadcount);
					videoBean.setState(1);
					adapter.notifyDataSetChanged();
				} else {
					Downloader downloader = downloaders.get(videoURL);
					downloader.pause(); 
					videoBean.setState(2);
					adapter.notifyDataSetChanged();
				}
				break;
			// 下载暂停，按下后继续下载
			case 2:
				// Resuming goes through a new task, which picks up the paused downloader from
				// downloaders instead of creating another.
				DownloadTask task1 = new DownloadTask(videoBean, context);
				videoBean.setState(1);
				task1.execute(videoURL, threadcount);
				adapter.notifyDataSetChanged();
				break;
			// 下载完成，按下后删除
			case 3:
				// The delete listener reads the bean from the clicked button v, not from the
				// popup's own view.
				menuWindow = new SelectPicPopupWindow(
						VideoListAdapter.this.context, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						VideoBean videoBean = (VideoBean) v.getTag();
						String videoURL = videoBean.getVideoUrl();
						// 下载完成点击后删除，公用一个PopupWindow
						try {
							// 删除数据库记录
							dbutils.delete(
									VideoBean.class,
									WhereBuilder.b("videoUrl", "=",
											videoBean.getVideoUrl()));
							// 删除文件
							File videoFile = new File(Constants.VideoPath
									+ "/"
									+ videoURL.substring(videoURL
											.lastIndexOf("/") + 1));
							// The file name is the URL's last path segment: a URL ending in /b.mp4
							// is looked for as VideoPath/b.mp4.
							if (videoFile.exists()) {
								videoFile.delete();
							}
							 // 更新状态
							videoBean.setState(0);
							videoBean.setCompeleteSize(0);
							videoBean.setPertent(0);
							// Dropping the downloader makes the next download of this URL build a
							// fresh one.
							downloaders.remove(videoURL);
						} catch (DbException e) {
							// On a database failure the bean keeps state 3 and the file is not
							// touched; the list still refreshes and the popup still closes.
							e.printStackTrace();
							Toast.makeText(VideoListAdapter.this.context,
									"删除失败", Toast.LENGTH_SHORT).show();
						}
						// 刷新列表数据
						adapter.notifyDataSetChanged();
						// Dismisses whatever popup menuWindow holds, which is the one just shown,
						// since each delete click replaces it.
						menuWindow.dismiss();
					}
				}, "", "确定删除该视频？", "",
						0, true);
				// 显示窗口
				menuWindow.showAtLocation(mainView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
					break;
				}
			}
		}
	
	
	
	/**
	 * 异步下载任务
	 */
	public class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
		Downloader downloader = null;
		VideoBean videoBean;
		Context context;
		String urlstr = null;

		public DownloadTask(VideoBean videoBean, Context context) {
			this.videoBean = videoBean;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs off the main thread. It reuses the URL's downloader, so pause and resume act on one
		 * object, or builds one bound to mHandler and stores it.
		 */
		protected LoadInfo doInBackground(String... params) {
			urlstr = params[0];
			int threadcount = Integer.parseInt(params[1]);
			downloader = downloaders.get(urlstr);
			if (downloader == null) {
				downloader = new Downloader(context, mHandler,
						videoBean.getUid(), videoBean.getVideoUrl(),
						videoBean.getName(), ActivityHelper.turnBety(videoBean.getSize()),
						videoBean.getState(), videoBean.getPicUrl(),
						(int) videoBean.getSize(), 1);
				downloaders.put(urlstr, downloader);
			}
			// Null means a download is already running; onPostExecute then starts nothing, so a
			// repeated click does not start a parallel download.
			return downloader.isdownloading() ? null : downloader
					.getDownloaderInfors();
		}

		@Override
		protected void onPostExecute(LoadInfo loadInfo) {
			// Runs on the main thread once the background step returns info, and only then starts
			// the transfer.
			if (loadInfo != null) {
				downloader.download();
			}
		}
	}

	/**
	 * Bound to the looper of the thread that builds the adapter. msg.obj is the video URL, arg1
	 * the completed size and arg2 the percentage.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String videoUrl = (String) msg.obj;
			VideoListAdapter.ViewHandler viewHandler = VideoListAdapter.ViewsHolders
					.get(videoUrl);
			int pertent = msg.arg2;
			int compeleteSize = msg.arg1;
			if (VideoListAdapter.this.list!=null) {
			// Progress message: every bean with this URL takes the new values, and the bar is
			// updated in place rather than through notifyDataSetChanged.
			if (msg.what == 1) {
				for (VideoBean vbean : list) {
					if (vbean.getVideoUrl().equals(videoUrl)) {
						vbean.setPertent(pertent);
						vbean.setCompeleteSize(compeleteSize);
						// 该条目尚未显示过时没有对应视图
						if (viewHandler != null) {
							viewHandler.pb_download.setProgress(pertent);
							viewHandler.progress_text.setText(ActivityHelper.turnBety(compeleteSize) + "/" + ActivityHelper.turnBety(vbean.getSize()));
						}
					}
				}
			} else if (msg.what == 2) {
				// Completion message: forces the percentage to 100 and the state to 3, then
				// rebuilds the rows so the button switches to delete.
				for (VideoBean vbean : list) {
					if (vbean.getVideoUrl().equals(videoUrl)) {
						vbean.setCompeleteSize(compeleteSize);
						vbean.setPertent(100);
						vbean.setState(3);
						// 当进度到达100时，更新界面
						if (adapter!=null)
							adapter.notifyDataSetChanged();

					}
				}
			} else if (msg.what == -1) {
			}
			}
		};
	};

	/**
	 * Holds the latest delete popup so that its own listener can dismiss it.
	 */
	private SelectPicPopupWindow menuWindow;
}
