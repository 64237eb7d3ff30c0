/*
 * Builds the start screen as a grid of icon-and-label cells and starts the matching activity when
 * a cell is tapped. The three static arrays are parallel: index i gives the image, label and
 * target of cell i. They must keep the same length and order.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面：进入书架或查找文件
 */
public class MainActivity extends Activity {

	private static final int[] IMAGES = { R.drawable.history_select, R.drawable.search };
	private static final int[] TEXTS = { R.string.history_index, R.string.search };
	/**
	 * The grid position from onItemClick indexes this array directly, so cell 0 opens
	 * HistroyActivity and cell 1 opens SeachFileActivity.
	 */
	private static final Class<?>[] TARGETS = { HistroyActivity.class, SeachFileActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < IMAGES.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", IMAGES[i]);
			// Labels are resolved to strings here so that SimpleAdapter binds ItemText as plain
			// text.
			map.put("ItemText", getString(TEXTS[i]));
			items.add(map);
		}
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new SimpleAdapter(this, items, R.layout.item_menu,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.item_image, R.id.item_text }));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(MainActivity.this, TARGETS[position]));
			}
		});
	}
}
