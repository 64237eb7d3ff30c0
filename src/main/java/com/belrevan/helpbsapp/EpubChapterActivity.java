package com.belrevan.helpbsapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevan.helpbsapp.util.AppConstants;
import com.belrevan.helpbsapp.util.Epub;
import com.belrevan.helpbsapp.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.siegmann.epublib.domain.TOCReference;

/**
 * Lists an EPUB book's table of contents and opens the chosen chapter in HtmlDetail.
 */
public class EpubChapterActivity extends Activity {

	private ListView myListView;
	private SimpleAdapter listitemAdapter;

	private String filename;

	// notification
	private Notification n_Notification;
	private NotificationManager n_NotificationManager;
	private PendingIntent n_PendingIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.epubchapter);

		updateUi();
	}

	private void updateUi() {

		myListView = (ListView) findViewById(R.id.listview);
		ArrayList<HashMap<String, Object>> listitem = new ArrayList<HashMap<String, Object>>();

		// A failure while reading the book is told in a toast. The list then shows whatever
		// entries were collected before the failure, possibly none, and the screen still opens.
		try {
			Intent intent = getIntent();
			filename = intent.getStringExtra("filename");

			TextView _filePath = (TextView) findViewById(R.id.filepath);
			_filePath.setText(FileUtil.getTxtFileName(filename));

			Epub epub = new Epub(filename);

			List<TOCReference> lstocref = epub.getChapters();
			String opfHref = epub.getBook().getOpfResource().getHref();
			for (int i = 0; i < lstocref.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				TOCReference tocref = lstocref.get(i);

				// The top text of each row is the chapter's file path: the folder Epub unpacks
				// into, the OPF's folder (none for an OPF at the zip's root), then the TOC entry's
				// complete href, which is relative to the OPF. The click handler reads this text back as the
				// file to open, so the two must stay identical.
				map.put("ItemText", AppConstants.EPUB_File_DIR
						+ opfHref.substring(0, opfHref.lastIndexOf('/') + 1)
						+ tocref.getCompleteHref());

				map.put("ItemTitle", tocref.getTitle());

				listitem.add(map);

			}

		} catch (Exception e) {
			Toast.makeText(this, R.string.file_cannotopen, Toast.LENGTH_LONG).show();
		}

		listitemAdapter = new SimpleAdapter(EpubChapterActivity.this, listitem,
				R.layout.epubchapter_listview, new String[] { "ItemText",
						"ItemTitle" }, new int[] { R.id.topTextView,
						R.id.bottomTextView });

		myListView.setAdapter(listitemAdapter);

		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This relies on each row's root being a RelativeLayout whose first child is the
				// view that holds "ItemText".
				TextView mText = (TextView) ((RelativeLayout) view)
						.getChildAt(0);

				Intent intent = new Intent();
				intent.putExtra("filename", mText.getText().toString());
				// The book path travels alongside the chapter path so HtmlDetail knows which book
				// the chapter belongs to.
				intent.putExtra("epubfilename", filename);
				intent.setClass(EpubChapterActivity.this, HtmlDetail.class);
				startActivity(intent);

			}

		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to MainActivity rather than to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			backmain();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backmain() {

		Intent intent = new Intent();
		// 使用Intent.FLAG_ACTIVITY_CLEAR_TOP之后，
		// 跳转的Activity后面的Activity就会直接销毁，这样退出就结束自己。
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(EpubChapterActivity.this, MainActivity.class);

		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This clears every notification the app has posted, including those posted by other
		// screens.
		n_NotificationManager.cancelAll();

	}

	@Override
	protected void onStop() {
		super.onStop();
		showNotification(R.drawable.icon);
	}

	// 状态栏显示notification
	public void showNotification(int dwrid) {

		n_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		n_PendingIntent = PendingIntent.getActivity(EpubChapterActivity.this,
				0, getIntent(), 0);

		n_Notification = new Notification();
		n_Notification.icon = dwrid;
		n_Notification.tickerText = "欢迎使用弘毅阅读器";

		// Same notification id 0 as the other screens, so this one replaces theirs.
		n_Notification.setLatestEventInfo(EpubChapterActivity.this, "弘毅阅读",
				"您正在弘毅阅读网页类书籍", n_PendingIntent);
		n_NotificationManager.notify(0, n_Notification);

	}

}
