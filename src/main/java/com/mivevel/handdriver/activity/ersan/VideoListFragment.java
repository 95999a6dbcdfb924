/*
 * Shows one subject's video list, chosen by flag (1 or 2), and lets the user download, open or
 * bulk-download its videos. onCreateView builds the list and a VideoListAdapter over videoList.
 * getVideoList then posts to the server, overlays any progress saved in the local database onto
 * the returned beans, and hands the list to the adapter. The flag has to be set before
 * onCreateView runs, since the request reads it once. It is saved with the instance state and read
 * back on recreation.
 */
package com.mivevel.handdriver.activity.ersan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseFragment;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.db.VideoBean;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment implements XListView.IXListViewListener {
	private Context context;
	private ViewGroup view;
	private VideoListAdapter adapter;
	private int flag = 1;// 标示 1科目二 2科目三
	private XListView listView;
	private List<VideoBean> videoList = new ArrayList<VideoBean>();
	private Button downloadAllBtn;
	private LinearLayout bottomLayout;
	private DbUtils dbutils;
	private int loadingFlag = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = (ViewGroup) inflater.inflate(R.layout.video_list, null);
		context = getActivity();
		dbutils = DbUtils.create(context, "mydatabase.db");
		// 重建时取回保存的flag，请求按它发出
		if (savedInstanceState != null) {
			flag = savedInstanceState.getInt("flag", flag);
		}
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		downloadAllBtn = (Button) view.findViewById(R.id.downloadAllBtn);
		downloadAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only not-downloaded (0) and paused (2) videos start a task; running and finished
				// ones are left alone. The list is refreshed on every pass of the loop.
				for (VideoBean vbean : videoList) {
					if (vbean.getState() == 0) {
						// 未下载
						VideoListAdapter.DownloadTask task = adapter.new DownloadTask(
								vbean, context);
						task.execute(vbean.getVideoUrl(), "1");
						vbean.setState(1);
					} else if (vbean.getState() == 2) {
						// 暂停
						VideoListAdapter.DownloadTask dtask = adapter.new DownloadTask(
								vbean, context);
						vbean.setState(1);
						dtask.execute(vbean.getVideoUrl(), "1");
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		listView = (XListView) view.findViewById(R.id.list_video);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		// The delete popup anchors to mainLayout inside this fragment's view.
		adapter = new VideoListAdapter(context, videoList,view.findViewById(R.id.mainLayout));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions from the list are one ahead of videoList indices, so position 1 opens
				// the first video.
				VideoBean vbean = videoList.get(arg2 - 1);
				Intent it = new Intent(context, VideoDateilActivity.class);
				it.putExtra("uid", vbean.getUid());
				it.putExtra("title", vbean.getName());
				it.putExtra("videoUrl", vbean.getVideoUrl());
				startActivity(it);
			}
		});

		// The request is sent with flag as it stands at this point; a later change to flag does
		// not resend it.
		getVideoList();

		return view;
	}

	/**
	 * VideoListActivity calls this directly, with a bundle holding flag, before the fragment is
	 * attached; that is how each page gets its subject. On a framework call with a null bundle the
	 * flag is kept; with a bundle lacking the key, getInt returns 0.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			flag = savedInstanceState.getInt("flag");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreateView restores the same subject when the fragment is rebuilt.
		outState.putInt("flag", flag);
	}

	/**
	 * 调用接口获取视频列表
	 */
	private void getVideoList() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams(context);
		// flag 1 asks for type 0; any other flag asks for type 1.
		params.addBodyParameter("type", flag == 1 ? "0" : "1");
		params.addBodyParameter("isIndex", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Get_Video_List, params,
				new BaseRequestCallBack<String>(context) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						super.onSuccess(response);
						Gson gson = new Gson();
						try {
							VideoResultBean bean = gson.fromJson(response.result, VideoResultBean.class);
							if (bean.isSuccess()) {
								// From here on, the fragment and (after setList) the adapter hold
								// the same list object, so bulk download and the rows change the
								// same beans.
								videoList = bean.getResult();
								
								// 查询数据库获取已有数据
								List<VideoBean> dbList=dbutils.findAll(VideoBean.class);
								// Nested scan: a server bean takes saved progress and state only
								// from a database row with both the same URL and the same uid. If
								// several rows match, the last one wins.
								if (dbList!=null && dbList.size()>0 && videoList!=null) {
									for (VideoBean vbean : videoList) {
										for (VideoBean dbbean : dbList) {
											// 如果数据库包含，则更新状态和值
											if (dbbean.getVideoUrl().equals(vbean.getVideoUrl())&&dbbean.getUid().equals(vbean.getUid())) {
												vbean.setCompeleteSize(dbbean.getCompeleteSize());
												vbean.setEndPos(dbbean.getEndPos());
												vbean.setPertent(dbbean.getPertent());
												vbean.setStartPos(dbbean.getStartPos());
												vbean.setState(dbbean.getState());
												vbean.setThreadId(dbbean.getThreadId());
											}
										}
									}
								}
								
								// An empty or missing result hides the download-all bar.
								if (videoList==null||videoList.size()==0) {
									bottomLayout.setVisibility(View.GONE);
								}
								
								adapter.setList(videoList);
							} else {
								Toast.makeText(context, bean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any exception in parsing, merging or binding ends here with a toast
							// instead of updating the adapter.
							Toast.makeText(context, "数据错误",
									Toast.LENGTH_SHORT).show();

						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A network failure only shows a toast; the list stays as it was.
						Toast.makeText(context, R.string.ToastServerWrong,
								Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * Pull refresh and load-more are both disabled in onCreateView, so these listener hooks do
	 * nothing.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

}
