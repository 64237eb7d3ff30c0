package com.belrevan.helpbsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * 显示本地网页文件；从EPUB章节打开时，返回键回到该书的章节列表
 */
public class HtmlDetail extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmldetail);

		WebView webView = (WebView) findViewById(R.id.MyWebWiew);
		webView.loadUrl("file://" + getIntent().getStringExtra("filename"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String epubfilename = getIntent().getStringExtra("epubfilename");
		// Without epubfilename, or for any other key, the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && epubfilename != null) {
			Intent intent = new Intent();
			intent.putExtra("filename", epubfilename);
			intent.setClass(HtmlDetail.this, EpubChapterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
