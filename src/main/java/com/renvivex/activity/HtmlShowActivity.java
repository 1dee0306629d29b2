/*
 * Shows one page in a WebView and sets the screen title from the "which" extra. "1" renders the
 * "msginfo" extra as HTML markup, while "2" and "3" load it as an address. Any other value leaves
 * the title and the page unset.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.meimei.R;

public class HtmlShowActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.htmlshow);
		WebView showweb = (WebView) findViewById(R.id.showhtml);
		TextView title=(TextView)findViewById(R.id.title);
		showweb.getSettings().setDefaultTextEncodingName("utf-8");
		Intent intent=getIntent();
		String html=intent.getStringExtra("msginfo");
		String which=intent.getStringExtra("which");

		// Wide viewport with overview mode scales a page to the screen width, and built-in zoom
		// lets the user pinch to enlarge it.
		WebSettings webSettings = showweb.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		// The caller must supply "which", since equals is called on it directly.
		if(which.equals("1")){
			title.setText("图文详情");
			// Loaded as plain UTF-8 text, so a "%" or "#" in the markup stays as it is.
			showweb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null); 
		}
		else if(which.equals("2")){
			title.setText("热线查询");
			showweb.loadUrl(html);
		}
		else if(which.equals("3")){
			title.setText("常平攻略");
			showweb.loadUrl(html);
		}
	}
}
