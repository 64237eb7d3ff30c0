/*
 * Lets the user edit an excerpt handed over by the reader and, on Save, appends the edited text to
 * an excerpt file before reopening ReadActivity. The Save menu item and the Back key both rebuild
 * the reader intent from this activity's own extras: book path, id, current page, file type and
 * charset. This returns the reader to the same page. Stopping the activity posts a status-bar
 * notification that relaunches it with its original intent, and onDestroy cancels the app's
 * notifications.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.belrevan.helpbsapp.util.AppConstants;
import com.belrevan.helpbsapp.util.FileUtil;

import java.io.File;

/**
 * 弘毅阅读器摘录操作
 * 
 */
public class PickActivity extends Activity{
    
	private EditText contentEditText = null;

	/**
	 * Read from the "helpbsFile" extra and joined with helpbsFiledir and File.separator when
	 * saving.
	 */
	private String helpbsFile ;  //摘录文件名称
	private File helpbsFiledir ;//存放弘毅摘录文件的目录


	/**
	 * 界面初始化，接收从前一页面传过来的值：摘录内容，摘录文件名称
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick);
		final String content = this.getIntent().getStringExtra("pageContent");
		helpbsFile = this.getIntent().getStringExtra("helpbsFile");
		contentEditText = (EditText) this.findViewById(R.id.pick_et);
		contentEditText.setText(content);
		// Only builds the path from AppConstants.Recorder_File; the directory is not created here.
		helpbsFiledir = new File(AppConstants.Recorder_File);	
	}
	
    //创建“保存”菜单
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu( menu );
		
		// onPrepareOptionsMenu runs each time the menu is shown, so clearing first keeps a single
		// Save item instead of adding another on every opening.
		menu.clear();
		menu.add(0, Menu.FIRST, 0, R.string.save);
		return true;
	}
	
	//菜单“保存”处理：将摘录内容添加到规定文件中，并定位到原书籍
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected( item );
		
		switch ( item.getItemId() )
		{		
			case Menu.FIRST://保存摘录
				Intent intent_b = new Intent();						
	 			String filename = this.getIntent().getStringExtra("filename");
	 			// Missing extras fall back to id 1 and page 0.
	 			int _id = this.getIntent().getIntExtra("_id", 1);
	 			int mcurrent = this.getIntent().getIntExtra("cmcurrent", 0);
	 		    String filetype = this.getIntent().getStringExtra("filetype");
				String charset = this.getIntent().getStringExtra("charset");
	 		     
				intent_b.putExtra("charset", charset);
				intent_b.putExtra("_id", _id);
				intent_b.putExtra("filename", filename);//书籍路径
			    intent_b.putExtra("cmcurrent", mcurrent);//当前页
			    intent_b.putExtra("filetype", filetype);
			    intent_b.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_HISTORY);
			    
			    intent_b.setClass(PickActivity.this, ReadActivity.class);
			    
			    // With CLEAR_TOP, a ReadActivity already in the task is brought back and the
			    // activities above it are dropped, rather than stacking a second reader.
			    intent_b.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    
			    this.startActivity(intent_b);
                
			    Toast.makeText(this, "保存摘录", Toast.LENGTH_SHORT).show();
	            // Saves the EditText's current text, so any edits the user made are kept, not the
	            // original "pageContent" extra; the reader has already been started at this point.
	            FileUtil.writeFileAppend(contentEditText.getText().toString(), helpbsFiledir+File.separator+helpbsFile, true);
				finish();
			    break;			
		}
		return true;
	}
	
	/**
	 * 判断按下的是否为“后退”键
	 */
	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{		
		// Back is consumed and goes to backmain, which returns to the book the same way as Save
		// but writes nothing.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			backmain();
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}
	
	//返回原书籍
	private void backmain()
	{		
		Intent intent_b = new Intent();						
		String filename = this.getIntent().getStringExtra("filename");
		int _id = this.getIntent().getIntExtra("_id", 1);
		int mcurrent = this.getIntent().getIntExtra("cmcurrent", 0);
		String filetype = this.getIntent().getStringExtra("filetype");
		String charset = this.getIntent().getStringExtra("charset");
	 		     
		intent_b.putExtra("charset", charset);			
		intent_b.putExtra("_id", _id);
		intent_b.putExtra("filename", filename);//书籍路径
	    intent_b.putExtra("cmcurrent", mcurrent);//当前页
	    intent_b.putExtra("filetype", filetype);	    
		intent_b.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_HISTORY);
			    
		intent_b.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		   
		intent_b.setClass(PickActivity.this, ReadActivity.class);
		this.startActivity(intent_b);
		finish();
	}
	
	/**
	 * Activity结束前，取消所有Notifications 
	 */
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		
		// Removes the notification that onStop posted, together with any others the app has shown.
		n_NotificationManager.cancelAll();
	}
	
	//Activity停止前，显示notification 
	@Override
	protected void onStop() {
		super.onStop();
		
		// Runs every time the activity leaves the screen, for example when the user switches to
		// another app.
		showNotification(R.drawable.icon);
	}

    private PendingIntent n_PendingIntent;
	
    private NotificationManager n_NotificationManager;
    
    private Notification n_Notification;
  
	/**
	 * 在Notification列表建立notification 
	 */
	public void showNotification(final int dwrid) {
        n_NotificationManager = ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );

        // The PendingIntent to launch our activity if the user selects this notification
        n_PendingIntent = PendingIntent.getActivity( PickActivity.this, 0,  getIntent(), 0);
        
        n_Notification = new Notification(); 
        // 设置图标
        n_Notification.icon = dwrid;
        // 通知到达时状态栏显示的文字
        n_Notification.tickerText = "欢迎使用弘毅阅读器";
        // 使用声音
    	n_Notification.defaults = Notification.DEFAULT_SOUND;
    	//指定跳转到哪个Activity
        n_Notification.setLatestEventInfo (PickActivity.this, "弘毅阅读", "您正在查找摘抄", n_PendingIntent);
        // A fixed id of 0 means each later call replaces the earlier notification instead of
        // adding another.
        n_NotificationManager.notify(0, n_Notification );
    }
}
