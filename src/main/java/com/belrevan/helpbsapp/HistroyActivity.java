/*
 * Shows the reading history as a bookshelf and reopens a book where it was left off.
 * reloadListView queries every HistoryInfoDao row and binds it through a SimpleCursorAdapter. A
 * tap or a selection sends the row's id, path and position to a reader chosen by file type. The
 * long-press menu opens BookMarkActivity for the pressed book, removes that book, or clears the
 * whole shelf, and the list is reloaded after either deletion. Back asks for confirmation before
 * ending the whole process, and stopping the screen posts a status bar notification.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.belrevan.helpbsapp.dao.HistoryInfoDao;
import com.belrevan.helpbsapp.util.AppConstants;
import com.belrevan.helpbsapp.util.FileUtil;

public class HistroyActivity extends Activity {

	/**
	 * Holds the database connection for the list and the menu actions; onDestroy closes it.
	 */
	private HistoryInfoDao hidao;

	private ListView myListView;

	private SimpleCursorAdapter adapter;

	private Cursor myCursor;

	/**
	 * Overwritten by each row handler just before it launches the reader.
	 */
	private int _id;
	private String cfilename;
	private int cmcurrent;

	// notification
	private Notification n_Notification;
	private NotificationManager n_NotificationManager;
	private PendingIntent n_PendingIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);

		myListView = (ListView) findViewById(R.id.ListView1);
		hidao = new HistoryInfoDao(this);

		loadBg();
		// 重新加载listview
		reloadListView();

	}

	private void loadBg() {
		SharedPreferences prefs = getSharedPreferences("helpbs",
				Context.MODE_PRIVATE);

		// The stored int is used as a drawable resource id; when nothing is stored the bga
		// drawable is the background.
		int bgColor = prefs.getInt("tagBgColor", R.drawable.bga);

		LinearLayout ll = (LinearLayout) findViewById(R.id.history);
		ll.setBackgroundResource(bgColor);
	}

	private void reloadListView() {

		// 创建新cursor对象
		myCursor = hidao.getAll();

		startManagingCursor(myCursor);// 托付给activity根据自己的生命周期去管理Cursor的生命周期

		// Columns and views pair by index; the cursor must supply each listed column, plus the _id
		// that CursorAdapter uses as the row id.
		adapter = new SimpleCursorAdapter(HistroyActivity.this,
				R.layout.hisinfo_listview, myCursor, new String[] { "_id",
						"txtfilename", "filename", "mcurrent", "cdatetime",
						"precent" }, new int[] { R.id._id, R.id.txtfilename,
						R.id.filename, R.id.mcurrent, R.id.cdatetime,
						R.id.precent });

		myListView.setAdapter(adapter);

		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				myCursor.moveToPosition(position);
				Intent intent = new Intent();
				_id = myCursor.getInt(myCursor.getColumnIndex("_id"));
				cfilename = myCursor.getString(myCursor
						.getColumnIndex("filename"));
				cmcurrent = myCursor.getInt(myCursor.getColumnIndex("mcurrent"));
				// Unlike the bookmark screen, this sends the history row's own _id as "_id" and
				// its mcurrent column as "cmcurrent".
				intent.putExtra("_id", _id);
				intent.putExtra("filename", cfilename);
				intent.putExtra("cmcurrent", cmcurrent);
				intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_HISTORY);

				// For a path whose type starts with "umd", UMDCartoonActivity opens; "txt" and
				// every other type go to ReadActivity.
				String type = FileUtil.getMIMEType(cfilename);
				if (type.startsWith("txt")) {
					intent.setClass(HistroyActivity.this, ReadActivity.class);
				} else if (type.startsWith("umd")) {
					intent.setClass(HistroyActivity.this,
							UMDCartoonActivity.class);
				} else {
					intent.setClass(HistroyActivity.this, ReadActivity.class);
				}
				startActivity(intent);

			}

		});

		myListView.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keypad or trackball selection lands here; the selected item is the adapter's
				// cursor already moved to that row, and the cast needs the DAO to return an
				// SQLiteCursor.
				SQLiteCursor sc = (SQLiteCursor) parent.getSelectedItem();
				Intent intent = new Intent();
				_id = sc.getInt(sc.getColumnIndex("_id"));
				cfilename = sc.getString(sc.getColumnIndex("filename"));
				cmcurrent = sc.getInt(sc.getColumnIndex("mcurrent"));
				intent.putExtra("_id", _id);
				intent.putExtra("filename", cfilename);
				intent.putExtra("cmcurrent", cmcurrent);
				intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_HISTORY);

				String type = FileUtil.getMIMEType(cfilename);
				if (type.startsWith("txt")) {
					intent.setClass(HistroyActivity.this, ReadActivity.class);
				} else if (type.startsWith("umd")) {
					intent.setClass(HistroyActivity.this,
							UMDCartoonActivity.class);
				} else {
					intent.setClass(HistroyActivity.this, ReadActivity.class);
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

						menu.setHeaderTitle("亲亲，是时候整理书架了");
						// Ids 0, 1 and 2 match the cases in onContextItemSelected; the third
						// argument only sets the display order.
						menu.add(0, 0, 0, "此书签列表");
						menu.add(0, 1, 1, "移除此书");
						menu.add(0, 2, 2, "清理书架");
					}
				});

	}

	// 长安后菜单响应事件
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		String toastText = "";
		switch (item.getItemId()) {
		case 0:
			toastText = "进入书签列表";
			Intent intent = new Intent();
			// info.id is the pressed row's _id, so the path is fetched again through the DAO;
			// BookMarkActivity reads this "filename" extra to choose which bookmarks to list.
			intent.putExtra("filename", hidao.getById(info.id).getFilename());
			intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_HISTORY);
			intent.setClass(HistroyActivity.this, BookMarkActivity.class);
			startActivity(intent);
			break;

		case 1:
			// Removes the pressed row by its _id narrowed to int, then rebuilds the list with a
			// new cursor; case 0 needs no reload because it changes nothing.
			hidao.delete((int) info.id);
			reloadListView();
			toastText = "移除此书";
			break;
		case 2:
			// Every history row is removed, not only the pressed book's.
			hidao.deleteAll();
			// deleteAll closes the database under the old cursor, so it is opened anew
			reloadListView();
			toastText = "清理整个书架";
			break;
		}
		Toast.makeText(this, toastText, 1000).show();

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never reaches the default finish; it always raises the confirm dialog.
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Confirming finishes this screen and then kills the app's process, which ends
				// every activity in it, not only this one.
				HistroyActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}

		};

		DialogInterface.OnClickListener dialogButtonListenerNo = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};

		// With setCancelable(false) the back key cannot dismiss the dialog, so the user must pick
		// one of the two buttons.
		new AlertDialog.Builder(this).setMessage(R.string.confirm_exit)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, dialogButtonListener)
				.setNegativeButton(R.string.cancel, dialogButtonListenerNo)
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it reads from.
		hidao.closeCursor(myCursor);
		hidao.closeDb();

		n_NotificationManager.cancelAll();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs each time the screen leaves view.
		showNotification(R.drawable.icon);
	}

	// 状态栏显示notification
	public void showNotification(int dwrid) {

		n_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The pending intent is this activity's launch intent, so a tap on the notification brings
		// the shelf back.
		n_PendingIntent = PendingIntent.getActivity(HistroyActivity.this, 0,
				getIntent(), 0);

		n_Notification = new Notification();
		n_Notification.icon = dwrid;
		n_Notification.tickerText = "欢迎使用弘毅阅读器";

		n_Notification.setLatestEventInfo(HistroyActivity.this, "弘毅阅读",
				"您正在弘毅阅读书架", n_PendingIntent);
		// Notification id 0 is shared with the bookmark and chapter screens, so the screen that
		// stopped last owns the single visible entry.
		n_NotificationManager.notify(0, n_Notification);

	}
}
