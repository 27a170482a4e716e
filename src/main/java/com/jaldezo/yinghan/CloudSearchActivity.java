/*
 * Loads into the layout's WebView whatever address arrives in the "url" extra; launche builds the
 * Intent that carries it, so both sides must use the same key.
 */
package com.jaldezo.yinghan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sun.cidian.hanyingsiyong.R;

/**
 * Shows the web page whose address arrives in the "url" extra.
 */
public class CloudSearchActivity extends Activity {

	/**
	 * Callable from any Context; the address is passed on unchanged and read back in onCreate.
	 */
	public static void launche(Context ctx, String url) {
		Intent intent = new Intent(ctx, CloudSearchActivity.class);
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cloudsearch);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
