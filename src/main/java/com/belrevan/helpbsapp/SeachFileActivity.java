/*
 * Lets the user search for files by keyword under the SD card path and open a chosen result in the
 * matching reader. onCreate opens the keyword dialog and builds the result list. On confirm, a
 * worker thread first counts the entries under the root, then walks the tree collecting matches
 * while driving a progress dialog. It then posts message 108 to msgHandler, which rebuilds the
 * list on the UI thread. The progress dialog doubles as the cancel flag: searchDir stops
 * descending once the dialog is no longer showing.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevan.helpbsapp.util.AppConstants;
import com.belrevan.helpbsapp.util.BytesEncodingDetect;
import com.belrevan.helpbsapp.util.FileSearchFilter;
import com.belrevan.helpbsapp.util.FileUtil;
import com.belrevan.helpbsapp.util.ListUtil;
import com.belrevan.helpbsapp.util.UMDDecoder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeachFileActivity extends Activity {
	private EditText searchText;
	private ArrayList<File> search_files;
	private ProgressDialog search_dialog;
	private SimpleAdapter listitemAdapter;// 适配器
	private ListView myListView;
	/**
	 * Holds the inflated search dialog view, so the OK handler can read the keyword field.
	 */
	private View v;
	/**
	 * Total entries under the search root, summed by getFileCounts before searchDir runs; it is
	 * the denominator of the progress percent.
	 */
	private int fileCounts = 0;
	/**
	 * Entries seen so far by searchDir; it is reset to 0 for each new search.
	 */
	private int m_count = 0;

	private Notification n_Notification;
	private NotificationManager n_NotificationManager;
	private PendingIntent n_PendingIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchout);
		search();
		// Runs right away, before the user has searched, while search_files is still null; the
		// catch in updateUi then leaves the list empty.
		updateUi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to MainActivity rather than to the previous screen in the stack;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backmain();
			return true;
		}
		return super.onKeyDown(keyCode, event);// 缺省
	}

	private void backmain() {
		Intent intent = new Intent();
		// CLEAR_TOP reuses a MainActivity already in the task and drops the activities above it;
		// finish also closes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(SeachFileActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void updateUi() {

		// Rebuilds the adapter from search_files on each call: once from onCreate, and again from
		// msgHandler after a search that found at least one file.
		myListView = (ListView) findViewById(R.id.searchlist);
		// 生成Item中显示的采用的数据源。Map内对应item上各个组件的id以及组件上显示的内容。
		ArrayList<HashMap<String, Object>> listitem = new ArrayList<HashMap<String, Object>>();
		try {
			for (int i = 0; i < search_files.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Itempath", search_files.get(i).getPath());
				listitem.add(map);
			}
		} catch (Exception e) {

		}

		// 生成适配器的Item和动态数组对应的元素
		listitemAdapter = new SimpleAdapter(this, listitem, // 数据源
				R.layout.searchout_listview,
				// ListItem的XML实现
				new String[] { "Itempath" }, new int[] { R.id.filepath });
		// 添加并且显示
		myListView.setAdapter(listitemAdapter);

		// 添加点击
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The path is read back from the row's first child, the TextView bound to
				// "Itempath", not looked up in search_files by position.
				RelativeLayout lr = (RelativeLayout) view;
				final TextView mText = (TextView) lr.getChildAt(0);
				final String path = mText.getText().toString();
				Intent intent = new Intent();
				File f = new File(path);
				final String type = FileUtil.getMIMEType(f.getName());
				// Prefix checks on the type from FileUtil.getMIMEType pick the screen; each branch
				// but the last starts its activity with CLEAR_TOP and finishes this one.
				if (type.startsWith("txt")) {
					// 判断文件所在的编码
					BytesEncodingDetect sinodetector = new BytesEncodingDetect();
					String charset = sinodetector.getFileEncoding(path);
					// Text not already in GBK is converted on disk before ReadActivity opens it.
					if (!charset.equals("GBK")) {
						FileUtil.chgAnyEncodingToGBKFile(path, charset);
					}

					intent.putExtra("filename", path);
					intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_NEW);

					intent.setClass(SeachFileActivity.this, ReadActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// 结束当前activity
					finish();
				} else if (type.startsWith("umd")) {
					// Derives the decoded text next to the book, e.g. /sdcard/a/book.umd gives
					// /sdcard/a/book.txt; if that file exists, it is opened without decoding
					// again.
					final String umdtxt = path.substring(0, path
							.lastIndexOf(".")) + ".txt";
					File umdfile = new File(umdtxt);
					if (umdfile.exists()) {
						intent.putExtra("filename", umdtxt);
						intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_NEW);

						intent.setClass(SeachFileActivity.this,
								ReadActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// 结束当前activity
						finish();
					} else {
						try {
							UMDDecoder umddecoder = new UMDDecoder();
							List<String> chapterContents = umddecoder.decode(new File(path))
									.getChapterContents();
							// Chapters are appended one by one to the .txt, so that file is found
							// by the existence check above on the next tap.
							for (int i = 0; i < chapterContents.size(); i++) {
								FileUtil.writeFileAppend(chapterContents.get(i), umdtxt,
										true);
							}

							intent.putExtra("filename", umdtxt);
							intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_NEW);

							intent
									.setClass(SeachFileActivity.this,
											ReadActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							// 结束当前activity
							finish();
						} catch (Exception e) {
							// Any failure while decoding or writing opens the original UMD file in
							// UMDCartoonActivity instead.
							intent.putExtra("filename", path);
							intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_NEW);

							intent.setClass(SeachFileActivity.this,
									UMDCartoonActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

							finish();
						}
					}
				} else if (type.startsWith("epub")) {
					intent.putExtra("filename", path);
					intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_NEW);

					intent.setClass(SeachFileActivity.this,
							EpubChapterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// 结束当前activity
					finish();
				} else if (type.startsWith("html")) {
					intent.putExtra("filename", path);
					intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_NEW);

					intent.setClass(SeachFileActivity.this, HtmlDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// 结束当前activity
					finish();
				}

				else {
					// Any other type goes to whatever app views its MIME type, and this activity
					// stays open; with no such app, a toast says the file can't be opened.
					intent.setAction(Intent.ACTION_VIEW);
					// Falls back to a system viewer, using the file URI and the detected type.
					intent.setDataAndType(Uri.fromFile(f), type);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						toast(R.string.file_cannotopen);
					}
				}
			}

		});
	}

	/**
	 * Shows the keyword dialog rooted at FileUtil.getSDPath(); the root is fixed, and the TextView
	 * only displays it.
	 */
	public void search() {

		final String pPath;
		// 载入xml
		LayoutInflater factory = LayoutInflater.from(this);

		v = factory.inflate(R.layout.file_search_layout, null);
		searchText = (EditText) v.findViewById(R.id.file_search_text);

		TextView search_path = (TextView) v.findViewById(R.id.file_search_path);
		pPath = FileUtil.getSDPath();
		search_path.setText(pPath);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setTitle(
				R.string.search).setView(v);
		alertDialog.setPositiveButton(R.string.search,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						final String text = searchText.getText().toString();
						// 如果输入为空
						if (text.equals("")) {
							// An empty keyword only shows a toast; the dialog closes and no search
							// runs.
							toast(R.string.please_input_keyword);
						} else {
							// 添加数据
							search_files = new ArrayList<File>();
							m_count = 0;
							// 创建一个进度条
							search_dialog = new ProgressDialog(
									SeachFileActivity.this);
							// 设置属性
							search_dialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							search_dialog.setTitle(R.string.search);
							search_dialog.setIcon(R.drawable.search);
							search_dialog.setMessage(getResources().getString(
									R.string.searching_file));
							search_dialog.setIndeterminate(false);
							// Cancelling, by the back key or the button, hides the dialog;
							// searchDir then stops descending and the thread skips posting
							// results.
							search_dialog.setCancelable(true);
							search_dialog.setProgress(100);
							search_dialog.setButton(getResources().getString(
									R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							search_dialog.show();

							// The walk runs off the UI thread; counting must finish before
							// searchDir, because fileCounts is the progress denominator.
							new Thread(new Runnable() {
								public void run() {
									/*
									 * 创建一个进度条的线程，开始查找
									 */
									fileCounts = 0;
									// 计算在执行的目录中所有的文件个数
									getFileCounts(pPath);
									search_files = searchDir(pPath, text,
											search_files);
									Message msg = new Message();
									msg.what = 108;
									// a search cancelled from its dialog shows nothing
									if (search_dialog.isShowing()) {
										msgHandler.sendMessage(msg);
									}
									// After a finished search, this cancel also closes the
									// progress dialog.
									search_dialog.cancel();
								}
							}).start();

						}

					}
				});
		alertDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();

	}

	/**
	 * Built on the main thread along with the activity, so handleMessage runs on the UI thread,
	 * where updateUi may touch the ListView.
	 */
	Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 108) {
				if (search_files.size() > 0) {
					// 开始显示
					updateUi();
					toast(R.string.search_finished);
				} else {
					toast(R.string.search_not_found);
				}
			}
		}
	};

	/*
	 * 用来查询文件
	 */
	public ArrayList<File> searchDir(String pPath, String text,
			ArrayList<File> fileList) {
		// Checked at each directory, so a cancel takes effect before the next directory is listed;
		// the matches already collected are returned.
		if (!search_dialog.isShowing()) {
			return fileList;
		}
		File file = new File(pPath);
		// Matches in this directory are added before its subdirectories are visited, so results
		// come in depth-first pre-order.
		File[] files = file.listFiles(new FileSearchFilter(text));
		if (files != null && files.length > 0) {
			fileList = ListUtil.combineArrayList(fileList, ListUtil
					.arrayToList(files));
		}
		// Lists the directory a second time, unfiltered, to count its entries and to find
		// subdirectories.
		File[] allFiles = file.listFiles();
		// 更新计数
		m_count += allFiles != null ? allFiles.length : 0;

		// 保留两位小数
		DecimalFormat format = new DecimalFormat("0.00");
		// Progress percent: with 1 of 3 entries seen, 1/3 formats to "0.33" and becomes 33.
		// m_count sums the same listings that getFileCounts summed, so it reaches 100 once every
		// readable directory is visited.
		String result = format.format((float) m_count / fileCounts);
		// 转换成整数
		int per = (int) (Float.parseFloat(result) * 100);
		search_dialog.setProgress(per);

		if (allFiles != null && allFiles.length > 0) {
			for (File f : allFiles) {
				if (f.isDirectory()) {
					fileList = searchDir(f.getPath(), text, fileList);
				}
			}
		}
		return fileList;
	}

	public void toast(int resId) {
		Toast.makeText(SeachFileActivity.this, resId, Toast.LENGTH_LONG).show();
	}

	public void toast(String mess) {
		Toast.makeText(SeachFileActivity.this, mess, Toast.LENGTH_LONG).show();
	}

	/*
	 * 查询目录中的所有的文件个数
	 */
	public int getFileCounts(String path) {
		// The recursion adds each readable directory's entry count, files and subdirectories
		// alike, to fileCounts; it always returns 0, and the result lives in the field.
		File file = new File(path);
		File[] files = file.listFiles();
		// 无法读取的目录
		if (files == null) {
			return 0;
		}
		fileCounts = fileCounts + files.length;
		for (File f : files) {
			if (f.isDirectory()) {
				getFileCounts(f.getPath());
			}
		}
		return 0;
	}

	// 删除通知
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消所有的通知
		n_NotificationManager.cancelAll();
	}

	protected void onStop() {
		super.onStop();
		// Each stop posts the notification with id 0, replacing the earlier one rather than
		// stacking.
		showNotification(R.drawable.icon);

	}

	public void showNotification(int dwrid) {
		// 建立Notification的管理器
		n_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 建立响应Pending Intent
		n_PendingIntent = PendingIntent.getActivity(this, 0, getIntent(), 0);
		// 建立通知
		n_Notification = new Notification();
		// 存入资源图片
		n_Notification.icon = dwrid;
		n_Notification.tickerText = "欢迎使用弘毅阅读器";
		// 实例化显示的详细资料
		n_Notification.setLatestEventInfo(this, "弘毅阅读", "您正在查找书籍",
				n_PendingIntent);
		// 放送此通知
		n_NotificationManager.notify(0, n_Notification);
	}

}
