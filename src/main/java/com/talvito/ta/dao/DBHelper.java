/*
 * Opens the app's SQLite database and seeds it from a prebuilt copy shipped in the APK assets. The
 * constructor works out the databases directory as the sibling of the files directory and stores
 * it in a static path shared by all instances. createDataBase checks for the file there and, only
 * if it is absent, creates the directory and an empty file, then overwrites it byte for byte from
 * the asset of the same name. copyBigDataBase rebuilds the same file from numbered asset parts.
 * onCreate and onUpgrade do nothing, so the schema comes entirely from the copied file.
 */
package com.talvito.ta.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Serves as both the asset name and the file name written under databasePath; the one-argument
	 * constructor also passes it to SQLiteOpenHelper.
	 */
	private static String dbName = "ticketalarm.db";
    private static String databasePath;
    private SQLiteDatabase db = null;

    private final Context context;

    public DBHelper(Context context) {
    	this(context, dbName);
    }
    
    public DBHelper(Context context, String name) {
        this(context, name, 1);
    }
    
    public DBHelper(Context context, String name, int version){
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
        this.context = context;
        String dataDirPath = context.getApplicationContext().getFilesDir()
				.getParentFile().getPath();
		// Static and rewritten by every constructor, so the copy methods rely on a DBHelper having
		// been built first; e.g. if getFilesDir() is X/files, the path becomes X/databases/.
		databasePath = dataDirPath + File.separator + "databases"
				+ File.separator;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    }

    // Joins the split asset parts "<dbName>.<n>" into a single database file.
    public void copyBigDataBase(int startRn, int endRn) throws IOException {
        String baseDbPath = databasePath + dbName;
        OutputStream myOutput = new FileOutputStream(baseDbPath);
        try {
            // Parts are appended in order from startRn to endRn inclusive, e.g. 1 to 3 reads parts
            // .1, .2 and .3; if startRn is greater than endRn the loop is skipped and the
            // truncated output file is left empty.
            for (int i = startRn; i <= endRn; i++) {
                InputStream mInput = context.getAssets().open(dbName + "." + i);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = mInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                } finally {
                    mInput.close();
                }
            }
        } finally {
            myOutput.close();
        }
    }

    public void createDataBase() {
    	long start = Calendar.getInstance().getTimeInMillis();
        boolean dbExist = new File(databasePath + dbName).exists();
        long end = Calendar.getInstance().getTimeInMillis();
        Log.i("time=" , String.valueOf(end-start));
        Log.i("dbExist=" , String.valueOf(dbExist));
        Log.i("DB_PATH=" , String.valueOf(databasePath));
        Log.i("DB_NAME=" , String.valueOf(dbName));
        if (!dbExist) {
            SQLiteDatabase db = null;
            try {
                File dbFileDir = new File(databasePath);
                if (!dbFileDir.exists()) {
                    dbFileDir.mkdirs();
                }
                File dbFile = new File(databasePath + dbName);
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                // Opening creates an empty database file, which copyFromAssets then overwrites;
                // the handle is closed in finally either way.
                db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                copyFromAssets();
            } catch (IOException ex) {
                // The IOException is rethrown as an Error, which a caller's catch (Exception)
                // block will not intercept.
                throw new Error("数据库创建失败");
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    private void copyFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open(dbName);
        String outFileName = databasePath + dbName;
        try {
            OutputStream myOutput = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }
    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    /**
     * Tolerates null and already closed cursors, so it can be called from a finally block whatever
     * happened before.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
