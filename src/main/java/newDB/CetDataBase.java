package newDB;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Room database of the root words (table CetRootWord); CetDataBase_Impl is its generated body.
 */
@Database(entities = {CetRootWord.class}, version = 3, exportSchema = false)
public abstract class CetDataBase extends RoomDatabase {
    // Room generates both getters; any change to the entities needs a version higher than 3.
    public abstract CetDAO getUserDao();

    public abstract CetRootWordDAO getCetRootWordDao();
}
