/*
 * Keeps one SQLiteOpenHelper for personal_home.db. init builds it from the application context,
 * and the constructor opens the writable database at once and hands that handle to three DAO
 * objects. The public methods forward to the chat-name and up-vote DAOs. Callers must run init
 * before getInstance, which otherwise returns null.
 */
package personal.iyuba.personalhomelibrary.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The module's database: chat names, group members' states and up-votes, over their DAOs. */
public class HLDBManager extends SQLiteOpenHelper {
    private static HLDBManager sInstance;

    private final IChatUserNameDAO mChatUserNameDAO;
    private final GroupUserInfoIDAO mGroupUserInfoDAO;
    private final IUpVoteStudyDAO mUpVoteStudyDAO;

    /**
     * Only the first call builds the instance; later calls change nothing, even with a different
     * context. Using the application context keeps the long-lived helper from holding an Activity.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new HLDBManager(context.getApplicationContext());
        }
    }

    public static HLDBManager getInstance() {
        return sInstance;
    }

    private HLDBManager(Context context) {
        super(context, "personal_home.db", null, 1);
        // Opening the database here runs onCreate on a new file, so the tables exist before any
        // DAO gets the handle.
        SQLiteDatabase db = getWritableDatabase();
        mChatUserNameDAO = new ChatUserNameDAO(db);
        mGroupUserInfoDAO = new GroupUserInfoDAO(db);
        mUpVoteStudyDAO = new UpVoteStudyDAO(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // None of the three tables has a primary key or a unique constraint.
        db.execSQL("create table chatName (user_id integer, user_id_own integer, user_name text, group_id integer)");
        db.execSQL("create table groupUserInfo (user_id integer, group_id integer, user_statues integer)");
        db.execSQL("create table commentOnComment (commentId text, uid integer)");
    }

    /**
     * The version is fixed at 1 and this method is empty, so existing tables are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getUserName(int userId) {
        return mChatUserNameDAO.getUserName(userId);
    }

    public void setUserName(int userId, String userName, int groupId) {
        mChatUserNameDAO.setUserName(userId, userName, groupId);
    }

    public int getGroupId(int userId, int userOwnId) {
        return mChatUserNameDAO.getGroupId(userId, userOwnId);
    }

    public void setGroupId(int userId, int userOwnId, int groupId) {
        mChatUserNameDAO.setGroupId(userId, userOwnId, groupId);
    }

    public boolean findUpVoteRecord(String id, int userId) {
        return mUpVoteStudyDAO.findUpVoteRecord(id, userId);
    }

    public void saveUpVoteRecord(String id, int userId) {
        mUpVoteStudyDAO.saveUpVoteRecord(id, userId);
    }
}
