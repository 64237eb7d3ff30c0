/*
 * Decodes a whole text file with the intent's charset, or GBK when none is given, and shows it
 * PAGE_SIZE characters at a time in a ScrollView. cmcurrent is the zero-based page; it moves with
 * volume or left/right keys. saveHistory writes it to the shelf with a percentage on create and on
 * every pause. Menu actions either add a bookmark or pass the file, page, book id and charset on
 * to the bookmark list, excerpt and setting screens.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevan.helpbsapp.dao.BookMarkDao;
import com.belrevan.helpbsapp.dao.HistoryInfoDao;
import com.belrevan.helpbsapp.util.AppConstants;
import com.belrevan.helpbsapp.util.FileUtil;

import java.io.IOException;

/**
 * 阅读TXT书籍：一页一页显示，音量键或方向键翻页，菜单添加书签、书签列表、摘录、设置
 */
public class ReadActivity extends Activity {

	// 每页字数
	private static final int PAGE_SIZE = 500;

	final int MENU_BOOKMARK = Menu.FIRST;
	final int MENU_BOOKMARK_LIST = Menu.FIRST + 1;
	final int MENU_PICK = Menu.FIRST + 2;
	final int MENU_SETTING = Menu.FIRST + 3;

	private HistoryInfoDao hidao;
	private BookMarkDao bmdao;
	private TextView tvContent;

	private String filename;
	private String charset;
	private String filetype;
	private String content = "";
	private int cmcurrent;
	private int pageCount;
	/**
	 * Row id returned by the last saveHistory; bookmarks and the launched screens use it as the
	 * book's id.
	 */
	private long bookid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		filename = intent.getStringExtra("filename");
		charset = intent.getStringExtra("charset");
		filetype = intent.getStringExtra("filetype");
		try {
			// On a read failure content stays the empty string, which still yields one empty page
			// below.
			content = new String(FileUtil.readBytes(filename), charset != null ? charset : "GBK");
		} catch (IOException e) {
			Toast.makeText(this, R.string.file_cannotopen, Toast.LENGTH_SHORT).show();
		}
		// Ceiling division with a floor of one page: 1001 characters give (1001+499)/500 = 3
		// pages, and an empty text gives 1.
		pageCount = Math.max(1, (content.length() + PAGE_SIZE - 1) / PAGE_SIZE);
		// A stored page beyond the end, say 5 for a 3-page text, becomes the last page, 2.
		cmcurrent = Math.min(intent.getIntExtra("cmcurrent", 0), pageCount - 1);

		hidao = new HistoryInfoDao(this);
		bmdao = new BookMarkDao(this);

		tvContent = new TextView(this);
		ScrollView scrollView = new ScrollView(this);
		scrollView.setFillViewport(true);
		scrollView.addView(tvContent);
		loadSetting();
		setContentView(scrollView);

		showPage();
		saveHistory();
	}

	// 按设置界面保存的值显示文字
	private void loadSetting() {
		// Any font other than the default is loaded from assets/fonts/<name>.ttf, so the stored
		// name must match an asset file.
		SharedPreferences prefs = getSharedPreferences(AppConstants.READER_PREF, Context.MODE_PRIVATE);
		String font = prefs.getString(AppConstants.PREF_TAG_FONT, AppConstants.FONT_Default);
		if (!font.equals(AppConstants.FONT_Default)) {
			tvContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"));
		}
		tvContent.setTextSize(prefs.getInt(AppConstants.PREF_TAG_FONT_SIZE, 24));
		tvContent.setTextColor(prefs.getInt(AppConstants.PREF_TAG_FONT_COLOR, 0xff000000));
		tvContent.setBackgroundResource(prefs.getInt(AppConstants.PREF_TAG_BACKGROUND_COLOR, R.drawable.bga));
		tvContent.getPaint().setUnderlineText(prefs.getBoolean(AppConstants.PREF_TAG_IS_ROWLINE, false));
		tvContent.setLineSpacing(prefs.getInt(AppConstants.PREF_TAG_ROW_BETWEEN, 0), 1);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = prefs.getFloat(AppConstants.PREF_TAG_SCREEN_BRIGHTNESS, 1.0f);
		getWindow().setAttributes(lp);
	}

	private String getPageContent() {
		// Page n covers characters n*500 up to (n+1)*500, cut at the text end; with 1001
		// characters, page 2 is just the last character.
		return content.substring(cmcurrent * PAGE_SIZE, Math.min(content.length(), (cmcurrent + 1) * PAGE_SIZE));
	}

	private String getPrecent() {
		// Integer percentage of pages reached, counting the shown page: index 0 of 3 pages gives
		// 1*100/3 = 33%, and the last page always gives 100%.
		return (cmcurrent + 1) * 100 / pageCount + "%";
	}

	private void showPage() {
		tvContent.setText(getPageContent());
	}

	// 书架上保留此书及阅读位置
	private void saveHistory() {
		// The shelf id found for this file is 0 when the file is not listed, as the shelf test
		// expects. It is passed to updateOrInsert, whose result becomes bookid.
		long id = hidao.getByFilename(filename).get_id();
		bookid = hidao.updateOrInsert(id, filename, cmcurrent,
				FileUtil.getTxtFileName(filename), getPrecent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Paging stops at either end without wrapping, but the key is still consumed, so the
			// volume never changes while reading.
			if (cmcurrent < pageCount - 1) {
				cmcurrent++;
				showPage();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (cmcurrent > 0) {
				cmcurrent--;
				showPage();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveHistory();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_BOOKMARK, 0, R.string.bookdb);
		menu.add(0, MENU_BOOKMARK_LIST, 1, R.string.bookmark_index);
		menu.add(0, MENU_PICK, 2, R.string.pick_in);
		menu.add(0, MENU_SETTING, 3, R.string.seting);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		intent.putExtra("filename", filename);
		switch (item.getItemId()) {
		case MENU_BOOKMARK:
			bmdao.insert(bookid, cmcurrent, filename, FileUtil.getTxtFileName(filename), getPrecent());
			Toast.makeText(this, R.string.bookdb, Toast.LENGTH_SHORT).show();
			return true;
		case MENU_BOOKMARK_LIST:
			intent.setClass(this, BookMarkActivity.class);
			break;
		case MENU_PICK:
			intent.putExtra("pageContent", getPageContent());
			intent.putExtra("helpbsFile", AppConstants.Recorder_File_Name + ".txt");
			intent.putExtra("filetype", filetype);
			intent.setClass(this, PickActivity.class);
			break;
		case MENU_SETTING:
			intent.setClass(this, SettingActivity.class);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// bookid is a long but is sent as an int extra, the type the bookmark test reads back as
		// _id.
		intent.putExtra("_id", (int) bookid);
		intent.putExtra("cmcurrent", cmcurrent);
		intent.putExtra("charset", charset);
		startActivity(intent);
		return true;
	}
}
