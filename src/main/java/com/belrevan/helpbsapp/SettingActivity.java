/*
 * Lets the user choose the reader's font, text colour, background image, text size, screen
 * brightness, line spacing and underline. Each change shows on a preview text view and is written
 * at once to the private "helpbs" shared preferences. onCreate finds the widgets and attaches
 * listeners. initFromPref then reads the stored values and moves each widget to match, which can
 * run those listeners. initViews wires the colour button last. Leaving by Back or by the menu
 * restarts ReadActivity with the extras this screen received; going to the background posts a
 * notification that onDestroy clears.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevan.helpbsapp.util.AppConstants;
import com.belrevan.helpbsapp.view.ColorPickerDialog;

// 设置类
public class SettingActivity extends Activity {

	private ColorPickerDialog dialog; // 选色对话框
	/**
	 * Filled only by showNotification, which onStop calls; onDestroy uses n_NotificationManager,
	 * so it relies on onStop having run first.
	 */
	private Notification n_Notification;
	private PendingIntent n_PendingIntent;
	private NotificationManager n_NotificationManager;
	TextView tvSettingPrev; // 设置预览
	SeekBar sbFontSize; // 字体大小调整
	/**
	 * Preview text size; the size bar writes (progress + 1) * 5 here, so bar positions 0, 1, 2
	 * give 5, 10, 15.
	 */
	int fontSize; // 字体大小

	SeekBar sbScrBrightness; // 屏幕亮度调整
	/**
	 * Window brightness as a fraction: the bar writes progress / 10, with progress 0 raised to
	 * 0.1, so the bar never sets the window to 0.
	 */
	float scrBrightness; // 屏幕亮度

	SeekBar sbRowbetween; // 行间距调整
	/**
	 * Raw bar progress, stored as is; nothing in this class applies it to the preview.
	 */
	int rowbetween; // 行间距

	Spinner spBgColor; // 背景颜色选择
	ArrayAdapter<String> adapterBgColor; // 背景颜色
	/**
	 * Holds a drawable resource id, not a colour value; that id is what is stored under tagBgColor
	 * and mapped back to a spinner position.
	 */
	int bgColor;

	Button btnFontColor; // 字体颜色
	ArrayAdapter<String> adapterFontColor;
	/**
	 * ARGB text colour; it defaults to opaque black when nothing is stored.
	 */
	int fontColor;

	Spinner spFontsSelect; // 选择字体
	ArrayAdapter<String> adapterFontsSelect; // 字体
	/**
	 * One of six stored font keys, which getFontPosition turns back into a spinner index.
	 */
	String typefaceName;
	boolean isrowline; // 是否有下划线

	/**
	 * Reassigned on every save, always to the same private "helpbs" preferences.
	 */
	SharedPreferences spSetting;

	SeekBar.OnSeekBarChangeListener seekBarListener; // seekbar拖动事件

	/**
	 * Menu.FIRST, used as the id of the only options menu item.
	 */
	final int MENU_SAVE_AND_RETURN = Menu.FIRST;

	// 设置背景
	private void setSettingBg(int resid) {
		// resid is a drawable id such as R.drawable.bga, the same kind of value kept in bgColor.
		ScrollView scrollView = (ScrollView) findViewById(R.id.setingscollview);
		scrollView.setBackgroundResource(resid);
	}

	// 初始化控件
	private void initViews() {
		// Runs after initFromPref, so fontColor already holds the stored colour when it is applied
		// to the preview and handed to the picker.
		btnFontColor = (Button) findViewById(R.id.setting_spinner_font_color);
		tvSettingPrev.setTextColor(fontColor);
		btnFontColor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new dialog is built on each click and seeded with the current fontColor, so
				// reopening it starts at the last picked colour.
				dialog = new ColorPickerDialog(SettingActivity.this, fontColor,
						"点原点", new ColorPickerDialog.OnColorChangedListener() {
							public void colorChanged(int color) {
								fontColor = color;
								tvSettingPrev.setTextColor(color);
								// The colour is saved the moment it is picked, not only through
								// the save menu item.
								saveToPref("tagFontColor");
							}
						});

				dialog.show();
			}
		});

		// Finds the same preview view that onCreate already assigned, so the earlier lines in this
		// method act on it too.
		tvSettingPrev = (TextView) findViewById(R.id.setting_textview_setting_prev);
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置内容
		setContentView(R.layout.setting);

		// 初始化控件
		tvSettingPrev = (TextView) findViewById(R.id.setting_textview_setting_prev);
		sbFontSize = (SeekBar) findViewById(R.id.setting_seekbar_font_size);
		sbScrBrightness = (SeekBar) findViewById(R.id.setting_seekbar_scr_brightness);
		sbRowbetween = (SeekBar) findViewById(R.id.setting_seekbar_rowbetween);
		spBgColor = (Spinner) findViewById(R.id.setting_spinner_bg_color);
		spFontsSelect = (Spinner) findViewById(R.id.setting_spinner_fonts);
		
		
		// Only a local here; initFromPref looks the group up again to check the stored choice.
		RadioGroup ulRadioGroup = (RadioGroup) findViewById(R.id.ulradiogroup);

		// 初始化字体下拉列表
		adapterFontsSelect = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterFontsSelect
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Entry order is fixed: getFontPosition returns these indexes, 0 for the default up to 5,
		// so adding or moving an entry means changing it too.
		adapterFontsSelect.add("默认");
		adapterFontsSelect.add("古隶");
		adapterFontsSelect.add("简体");
		adapterFontsSelect.add("行书");
		adapterFontsSelect.add("卡通");
		adapterFontsSelect.add("流行");
		spFontsSelect.setAdapter(adapterFontsSelect);
		spFontsSelect
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						Spinner sp = (Spinner) parent;
						String fontLabel = sp.getSelectedItem().toString();
						// Each branch loads one font file from assets/fonts and sets typefaceName
						// to the key getFontPosition expects; for example, the second entry gives
						// "fz_gu_li", which maps back to index 1.
						if (fontLabel.equals("古隶")) {
							// 建立字体
							Typeface mFace = Typeface.createFromAsset(
									getAssets(), "fonts/fz_gu_li.ttf");
							tvSettingPrev.getPaint().setTypeface(mFace);
							typefaceName = "fz_gu_li";
						} else if (fontLabel.equals("简体")) {
							// 建立字体
							Typeface mFace = Typeface.createFromAsset(
									getAssets(), "fonts/fz_jianti.ttf");
							tvSettingPrev.getPaint().setTypeface(mFace);
							typefaceName = "fz_jianti";
						} else if (fontLabel.equals("行书")) {
							// 建立字体
							Typeface mFace = Typeface.createFromAsset(
									getAssets(), "fonts/hw_xingshu.ttf");
							tvSettingPrev.getPaint().setTypeface(mFace);
							typefaceName = "hw_xingshu";
						} else if (fontLabel.equals("卡通")) {
							// 建立字体
							Typeface mFace = Typeface.createFromAsset(
									getAssets(), "fonts/fz_katongjianti.ttf");
							tvSettingPrev.getPaint().setTypeface(mFace);
							typefaceName = "fz_katongjianti";

						} else if (fontLabel.equals("流行")) {
							// 建立字体
							Typeface mFace = Typeface.createFromAsset(
									getAssets(), "fonts/fz_liuxingti.ttf");
							tvSettingPrev.getPaint().setTypeface(mFace);
							typefaceName = "fz_liuxingti";
						} else {
							tvSettingPrev.getPaint().setTypeface(Typeface.DEFAULT);
							typefaceName = "Default"; // 默认
						}
						// The typeface is set on the paint directly, so the view is asked to
						// redraw.
						tvSettingPrev.invalidate();

						// Stores only typefaceName; this also runs when initFromPref restores the
						// selection, which writes the same value back.
						saveToPref("tagFont");
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// 初始化背景文件
		adapterBgColor = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterBgColor
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Thirteen entries in the order bga to bgm; getBGColorPosition depends on this exact
		// order.
		adapterBgColor.add("重回至爱");
		adapterBgColor.add("午后清茶");
		adapterBgColor.add("黄昏小憩");
		adapterBgColor.add("繁花似锦");
		adapterBgColor.add("童年拾趣");
		adapterBgColor.add("寂静之音");
		adapterBgColor.add("水晶之恋");
		adapterBgColor.add("牛皮纸");
		adapterBgColor.add("梦幻蓝青");
		adapterBgColor.add("斑驳痕迹");
		adapterBgColor.add("落花之意");
		adapterBgColor.add("羊皮卷");
		adapterBgColor.add("白桦林记");

		spBgColor.setAdapter(adapterBgColor);
		spBgColor
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Spinner sp = (Spinner) parent;
						String tempbgColor = sp.getSelectedItem().toString();
						// Each label maps to one drawable, which is shown at once and kept in
						// bgColor; the last label and any unknown one give bgm.
						if (tempbgColor.equals("重回至爱")) {
							setSettingBg(R.drawable.bga);
							bgColor = R.drawable.bga;
						} else if (tempbgColor.equals("午后清茶")) {
							setSettingBg(R.drawable.bgb);
							bgColor = R.drawable.bgb;
						} else if (tempbgColor.equals("黄昏小憩")) {
							setSettingBg(R.drawable.bgc);
							bgColor = R.drawable.bgc;
						} else if (tempbgColor.equals("繁花似锦")) {
							setSettingBg(R.drawable.bgd);
							bgColor = R.drawable.bgd;
						} else if (tempbgColor.equals("童年拾趣")) {
							setSettingBg(R.drawable.bge);
							bgColor = R.drawable.bge;
						} else if (tempbgColor.equals("寂静之音")) {
							setSettingBg(R.drawable.bgf);
							bgColor = R.drawable.bgf;
						} else if (tempbgColor.equals("水晶之恋")) {
							setSettingBg(R.drawable.bgg);
							bgColor = R.drawable.bgg;
						} else if (tempbgColor.equals("牛皮纸")) {
							setSettingBg(R.drawable.bgh);
							bgColor = R.drawable.bgh;
						} else if (tempbgColor.equals("梦幻蓝青")) {
							setSettingBg(R.drawable.bgi);
							bgColor = R.drawable.bgi;
						} else if (tempbgColor.equals("斑驳痕迹")) {
							setSettingBg(R.drawable.bgj);
							bgColor = R.drawable.bgj;
						} else if (tempbgColor.equals("落花之意")) {
							setSettingBg(R.drawable.bgk);
							bgColor = R.drawable.bgk;
						} else if (tempbgColor.equals("羊皮卷")) {
							setSettingBg(R.drawable.bgl);
							bgColor = R.drawable.bgl;
						} else {
							setSettingBg(R.drawable.bgm);
							bgColor = R.drawable.bgm;
						}

						saveToPref("tagBgColor");
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		tvSettingPrev.setTextSize(fontSize);

		// 初始化屏幕亮度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = scrBrightness;
		getWindow().setAttributes(lp);

		// 定义拖动事件
		seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			// One listener serves all three bars, told apart by view id. Values change live while
			// dragging but are saved only when a drag ends, so the setProgress calls in
			// initFromPref update the fields without saving.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				switch (seekBar.getId()) {
				case R.id.setting_seekbar_font_size:
					// Adding 1 keeps the size above zero: progress 0 gives 5, progress 4 gives 25.
					tvSettingPrev.setTextSize((progress + 1) * 5);
					fontSize = (progress + 1) * 5;
					break;

				case R.id.setting_seekbar_scr_brightness:
					WindowManager.LayoutParams lp = getWindow()
							.getAttributes();
					// Progress 0 would give brightness 0, so it is raised to 0.1; progress 7 gives
					// 0.7.
					if (progress < 1) {
						lp.screenBrightness = 1 / 10f;
						getWindow().setAttributes(lp);
						scrBrightness = 1 / 10f;
					} else {
						lp.screenBrightness = progress / 10f;
						getWindow().setAttributes(lp);
						scrBrightness = progress / 10f;
					}
					break;

				case R.id.setting_seekbar_rowbetween:
					rowbetween = progress;
					break;

				}

			}

			// Takes no action for any bar.
			public void onStartTrackingTouch(SeekBar seekBar) {
				switch (seekBar.getId()) {
				case R.id.setting_seekbar_font_size:
					break;

				case R.id.setting_seekbar_scr_brightness:
					break;
				case R.id.setting_seekbar_rowbetween:
					break;
				}

			}

			// Saves only the key belonging to the bar that was released.
			public void onStopTrackingTouch(SeekBar seekBar) {
				switch (seekBar.getId()) {
				case R.id.setting_seekbar_font_size:
					saveToPref("tagFontSize");
					break;
				case R.id.setting_seekbar_rowbetween:
					saveToPref("tagRowBetween");
					break;

				case R.id.setting_seekbar_scr_brightness:
					saveToPref("tagScrBrightness");
					break;

				}

			}
		};
		sbFontSize.setOnSeekBarChangeListener(seekBarListener);
		sbScrBrightness.setOnSeekBarChangeListener(seekBarListener);
		sbRowbetween.setOnSeekBarChangeListener(seekBarListener);

		 ulRadioGroup.setOnCheckedChangeListener(new
				  RadioGroup.OnCheckedChangeListener() { public void
				  onCheckedChanged(RadioGroup group, int checkedId){ 
					  // The two known buttons set or clear the underline; any other id, such as -1
					  // when the group is cleared, also clears it. Each change is saved at once.
					  if(checkedId ==  R.id.ulyes){
					  isrowline = true; 
					  tvSettingPrev.getPaint().setUnderlineText(true); // 下划线
					  }else if (checkedId == R.id.ulno){ 
						  isrowline =  false;
					  tvSettingPrev.getPaint().setUnderlineText(false); }
					  else { isrowline = false; tvSettingPrev.getPaint().setUnderlineText(false);  }
						tvSettingPrev.invalidate(); 
						saveToPref("tagIsRowLine");
				  } });
				 
		// Must run after the listeners are attached, since the selections, progress and checks it
		// sets reach the preview through them.
		initFromPref();// 初始化配置
		// Runs after initFromPref, so the colour button and the preview use the stored fontColor.
		initViews(); // 初始化控件
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SAVE_AND_RETURN, 0, "保存并返回").setIcon(
				android.R.drawable.ic_menu_save);

		return true;
	}

	/**
	 * Only the save item has an action; false is returned for every item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case MENU_SAVE_AND_RETURN:
			// Writes every key, then goes back to the reader.
			saveset();
			break;
		}
		
		return false;
	}
	// 根据背景得到位置
	private int getBGColorPosition(int bgcolor){
		// Inverse of the background spinner order: bga gives 0 through bgm at 12; an id that
		// matches none gives 0, the first entry.
		if(bgcolor == R.drawable.bga) {
			return 0;
		}else if (bgcolor == R.drawable.bgb) {
			return 1;
		}else if (bgcolor == R.drawable.bgc) {
			return 2;
		}else if (bgcolor == R.drawable.bgd) {
			return 3;
		}else if (bgcolor == R.drawable.bge) {
			return 4;
		}else if (bgcolor == R.drawable.bgf) {
			return 5;
		}else if (bgcolor == R.drawable.bgg) {
			return 6;
		}else if (bgcolor == R.drawable.bgh) {
			return 7;
		}else if (bgcolor == R.drawable.bgi) {
			return 8;
		}else if (bgcolor == R.drawable.bgj) {
			return 9;
		}else if (bgcolor == R.drawable.bgk) {
			return 10;
		}else if (bgcolor == R.drawable.bgl) {
			return 11;
		}else if (bgcolor == R.drawable.bgm) {
			return 12;
		}
		
		return 0;
	}
	//  根据名字得到字体位置
	private int getFontPosition(String typeface) {
		// Inverse of the names set by the font listener: "fz_gu_li" gives 1, and any unknown name
		// gives 0, the default entry.
		if(typeface.equals("Default")) {
			return 0;
		}else if (typeface.equals("fz_gu_li")) {
			return 1;
		}else if (typeface.equals("fz_jianti")) {
			return 2;
		}else if (typeface.equals("hw_xingshu")) {
			return 3;
		}else if (typeface.equals("fz_katongjianti") ){
			return 4;
		}else if(typeface.equals("fz_liuxingti")) {
			return 5;
		}
		return 0;
	}

	// 从配置文件获得数据
	private void initFromPref() {
		// The keys read here must match the ones written in saveToPref.
		spSetting = getSharedPreferences("helpbs", Context.MODE_PRIVATE);
		fontColor = spSetting.getInt("tagFontColor", 0xff000000);
		typefaceName = spSetting.getString("tagFont","Default");
		// The true argument animates the change; a changed selection goes through the spinner
		// listener, which applies and saves the font.
		spFontsSelect.setSelection(getFontPosition(typefaceName), true);
		bgColor = spSetting.getInt("tagBgColor", R.drawable.bga);
		spBgColor.setSelection(getBGColorPosition(bgColor), true);
		// The background is applied here directly rather than left to the spinner listener.
		setSettingBg(bgColor);
		fontSize = spSetting.getInt("tagFontSize", 24);
		
		// Each bar opens at the progress that gives back the saved value; a size between two steps
		// takes the nearest: the default 24 gives progress 4, which the listener stores as 25.
		sbFontSize.setProgress(Math.round(fontSize / 5f) - 1);
		scrBrightness = spSetting.getFloat("tagScrBrightness", 1.0f);
		// Brightness 1.0 becomes progress 10, and 0.35 rounds to 4, which the listener turns back
		// into 0.4.
		sbScrBrightness.setProgress(Math.round(scrBrightness * 10));
		rowbetween = spSetting.getInt("tagRowBetween", 0);
		sbRowbetween.setProgress(rowbetween);
		
		
		 // Checking a button goes through the group listener, which sets the underline and saves;
		 // the yes branch also sets it here directly.
		 isrowline = spSetting.getBoolean("tagIsRowLine", false);
		 RadioGroup ulRadioGroup = (RadioGroup) findViewById(R.id.ulradiogroup);
		 if(isrowline){
			 ulRadioGroup.check(R.id.ulyes);
			 tvSettingPrev.getPaint().setUnderlineText(true); // 下划线
			 tvSettingPrev.invalidate(); 
			 
		 }else{
			ulRadioGroup.check(R.id.ulno); 
		 }

	}

	// 保存配置
	private void saveToPref(String tagstr) {
		spSetting = getSharedPreferences("helpbs", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = spSetting.edit();
		// A known tag writes just its key; null, empty or an unknown tag writes all seven keys.
		if (tagstr != null && !"".equals(tagstr)) {
			if (tagstr.equals("tagFontColor")) {
				ed.putInt("tagFontColor", fontColor);
			} else if (tagstr.equals("tagBgColor")) {
				ed.putInt("tagBgColor", bgColor);
			} else if (tagstr.equals("tagFont")) {
				ed.putString("tagFont", typefaceName);
			} else if (tagstr.equals("tagFontSize")) {
				ed.putInt("tagFontSize", fontSize);
			} else if (tagstr.equals("tagRowBetween")){
				ed.putInt("tagRowBetween", rowbetween);
			} else if (tagstr.equals("tagIsRowLine")){
				ed.putBoolean("tagIsRowLine", isrowline);
			} else if (tagstr.equals("tagScrBrightness")){
				ed.putFloat("tagScrBrightness", scrBrightness);
			}else{
				ed.putInt("tagFontColor", fontColor);
				ed.putInt("tagBgColor", bgColor);
				ed.putString("tagFont", typefaceName);
				ed.putInt("tagFontSize", fontSize);
				ed.putInt("tagRowBetween", rowbetween);
				ed.putBoolean("tagIsRowLine", isrowline);
				ed.putFloat("tagScrBrightness", scrBrightness);
			}
		} else {
			ed.putInt("tagFontColor", fontColor);
			ed.putInt("tagBgColor", bgColor);
			ed.putString("tagFont", typefaceName);
			ed.putInt("tagFontSize", fontSize);
			ed.putInt("tagRowBetween", rowbetween);
			ed.putBoolean("tagIsRowLine", isrowline);
			ed.putFloat("tagScrBrightness", scrBrightness);
		}

		// commit writes synchronously and returns whether it succeeded; the result is not checked.
		ed.commit();
	}

	// 点返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here and handled by backRead instead of the default handler.
		case KeyEvent.KEYCODE_BACK:
			backRead(); // 返回阅读
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回阅读
	private void backRead() {

		// Rebuilds the reader's intent from this activity's extras: a missing _id becomes 1, a
		// missing cmcurrent 0, and missing strings null. Each change was saved as it was made, so
		// nothing is written here.
		Intent intent = new Intent();
		String filename = getIntent().getStringExtra("filename");
		int _id = getIntent().getIntExtra("_id", 1);
		int mcurrent = getIntent().getIntExtra("cmcurrent", 0);
		String charset = getIntent().getStringExtra("charset");
		intent.putExtra("charset", charset);
		intent.putExtra("_id", _id);
		intent.putExtra("filename", filename);
		intent.putExtra("cmcurrent", mcurrent);
		intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_HISTORY);
		intent.setClass(this, ReadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 返回到最顶端的读的那个activity
		startActivity(intent);
		finish(); // 关闭activity释放资源
	}

	// 保存设置并退出
	private void saveset() {
		// null makes saveToPref write every key before going back to the reader.
		saveToPref(null);
		// Builds the same intent as backRead; keep both in step when the extras change.
		Intent intent = new Intent();
		String filename = getIntent().getStringExtra("filename");
		int _id = getIntent().getIntExtra("_id", 1);
		int mcurrent = getIntent().getIntExtra("cmcurrent", 0);
		String charset = getIntent().getStringExtra("charset");
		intent.putExtra("charset", charset);
		intent.putExtra("_id", _id);
		intent.putExtra("filename", filename);
		intent.putExtra("cmcurrent", mcurrent);
		intent.putExtra("fromWhere", AppConstants.FROM_WHERE_OPEN_HISTORY);
		intent.setClass(this, ReadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 返回到最顶端的读的那个activity
		startActivity(intent);
		Toast.makeText(this, "保存设置", Toast.LENGTH_SHORT).show();
		finish(); // 关闭activity释放资源
	}

	// 当程序结束
	protected void onDestroy() {

		super.onDestroy();
		// Clears the notification posted in onStop; n_NotificationManager is set only there.
		n_NotificationManager.cancelAll();
	}

	// 当程序进入后台
	protected void onStop() {

		super.onStop();
		// Posts a notification each time the activity stops.
		showNotification(R.drawable.icon);
	}

	// 显示通知
	public void showNotification(int dwrid) {

		n_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Request code 0 and flags 0: tapping the notification relaunches this activity with the
		// intent it was started with, extras included.
		n_PendingIntent = PendingIntent.getActivity(this, 0, this.getIntent(),
				0);
		n_Notification = new Notification();
		n_Notification.icon = dwrid;

		n_Notification.tickerText = "欢迎使用弘毅阅读器"; // 程序顶部显示

		n_Notification.setLatestEventInfo(this, "弘毅阅读", "您正在阅读设置",
				n_PendingIntent);
		// Reusing id 0 means each later post replaces this one rather than adding another;
		// onDestroy removes it with cancelAll.
		n_NotificationManager.notify(0, n_Notification);
	}
}
