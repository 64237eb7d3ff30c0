/*
 * Lists the bookmarks saved for one book and opens the reader at a chosen bookmark. onCreate takes
 * the book's path from the "filename" extra. reloadListView then queries BookMarkDao for that path
 * and binds the rows through a SimpleCursorAdapter. Tapping or selecting a row builds an intent
 * with the book id, path and mark, and the file type decides which reader it starts. The
 * long-press menu deletes one bookmark or all of this book's bookmarks, then rebuilds the list
 * with a fresh cursor. Back returns to MainActivity, and leaving the screen posts a status bar
 * notification that onDestroy removes.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevan.helpbsapp.dao.BookMarkDao;
import com.belrevan.helpbsapp.util.AppConstants;
import com.belrevan.helpbsapp.util.FileUtil;

public class BookMarkActivity extends Activity {

	/**
	 * Holds the database connection used by every query and delete on this screen; onDestroy
	 * closes it.
	 */
	private BookMarkDao bmdao;
	private ListView myListView;
	private SimpleCursorAdapter adapter;
	/**
	 * Cursor behind the adapter, replaced on each reload; the click handler moves it to the tapped
	 * row to read that row's columns.
	 */
	private Cursor myCursor;
	private Button toHistroy;

	/**
	 * Written by the row handlers just before they launch the reader; nothing else here reads
	 * these two fields.
	 */
	private int bookid;
	/**
	 * Path of the book whose bookmarks are shown; the list query and the delete-all menu action
	 * both use it.
	 */
	private String filename;
	private int cmcurrent;

	private TextView txtfilename;

	// notification
	private Notification n_Notification;
	private NotificationManager n_NotificationManager;
	private PendingIntent n_PendingIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark);

		myListView = (ListView) findViewById(R.id.ListView1);
		bmdao = new BookMarkDao(this);

		Intent intent = getIntent();
		filename = intent.getStringExtra("filename");

		txtfilename = (TextView) findViewById(R.id.txtfilename);
		txtfilename
				.setText(FileUtil.getTxtFileName(filename) + "书签列表:");

		toHistroy = (Button) this.findViewById(R.id.toHistroy);
		toHistroy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				toMain();

			}
		});

		// 重新加载listview
		reloadListView();

		loadBg();

	}

	private void loadBg() {
		// The stored value is applied as a drawable resource id, so whatever writes tagBgColor
		// must store one; with nothing stored the bga drawable is used.
		SharedPreferences prefs = getSharedPreferences("helpbs",
				Context.MODE_PRIVATE);

		int bgColor = prefs.getInt("tagBgColor", R.drawable.bga);

		LinearLayout ll = (LinearLayout) findViewById(R.id.bookmark);
		ll.setBackgroundResource(bgColor);
	}

	private void reloadListView() {

		// 创建新cursor对象
		myCursor = bmdao.getBookMarksByFileName(filename);
		startManagingCursor(myCursor);// 托付给activity根据自己的生命周期去管理Cursor的生命周期
		// The column and view arrays pair up by index, so the cdatetime column fills the readtime
		// view; the cursor must return every listed column, including the _id that CursorAdapter
		// uses as the row id.
		adapter = new SimpleCursorAdapter(BookMarkActivity.this,
				R.layout.bookmark_listview, myCursor, new String[] { "_id",
						"bookid", "filename", "mark", "precent", "cdatetime" },
				new int[] { R.id._id, R.id.bookid, R.id.filename, R.id.mark,
						R.id.precent, R.id.readtime });

		myListView.setAdapter(adapter);

		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Log.i("info:", "onItemClick");
				// No header views are added to this list, so the click position indexes the cursor
				// directly and the tapped row is the one read.
				myCursor.moveToPosition(position);
				Intent intent = new Intent();
				bookid = myCursor.getInt(myCursor.getColumnIndex("bookid"));
				String cfilename = myCursor.getString(myCursor
						.getColumnIndex("filename"));
				cmcurrent = myCursor.getInt(myCursor.getColumnIndex("mark"));
				// The bookmark's bookid goes out under the "_id" key and its mark as "cmcurrent",
				// the same keys HistroyActivity uses, so the reader gets one intent shape from
				// both screens.
				intent.putExtra("_id", bookid);
				intent.putExtra("filename", cfilename);
				intent.putExtra("cmcurrent", cmcurrent);
				intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_BOOKMARK);

				// Only the type prefix picks the reader: a type starting with "umd" opens
				// UMDCartoonActivity, while "txt" or any other type opens ReadActivity.
				String type = FileUtil.getMIMEType(cfilename);
				if (type.startsWith("txt")) {
					intent.setClass(BookMarkActivity.this, ReadActivity.class);
				} else if (type.startsWith("umd")) {
					intent.setClass(BookMarkActivity.this,
							UMDCartoonActivity.class);
				} else {
					intent.setClass(BookMarkActivity.this, ReadActivity.class);
				}
				startActivity(intent);

			}

		});

		myListView.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Log.i("info:", "setOnItemSelectedListener");
				// Fires on keypad or trackball selection; the selected item is the adapter's
				// cursor moved to that row, and the cast needs the DAO to return an SQLiteCursor.
				SQLiteCursor sc = (SQLiteCursor) parent.getSelectedItem();
				Intent intent = new Intent();
				bookid = sc.getInt(sc.getColumnIndex("bookid"));
				String cfilename = sc.getString(sc.getColumnIndex("filename"));
				cmcurrent = sc.getInt(sc.getColumnIndex("mark"));
				intent.putExtra("_id", bookid);
				intent.putExtra("filename", cfilename);
				intent.putExtra("cmcurrent", cmcurrent);
				intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_BOOKMARK);

				String type = FileUtil.getMIMEType(cfilename);
				if (type.startsWith("txt")) {
					intent.setClass(BookMarkActivity.this, ReadActivity.class);
				} else if (type.startsWith("umd")) {
					intent.setClass(BookMarkActivity.this,
							UMDCartoonActivity.class);
				} else {
					intent.setClass(BookMarkActivity.this, ReadActivity.class);
				}

				startActivity(intent);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Don't do anything

			}

		});

		// 长按菜单显示
		myListView
				.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							android.view.ContextMenu.ContextMenuInfo menuInfo) {

						menu.setHeaderTitle("长按菜单");
						// Item ids 0 and 1 are the cases handled in onContextItemSelected.
						menu.add(0, 0, 0, "删除此书签");
						menu.add(0, 1, 0, "清除本书所有书签");
					}
				});

	}

	// 长安后菜单响应事件
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu belongs to the ListView, so the info describes the pressed row and info.id is
		// its _id value; a row with _id 7 is removed by delete(7).
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		String toastText = "";
		switch (item.getItemId()) {
		case 0:
			bmdao.delete((int) info.id);
			reloadListView();
			toastText = "删除此书签";
			break;
		case 1:
			bmdao.deleteByFileName(filename);
			// deleteByFileName closes the database under the old cursor, so it is opened anew
			reloadListView();
			toastText = "清除本书所有书签";
			break;

		}
		Toast.makeText(this, toastText, 1000).show();
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through toMain instead of the default finish, so MainActivity is brought
			// to the front.
			toMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void toMain() {
		Intent intent = new Intent();
		intent.setClass(BookMarkActivity.this, MainActivity.class);
		// 使用Intent.FLAG_ACTIVITY_CLEAR_TOP之后，
		// 跳转的Activity后面的Activity就会直接销毁，这样退出就结束自己。
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		bmdao.closeCursor(myCursor);
		bmdao.closeDb();
		n_NotificationManager.cancelAll();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Posted every time the screen leaves view, not only when it is closed.
		showNotification(R.drawable.icon);
	}

	// 状态栏显示notification
	public void showNotification(int dwrid) {

		n_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Wraps this activity's own launch intent, so tapping the notification reopens the list
		// for the same book.
		n_PendingIntent = PendingIntent.getActivity(BookMarkActivity.this, 0,
				getIntent(), 0);

		n_Notification = new Notification();
		n_Notification.icon = dwrid;
		n_Notification.tickerText = "欢迎使用弘毅阅读器";
		n_Notification.defaults = Notification.DEFAULT_SOUND;

		n_Notification.setLatestEventInfo(BookMarkActivity.this, "弘毅阅读",
				"您正在弘毅阅读器中添加书签", n_PendingIntent);

		// Id 0 is also used by the app's other screens, so each post replaces the previous entry,
		// and cancelAll in onDestroy clears it.
		n_NotificationManager.notify(0, n_Notification);

	}
}
