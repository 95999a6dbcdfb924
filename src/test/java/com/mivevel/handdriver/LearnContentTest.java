/*
 * Tests the 学车 tab's 科目二 and 科目三 pages end to end: guides and tips shown in web views, the tip
 * list's paging and pull-down refresh, video detail and streaming, a video answer that arrives
 * late, offline downloads with resume and failure cases, the light and voice players, and the
 * bundled exam articles. Most tests reach their page through home, which starts the welcome and
 * main screens and switches tabs. Helpers then find rows by their visible text and tap them as a
 * user would. Downloads land in Constants.VideoPath and are compared with the server's files under
 * stubs/server/files.
 */
package com.mivevel.handdriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.DbUtils;
import com.mivevel.handdriver.activity.ersan.LightVoiceActivity;
import com.mivevel.handdriver.activity.ersan.MijiDatailActivity;
import com.mivevel.handdriver.activity.ersan.MijiListActivtiy;
import com.mivevel.handdriver.activity.ersan.VideoDateilActivity;
import com.mivevel.handdriver.activity.ersan.VideoListActivity;
import com.mivevel.handdriver.activity.ersan.WebActivity;
import com.mivevel.handdriver.activity.jiakao.ArticleActivity;
import com.mivevel.handdriver.activity.jiakao.KaoshimijiActivity;
import com.mivevel.handdriver.db.VideoBean;
import com.mivevel.handdriver.download.Downloader;
import com.sun.net.httpserver.HttpServer;

/** The 学车 tab's 科目二 and 科目三 pages: guides, tips, teaching videos, offline downloads, light and voice drills, and the offline 考试秘籍. */
public class LearnContentTest extends AppTest {

	@Test
	public void guidesShowTheArticleOfTheirFlag() throws Exception {
		MainActivity main = home("科目二");
		// Each guide's article carries the guide's own name in its h3 heading.
		for (String guide : new String[] {"考前准备", "合格标准", "考试经验"}) {
			assertEquals(guide, articleOf(main, guide));
		}
		click(main, "科目三");
		for (String guide : new String[] {"评判标准", "16项秘籍", "夜考须知", "路考秘诀", "考场经验", "克服恐惧"}) {
			assertEquals(guide, articleOf(main, guide));
		}
		// an article the server lacks
		start(WebActivity.class, new Intent(main, WebActivity.class).putExtra("flag", 9).putExtra("title", "夜考须知"));
		// Flag 9 matches no article, so the page only shows a toast.
		waitFor(() -> "暂无数据".equals(toast()));
	}

	@Test
	public void tipsLoadPageByPageRefreshAndOpen() throws Exception {
		MainActivity main = home("科目二");
		click(main, "考试秘籍");
		MijiListActivtiy tips = next(main, MijiListActivtiy.class);
		ListView list = (ListView) tips.findViewById(R.id.list_miji);
		// The first page holds 15 tips and the second adds 2; a third request finds none.
		waitFor(() -> rows(list) == 15);
		more(tips);
		waitFor(() -> rows(list) == 17);
		more(tips);
		waitFor(() -> "无更多数据".equals(toast()));
		assertEquals(17, rows(list));
		// pulling down from the top brings back the first page only
		long t = SystemClock.uptimeMillis();
		// 81 events 30 px apart drag the list 2400 px down from the top, far past the ready
		// height. The up event at 2410 then releases it into a refresh.
		for (int i = 0; i <= 80; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 10 + i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50, 2410, 0));
		// The refresh reloads page one only, so the count drops back to 15.
		waitFor(() -> rows(list) == 15);
		item(tips, "离合器的控制");
		MijiDatailActivity tip = next(tips, MijiDatailActivity.class);
		assertEquals("离合器的控制", ((TextView) tip.findViewById(R.id.titleText)).getText().toString());
		// The server dates this tip 10:00 yesterday, so the expected text is built from today's
		// date.
		assertEquals(LocalDate.now().minusDays(1) + " 10:00", ((TextView) tip.findViewById(R.id.timeText)).getText().toString());
		assertTrue(loaded(tip).contains("离合器的控制：多练习"));
	}

	@Test
	public void teachingVideoShowsItsDetailAndStreams() throws Exception {
		MainActivity main = home("科目二");
		// The video grid fills only after its request answers.
		waitFor(() -> row(main, "侧方停车") != null);
		item(main, "侧方停车");
		VideoDateilActivity video = next(main, VideoDateilActivity.class);
		waitFor(() -> ((ImageView) video.findViewById(R.id.iv_video_img)).getDrawable() != null);
		assertTrue(loaded(video).contains("侧方停车：车身与库边线保持30厘米"));
		video.findViewById(R.id.iv_videoLayout).performClick();
		// With no local copy, the player streams the server's file.
		assertTrue(playing(video).endsWith("/v02.mp4"));
		// Playing hides the top bar.
		assertEquals(View.GONE, video.findViewById(R.id.topLayout).getVisibility());
		// back while playing first brings the top bar back and stays
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, video.findViewById(R.id.topLayout).getVisibility());
		assertFalse(video.isFinishing());
	}

	@Test
	public void aLateVideoAnswerStaysOffThePageTheUserMovedTo() throws Exception {
		MainActivity main = home("科目二");
		View title = text(main.getWindow().getDecorView(), "科目二教学视频");
		// The grid is found beside the 科目二教学视频 title, two parents up.
		AdapterView<?> grid = (AdapterView<?>) ((View) title.getParent().getParent()).findViewById(R.id.gv_video_list);
		waitFor(() -> grid.getCount() == 2);
		// the 科目三 answer comes in only after the user has gone back to 科目二
		text(main.getWindow().getDecorView(), "科目三").performClick();
		// The pause gives the 科目三 request time to get under way before switching back.
		Thread.sleep(500);
		text(main.getWindow().getDecorView(), "科目二").performClick();
		// Main-looper tasks run one at a time. After each one, the grid must be empty or show
		// 科目二's first video, so the late answer never appears even briefly.
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertTrue(grid.getCount() == 0 || "倒车入库".equals(((VideoBean) grid.getItemAtPosition(0)).getName()));
		}
		waitFor(() -> grid.getCount() == 2);
		assertEquals("倒车入库", ((VideoBean) grid.getItemAtPosition(0)).getName());
	}

	@Test
	public void videoDownloadsPlaysOfflineAndIsDeletedAfterConfirm() throws Exception {
		// Downloads need external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home("科目三");
		click(main, "离线下载");
		VideoListActivity videos = next(main, VideoListActivity.class);
		waitFor(() -> row(videos, "直线行驶") != null);
		assertEquals("未下载", state(videos, "直线行驶"));
		row(videos, "直线行驶").findViewById(R.id.btn_down_down).performClick();
		waitFor(() -> "已下载".equals(state(videos, "直线行驶")));
		// The progress shows done over total, and both equal the served file's size of 1.66KB.
		assertEquals("1.66KB/1.66KB", ((TextView) row(videos, "直线行驶").findViewById(R.id.progress_text)).getText().toString());
		// The saved file must match the server's bytes exactly.
		assertArrayEquals(served("v03.mp4"), Files.readAllBytes(local("v03.mp4").toPath()));
		// the next visit shows it downloaded and plays the local file
		VideoListActivity again = start(VideoListActivity.class, new Intent(main, VideoListActivity.class).putExtra("flag", 1));
		// A fresh list screen must find the download recorded.
		waitFor(() -> row(again, "直线行驶") != null && "已下载".equals(state(again, "直线行驶")));
		assertEquals("未下载", state(again, "靠边停车"));
		item(again, "直线行驶");
		VideoDateilActivity video = next(again, VideoDateilActivity.class);
		video.findViewById(R.id.iv_videoLayout).performClick();
		// With a copy on disk, the player gets its absolute path instead of a URL.
		assertEquals(local("v03.mp4").getAbsolutePath(), playing(video));
		row(again, "直线行驶").findViewById(R.id.btn_down_go).performClick();
		// On a downloaded row, btn_down_go asks for confirmation in a popup.
		PopupWindow confirm = shadowOf(again.getApplication()).getLatestPopupWindow();
		assertEquals("确定删除该视频？", ((TextView) confirm.getContentView().findViewById(R.id.tx_content)).getText().toString());
		confirm.getContentView().findViewById(R.id.confirmBtn).performClick();
		waitFor(() -> "未下载".equals(state(again, "直线行驶")));
		assertFalse(local("v03.mp4").exists());
		// Deleting also removes the video's row from the download database.
		assertEquals(0, DbUtils.create(again, "mydatabase.db").findAll(VideoBean.class).size());
	}

	@Test
	public void downloadAllStartsNewOnesAndResumesPausedOnesWithRange() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home("科目二");
		// 侧方停车 was paused after 700 bytes: its row and the pre-sized file as the downloader leaves them
		byte[] served = served("v02.mp4");
		// The row records 700 bytes done and the last byte to fetch, so resuming must ask for
		// bytes from 700 onward.
		VideoBean paused = new VideoBean();
		paused.setUid("V02");
		paused.setVideoUrl(com.mivevel.handdriver.util.UrlUtil.SERVER_URL + "/v02.mp4");
		paused.setState(2);
		paused.setCompeleteSize(700);
		paused.setEndPos(served.length - 1);
		DbUtils.create(main, "mydatabase.db").save(paused);
		local("v02.mp4").getParentFile().mkdirs();
		// The file is set to the full length with only its first 700 bytes written. The final
		// comparison then shows whether the resume filled in the rest.
		RandomAccessFile file = new RandomAccessFile(local("v02.mp4"), "rw");
		file.setLength(served.length);
		file.write(served, 0, 700);
		file.close();
		click(main, "离线下载");
		VideoListActivity videos = next(main, VideoListActivity.class);
		waitFor(() -> row(videos, "侧方停车") != null);
		// 700 bytes are shown as 0.68KB of 1.66KB.
		assertEquals("0.68KB/1.66KB", ((TextView) row(videos, "侧方停车").findViewById(R.id.progress_text)).getText().toString());
		assertEquals("未下载", state(videos, "倒车入库"));
		// 全部下载 starts the new 倒车入库 download and resumes 侧方停车 in the same tap.
		click(videos, "全部下载");
		waitFor(() -> "已下载".equals(state(videos, "倒车入库")) && "已下载".equals(state(videos, "侧方停车")));
		assertArrayEquals(served("v01.mp4"), Files.readAllBytes(local("v01.mp4").toPath()));
		assertArrayEquals(served, Files.readAllBytes(local("v02.mp4").toPath()));
	}

	@Test
	public void brokenVideoDownloadStaysPausedAndOneWithoutSizeIsNotRecorded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a video host whose reply breaks off after 700 of 1000 bytes, and that sends another video without a length
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", exchange -> {
			// Declaring 1000 bytes and sending 700 cuts cut.mp4 short. Length 0 sends any other
			// path chunked, with no size given.
			exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/cut.mp4") ? 1000 : 0);
			exchange.getResponseBody().write(new byte[700]);
			exchange.close();
		});
		host.start();
		String address = "http://127.0.0.1:" + host.getAddress().getPort();
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "mydatabase.db");
		Handler handler = new Handler(Looper.getMainLooper());
		// Without a length, the downloader returns no infos and records nothing.
		Downloader unsized = new Downloader(RuntimeEnvironment.getApplication(), handler, "U", address + "/unsized.mp4", "unsized", "", 1, "", 0, 1);
		assertNull(unsized.getDownloaderInfors());
		assertEquals(0, db.findAll(VideoBean.class).size());
		Downloader cut = new Downloader(RuntimeEnvironment.getApplication(), handler, "C", address + "/cut.mp4", "cut", "", 1, "", 1000, 1);
		cut.getDownloaderInfors();
		cut.download();
		// The download runs in the background, and the wait ends once the row's state moves off 1.
		waitFor(() -> db.findAll(VideoBean.class).get(0).getState() != 1);
		host.stop(0);
		VideoBean row = db.findAll(VideoBean.class).get(0);
		assertEquals(2, row.getState());
		assertEquals(700, row.getCompeleteSize());
		// 700 of 1000 bytes are stored as 70 percent, and the broken download stays at state 2.
		assertEquals(70, row.getPertent());
	}

	@Test
	public void lightAndVoiceDrillsPlayStopAndReleaseOnLeaving() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every clip reports a length of 1000 ms so the shadow players can prepare and start. The
		// create listener keeps each player in the order it was created.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		MainActivity main = home("科目三");
		tap(main, "灯光模拟");
		ActivityController<LightVoiceActivity> light = open(main, LightVoiceActivity.class);
		item(light.get(), "路口直行");
		// 路口直行 plays raw light2 on the first player.
		assertEquals(R.raw.light2, shadowOf(players.get(0)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// Lets the list lay itself out again so the row's playing mark shows.
		frame();
		assertEquals(View.VISIBLE, ((View) text(light.get().getWindow().getDecorView(), "路口直行").getParent()).findViewById(R.id.rl_playing).getVisibility());
		item(light.get(), "路口直行");
		// A second tap on the same row stops the clip, and no new player is created.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(players.get(0)).getState());
		assertEquals(1, players.size());
		light.pause().stop().destroy();

		tap(main, "语音模拟");
		ActivityController<LightVoiceActivity> voice = open(main, LightVoiceActivity.class);
		// turning the phone rebuilds the screen with its voice list
		voice.recreate();
		item(voice.get(), "起步");
		// After the recreate, the first voice clip plays on a new, second player.
		assertEquals(R.raw.voice1, shadowOf(players.get(1)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
		// another clip releases the one that played
		item(voice.get(), "加减挡位");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		// leaving the screen stops and releases the playing clip
		voice.pause().stop().destroy();
		// players.get(2) is the 加减挡位 clip, released when the screen is destroyed.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
	}

	@Test
	public void examTipsOpenTheirBundledArticles() throws Exception {
		KaoshimijiActivity menu = start(KaoshimijiActivity.class, new Intent(RuntimeEnvironment.getApplication(), KaoshimijiActivity.class));
		for (int n = 1; n <= 16; n++) {
			// each row is labelled with the title of the article it opens
			InputStream in = menu.getAssets().open("article/detail/k3_2_" + n + ".html");
			// Using \A as the delimiter reads the whole stream as one token.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			assertTrue(html.contains("<h3>"));
			// The row label is the page title found between its title tags.
			tap(menu, html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals("k3_2_" + n + ".html", intent.getStringExtra("html"));
			// Only article 7 is opened, to check that the web view loads it from the app's assets.
			if (n == 7) {
				ArticleActivity article = start(ArticleActivity.class, intent);
				String url = shadowOf((WebView) article.findViewById(R.id.web_article)).getLastLoadedUrl();
				assertEquals("file:///android_asset/article/detail/k3_2_7.html", url);
			}
		}
	}

	/** A new user's way to a page of the 学车 tab: the splash, the main screen, the tab, then the page's tab. */
	private static MainActivity home(String page) throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
		// Two seconds of looper time let the welcome screen move on to the main screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		MainActivity main = next(welcome, MainActivity.class);
		main.findViewById(R.id.rb_home).performClick();
		idle();
		// the page set up first asks for its videos; its answer comes before the page is switched
		waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gv_video_list)).getCount() > 0);
		click(main, page);
		return main;
	}

	private static String articleOf(MainActivity main, String guide) throws Exception {
		click(main, guide);
		WebActivity web = next(main, WebActivity.class);
		assertEquals(guide, ((TextView) web.findViewById(R.id.pu_top_txt_title)).getText().toString());
		String html = loaded(web);
		// The text between the h3 tags names the article.
		return html.substring(html.indexOf("<h3>") + 4, html.indexOf("</h3>"));
	}

	private static String loaded(Activity activity) throws Exception {
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web));
		// Waits until the page has passed HTML to the web view through loadDataWithBaseURL.
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		return web.getLastLoadDataWithBaseURL().data;
	}

	private static String playing(Activity activity) {
		idle();
		VideoView view = (VideoView) activity.findViewById(R.id.VideoView01);
		String path = shadowOf(view).getVideoPath();
		// A local file is set as a path and a stream as a URI, so whichever was set is returned.
		return path != null ? path : shadowOf(view).getVideoURIString();
	}

	/** Runs the frames that lay out changed lists. */
	private static void frame() {
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
	}

	/** Taps the row that holds the label. */
	private static void tap(Activity activity, String label) {
		View view = text(activity.getWindow().getDecorView(), label);
		assertNotNull("no " + label, view);
		((View) view.getParent()).performClick();
		idle();
	}

	/** Scrolls to the list's end and taps 查看更多. */
	private static void more(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list_miji);
		// Selecting the last data row lays out the footer, so 查看更多 can then be found and tapped.
		list.setSelection(list.getCount() - 2);
		frame();
		click(activity, "查看更多");
	}

	private static int rows(ListView list) {
		// Counts only data rows, leaving out header and footer views.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the list or grid entry that shows the text. */
	private static void item(Activity activity, String label) {
		frame();
		View view = text(activity.getWindow().getDecorView(), label);
		assertNotNull("no " + label, view);
		// Climbs to the child that the adapter view holds directly, since only that view has a
		// position.
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static View row(Activity activity, String title) {
		frame();
		View view = text(activity.getWindow().getDecorView(), title);
		// The row is two parents up from its title text.
		return view == null ? null : (View) view.getParent().getParent();
	}

	private static String state(Activity activity, String title) {
		TextView state = (TextView) row(activity, title).findViewById(R.id.tv_not_donwload);
		// A hidden state label reads as empty text.
		return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
	}

	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	private static byte[] served(String name) throws Exception {
		// Reads the files the server hands out straight from its stubs directory.
		return Files.readAllBytes(new File("stubs/server/files", name).toPath());
	}

	private static File local(String name) {
		return new File(Constants.VideoPath, name);
	}
}
