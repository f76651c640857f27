/*
 * Shows a web page in a WebView chosen by the "type" extra. Types 0–2 and 4–8 set a fixed title
 * and load a built-in address with the "uid" extra appended, while type 3 hides the title bar and
 * loads the "url" extra as given; any other type loads nothing. JavaScript and script-opened
 * windows are enabled, and a plain WebViewClient keeps link navigation inside this view. The
 * cancel image closes the screen through WebViewCloseListener.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensanex.xxq.R;

public class WebViewActivity extends Activity {
	private String url;
	private RelativeLayout webViewInclude;
	/*
	 * type 0 : 充值;
	 * type 1 : 校园代理
	 * type 2 : 礼品兑换
	 * type 3 : 传入的链接
	 * type 4 : 热门信息
	 * type 5 : 学习圈
	 * type 6 : 知识库
	 * type 7 ：公开课
	 * type 8 : 更多
	 */
	private int type = -1; 
	/**
	 * Defaults to -1 when the extra is missing, so e.g. type 0 then loads the recharge address
	 * ending in uid=-1.
	 */
	private int uid = -1; // 用户的uid，用来定制url
	private String schoolAgentUrl = "http://app.example/mobile/applySchoolAgent.aspx?uid=";
	private String rechargeUrl = "http://app.example/mobile/recharge.aspx?uid=";
	private String mallUrl = "http://app.example/mobile/mall.aspx?uid=";
	private String coursesUrl = "http://app.example:8091/courses/courses.aspx?uid=";
	private String groupUrl = "http://app.example:8091/group/group.aspx?uid=";
	private String zskUrl = "http://app.example:8091/zsk/zsk.aspx?uid=";
	private String hotUrl = "http://app.example:8091/hot/hot.aspx?uid=";
	private String moreUrl = "http://app.example:8091/more/more.htm?uid=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", -1);
		uid = intent.getIntExtra("uid", -1);
		url = intent.getStringExtra("url");

		webViewInclude = (RelativeLayout) findViewById(R.id.webview_include);
		ImageView cancelImageView = (ImageView) findViewById(R.id.title_cancel_imgview);
		TextView titleTv = (TextView) findViewById(R.id.title_text);
		WebView wv = (WebView)findViewById(R.id.webview_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setWebViewClient(new WebViewClient());

		if (type == 0) {  
			titleTv.setText("充值");
			wv.loadUrl(rechargeUrl + uid);
		} else if (type == 1) {   // 校园代理  
			titleTv.setText("校园代理");
			wv.loadUrl(schoolAgentUrl + uid);
		} else if (type == 2) {  // 礼品兑换
			titleTv.setText("礼品兑换");
			wv.loadUrl(mallUrl + uid);
		} else if (type == 3) { // 传入的链接
			// Hides the included title layout, so no title text is set for this type.
			webViewInclude.setVisibility(View.GONE);
			wv.loadUrl(url); 
		}  else if (type == 4) { // 热门信息
			titleTv.setText("热门信息");
			wv.loadUrl(hotUrl + uid); 
		} else if (type == 5) { // 学习圈
			titleTv.setText("学习圈");
			wv.loadUrl(groupUrl + uid); 
		} else if (type == 6) { // 知识库
			titleTv.setText("知识库");
			wv.loadUrl(zskUrl + uid); 
		} else if (type == 7) { // 公开课
			titleTv.setText("公开课");
			wv.loadUrl(coursesUrl + uid); 
		} else if (type == 8) { // 更多
			titleTv.setText("更多");
			wv.loadUrl(moreUrl + uid); 
		}
		// The shared title bar's confirm button is hidden for every type.
		findViewById(R.id.title_confirm).setVisibility(View.GONE);
		cancelImageView.setOnClickListener(new WebViewCloseListener(this));
	}

}
