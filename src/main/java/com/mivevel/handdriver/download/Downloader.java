/*
 * Splits a remote file into one byte segment per thread, records each segment as a VideoBean row
 * through DbUtils, and fetches the segments in parallel with HTTP Range requests into a file sized
 * in advance under Constants.VideoPath. getDownloaderInfors must run first, because it either
 * creates the segments or reloads saved ones into infos; download() then starts one MyThread per
 * segment. Each thread reports progress to mHandler and updates its download_info row so a later
 * run can resume. The state field is shared by all threads, and a thread stops after its next
 * chunk once state becomes PAUSE.
 */
package com.mivevel.handdriver.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.db.VideoBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载器
 * */
public class Downloader {
	/**
	 * These are in-memory states; the rows get their own codes, and a finished segment is stored
	 * with PAUSE's value, 3.
	 */
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;
	/**
	 * The constructor overwrites this with the caller's value, and if that value is DOWNLOADING
	 * (2), download() returns at once.
	 */
	private int state = INIT;
	/**
	 * Stays null until getDownloaderInfors fills it, and download() does nothing while it is null.
	 */
	private List<VideoBean> infos;
	private String videoUrl;
	private int threadcount;
	private String name;
	private String uid;
	DbUtils dbUtil;
	/**
	 * On a first download, init replaces this with the server's content length.
	 */
	private int fileSize;
	private String picUrl;
	private Handler mHandler;
	private Context context;
	private String packagename;
	private String booksize;
	private String booksource;
	
	/**
	 * Opens mydatabase.db through DbUtils, and the given state is also copied into each new
	 * segment row.
	 */
	public Downloader(Context context, Handler mHandler, String uid, String videoUrl, String name, String videosize, 
			int state, String picUrl, int fileSize, int threadcount) {
		this.mHandler = mHandler;
		this.context = context;
		this.picUrl = picUrl;
		this.state = state;
		this.uid = uid;
		this.videoUrl = videoUrl;
		this.name = name;
		this.fileSize = fileSize;
		this.threadcount = threadcount;
		dbUtil = DbUtils.create(context, "mydatabase.db");
	}
	
	/**
	 * Sets only videoUrl, leaving the database, the handler and infos null, so the methods that
	 * use them need the other constructor.
	 */
	public Downloader(String url, Handler mHandler) {
		this.videoUrl = url;
	}

	public boolean isdownloading(){
		return state == DOWNLOADING;
	}
	/**
	 * 得到downloader里面的相关信息
	 */
	public LoadInfo getDownloaderInfors() {
		// Either branch leaves infos holding the segments, and the LoadInfo carries the total
		// size, the bytes done and the URL.
		if(isFirst(videoUrl)){
			// Without a file size nothing is recorded and nothing starts.
			if (!init())
				return null;
			// threadcount must be above zero or this division throws. With fileSize 1000 and
			// threadcount 3, range is 333, and the segments run 0-332, 333-665 and 666-999.
			int range = fileSize / threadcount;
			infos = new ArrayList<VideoBean>();
			// 每个线程记录一个分段，最后一个分段到文件末尾
			for (int i = 0; i < threadcount; i++) {
				VideoBean info = new VideoBean();
				info.setUid(uid);
				info.setVideoUrl(videoUrl);
				info.setName(name);
				info.setSize(fileSize);
				info.setState(state);
				info.setPicUrl(picUrl);
				info.setThreadId(i);
				info.setStartPos(i * range);
				info.setEndPos(i == threadcount - 1 ? fileSize - 1 : (i + 1) * range - 1);
				info.setCompeleteSize(0);
				infos.add(info);
				try {
					// A failed save is only logged, so the segment still downloads in this session
					// but is missing from the rows reloaded later.
					dbUtil.save(info);
				} catch (DbException e) {
					e.printStackTrace();
				} 
			}
			return new LoadInfo(fileSize, 0, videoUrl);
		}else{
			try {
				infos = dbUtil.findAll(Selector.from(VideoBean.class).where("videoUrl", "=", videoUrl));
			} catch (DbException e) {
				e.printStackTrace();
			}
			// For segments 0-332, 333-665 and 666-999, size adds up to 333+333+334 = 1000, the
			// original file size.
			int size = 0;
			int compeleteSize = 0;
			for(VideoBean info:infos){
				compeleteSize+=info.getCompeleteSize();
				size+=info.getEndPos()-info.getStartPos()+1;
			}
			return new LoadInfo(size, compeleteSize, videoUrl);
		}
	}
	
	/*
	 * 是否第一次下载
	 */
	private boolean isFirst(String urlstr){
		long count= 0;
		try {
			count = dbUtil.count(Selector.from(VideoBean.class).where("videoUrl", "=", urlstr));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A failed count leaves count at 0, so a database error is treated as a first download.
		if(count == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * 初始化
	 */
	private boolean init() {
		// The connection opens when getContentLength is called, and an unknown length gives -1,
		// which fails the fileSize > 0 check.
		try {
			URL url = new URL(videoUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			fileSize = connection.getContentLength();

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File fileParent = new File(Constants.VideoPath);
				if (!fileParent.exists()) {
					fileParent.mkdirs();
				}
				// The file name is the URL text after the last '/', so a URL ending in /clip.mp4
				// gives clip.mp4, and MyThread builds the same path.
				File file = new File(Constants.VideoPath + "/" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
				// An older file with the same name is removed, so a first download never keeps
				// stale bytes.
				if (file.exists()) {
					file.delete();
				}
				RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
				accessFile.setLength(fileSize);
				accessFile.close();
			}
			connection.disconnect();
			// Returns true whenever the length is positive, even if storage was not mounted and no
			// file was made.
			return fileSize > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 开始下载
	 */
	public void download() {
		if (infos != null) {
			// Keeps a second set of threads from starting on the same segments while one is
			// running.
			if (state == DOWNLOADING)
				return;
			state = DOWNLOADING;
			for (VideoBean info : infos) {
				// Each thread gets its saved completed size, so it resumes past the bytes it
				// already wrote.
				new MyThread(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getVideoUrl()).start();
			}
		}
	}

	public class MyThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeleteSize;
		private String urlstr;

		public MyThread(int threadId, int startPos, int endPos, int compeleteSize, String urlstr) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				URL mUrl = new URL(urlstr);
				connection = (HttpURLConnection) mUrl.openConnection();
				connection.setConnectTimeout(5000);
				// Only the remaining bytes are requested; startPos 333, compeleteSize 100 and
				// endPos 665 give bytes=433-665, and the seek below uses the same offset.
				connection.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);
				connection.connect();
				File file = new File(Constants.VideoPath+ "/" + urlstr.substring(urlstr.lastIndexOf("/") + 1));
				randomAccessFile = new RandomAccessFile(file, "rwd");
				randomAccessFile.seek(startPos + compeleteSize);
				is = connection.getInputStream();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(); 
				byte[] buf = new byte[1024 * 5];
				int len = -1;
				while((len = is.read(buf)) != -1){
					randomAccessFile.write(buf, 0, len);
					compeleteSize += len;
					// This is the percent of this segment, not of the file, so 166 of 333 bytes
					// gives 49 after truncation.
					int pertent = (int) (compeleteSize * 100f / (endPos - startPos + 1));
					Message message = Message.obtain();
					message.what = 1;
					message.obj = urlstr;
					message.arg1 = compeleteSize;
					message.arg2 = pertent;
					if (message.arg2 >= 100) {
						message.arg2 = 100;
					} else {
						message.arg2 = pertent;
					}
					// A what 1 message carries the URL in obj and this segment's byte count in
					// arg1.
					mHandler.sendMessage(message);
					// Because pause is checked only after each chunk, up to one 5120-byte buffer
					// is written after pause() before the thread stops.
					if (state == PAUSE) {
						// 暂停时记录的状态为 2
						dbUtil.execNonQuery(new SqlInfo("update download_info set  state = '2' , compeleteSize = ? , pertent = ? where videoUrl = ? and threadId = ?", compeleteSize, (pertent > 100 ? 100 : pertent), urlstr, threadId));
						Message messag = Message.obtain();
						messag.what = 3;
						messag.obj = urlstr;
						messag.arg1 = compeleteSize;
						if(compeleteSize * 100L / (endPos - startPos + 1)>=100){
							messag.arg2 = 100;
						}else{
							messag.arg2 = (int) (compeleteSize * 100L / (endPos - startPos + 1));
						}
						mHandler.sendMessage(messag);
						return;
					}else{
						// 下载中记录的状态为 1
						dbUtil.execNonQuery(new SqlInfo("update download_info set  state = '1' , compeleteSize = ? , pertent = ? where videoUrl = ? and threadId = ?", compeleteSize, (pertent > 100 ? 100 : pertent), urlstr, threadId));
					}
				}
				// A stream that ends before the segment does is a broken transfer, not a finish.
				if (startPos + compeleteSize <= endPos)
					throw new IOException("stream ended at " + (startPos + compeleteSize));
				// A finished segment is stored with state 3 and pertent 100.
				dbUtil.execNonQuery(new SqlInfo("update download_info set  state = '" + PAUSE + "' , compeleteSize = ? , pertent = '" + (100) + "' where videoUrl = ? and threadId = ?", compeleteSize, urlstr, threadId));
				Log.i("info", "======已存入sd卡=======");
				Message messag = Message.obtain();
				// A what 2 message means this segment is complete, and with compeleteSize equal to
				// the segment length its arg2 is 100.
				messag.what = 2;
				messag.obj = urlstr;
				messag.arg1 = compeleteSize;
				messag.arg2 = (int) (compeleteSize * 100L / (endPos - startPos + 1));
				mHandler.sendMessage(messag);
			} catch (Exception e) {
				e.printStackTrace();
				File file = new File(Constants.VideoPath + "/" + urlstr.substring(urlstr.lastIndexOf("/") + 1));
				if(file.exists()){
					try {
						// If any exception occurs while the file exists, the row is kept as paused
						// with the bytes saved so far, so the download can be resumed.
						dbUtil.execNonQuery(new SqlInfo("update download_info set  state = '2' , compeleteSize = ? , pertent = ? where videoUrl = ? and threadId = ?", compeleteSize, (int) (compeleteSize * 100L / (endPos - startPos + 1)), urlstr, threadId));
					} catch (DbException e1) {
						e1.printStackTrace();
					}
				}
				// Setting the shared state to PAUSE makes every other running thread stop after
				// its next chunk too.
				state = PAUSE;
			} finally {
				try {
					if (randomAccessFile != null)
						randomAccessFile.close();
					if (is != null)
						is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (connection != null)
					connection.disconnect();
			}
		}
	}
	
	/**
	 * Removes every download_info row for the URL and leaves the file on disk as it is.
	 */
	public void delete(String urlstr){
		try {
			dbUtil.execNonQuery(new SqlInfo("delete from download_info  where videoUrl = ?", urlstr));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only sets the flag, and each running thread notices it after its current chunk.
	 */
	public void pause() {
		state = PAUSE;
	}
	
	/**
	 * Lets download() start threads again, and leaves the rows and infos as they are.
	 */
	public void reset(){
		state = INIT;
	}

}
