/*
 * Writes UserProject rows, one at a time, each inside its own transaction. The insertion adapter
 * binds all eight fields in createQuery's column order, and insert returns the row id that SQLite
 * reports.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.transition.UserProjectDao;

import com.talvavia.ninjiaslideshow.database.entity.UserProject;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for UserProject rows, keyed by uniqueId.
 */
public final class UserProjectDaoImpl implements UserProjectDao {
    public final RoomDatabase database;
    /**
     * Built once and reused; it holds the INSERT statement from createQuery and fills it through
     * bind.
     */
    public final EntityInsertionAdapter<UserProject> insertionAdapterOfUserProject;

    public UserProjectDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfUserProject = new EntityInsertionAdapter<UserProject>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, UserProject value) {
                // Parameter indices 1 to 8 follow the column order in createQuery.
                statement.bindString(1, value.getUniqueId());
                statement.bindString(2, value.getName());
                statement.bindString(3, value.getPreview());
                statement.bindLong(4, value.getDuration());
                statement.bindLong(5, value.getCreateTime());
                statement.bindLong(6, value.getUpdateTime());
                statement.bindLong(7, value.getType());
                statement.bindString(8, value.getWorkDirectory());
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing uniqueId replace that project's row
                // instead of failing.
                return "INSERT OR REPLACE INTO `UserProject` (`uniqueId`,`name`,`preview`,`duration`,`createTime`,`updateTime`,`type`,`workDirectory`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public long insert(UserProject userProject) {
        // Throws if called inside a suspending Room transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The SQLite row id of the written row, or -1 if the insert failed.
            long insertAndReturnId = this.insertionAdapterOfUserProject.insertAndReturnId(userProject);
            // Committed only if no exception came first; endTransaction in the finally block
            // otherwise rolls the insert back.
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * No type converters are used, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
