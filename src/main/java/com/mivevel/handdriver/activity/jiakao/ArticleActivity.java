/*
 * Displays a bundled HTML article from the app's assets, with a title bar that follows the loaded
 * page. The file name comes from the "html" Intent extra and is appended to the assets article
 * folder. A WebChromeClient copies the page's title into the title bar once the WebView reports
 * it. The left title-bar button closes the screen.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.view.CustomTitlebar;

public class ArticleActivity extends BaseActivity {
    @ViewInject(R.id.web_article)
    private WebView web_article;

    @ViewInject(R.id.customTitlebar)
    private CustomTitlebar customTitlebar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ViewUtils.inject(this);

        // Cleared so the bar stays blank until the page reports its title.
        customTitlebar.setTitle("");

        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // This runs each time the WebView reports a title, so the bar follows the current
                // page.
                customTitlebar.setTitle(title);
            }

        };
        web_article.setWebChromeClient(wvcc);
        // 设置支持javaScript脚本(这里支持js脚本，可自己设置)
         web_article.getSettings().setJavaScriptEnabled(true);

        String html = getIntent().getStringExtra("html");

        // If the extra is missing, string concatenation turns the path into one ending in "null".
        web_article.loadUrl("file:///android_asset/article/detail/" + html);

        customTitlebar.getBtnLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    };

}
