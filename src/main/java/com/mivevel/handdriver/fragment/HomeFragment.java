/*
 * Builds a home screen of four subject tabs laid over a paged view. A tab click or a page swipe
 * ends in one of tab1 to tab4. That method sets pagePos and subject, recolours the tab labels,
 * points the shared widget fields at that page's views and slides the cursor under the tab. Pages
 * 0 and 3 share a layout with practice and exam buttons plus an image banner with dots; pages 1
 * and 2 share a layout with guide links and a video grid whose list is fetched by POST. onClick
 * turns each button into an Activity launch with extras taken from subject or pagePos, and the
 * last tab chosen by click is stored under "HomeFragmentViewPagerCurrent" and restored when the
 * view is created.
 */
package com.mivevel.handdriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.Constants;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.activity.ersan.LightVoiceActivity;
import com.mivevel.handdriver.activity.ersan.MijiListActivtiy;
import com.mivevel.handdriver.activity.ersan.VideoDateilActivity;
import com.mivevel.handdriver.activity.ersan.VideoGridViewAdapter;
import com.mivevel.handdriver.activity.ersan.VideoListActivity;
import com.mivevel.handdriver.activity.ersan.VideoResultBean;
import com.mivevel.handdriver.activity.ersan.WebActivity;
import com.mivevel.handdriver.activity.jiakao.ExamActivity;
import com.mivevel.handdriver.activity.jiakao.ExamRecordActivity;
import com.mivevel.handdriver.activity.jiakao.ExerciseActivity;
import com.mivevel.handdriver.activity.jiakao.MyWrongCollectActivity;
import com.mivevel.handdriver.activity.jiakao.TongjiActivity;
import com.mivevel.handdriver.adapter.ViewPagerAdapter;
import com.mivevel.handdriver.base.BaseFragment;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.db.VideoBean;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the outer pager's page changes and for every view it makes
 * clickable, so swipes arrive at onPageSelected and all bound clicks at onClick.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener {
    private View view;
    private Context context;

    /**
     * Outer pager with the four subject pages, indexed 0 to 3 just like pagePos.
     */
    private ViewPager mViewpager;
    private RelativeLayout rl_light;
    private RelativeLayout rl_voice;
    private TextView tab_kemuyi;
    private TextView tab_kemuer;
    private TextView tab_kemusan;
    private TextView tab_kemushi;
    /**
     * Pages of the outer pager: 1 and 4 use the practice layout, 2 and 3 the video layout; each
     * gets its widgets bound only when initTabView14 or initTabView23 runs for it.
     */
    private View tabView1;
    private View tabView2;
    private View tabView3;
    private View tabView4;

    /**
     * Practice buttons; initTabView14 reassigns them, so they point into whichever of tabView1 or
     * tabView4 was bound last.
     */
    private LinearLayout ll_monikaoshi;
    private LinearLayout ll_kaosijilu;
    private LinearLayout ll_wrongQuestion;
    private LinearLayout ll_suiji;
    private LinearLayout ll_shunxulianxi;
    private LinearLayout ll_zhangjielianxi;
    private LinearLayout ll_WodeShouc;
    private LinearLayout ll_NotDoneLianxi;
    private LinearLayout ll_LianxiTongji;

    // 头部banner
    private ViewPager ggViewpager;
    /**
     * Alternative blocks of the video layout; initTabView23 shows exactly one of them, chosen by
     * pagePos.
     */
    private LinearLayout kemuerLayout;
    private LinearLayout kemusanLayout;

    /**
     * Grid and adapter of the video page bound last; each initTabView23 call replaces the adapter.
     */
    private NoScrollGridView videoGridView;
    private VideoGridViewAdapter gridViewAdapter;

    /**
     * Banner dots; their enabled state marks the current banner page, the current one being
     * disabled.
     */
    private ImageView[] points;
    /**
     * Banner image count; the starting 3 is replaced by the picture list size in initTabViewGg
     * before initPoint sizes the dots from it.
     */
    private int topImageCount = 3;
    private int currentIndex;// 当前显示的页面

    private ImageView imagercursor;
    private int bmpweight;
    /**
     * Screen width in pixels from DisplayMetrics; one tab slot is weightpix / tabN wide.
     */
    private int weightpix;
    /**
     * x offset where the last cursor animation ended, used as the start of the next one.
     */
    private int imagercursorX = 0;
    private int tabN = 4;
    /**
     * Selected tab, 0 to 3, set only by tab1 to tab4; it picks the video layout branch, the video
     * request type and the download flag.
     */
    private int pagePos = 0;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text31;
    private TextView text32;
    private TextView text33;
    private TextView text34;
    private TextView text35;
    private TextView text36;
    private TextView text37;
    private TextView videoTitleText;
    private TextView tvDownloadText;

    /**
     * Sent as subject_type by the practice buttons: tab1 sets "1", tab4 sets "2", and tabs 2 and 3
     * leave the previous value in place.
     */
    private String subject = "1";

    /**
     * Video rows shared by the pages of tabs 2 and 3: tab2 and tab3 clear it, initTabView23
     * fetches when it is empty, and getVideoList replaces it on success.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.context = getActivity();
        // Empties the container before this fragment's view is inflated against it; with
        // attachToRoot false the container only supplies layout params.
        if (container != null) {
            container.removeAllViews();
        }
        view = inflater.inflate(R.layout.fragment_home, container, false);

        mViewpager=(ViewPager)view.findViewById(R.id.viewpager);
        tab_kemuyi =(TextView)view.findViewById(R.id.tab_kemuyi);
        tab_kemuer =(TextView)view.findViewById(R.id.tab_kemuer);
        tab_kemusan =(TextView)view.findViewById(R.id.tab_kemusan);
        tab_kemushi =(TextView)view.findViewById(R.id.tab_kemusi);
        tab_kemuyi.setOnClickListener(this);
        tab_kemuer.setOnClickListener(this);
        tab_kemusan.setOnClickListener(this);
        tab_kemushi.setOnClickListener(this);

        //屏幕分辨率信息
        DisplayMetrics dMetrics = new DisplayMetrics();
        // Screen width is read before the first tabUpdate call, which, like the imagercursor
        // lookup below, it needs to place the cursor.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        weightpix = dMetrics.widthPixels;
        bmpweight = weightpix / tabN;

        imagercursor = (ImageView) view.findViewById(R.id.imagecursor);
        imagercursorX = 0;
        // pagePos is still 0 here, so the cursor starts under the first tab; the tabClick call
        // below moves it to the restored tab.
        tabUpdate();

        ArrayList<View> mVpViews = new ArrayList<View>();
        //填充四个子view
        tabView1=inflater.inflate(R.layout.fragment_home_yisi,container,false);
        tabView2=inflater.inflate(R.layout.fragment_home_exam_2,container,false);
        tabView3=inflater.inflate(R.layout.fragment_home_exam_2,container,false);
        tabView4=inflater.inflate(R.layout.fragment_home_yisi,container,false);

        // Only the first two pages are bound here; tabView3 and tabView4 are bound the first time
        // tab3 or tab4 runs. initTabView23 sees pagePos 0 at this point and so takes its 科目三
        // branch until a tab method rebinds it.
        initTabView14(tabView1);
        initTabView23(tabView2);
        mVpViews.add(tabView1);
        mVpViews.add(tabView2);
        mVpViews.add(tabView3);
        mVpViews.add(tabView4);
        ViewPagerAdapter mVpAdapter = new ViewPagerAdapter(mVpViews);
        mViewpager.setAdapter(mVpAdapter);

        // setCurrentItem runs before the page listener is attached, so it does not reach
        // onPageSelected; tabClick is called directly to apply the restored tab's state, and a
        // stored value outside 0 to 3 leaves it without effect.
        mViewpager.setCurrentItem(SharedDataUtil.getSharedIntData(context, "HomeFragmentViewPagerCurrent"));
        tabClick(SharedDataUtil.getSharedIntData(context, "HomeFragmentViewPagerCurrent"));
        mViewpager.setOnPageChangeListener(this);

        return view;
    }

    /**
     * Binds the practice buttons and banner of one practice-layout page to the shared fields with
     * this fragment as click handler. It runs at creation for tabView1 and on every tab1 or tab4
     * run, so the banner and its dots are rebuilt each time.
     */
    private void initTabView14(View tabView){
        ll_monikaoshi =(LinearLayout) tabView.findViewById(R.id.ll_monikaoshi);
        ll_kaosijilu =(LinearLayout) tabView.findViewById(R.id.ll_kaosijilu);
        ll_wrongQuestion =(LinearLayout) tabView.findViewById(R.id.ll_wrongQuestion);
        ll_suiji =(LinearLayout) tabView.findViewById(R.id.ll_suiji);
        ll_shunxulianxi =(LinearLayout) tabView.findViewById(R.id.ll_shunxulianxi);
        ll_zhangjielianxi =(LinearLayout) tabView.findViewById(R.id.ll_zhangjielianxi);
        ll_WodeShouc=(LinearLayout) tabView.findViewById(R.id.ll_WodeShouc);
        ll_NotDoneLianxi =(LinearLayout) tabView.findViewById(R.id.ll_NotDoneLianxi);
        ll_LianxiTongji =(LinearLayout) tabView.findViewById(R.id.ll_LianxiTongji);
        ll_monikaoshi.setOnClickListener(this);
        ll_kaosijilu.setOnClickListener(this);
        ll_wrongQuestion.setOnClickListener(this);
        ll_suiji.setOnClickListener(this);
        ll_shunxulianxi.setOnClickListener(this);
        ll_zhangjielianxi.setOnClickListener(this);
        ll_WodeShouc.setOnClickListener(this);
        ll_NotDoneLianxi.setOnClickListener(this);
        ll_LianxiTongji.setOnClickListener(this);

        // ggViewpager must be assigned before initTabViewGg, which sets its adapter and page
        // listener.
        ggViewpager = (ViewPager) tabView.findViewById(R.id.viewpager_top);
        initTabViewGg(tabView);
    }

    /**
     * Binds one video-layout page: points the shared fields at its views, gives the grid a new
     * adapter over videoList, shows the 科目二 block when pagePos is 1 and the 科目三 block otherwise,
     * and starts a fetch when videoList is empty.
     */
    private void initTabView23(View tabView23){

        kemuerLayout=(LinearLayout)tabView23.findViewById(R.id.kemuerLayout);
        kemusanLayout=(LinearLayout)tabView23.findViewById(R.id.kemusanLayout);

        rl_light =(RelativeLayout) tabView23.findViewById(R.id.rl_light_control);
        rl_voice=(RelativeLayout) tabView23.findViewById(R.id.rl_voice_simulate);
        rl_light.setOnClickListener(this);
        rl_voice.setOnClickListener(this);

        videoTitleText=(TextView)tabView23.findViewById(R.id.video_list_title);
        tvDownloadText=(TextView)tabView23.findViewById(R.id.tv_offline_download);
        videoGridView=(NoScrollGridView)tabView23.findViewById(R.id.gv_video_list);
        // getVideoList later hands its result to whichever adapter this field holds at that time.
        gridViewAdapter=new VideoGridViewAdapter(context,videoList);
        videoGridView.setAdapter(gridViewAdapter);
        videoGridView.setSelector(R.drawable.btn_white_gray);
        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // position indexes the field videoList as it is at click time, which is the list
                // last given to the adapter.
                VideoBean bean=videoList.get(position);
                Intent intent=new Intent(context,VideoDateilActivity.class);
                intent.putExtra("uid", bean.getUid());
                intent.putExtra("title", bean.getName());
                intent.putExtra("videoUrl", bean.getVideoUrl());
                startActivity(intent);
            }

        });
        tvDownloadText.setOnClickListener(this);

        // Example: tab2 sets pagePos 1 and binds text1 to text4; tab3 sets pagePos 2 and binds
        // text31 to text37.
        if(pagePos==1){

            kemuerLayout.setVisibility(View.VISIBLE);
            kemusanLayout.setVisibility(View.GONE);

            text1= (TextView)tabView23.findViewById(R.id.text1);
            text2= (TextView)tabView23.findViewById(R.id.text2);
            text3= (TextView)tabView23.findViewById(R.id.text3);
            text4= (TextView)tabView23.findViewById(R.id.text4);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            videoTitleText.setText("科目二教学视频");
        }else{
            kemuerLayout.setVisibility(View.GONE);
            kemusanLayout.setVisibility(View.VISIBLE);


            text31= (TextView)tabView23.findViewById(R.id.text31);
            text32= (TextView)tabView23.findViewById(R.id.text32);
            text33= (TextView)tabView23.findViewById(R.id.text33);
            text34= (TextView)tabView23.findViewById(R.id.text34);
            text35= (TextView)tabView23.findViewById(R.id.text35);
            text36= (TextView)tabView23.findViewById(R.id.text36);
            text37= (TextView)tabView23.findViewById(R.id.text37);
            text31.setOnClickListener(this);
            text32.setOnClickListener(this);
            text33.setOnClickListener(this);
            text34.setOnClickListener(this);
            text35.setOnClickListener(this);
            text36.setOnClickListener(this);
            text37.setOnClickListener(this);

            videoTitleText.setText("科目三教学视频");
        }
        // tab2 and tab3 clear the list before calling here, so each switch to those tabs sends a
        // new request; a successful empty result also leaves it empty, so the next call asks
        // again.
        if(videoList.size()==0)
            getVideoList();
    }



    @Override
    public void onResume() {
        super.onResume();
        tabUpdate();
    }

    /**
     * Slides the cursor from its last offset to the selected slot in 300 ms and keeps it there
     * with setFillAfter. Example: a 1080 px screen gives 1080 / 4 = 270 px slots, so pagePos 2
     * ends at 540; the integer division is done before the multiply.
     */
    private void tabUpdate(){
        TranslateAnimation animation = new TranslateAnimation(imagercursorX, weightpix/tabN*pagePos, 0, 0);
        imagercursorX = weightpix /tabN *pagePos;
        animation.setFillAfter(true); //True:动画结束后停留在当前位置
        animation.setDuration(300);
        // Cursor size is reset on each call to Constants.WIDTH divided by the tab count, 10 px
        // high.
        imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH/tabN,10));
        imagercursor.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_monikaoshi: // 开始考试
                intent.setClass(context, ExamActivity.class);
                intent.putExtra("subject_type", subject);
                intent.putExtra("ifSubmitResult", false);
                startActivity(intent);
                break;
            case R.id.ll_kaosijilu: // 历史纪录
                intent.setClass(context, ExamRecordActivity.class);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.ll_suiji: // 随机练习
                intent.setClass(context, ExerciseActivity.class);
                // Random and sequential practice open the same ExerciseActivity, told apart by
                // isSuiji.
                intent.putExtra("isSuiji", true);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.ll_wrongQuestion: // 我的错题
                intent.setClass(context, MyWrongCollectActivity.class);
                // MyWrongCollectActivity is told which list to show by UIFlag: 0 here, 3 for
                // ll_zhangjielianxi, 1 for ll_WodeShouc, 2 for ll_NotDoneLianxi.
                intent.putExtra("UIFlag", 0);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.ll_shunxulianxi: // 顺序练习
                intent.setClass(context, ExerciseActivity.class);
                intent.putExtra("isSuiji", false);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.ll_zhangjielianxi:
                intent.setClass(context, MyWrongCollectActivity.class);
                intent.putExtra("UIFlag", 3);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.ll_WodeShouc:
                intent.setClass(context, MyWrongCollectActivity.class);
                intent.putExtra("UIFlag", 1);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.ll_NotDoneLianxi:
                intent.setClass(context, MyWrongCollectActivity.class);
                intent.putExtra("UIFlag", 2);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.ll_LianxiTongji:
                intent.setClass(context, TongjiActivity.class);
                intent.putExtra("subject_type", subject);
                startActivity(intent);
                break;
            case R.id.tab_kemuyi:
                // The tab method updates state first; setCurrentItem then fires onPageSelected
                // when the page actually changes, which runs the same tab method again through
                // tabClick. The index is saved so onCreateView can restore it.
                tab1();
                mViewpager.setCurrentItem(0);
                SharedDataUtil.setSharedIntData(context, "HomeFragmentViewPagerCurrent", 0);
                break;
            case R.id.tab_kemuer:
                tab2();
                mViewpager.setCurrentItem(1);
                SharedDataUtil.setSharedIntData(context, "HomeFragmentViewPagerCurrent", 1);
                break;
            case R.id.tab_kemusan:
                tab3();
                mViewpager.setCurrentItem(2);
                SharedDataUtil.setSharedIntData(context, "HomeFragmentViewPagerCurrent", 2);
                break;
            case R.id.tab_kemusi:
                tab4();
                mViewpager.setCurrentItem(3);
                SharedDataUtil.setSharedIntData(context, "HomeFragmentViewPagerCurrent", 3);
                break;

            case R.id.text1:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("title", "考前准备");
                startActivity(intent);
                break;
            case R.id.text2:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("title", "合格标准");
                startActivity(intent);
                break;
            case R.id.text3:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("title", "考试经验");
                startActivity(intent);
                break;
            case R.id.text4:
            // text4 in the 科目二 block and text37 in the 科目三 block open the same list.
            case R.id.text37:
                intent.setClass(context, MijiListActivtiy.class);
                startActivity(intent);
                break;
            case R.id.text31:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("title", "评判标准");
                startActivity(intent);
                break;
            case R.id.text32:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 4);
                intent.putExtra("title", "16项秘籍");
                startActivity(intent);
                break;
            case R.id.text33:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 5);
                intent.putExtra("title", "夜考须知");
                startActivity(intent);
                break;
            case R.id.text34:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 6);
                intent.putExtra("title", "路考秘诀");
                startActivity(intent);
                break;
            case R.id.text35:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 7);
                intent.putExtra("title", "考场经验");
                startActivity(intent);
                break;
            case R.id.text36:
                intent.setClass(context, WebActivity.class);
                intent.putExtra("flag", 8);
                intent.putExtra("title", "克服恐惧");
                startActivity(intent);
                break;
            case R.id.rl_light_control:
                Intent intent1=new Intent(context,LightVoiceActivity.class);
                // light_voice is 1 for the light control entry and 2 for the voice entry below.
                intent1.putExtra("light_voice", 1);
                startActivity(intent1);
                break;
            case R.id.rl_voice_simulate:
                intent=new Intent(context,LightVoiceActivity.class);
                intent.putExtra("light_voice", 2);
                startActivity(intent);
                break;

            case R.id.tv_offline_download:
                Intent intentList=new Intent(context,VideoListActivity.class);
                // flag is 0 on the 科目二 page (pagePos 1) and 1 otherwise, the same split
                // getVideoList uses for its type parameter.
                intentList.putExtra("flag", (pagePos==1?0:1));
                startActivity(intentList);
                break;
        }
    }

    /**
     * Maps a page index to its tab method; a value outside 0 to 3 changes nothing.
     */
    private void tabClick(int i){

        if(i==0)        {
            tab1();
        }else if(i==1){
            tab2();
        }else if(i==2){
            tab3();
        }else if(i==3){
            tab4();
        }
    }

    /**
     * Selects the first tab: pagePos 0, subject "1", first label blue with its selected icon and
     * the rest gray, then rebinds tabView1 and moves the cursor. tab2 to tab4 follow the same
     * pattern for their own index.
     */
    private void tab1(){
        pagePos = 0;
        subject = "1";
        tab_kemuyi.setTextColor(getResources().getColor(R.color.text_blue));
        tab_kemuyi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuyi_s,0,0,0);

        tab_kemuer.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemuer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuer_n,0,0,0);
        tab_kemusan.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemusan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemusan_n,0,0,0);
        tab_kemushi.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemushi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemushi_n,0,0,0);
        initTabView14(tabView1);
        tabUpdate();
    }
    /**
     * Clears videoList before rebinding tabView2 so initTabView23 requests the 科目二 videos; subject
     * keeps its previous value.
     */
    private void tab2(){
        pagePos = 1;
        videoList.clear();
        tab_kemuyi.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemuyi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuyi_n,0,0,0);
        tab_kemuer.setTextColor(getResources().getColor(R.color.text_blue));
        tab_kemuer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuer_s,0,0,0);
        tab_kemusan.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemusan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemusan_n,0,0,0);
        tab_kemushi.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemushi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemushi_n,0,0,0);
        initTabView23(tabView2);
        tabUpdate();
    }
    /**
     * Same as tab2 for pagePos 2, so tabView3 is bound with the 科目三 block and its request sends
     * type 1.
     */
    private void tab3(){
        pagePos = 2;
        videoList.clear();
        tab_kemuyi.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemuyi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuyi_n,0,0,0);
        tab_kemuer.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemuer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuer_n,0,0,0);
        tab_kemusan.setTextColor(getResources().getColor(R.color.text_blue));
        tab_kemusan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemusan_s,0,0,0);
        tab_kemushi.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemushi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemushi_n,0,0,0);
        initTabView23(tabView3);
        tabUpdate();
    }
    /**
     * subject "2" makes the practice buttons on tabView4 send subject_type 2; tabView4 is first
     * bound here.
     */
    private void tab4(){
        pagePos = 3;
        subject = "2";
        tab_kemuyi.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemuyi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuyi_n,0,0,0);
        tab_kemuer.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemuer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemuer_n,0,0,0);
        tab_kemusan.setTextColor(getResources().getColor(R.color.text_gray6));
        tab_kemusan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemusan_n,0,0,0);
        tab_kemushi.setTextColor(getResources().getColor(R.color.text_blue));
        tab_kemushi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kemushi_s,0,0,0);
        initTabView14(tabView4);
        tabUpdate();
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe lands here and applies the tab state, but unlike a tab click it does not write
        // the index to shared data.
        tabClick(position);
    }


    /**
     * Builds the banner of one practice page: one ImageView per picture URL loaded through
     * BitmapUtils, then the dots, then the adapter and a listener that moves the dot marker with
     * the page.
     */
    public void initTabViewGg(View tabView) {
        List<String> picList = new ArrayList<String>();
        picList.add(UrlUtil.SERVER_URL_Guanggao + "01.png");
        picList.add(UrlUtil.SERVER_URL_Guanggao + "02.png");

        // Set from the list before initPoint reads it, keeping dots and pages the same count, here
        // 2.
        topImageCount = picList.size();
        ArrayList<View> mVpViews = new ArrayList<View>();
        ViewPagerAdapter mVpAdapter = new ViewPagerAdapter(mVpViews);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

        mVpViews.clear();
        for (int i = 0; i < topImageCount; i++) {
            // Once the fragment is detached getActivity() returns null, and the method stops
            // before the dots and adapter are set.
            if(getActivity() == null) return;
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // R.drawable.banner is shown while the image loads and if loading fails; display
            // fetches the URL into the view.
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner);
            bitmapUtils.configDefaultLoadingImage(R.drawable.banner);
            bitmapUtils.display(iv, picList.get(i));
            mVpViews.add(iv);
        }

        if(picList == null || picList.size() == 0) {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(R.drawable.banner);
            mVpViews.add(iv);
        }

        // Dots are built before the listener is attached, so a later onPageSelected finds points
        // sized for this banner.
        initPoint(tabView);
        ggViewpager.setAdapter(mVpAdapter);
        ggViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                currentIndex =position;
                setCurPoint(position);
            }

            @Override
            public void onPageScrolled(int positon, float arg1,int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /** 初始化顶部小圆点 */
    private void initPoint(View tabView) {
        // 创建点
        LinearLayout ll_point = (LinearLayout) tabView.findViewById(R.id.ll_point);
        // Clearing first keeps repeated calls, one per tab1 or tab4 run, from stacking extra dots.
        ll_point.removeAllViews();
        // Dots are 12 by 12 px with 5 px left and right margins, and each starts enabled.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(12, 12);
        mParams.setMargins(5, 0, 5, 0);
        // points is replaced on every call, so it holds the dots of the practice page bound last,
        // and the banner listeners of both practice pages update that array.
        points = new ImageView[topImageCount];
        for (int i = 0; i < topImageCount; i++) {
            points[i] = new ImageView(getActivity());
            points[i].setLayoutParams(mParams);
            points[i].setBackgroundResource(R.drawable.viewpager_point);
            points[i].setEnabled(true);
            points[i].setTag(i);
            ll_point.addView(points[i]);
        }
        currentIndex = 0;
        // The guard skips indexing an empty array; otherwise the first dot is left disabled to
        // mark page 0.
        if (topImageCount > 0)
            points[currentIndex].setEnabled(false);
    }

    /** 设置当前点 */
    private void setCurPoint(int positon) {
        // Enables every dot, then disables the one at positon; with 2 dots and positon 1, dot 0
        // ends enabled and dot 1 disabled. positon must be below topImageCount.
        for (int i = 0; i < topImageCount; i++) {
            points[i].setEnabled(true);
        }
        points[positon].setEnabled(false);
    }

    /**
     * Posts type and isIndex to UrlUtil.Get_Video_List and, on success, puts the parsed list into
     * videoList and the grid adapter. page keeps pagePos as it was at send time for the check in
     * onSuccess.
     */
    private void getVideoList() {
        final int page=pagePos;
        HttpUtils httpUtils=new HttpUtils();
        BaseRequestParams params=new BaseRequestParams(context);
        // type 0 asks for 科目二 videos (pagePos 1) and type 1 for any other page, which here means
        // the 科目三 page.
        params.addBodyParameter("type",pagePos==1?"0":"1");// 0 kemu二，1，kemu三
        params.addBodyParameter("isIndex","0");
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Get_Video_List,params, new BaseRequestCallBack<String>(context) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

            }
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                // An answer for a page the user has left is dropped; that page asks again when shown.
                if(page!=pagePos)
                    return;
                Gson gson=new Gson();
                try{
                    // A body Gson cannot map to VideoResultBean throws into the catch below and
                    // shows 数据错误; an empty body makes fromJson return null, and the isSuccess call
                    // then throws into the same catch.
                    VideoResultBean bean=gson.fromJson(response.result, VideoResultBean.class);
                    if(bean.isSuccess()){
                        // The response list replaces videoList and is handed to the adapter, so
                        // grid rows and click positions read the same list. A missing list counts
                        // as an empty one.
                        videoList=bean.getResult()!=null?bean.getResult():new ArrayList<VideoBean>();
                        gridViewAdapter.setList(videoList);
                    }else{
                        // A response that reports failure shows its own message and leaves
                        // videoList unchanged.
                        Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(HttpException error, String msg) {

                // Network or server failures only show a long toast and leave videoList unchanged,
                // so an empty list is requested again on the next initTabView23 call.
                Toast.makeText(context, R.string.ToastServerWrong, Toast.LENGTH_LONG).show();
            }
        });
    }


}
