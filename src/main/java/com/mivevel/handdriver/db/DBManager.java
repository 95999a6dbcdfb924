package com.mivevel.handdriver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivevel.handdriver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the bundled question bank (raw/mydatabase) at the path DbUtils opens for
 * "mydatabase.db" (the app's databases folder), copying it there when it is not there yet.
 */
public class DBManager {
	private static final String DB_NAME = "mydatabase.db";
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File dbFile = context.getDatabasePath(DB_NAME);
		if (!dbFile.exists()) {
			dbFile.getParentFile().mkdirs();
			try {
				InputStream is = context.getResources().openRawResource(R.raw.mydatabase);
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
