/*
 * Copies the first entry of a zipped asset into the app's database file. It counts the bytes
 * written so another thread can poll progress through getcount.
 */
package com.garlebex.yuezibaojian.DataBase;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * 首次运行时把 assets 中压缩的内容库解压到数据库目录。
 */
public class DataManage {
	public static final String ZIP_NAME = "yuezi.zip";
	private final Context context;
	private volatile long count = 0;// 已写入的字节数

	public DataManage(Context context) {
		this.context = context;
	}

	public void unZip() throws IOException {
		File file = context.getDatabasePath(DataBase.DB_NAME);
		file.getParentFile().mkdirs();
		try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(ZIP_NAME));
				OutputStream out = new FileOutputStream(file)) {
			// Only the first entry is read; an archive with no entries fails with IOException.
			if (zip.getNextEntry() == null) {
				throw new IOException(ZIP_NAME + " is empty");
			}
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the entry's end; each chunk's size is added to count only after
			// it is written.
			while ((n = zip.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				count += n;
			}
		}
	}

	public long getcount() {
		return count;
	}
}
