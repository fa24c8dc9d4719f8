/*
 * openDatabase hands out a single static connection, reopening it when closed or pointed at
 * another path, and loadScript fills a newly created file from the asset.
 */
package com.zaldenix.core.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The word library database (table word_jp, and replaceShared made by SharedDao). On the first
 * open the file is created from the asset word_jp.sql. All users share one connection: a closed
 * connection is opened again by the next openDatabase.
 */
public class ImportLibDatabase {
    public static final String DB_NAME = "jp_word.sqlite";
    private static final String SCRIPT = "word_jp.sql";

    /**
     * Static, so every instance shares this connection.
     */
    private static SQLiteDatabase database;
    private final Context context;

    public ImportLibDatabase(Context context) {
        // Application context, so a kept instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public synchronized SQLiteDatabase openDatabase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (database != null && database.isOpen()) {
            // Reused only if it is the same file; an open connection to another path is closed
            // first.
            if (database.getPath().equals(file.getPath())) {
                return database;
            }
            database.close();
        }
        // Checked before openOrCreateDatabase, which creates the file, so the script runs only
        // when the file did not exist.
        boolean created = file.exists();
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (!created) {
            loadScript(database);
        }
        return database;
    }

    private void loadScript(SQLiteDatabase db) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(SCRIPT)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        // One transaction: if any statement throws, endTransaction without success rolls back
        // every statement of the script.
        db.beginTransaction();
        try {
            // Lines starting with "--" are removed, then statements are split where ";" ends a
            // line; a ";" inside a line does not split.
            String script = out.toString("UTF-8").replaceAll("(?m)^--.*$", "");
            for (String statement : script.split(";\n")) {
                String sql = statement.trim();
                if (!sql.isEmpty()) {
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
