/*
 * Shows a progress screen of steps. Each step is a text view, sometimes paired with an indicator
 * image, drawn in either a normal or a highlighted state. onCreate binds the annotated views,
 * reads the stored "Xxlx" string to choose the title and classType, then posts the stored "UId"
 * value to UrlUtil.Yuyue_ZhuangTai. The GetYuYueZhuangTaiList callback wraps the request in
 * showLoading and hideLoading and parses the reply with Gson into YuYueZhuangTaiBean. When the
 * reply's success flag is set, it passes the bean to zhuangtai. zhuangtai turns each integer flag
 * into a color and a drawable, and classType decides whether the putong or the jishi sub-bean
 * fills the rows that vary.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.bean.YuYueZhuangTaiBean;
import com.mivevel.handdriver.util.UrlUtil;

public class YuYueZhuangTaiActivity extends BaseActivity {
    /**
     * Set to the activity itself in onCreate and used both for the shared-data reads and for
     * resolving every color resource in zhuangtai.
     */
    private Context context;
    /**
     * Top-level rows, recolored from tongyong's getK1, getK2 and getK3; each uses its own drawable
     * pair (yuyue_zhuangtai_ke1_n and _p, and so on) rather than the dot drawables that the finer
     * rows share.
     */
    @ViewInject(R.id.txt_kemu1)
    private TextView txt_kemu1;
    @ViewInject(R.id.txt_kemu2)
    private TextView txt_kemu2;
    @ViewInject(R.id.txt_kemu3)
    private TextView txt_kemu3;
    @ViewInject(R.id.img_kemu1)
    private ImageView img_kemu1;
    @ViewInject(R.id.img_kemu2)
    private ImageView img_kemu2;
    @ViewInject(R.id.img_kemu3)
    private ImageView img_kemu3;
    /**
     * Rows driven by tongyong's getJf, getJd, getZx and getJy. The first three use the shared dot
     * drawables, while the nazheng image switches between yuyue_zhuangtai_nazheng_n and _p.
     */
    @ViewInject(R.id.txt_jiaofei)
    private TextView txt_jiaofei;
    @ViewInject(R.id.img_jiaofei)
    private ImageView img_jiaofei;
    @ViewInject(R.id.txt_jiandang)
    private TextView txt_jiandang;
    @ViewInject(R.id.txt_zhaoxiang)
    private TextView txt_zhaoxiang;
    @ViewInject(R.id.txt_nazheng)
    private TextView txt_nazheng;
    @ViewInject(R.id.img_jiandang)
    private ImageView img_jiandang;
    @ViewInject(R.id.img_zhaoxiang)
    private ImageView img_zhaoxiang;
    @ViewInject(R.id.img_nazheng)
    private ImageView img_nazheng;

    /**
     * Rows with no image beside them, so only their text color changes. txt_k1_kmyks has no flag
     * of its own and follows getK1hg together with txt_ke1_cjhg.
     */
    @ViewInject(R.id.txt_k1_moni)
    private TextView txt_k1_moni;
    @ViewInject(R.id.txt_k1_kaoshiyuyue)
    private TextView txt_k1_kaoshiyuyue;
    @ViewInject(R.id.txt_k1_kmyks)
    private TextView txt_k1_kmyks;

    /**
     * Detail rows for the first group, all fed from tongyong, so they render by the same rules
     * whatever classType is.
     */
    @ViewInject(R.id.txt_ke1_cjhg)
    private TextView txt_ke1_cjhg;
    @ViewInject(R.id.txt_ke1_fwpj)
    private TextView txt_ke1_fwpj;
    @ViewInject(R.id.txt_ke1_peixunjilu)
    private TextView txt_ke1_peixunjilu;
    @ViewInject(R.id.txt_ke1_moni)
    private TextView txt_ke1_moni;
    @ViewInject(R.id.txt_ke1_ksyysh)
    private TextView txt_ke1_ksyysh;
    @ViewInject(R.id.txt_ke1_tidang)
    private TextView txt_ke1_tidang;
    @ViewInject(R.id.txt_ke1_gz)
    private TextView txt_ke1_gz;
    @ViewInject(R.id.txt_ke1_zhunkaozheng)
    private TextView txt_ke1_zhunkaozheng;
    @ViewInject(R.id.img_ke1_cjhg)
    private ImageView img_ke1_cjhg;
    @ViewInject(R.id.img_ke1_fwpj)
    private ImageView img_ke1_fwpj;
    @ViewInject(R.id.img_ke1_peixunjilu)
    private ImageView img_ke1_peixunjilu;
    @ViewInject(R.id.img_ke1_moni)
    private ImageView img_ke1_moni;
    @ViewInject(R.id.img_ke1_ksyysh)
    private ImageView img_ke1_ksyysh;
    @ViewInject(R.id.img_ke1_tidang)
    private ImageView img_ke1_tidang;
    @ViewInject(R.id.img_ke1_gz)
    private ImageView img_ke1_gz;
    @ViewInject(R.id.img_ke1_zhunkaozheng)
    private ImageView img_ke1_zhunkaozheng;

    /**
     * Second-group rows shared by both branches of zhuangtai: putong fills them when classType is
     * 0 and jishi when it is 1. txt_ke2_fcyy, txt_ke2_fcyysh and txt_ke2_fwpj get a different
     * label in each branch, written in code.
     */
    @ViewInject(R.id.txt_k2_kaoshiyuyue)
    private TextView txt_k2_kaoshiyuyue;
    @ViewInject(R.id.txt_k2_kmyks)
    private TextView txt_k2_kmyks;
    @ViewInject(R.id.txt_ke2_cjhg)
    private TextView txt_ke2_cjhg;
    @ViewInject(R.id.txt_ke2_fwpj)
    private TextView txt_ke2_fwpj;
    @ViewInject(R.id.txt_ke2_fcyy)
    private TextView txt_ke2_fcyy;
    @ViewInject(R.id.txt_ke2_fcyysh)
    private TextView txt_ke2_fcyysh;
    @ViewInject(R.id.txt_ke2_km2gz)
    private TextView txt_ke2_km2gz;
    @ViewInject(R.id.txt_ke2_tidang)
    private TextView txt_ke2_tidang;
    @ViewInject(R.id.txt_ke2_kaoshiyuyueshenhe)
    private TextView txt_ke2_kaoshiyuyueshenhe;
    @ViewInject(R.id.img_ke2_cjhg)
    private ImageView img_ke2_cjhg;
    @ViewInject(R.id.img_ke2_fwpj)
    private ImageView img_ke2_fwpj;
    @ViewInject(R.id.img_ke2_fcyysh)
    private ImageView img_ke2_fcyysh;
    @ViewInject(R.id.img_ke2_km2gz)
    private ImageView img_ke2_km2gz;
    @ViewInject(R.id.img_ke2_kaoshiyuyueshenhe)
    private ImageView img_ke2_kaoshiyuyueshenhe;
    @ViewInject(R.id.img_ke2_tidang)
    private ImageView img_ke2_tidang;

    /**
     * Third-group rows, shared by both branches like the second group; txt_ke3_fcyy and
     * txt_ke3_fcyysh are relabeled in each branch.
     */
    @ViewInject(R.id.txt_k3_kaoshiyuyue)
    private TextView txt_k3_kaoshiyuyue;
    @ViewInject(R.id.txt_k3_kmyks)
    private TextView txt_k3_kmyks;
    @ViewInject(R.id.txt_ke3_fwpj)
    private TextView txt_ke3_fwpj;
    @ViewInject(R.id.txt_ke3_fcyy)
    private TextView txt_ke3_fcyy;
    @ViewInject(R.id.txt_ke3_fcyysh)
    private TextView txt_ke3_fcyysh;
    @ViewInject(R.id.txt_ke3_km3gz)
    private TextView txt_ke3_km3gz;
    @ViewInject(R.id.txt_ke3_tidang)
    private TextView txt_ke3_tidang;
    @ViewInject(R.id.txt_ke3_kaoshiyuyueshenhe)
    private TextView txt_ke3_kaoshiyuyueshenhe;
    @ViewInject(R.id.img_ke3_fwpj)
    private ImageView img_ke3_fwpj;
    @ViewInject(R.id.img_ke3_fcyysh)
    private ImageView img_ke3_fcyysh;
    @ViewInject(R.id.img_ke3_km3gz)
    private ImageView img_ke3_km3gz;
    @ViewInject(R.id.img_ke3_kaoshiyuyueshenhe)
    private ImageView img_ke3_kaoshiyuyueshenhe;
    @ViewInject(R.id.img_ke3_tidang)
    private ImageView img_ke3_tidang;
    /**
     * Recolored from getK3kshg of the selected sub-bean, together with txt_k3_kmyks.
     */
    @ViewInject(R.id.txt_ke3_kshg)
    private TextView txt_ke3_kshg;
    @ViewInject(R.id.img_ke3_kshg)
    private ImageView img_ke3_kshg;

    /**
     * Rows recolored from getK3llkssh, getK3lltd and getK3llhg of whichever sub-bean classType
     * selects; getK3llhg drives txt_k3_llks as well as the llcjhg pair.
     */
    @ViewInject(R.id.txt_k3_llks)
    private TextView txt_k3_llks;
    @ViewInject(R.id.txt_ke3_llcjhg)
    private TextView txt_ke3_llcjhg;
    @ViewInject(R.id.img_ke3_llcjhg)
    private ImageView img_ke3_llcjhg;
    @ViewInject(R.id.txt_ke3_llkssh)
    private TextView txt_ke3_llkssh;
    @ViewInject(R.id.img_ke3_llkssh)
    private ImageView img_ke3_llkssh;
    @ViewInject(R.id.txt_ke3_lltd)
    private TextView txt_ke3_lltd;
    @ViewInject(R.id.img_ke3_lltd)
    private ImageView img_ke3_lltd;


    /**
     * Container and row shown only when classType is 1 and hidden when it is 0; the text and image
     * inside are recolored from jishi's getK2pxpj, and only in the classType 1 branch.
     */
    @ViewInject(R.id.lay_js_pxpj)
    private LinearLayout lay_js_pxpj;
    @ViewInject(R.id.view_js_pxpj)
    private LinearLayout view_js_pxpj;
    @ViewInject(R.id.txt_js_pxpj)
    private TextView txt_js_pxpj;
    @ViewInject(R.id.img_js_pxpj)
    private ImageView img_js_pxpj;


    /**
     * The reverse of the js_pxpj pair: visible for classType 0 and hidden for classType 1, so
     * txt_ke3_fwpj and img_ke3_fwpj are updated only while they are shown.
     */
    @ViewInject(R.id.view_ke3_fwpj)
    private LinearLayout view_ke3_fwpj;
    @ViewInject(R.id.lay_ke3_fwpj)
    private LinearLayout lay_ke3_fwpj;
    /**
     * 0 selects the putong sub-bean and 1 the jishi sub-bean. onCreate assigns one of these on
     * both paths before the request is sent, and nothing else writes it.
     */
    int classType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ViewUtils.inject, which looks up each annotated id
        // in it; injecting first would leave the fields null, and zhuangtai would fail on its
        // first setTextColor.
        setContentView(R.layout.activity_yuyue_zhuangtai);
        ViewUtils.inject(this);
        // Needed before the next line, which reads shared data through this reference.
        context = this;
        // equals is called on the literal, so a null from getSharedStringData cannot throw. Null,
        // like any stored text that is not exactly "普通班", takes the else branch and gives
        // classType 1. For example, a stored value with a trailing space selects branch 1.
        if ("普通班".equals(SharedDataUtil.getSharedStringData(context, "Xxlx"))) {
            // The title and classType are set together in each arm, so the heading always matches
            // the rows zhuangtai will fill.
            setTitleWithBack("普通班流程详情");
            classType = 0;
        } else {
            setTitleWithBack("计时班流程详情");
            classType = 1;
        }

        // This must come after classType is set. The response is handled asynchronously, and zhuangtai
        // reads classType to pick its branch. The request runs once per onCreate, so a recreated
        // activity fetches again, and nothing else refreshes the screen.
        GerYuYueZhuangTai();
    }

    /**
     * 获取预约状态
     */
    private void GerYuYueZhuangTai() {
        // Builds a POST with a single body field, uid, taken from the "UId" shared string; the
        // activity is passed both to the params and to the callback.
        BaseRequestParams params = new BaseRequestParams(this);
        params.addBodyParameter("uid", SharedDataUtil.getSharedStringData(this, "UId"));
        // A new HttpUtils is created for each request. send returns at once, and the outcome
        // arrives only through the GetYuYueZhuangTaiList callbacks.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtil.Yuyue_ZhuangTai,
                params, new GetYuYueZhuangTaiList(this)
        );
    }

    /**
     * A non-static inner class, so its callbacks can reach the activity's loading indicator,
     * toasts and zhuangtai through YuYueZhuangTaiActivity.this.
     */
    private class GetYuYueZhuangTaiList extends BaseRequestCallBack<String> {

        public GetYuYueZhuangTaiList(Context ctx) {
            super(ctx);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Opens the loading indicator. onFailure and onSuccess each call hideLoading, so it is
            // closed whichever way the request ends.
            YuYueZhuangTaiActivity.this.showLoading();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            YuYueZhuangTaiActivity.this.hideLoading();
            YuYueZhuangTaiActivity.this.showToast(R.string.ToastServerWrong);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The base-class onSuccess runs first, before any parsing.
            super.onSuccess(responseInfo);
            // Closed before parsing, so the indicator disappears even when parsing or rendering
            // throws below.
            YuYueZhuangTaiActivity.this.hideLoading();
            Gson gson = new Gson();
            YuYueZhuangTaiBean basebean = new YuYueZhuangTaiBean();
            try {
                // Malformed JSON makes Gson throw, and a null result from fromJson makes the
                // isSuccess call throw. Either way, control reaches the catch below.
                basebean = gson.fromJson(responseInfo.result, YuYueZhuangTaiBean.class);
                // Only a reply whose success flag is true is rendered. Otherwise the rows keep
                // their layout defaults and the server's msg text is shown instead.
                if (basebean.isSuccess()) {
                    zhuangtai(basebean);
                } else {
                    // The message comes straight from the parsed bean, so its wording depends
                    // entirely on the server reply.
                    Toast.makeText(YuYueZhuangTaiActivity.this, basebean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                YuYueZhuangTaiActivity.this.showToast("数据格式错误");
                // The stack trace goes only to the log, and the user sees just the toast above.
                e.printStackTrace();
            }

        }
    }


    //设置状态
    private void zhuangtai(YuYueZhuangTaiBean basebean) {
        // All three sub-beans are read up front whatever classType is. tongyong must be non-null
        // because it is used right away. Only one of jishi and putong is dereferenced, chosen by
        // classType, so the other may be null without failing.
        YuYueZhuangTaiBean.Tongyongbean tongyong = basebean.getResult().getTongyong();
        YuYueZhuangTaiBean.Jishibean jishi = basebean.getResult().getJishi();
        YuYueZhuangTaiBean.Putongbean putong = basebean.getResult().getPutong();
        // Every check below follows one rule. A flag equal to 0 gives R.color.text_normal and the
        // _n drawable, and any other value, whether 1, 2 or negative, gives R.color.text_blue and
        // the _p drawable. For example, getK1() returning 1 turns txt_kemu1 blue and shows
        // yuyue_zhuangtai_ke1_p.
        if (tongyong.getK1() == 0) {
            txt_kemu1.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_kemu1.setImageResource(R.drawable.yuyue_zhuangtai_ke1_n);
        } else {
            txt_kemu1.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_kemu1.setImageResource(R.drawable.yuyue_zhuangtai_ke1_p);
        }

        // The same rule for getK2 with the ke2 drawables, and below for getK3 with the ke3
        // drawables.
        if (tongyong.getK2() == 0) {
            txt_kemu2.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_kemu2.setImageResource(R.drawable.yuyue_zhuangtai_ke2_n);
        } else {
            txt_kemu2.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_kemu2.setImageResource(R.drawable.yuyue_zhuangtai_ke2_p);
        }

        if (tongyong.getK3() == 0) {
            txt_kemu3.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_kemu3.setImageResource(R.drawable.yuyue_zhuangtai_ke3_n);
        } else {
            txt_kemu3.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_kemu3.setImageResource(R.drawable.yuyue_zhuangtai_ke3_p);
        }

        if (tongyong.getK1() == 0) {
            txt_kemu1.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_kemu1.setImageResource(R.drawable.yuyue_zhuangtai_ke1_n);
        } else {
            txt_kemu1.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_kemu1.setImageResource(R.drawable.yuyue_zhuangtai_ke1_p);
        }
        // getJf, getJd and getZx all switch between the shared dot drawables,
        // yuyue_zhuangtai_dian_n and _p.
        if (tongyong.getJf() == 0) {
            txt_jiaofei.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_jiaofei.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_jiaofei.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_jiaofei.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }
        if (tongyong.getJd() == 0) {
            txt_jiandang.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_jiandang.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_jiandang.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_jiandang.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }
        if (tongyong.getZx() == 0) {
            txt_zhaoxiang.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_zhaoxiang.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_zhaoxiang.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_zhaoxiang.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }


        // txt_k1_moni has no image, so getK1mnks changes only its color.
        if (tongyong.getK1mnks() == 0) {
            txt_k1_moni.setTextColor(context.getResources().getColor(R.color.text_normal));
        } else {
            txt_k1_moni.setTextColor(context.getResources().getColor(R.color.text_blue));
        }
        // From here to the end of the tongyong section, each text row with an image follows its
        // own flag, except for the getK1hg row below.
        if (tongyong.getPxjlh() == 0) {
            txt_ke1_peixunjilu.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_peixunjilu.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_ke1_peixunjilu.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_peixunjilu.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }
        if (tongyong.getZkzh() == 0) {
            txt_ke1_zhunkaozheng.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_zhunkaozheng.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_ke1_zhunkaozheng.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_zhunkaozheng.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }
        if (tongyong.getK1mnhg() == 0) {
            txt_ke1_moni.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_moni.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_ke1_moni.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_moni.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }
        if (tongyong.getK1gz() == 0) {
            txt_ke1_gz.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_ke1_gz.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }
        // Another row with no image: getK1ksyy changes only the color of txt_k1_kaoshiyuyue.
        if (tongyong.getK1ksyy() == 0) {
            txt_k1_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_normal));
        } else {
            txt_k1_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_blue));
        }
        if (tongyong.getK1ksyysh() == 0) {
            txt_ke1_ksyysh.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_ksyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_ke1_ksyysh.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_ksyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }
        if (tongyong.getK1td() == 0) {
            txt_ke1_tidang.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_ke1_tidang.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }

        if (tongyong.getK1fwu() == 0) {
            txt_ke1_fwpj.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
        } else {
            txt_ke1_fwpj.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
        }

        // One flag, getK1hg, drives two text rows and one image: txt_k1_kmyks changes color along
        // with the cjhg pair, so both rows show the same state.
        if (tongyong.getK1hg() == 0) {
            txt_ke1_cjhg.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_ke1_cjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            txt_k1_kmyks.setTextColor(context.getResources().getColor(R.color.text_normal));
        } else {
            txt_ke1_cjhg.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_ke1_cjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            txt_k1_kmyks.setTextColor(context.getResources().getColor(R.color.text_blue));
        }

        // getJy switches the nazheng row between its own drawables, not the dot pair.
        if (tongyong.getJy() == 0) {
            txt_nazheng.setTextColor(context.getResources().getColor(R.color.text_normal));
            img_nazheng.setImageResource(R.drawable.yuyue_zhuangtai_nazheng_n);
        } else {
            txt_nazheng.setTextColor(context.getResources().getColor(R.color.text_blue));
            img_nazheng.setImageResource(R.drawable.yuyue_zhuangtai_nazheng_p);
        }


        // Hides the js_pxpj container and row, which only the classType 1 branch fills, then fills
        // the varying rows from putong alone.
        if (classType == 0) {//普通班
            view_js_pxpj.setVisibility(View.GONE);
            lay_js_pxpj.setVisibility(View.GONE);
            // Both arms write the same label. It is written at all because the classType 1 branch
            // puts "科目二培训预约" into this same view, so the label comes from code, not the layout.
            if (putong.getK2fcyy() == 0) {
                txt_ke2_fcyy.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke2_fcyy.setText("科目二分车预约");
            } else {
                txt_ke2_fcyy.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke2_fcyy.setText("科目二分车预约");
            }
            // Color and image follow getK2fcyysh, while the label stays "科目二分车预约审核"; the other
            // branch writes "培训预约评价" into this view.
            if (putong.getK2fcyysh() == 0) {
                txt_ke2_fcyysh.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
                txt_ke2_fcyysh.setText("科目二分车预约审核");
            } else {
                txt_ke2_fcyysh.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
                txt_ke2_fcyysh.setText("科目二分车预约审核");
            }
            if (putong.getK2gz() == 0) {
                txt_ke2_km2gz.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_km2gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke2_km2gz.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_km2gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            // A row with no image, so only the color follows getK2ksyy.
            if (putong.getK2ksyy() == 0) {
                txt_k2_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_normal));
            } else {
                txt_k2_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_blue));
            }
            if (putong.getK2ksyysh() == 0) {
                txt_ke2_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke2_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            if (putong.getK2td() == 0) {
                txt_ke2_tidang.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke2_tidang.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            // getK2hg drives txt_k2_kmyks together with the cjhg pair, the same way getK1hg does
            // for the first group.
            if (putong.getK2hg() == 0) {
                txt_k2_kmyks.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke2_cjhg.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_cjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_k2_kmyks.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke2_cjhg.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_cjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            // The label is written on both arms because the classType 1 branch writes "科目二预约评价"
            // into the same view.
            if (putong.getK2fwu() == 0) {
                txt_ke2_fwpj.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
                txt_ke2_fwpj.setText("科目二服务评价");
            } else {
                txt_ke2_fwpj.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
                txt_ke2_fwpj.setText("科目二服务评价");
            }

            // Same label handling as txt_ke2_fcyy; the other branch writes "科目三培训预约" here.
            if (putong.getK3fcyy() == 0) {
                txt_ke3_fcyy.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke3_fcyy.setText("科目三分车预约");
            } else {
                txt_ke3_fcyy.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke3_fcyy.setText("科目三分车预约");
            }
            // The other branch relabels this view "培训预约评价" and drives it from getK3pxpj instead.
            if (putong.getK3fcyysh() == 0) {
                txt_ke3_fcyysh.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
                txt_ke3_fcyysh.setText("科目三分车预约审核");
            } else {
                txt_ke3_fcyysh.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
                txt_ke3_fcyysh.setText("科目三分车预约审核");
            }
            if (putong.getK3gz() == 0) {
                txt_ke3_km3gz.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_km3gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_km3gz.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_km3gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            // A row with no image, so only the color follows getK3ksyy.
            if (putong.getK3ksyy() == 0) {
                txt_k3_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_normal));
            } else {
                txt_k3_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_blue));
            }
            if (putong.getK3ksyysh() == 0) {
                txt_ke3_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            if (putong.getK3td() == 0) {
                txt_ke3_tidang.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_tidang.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }


            // getK3kshg drives txt_k3_kmyks together with the kshg pair.
            if (putong.getK3kshg() == 0) {
                txt_k3_kmyks.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke3_kshg.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_kshg.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_k3_kmyks.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke3_kshg.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_kshg.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }


            // Made visible here because the classType 1 branch hides the same two views.
            view_ke3_fwpj.setVisibility(View.VISIBLE);
            lay_ke3_fwpj.setVisibility(View.VISIBLE);

            // The third-group fwpj rows are updated only in this branch, the only one that shows
            // them.
            if (putong.getK3fwu() == 0) {
                txt_ke3_fwpj.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_fwpj.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }


            // The ll rows use the same views in both branches; only the sub-bean supplying the
            // flags differs.
            if (putong.getK3llkssh() == 0) {
                txt_ke3_llkssh.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_llkssh.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_llkssh.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_llkssh.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            if (putong.getK3lltd() == 0) {
                txt_ke3_lltd.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_lltd.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_lltd.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_lltd.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }


            // getK3llhg drives txt_k3_llks together with the llcjhg pair.
            if (putong.getK3llhg() == 0) {
                txt_k3_llks.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke3_llcjhg.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_llcjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_k3_llks.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke3_llcjhg.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_llcjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

        } else if (classType == 1) {//计时班
            // Shows the js_pxpj container and row that the classType 0 branch hides. Only jishi is
            // read from here on.
            view_js_pxpj.setVisibility(View.VISIBLE);
            lay_js_pxpj.setVisibility(View.VISIBLE);

            // getK2pxyy recolors the txt_ke2_fcyy view, which the other branch drives from
            // getK2fcyy, and labels it "科目二培训预约".
            if (jishi.getK2pxyy() == 0) {
                txt_ke2_fcyy.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke2_fcyy.setText("科目二培训预约");
            } else {
                txt_ke2_fcyy.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke2_fcyy.setText("科目二培训预约");
            }

            // getK2pxpj alone drives three rows: the js_pxpj pair, the fcyysh pair relabeled
            // "培训预约评价" and the fwpj pair relabeled "科目二预约评价". For example, a value of 1 turns all
            // three texts blue and sets all three images to yuyue_zhuangtai_dian_p.
            if (jishi.getK2pxpj() == 0) {
                txt_js_pxpj.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_js_pxpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);

                txt_ke2_fcyysh.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
                txt_ke2_fcyysh.setText("培训预约评价");

                txt_ke2_fwpj.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
                txt_ke2_fwpj.setText("科目二预约评价");
            } else {
                txt_js_pxpj.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_js_pxpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);

                txt_ke2_fcyysh.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
                txt_ke2_fcyysh.setText("培训预约评价");

                txt_ke2_fwpj.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_fwpj.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
                txt_ke2_fwpj.setText("科目二预约评价");
            }


            // The remaining second-group rows match the putong branch, using jishi's getters for
            // the same views.
            if (jishi.getK2gz() == 0) {
                txt_ke2_km2gz.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_km2gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke2_km2gz.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_km2gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            if (jishi.getK2ksyy() == 0) {
                txt_k2_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_normal));
            } else {
                txt_k2_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_blue));
            }
            if (jishi.getK2ksyysh() == 0) {
                txt_ke2_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke2_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            if (jishi.getK2td() == 0) {
                txt_ke2_tidang.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke2_tidang.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            // getK2hg drives txt_k2_kmyks together with the cjhg pair, as in the other branch.
            if (jishi.getK2hg() == 0) {
                txt_k2_kmyks.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke2_cjhg.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke2_cjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_k2_kmyks.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke2_cjhg.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke2_cjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            // The label "科目三培训预约" replaces the one the other branch writes into this view.
            if (jishi.getK3pxyy() == 0) {
                txt_ke3_fcyy.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke3_fcyy.setText("科目三培训预约");
            } else {
                txt_ke3_fcyy.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke3_fcyy.setText("科目三培训预约");
            }

            // Unlike getK2pxpj, getK3pxpj drives only the fcyysh pair; no third-group fwpj row is
            // touched in this branch.
            if (jishi.getK3pxpj() == 0) {
                txt_ke3_fcyysh.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
                txt_ke3_fcyysh.setText("培训预约评价");
            } else {
                txt_ke3_fcyysh.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_fcyysh.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
                txt_ke3_fcyysh.setText("培训预约评价");
            }
            if (jishi.getK3gz() == 0) {
                txt_ke3_km3gz.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_km3gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_km3gz.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_km3gz.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            if (jishi.getK3ksyy() == 0) {
                txt_k3_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_normal));
            } else {
                txt_k3_kaoshiyuyue.setTextColor(context.getResources().getColor(R.color.text_blue));
            }
            if (jishi.getK3ksyysh() == 0) {
                txt_ke3_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_kaoshiyuyueshenhe.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_kaoshiyuyueshenhe.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
            if (jishi.getK3td() == 0) {
                txt_ke3_tidang.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_tidang.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_tidang.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            // getK3kshg drives txt_k3_kmyks together with the kshg pair.
            if (jishi.getK3kshg() == 0) {
                txt_k3_kmyks.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke3_kshg.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_kshg.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_k3_kmyks.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke3_kshg.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_kshg.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            // Hides the third-group fwpj rows. They are not recolored in this branch, so they stay
            // hidden in whatever state the layout gave them.
            view_ke3_fwpj.setVisibility(View.GONE);
            lay_ke3_fwpj.setVisibility(View.GONE);

            // The same ll views as in the putong branch, now fed from jishi.
            if (jishi.getK3llkssh() == 0) {
                txt_ke3_llkssh.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_llkssh.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_llkssh.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_llkssh.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }

            if (jishi.getK3lltd() == 0) {
                txt_ke3_lltd.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_lltd.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_ke3_lltd.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_lltd.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }


            // getK3llhg drives txt_k3_llks together with the llcjhg pair, the last rows this
            // branch updates.
            if (jishi.getK3llhg() == 0) {
                txt_k3_llks.setTextColor(context.getResources().getColor(R.color.text_normal));
                txt_ke3_llcjhg.setTextColor(context.getResources().getColor(R.color.text_normal));
                img_ke3_llcjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_n);
            } else {
                txt_k3_llks.setTextColor(context.getResources().getColor(R.color.text_blue));
                txt_ke3_llcjhg.setTextColor(context.getResources().getColor(R.color.text_blue));
                img_ke3_llcjhg.setImageResource(R.drawable.yuyue_zhuangtai_dian_p);
            }
        }
    }
}
