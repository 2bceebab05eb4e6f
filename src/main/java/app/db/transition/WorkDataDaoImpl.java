/*
 * Persists WorkData rows through Room: each write method wraps a prebuilt SQL adapter in a
 * database transaction, and getAll exposes the table as an Observable list. The insertion and
 * update adapters bind the same eight columns in the same order, so the column lists in their
 * queries and the bind positions must change together. Delete and update find rows by workPath,
 * not by sId. Reads build each WorkData column by column, in the order of the constructor's
 * arguments.
 */
package app.db.transition;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvavia.ninjiaslideshow.database.entity.WorkData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one adapter per kind of write, all built once in the constructor; each extends Room's
 * shared statement type, which reuses its compiled statement across calls.
 */
public final class WorkDataDaoImpl implements WorkDataDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<WorkData> insertionAdapterOfWorkData;
    public final EntityDeletionOrUpdateAdapter<WorkData> deletionAdapterOfWorkData;
    public final EntityDeletionOrUpdateAdapter<WorkData> updateAdapterOfWorkData;
    public final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public WorkDataDaoImpl(RoomDatabase database) {
        this.database = database;
        // Positions 1 to 8 follow the column list in createQuery; the string columns are checked
        // and bound with bindNull when null, while the numeric getters are bound directly with
        // bindLong.
        this.insertionAdapterOfWorkData = new EntityInsertionAdapter<WorkData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WorkData value) {
                if (value.getSId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getSId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getType());
                statement.bindLong(4, value.getDuration());
                if (value.getWorkPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getWorkPath());
                }
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                statement.bindLong(8, value.getCreatedTime());
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique key replace the existing one
                // instead of failing, so insert behaves as an upsert.
                return "INSERT OR REPLACE INTO `WorkData` (`sId`,`name`,`type`,`duration`,`workPath`,`width`,`height`,`createdTime`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // Binds only workPath, so two WorkData objects with the same workPath delete the same row
        // whatever their other fields hold; a null workPath binds NULL, and since `workPath =
        // NULL` is never true in SQL such an object deletes nothing.
        this.deletionAdapterOfWorkData = new EntityDeletionOrUpdateAdapter<WorkData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WorkData value) {
                if (value.getWorkPath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getWorkPath());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `WorkData` WHERE `workPath` = ?";
            }
        };
        // Binds workPath twice: position 5 sets the new value and position 9 selects the row, so
        // the row matched is the one whose workPath already equals the entity's, and changing
        // workPath through an update matches no existing row.
        this.updateAdapterOfWorkData = new EntityDeletionOrUpdateAdapter<WorkData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WorkData value) {
                if (value.getSId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getSId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getType());
                statement.bindLong(4, value.getDuration());
                if (value.getWorkPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getWorkPath());
                }
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                statement.bindLong(8, value.getCreatedTime());
                if (value.getWorkPath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getWorkPath());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement with an error instead
                // of resolving it.
                return "UPDATE OR ABORT `WorkData` SET `sId` = ?,`name` = ?,`type` = ?,`duration` = ?,`workPath` = ?,`width` = ?,`height` = ?,`createdTime` = ? WHERE `workPath` = ?";
            }
        };
        // Clears the whole table; as a shared statement, it reuses one compiled statement across
        // executions.
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM workdata";
            }
        };
    }

    @Override
    public long insert(WorkData workData) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws instead of risking a deadlock.
        this.database.assertNotSuspendingTransaction();
        // The transaction keeps the insert atomic: if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls back.
        this.database.beginTransaction();
        try {
            // Returns SQLite's rowid of the inserted or replacing row.
            long insertAndReturnId = this.insertionAdapterOfWorkData.insertAndReturnId(workData);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    // Deletes the given rows, matched by workPath
    @Override
    public int delete(WorkData... workDataArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the delete once per element and sums the affected-row counts,
            // e.g. three objects of which one has no matching workPath return 2, two objects
            // sharing a workPath return 1, and an empty array returns 0.
            int i = this.deletionAdapterOfWorkData.handleMultiple(workDataArr) + 0;
            this.database.setTransactionSuccessful();
            return i;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Observable<List<WorkData>> getAll() {
        // The 0 is the number of bind arguments; the query comes from Room's pool and is released
        // in the callable's finalize below.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM workdata ORDER BY createdTime DESC", 0);
        // false means the callable is not run inside a transaction; listing workdata makes Room
        // rerun the callable and emit a fresh list each time a write invalidates that table.
        return RxRoom.createObservable(this.database, false, new String[]{"workdata"}, new Callable<List<WorkData>>() {
            @Override
            public List<WorkData> call() {
                // false skips copying the cursor into memory, and null passes no cancellation
                // signal.
                Cursor query = DBUtil.query(WorkDataDaoImpl.this.database, acquire, false, null);
                try {
                    // Indices are looked up by name once, before the loop, so the column order of
                    // SELECT * does not matter; a missing column throws IllegalArgumentException.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "sId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "duration");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "workPath");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "width");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "height");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "createdTime");
                    // Presized to the row count; an empty table yields an empty list, not null.
                    ArrayList<WorkData> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Argument order must match the WorkData constructor: sId, name, type,
                        // duration, workPath, width, height, createdTime; only the three string
                        // columns keep SQL NULL as null, and createdTime is the only number read
                        // as a long.
                        arrayList.add(new WorkData(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8)));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally, so an exception while mapping rows does not leak the
                    // cursor.
                    query.close();
                }
            }

            @Override
            public void finalize() {
                // Every emission reuses the same acquired query, so it goes back to the pool only
                // when the callable itself is finalized.
                acquire.release();
            }
        });
    }

    /**
     * Declares that WorkData needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
