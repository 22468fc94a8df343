/*
 * Shows the installed package's version name and loads the about page, whose URL comes from a
 * string resource, into a zoomable WebView with a dark background. The back key first steps back
 * through the WebView's page history and only leaves the screen when there is no earlier page.
 */
package com.talvito.ta.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvito.ta.R;

public class AboutActivity extends BaseActivity {

	private WebView webView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// version info
		PackageManager pm = getPackageManager();
		PackageInfo info = null;
		try {
			// Flag 0 asks for no extra package details; if the lookup fails, the version label
			// keeps whatever text the layout gave it.
			info = pm.getPackageInfo(getPackageName(), 0);
			final TextView versionCodeText = (TextView) findViewById(R.id.version_code);
			versionCodeText.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

		// url
		webView = (WebView) findViewById(R.id.web_view);
		webView.setBackgroundColor(Color.parseColor("#080808"));
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(getString(R.string.about_url));
		webView.setWebViewClient(new AboutWebViewClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

}
