/*
 * Scans a UMD file for data blocks that hold images, keeps each image's raw bytes in memory and
 * shows them one at a time; a tap moves to the next. cmcurrent, taken from the intent, is the
 * index of the shown image. It is saved to the shelf with a percentage on create and on pause.
 */
package com.belrevan.helpbsapp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrevan.helpbsapp.dao.HistoryInfoDao;
import com.belrevan.helpbsapp.util.FileUtil;
import com.belrevan.helpbsapp.util.UMDInputStream;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 漫画UMD：逐张显示书中的图片，点击显示下一张
 */
public class UMDCartoonActivity extends Activity {

	private List<byte[]> pictures = new ArrayList<byte[]>();
	private int cmcurrent;
	private ImageView imageView;
	private HistoryInfoDao hidao;
	private String filename;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filename = getIntent().getStringExtra("filename");
		readPictures(filename);
		cmcurrent = getIntent().getIntExtra("cmcurrent", 0);
		hidao = new HistoryInfoDao(this);

		imageView = new ImageView(this);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cmcurrent < pictures.size() - 1) {
					cmcurrent++;
					showPicture();
				}
			}
		});
		setContentView(imageView);
		showPicture();
		saveHistory();
	}

	// 书架上保留此书及看到的图片
	private void saveHistory() {
		hidao.updateOrInsert(hidao.getByFilename(filename).get_id(), filename, cmcurrent,
				FileUtil.getTxtFileName(filename),
				(cmcurrent + 1) * 100 / Math.max(1, pictures.size()) + "%");
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveHistory();
	}

	private void showPicture() {
		// An index past the end, such as any index in a book with no images, leaves the view
		// empty.
		if (cmcurrent < pictures.size()) {
			byte[] data = pictures.get(cmcurrent);
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		}
	}

	// 依次读取'#'块和'$'块，'$'块中的图片数据即为一张图
	private void readPictures(String filename) {
		UMDInputStream in = null;
		try {
			in = new UMDInputStream(new FileInputStream(filename));
			// The four-byte file header is read and discarded.
			in.readInt();
			while (true) {
				byte bt = in.readByte();
				if (bt == 0x23) {
					// '#' block: three bytes are skipped, then a length byte that counts the whole
					// block, so length minus the five bytes already read remains.
					in.skipBytes(3);
					in.skipBytes(in.readUnsignedByte() - 5);
				} else if (bt == 0x24) {
					// '$' block: an int is skipped, then a length that includes the nine bytes of
					// the block head, leaving length minus 9 bytes of data.
					in.readInt();
					byte[] data = new byte[in.readInt() - 9];
					in.read(data);
					// Only data starting with a known image signature is kept; other blocks are
					// dropped.
					if (isPicture(data)) {
						pictures.add(data);
					}
				} else {
					break;
				}
			}
		} catch (EOFException e) {
			// 读到文件末尾
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	// JPEG、PNG、GIF、BMP的文件头
	private static boolean isPicture(byte[] d) {
		return d.length > 3 && ((d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8
				|| (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G'
				|| d[0] == 'G' && d[1] == 'I' && d[2] == 'F'
				|| d[0] == 'B' && d[1] == 'M');
	}
}
