/*
 * Routes links tapped inside the About page's WebView. Addresses starting with "http" (which
 * covers https too) open in an external viewer through an ACTION_VIEW intent, anything else loads
 * in the same WebView, and load errors show a short toast.
 */
package com.talvito.ta.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class AboutWebViewClient extends WebViewClient {

	final AboutActivity activity;
	
	AboutWebViewClient( AboutActivity activity) {
		super();
		this.activity = activity;
	}

	// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
	// 则返回true,否则返回false
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (url.startsWith("http")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else {
			webView.loadUrl(url);
		}
		// Returning true in both branches means the WebView never handles the navigation on its
		// own.
		return true;
	}

	// 处理网页加载失败
	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	}
}
