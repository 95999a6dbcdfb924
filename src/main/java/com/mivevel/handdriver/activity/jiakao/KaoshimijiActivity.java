/*
 * Shows a fixed menu of sixteen rows under a title and opens an article page for whichever row is
 * tapped. onCreate inflates the layout, lets ViewUtils fill the annotated row fields, and
 * registers the activity itself as the click listener of every row. onClick then maps the tapped
 * view's id to one HTML file name and passes it on in the "html" extra of an Intent for
 * ArticleActivity, keeping no state between taps.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.view.CustomTitlebar;

public class KaoshimijiActivity extends BaseActivity implements View.OnClickListener  {

    @ViewInject(R.id.customTitlebar)
    private CustomTitlebar customTitlebar;
    @ViewInject(R.id.ll_k3_1)
    private LinearLayout ll_k3_1;
    @ViewInject(R.id.ll_k3_2)
    private LinearLayout ll_k3_2;
    @ViewInject(R.id.ll_k3_3)
    private LinearLayout ll_k3_3;
    @ViewInject(R.id.ll_k3_4)
    private LinearLayout ll_k3_4;
    @ViewInject(R.id.ll_k3_5)
    private LinearLayout ll_k3_5;
    @ViewInject(R.id.ll_k3_6)
    private LinearLayout ll_k3_6;
    @ViewInject(R.id.ll_k3_7)
    private LinearLayout ll_k3_7;
    @ViewInject(R.id.ll_k3_8)
    private LinearLayout ll_k3_8;
    @ViewInject(R.id.ll_k3_9)
    private LinearLayout ll_k3_9;
    @ViewInject(R.id.ll_k3_10)
    private LinearLayout ll_k3_10;
    @ViewInject(R.id.ll_k3_11)
    private LinearLayout ll_k3_11;
    @ViewInject(R.id.ll_k3_12)
    private LinearLayout ll_k3_12;
    @ViewInject(R.id.ll_k3_13)
    private LinearLayout ll_k3_13;
    @ViewInject(R.id.ll_k3_14)
    private LinearLayout ll_k3_14;
    @ViewInject(R.id.ll_k3_15)
    private LinearLayout ll_k3_15;
    @ViewInject(R.id.ll_k3_16)
    private LinearLayout ll_k3_16;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaixiankecheng_kemusan_kaoshimiji);
        // Injection must follow setContentView, since it looks the annotated ids up in the
        // inflated layout; running it earlier would leave the fields null and the calls below
        // would throw a NullPointerException.
        ViewUtils.inject(this);
        customTitlebar.setTitle(R.string.textKaoshimiji);
        // All rows share this one listener, so onClick has to tell them apart by view id; adding a
        // row needs both a registration here and a matching case there.
        ll_k3_1.setOnClickListener(this);
        ll_k3_2.setOnClickListener(this);
        ll_k3_3.setOnClickListener(this);
        ll_k3_4.setOnClickListener(this);
        ll_k3_5.setOnClickListener(this);
        ll_k3_6.setOnClickListener(this);
        ll_k3_7.setOnClickListener(this);
        ll_k3_8.setOnClickListener(this);
        ll_k3_9.setOnClickListener(this);
        ll_k3_10.setOnClickListener(this);
        ll_k3_11.setOnClickListener(this);
        ll_k3_12.setOnClickListener(this);
        ll_k3_13.setOnClickListener(this);
        ll_k3_14.setOnClickListener(this);
        ll_k3_15.setOnClickListener(this);
        ll_k3_16.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The Intent is built before the id is checked; a view id with no matching case falls out
        // of the switch and nothing is started.
        Intent intent = new Intent(this, ArticleActivity.class);
        // Row N maps to the file k3_2_N.html, so tapping ll_k3_7 sends "k3_2_7.html"; the mapping
        // is written out case by case, so renumbering rows means editing the matching cases.
        switch (v.getId()){
            case R.id.ll_k3_1:
                // Only the bare file name is sent under the "html" key, with no path, and it is
                // the only extra the Intent carries.
                intent.putExtra("html", "k3_2_1.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_2:
                intent.putExtra("html", "k3_2_2.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_3:
                intent.putExtra("html", "k3_2_3.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_4:
                intent.putExtra("html", "k3_2_4.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_5:
                intent.putExtra("html", "k3_2_5.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_6:
                intent.putExtra("html", "k3_2_6.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_7:
                intent.putExtra("html", "k3_2_7.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_8:
                intent.putExtra("html", "k3_2_8.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_9:
                intent.putExtra("html", "k3_2_9.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_10:
                intent.putExtra("html", "k3_2_10.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_11:
                intent.putExtra("html", "k3_2_11.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_12:
                intent.putExtra("html", "k3_2_12.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_13:
                intent.putExtra("html", "k3_2_13.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_14:
                intent.putExtra("html", "k3_2_14.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_15:
                intent.putExtra("html", "k3_2_15.html");
                baseStartActivity(intent);
                break;
            case R.id.ll_k3_16:
                intent.putExtra("html", "k3_2_16.html");
                baseStartActivity(intent);
                break;
        }
    }
}
