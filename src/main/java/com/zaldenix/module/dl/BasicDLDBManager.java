/*
 * A singleton over a SQLite database that keeps downloaded parts in one table keyed by Id and
 * Type. init must run before getInstance, which otherwise returns null. Inserts and deletes go to
 * the DAO and then post a DLItemChangedEvent on the default EventBus so subscribers learn of the
 * change; reads go straight to the DAO.
 */
package com.zaldenix.module.dl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The store of downloaded items; the app opens it at its start with init.
 */
public class BasicDLDBManager {
    private static BasicDLDBManager sInstance;
    private final IPartDAO mDAO;

    private BasicDLDBManager(Context context) {
        // Version 1 with an empty onUpgrade: if the version is raised, an existing table is kept
        // unchanged.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "basic_dl.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key lets the same Id appear once per Type.
                db.execSQL("create table if not exists BasicDLPartHeadlinesList (Id text, Type text, Category text,"
                        + " CategoryName text, CreateTime text, Pic text, Title_cn text, Title text, InsertFrom text,"
                        + " Other1 text, Other2 text, Other3 text, Downtag text, primary key (Id, Type))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opens the database during construction, so init does disk work on the calling thread.
        mDAO = new PartDAO(helper.getWritableDatabase());
    }

    public static void init(Context context) {
        // Uses the application context so no activity is held; calling init again replaces the
        // instance.
        sInstance = new BasicDLDBManager(context.getApplicationContext());
    }

    public static BasicDLDBManager getInstance() {
        return sInstance;
    }

    public void insertBasicHDsDLPart(BasicDLPart part) {
        mDAO.insertBasicHDsDLPart(part);
        EventBus.getDefault().post(new DLItemChangedEvent());
    }

    public void deleteBasicHDsDLPart(String id, String type) {
        mDAO.deleteBasicHDsDLPart(id, type);
        EventBus.getDefault().post(new DLItemChangedEvent());
    }

    public List<BasicDLPart> queryAllBasicHDsDLPart() {
        return mDAO.queryAllBasicHDsDLPart();
    }
}
