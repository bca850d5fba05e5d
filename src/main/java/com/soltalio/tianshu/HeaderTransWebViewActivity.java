/*
 * Opens a web page passed in the "url" extra inside an in-app WebView, with JavaScript on. The
 * page's own title replaces the header text once it loads. The return button closes the screen.
 */
package com.soltalio.tianshu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网页（头条、banner 链接）
 */
public class HeaderTransWebViewActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);

		initView();
		// 首页传入的链接
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			// With no url extra nothing is loaded, and the header keeps its layout text.
			webview.loadUrl(url);
		}
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);

		webview = (WebView) findViewById(R.id.webview);
		// The WebView clients must be set before loadUrl in onCreate, which is why initView runs
		// first.
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		webview.setWebViewClient(new WebViewClient());
		// 标题显示网页的标题
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// This is called each time the page reports a title, so in-page navigation updates
				// the header too.
				title_name.setText(title);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_return:
			finish();
			break;
		default:
			break;
		}
	}

}
