package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.transition.MusicDao;

import com.talvavia.ninjiaslideshow.models.RemoteMusicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for RemoteMusicModel rows, keyed by id. cate_ids, country_ids and isDownloading are
 * transient and not stored.
 */
public final class MusicDaoImpl implements MusicDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<RemoteMusicModel> insertionAdapterOfRemoteMusicModel;
    public final EntityDeletionOrUpdateAdapter<RemoteMusicModel> deletionAdapterOfRemoteMusicModel;
    public final EntityDeletionOrUpdateAdapter<RemoteMusicModel> updateAdapterOfRemoteMusicModel;

    public MusicDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfRemoteMusicModel = new EntityInsertionAdapter<RemoteMusicModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, RemoteMusicModel value) {
                bindColumns(statement, value);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `RemoteMusicModel` (`id`,`music_url`,`cover`,`pname_chs`,`pname_cht`,`pname_en`,`stuck_point`,`duration`,`sort`,`vip`,`type`,`isFavorite`,`isRecently`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapterOfRemoteMusicModel = new EntityDeletionOrUpdateAdapter<RemoteMusicModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, RemoteMusicModel value) {
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `RemoteMusicModel` WHERE `id` = ?";
            }
        };
        this.updateAdapterOfRemoteMusicModel = new EntityDeletionOrUpdateAdapter<RemoteMusicModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, RemoteMusicModel value) {
                bindColumns(statement, value);
                statement.bindLong(14, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `RemoteMusicModel` SET `id` = ?,`music_url` = ?,`cover` = ?,`pname_chs` = ?,`pname_cht` = ?,`pname_en` = ?,`stuck_point` = ?,`duration` = ?,`sort` = ?,`vip` = ?,`type` = ?,`isFavorite` = ?,`isRecently` = ? WHERE `id` = ?";
            }
        };
    }

    // Binds the 13 stored columns at positions 1 to 13, nulls as SQL NULL.
    static void bindColumns(SupportSQLiteStatement statement, RemoteMusicModel value) {
        statement.bindLong(1, value.getId());
        bindText(statement, 2, value.getMusic_url());
        bindText(statement, 3, value.getCover());
        bindText(statement, 4, value.getPname_chs());
        bindText(statement, 5, value.getPname_cht());
        bindText(statement, 6, value.getPname_en());
        bindText(statement, 7, value.getStuck_point());
        if (value.getDuration() == null) {
            statement.bindNull(8);
        } else {
            statement.bindDouble(8, value.getDuration());
        }
        bindInt(statement, 9, value.getSort());
        bindInt(statement, 10, value.getVip());
        bindInt(statement, 11, value.getType());
        statement.bindLong(12, value.isFavorite() ? 1 : 0);
        statement.bindLong(13, value.isRecently() ? 1 : 0);
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    static void bindInt(SupportSQLiteStatement statement, int index, Integer value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    @Override
    public long insert(RemoteMusicModel musicModel) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertionAdapterOfRemoteMusicModel.insertAndReturnId(musicModel);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(RemoteMusicModel... musicModels) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int count = this.updateAdapterOfRemoteMusicModel.handleMultiple(musicModels);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int delete(RemoteMusicModel... musicModels) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int count = this.deletionAdapterOfRemoteMusicModel.handleMultiple(musicModels);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<RemoteMusicModel> getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM RemoteMusicModel", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int musicUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "music_url");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(query, "cover");
            int pnameChsIndex = CursorUtil.getColumnIndexOrThrow(query, "pname_chs");
            int pnameChtIndex = CursorUtil.getColumnIndexOrThrow(query, "pname_cht");
            int pnameEnIndex = CursorUtil.getColumnIndexOrThrow(query, "pname_en");
            int stuckPointIndex = CursorUtil.getColumnIndexOrThrow(query, "stuck_point");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(query, "duration");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(query, "sort");
            int vipIndex = CursorUtil.getColumnIndexOrThrow(query, "vip");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(query, "isFavorite");
            int isRecentlyIndex = CursorUtil.getColumnIndexOrThrow(query, "isRecently");
            ArrayList<RemoteMusicModel> musics = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                RemoteMusicModel music = new RemoteMusicModel();
                music.setId(query.getInt(idIndex));
                music.setMusic_url(query.isNull(musicUrlIndex) ? null : query.getString(musicUrlIndex));
                music.setCover(query.isNull(coverIndex) ? null : query.getString(coverIndex));
                music.setPname_chs(query.isNull(pnameChsIndex) ? null : query.getString(pnameChsIndex));
                music.setPname_cht(query.isNull(pnameChtIndex) ? null : query.getString(pnameChtIndex));
                music.setPname_en(query.isNull(pnameEnIndex) ? null : query.getString(pnameEnIndex));
                music.setStuck_point(query.isNull(stuckPointIndex) ? null : query.getString(stuckPointIndex));
                music.setDuration(query.isNull(durationIndex) ? null : query.getFloat(durationIndex));
                music.setSort(query.isNull(sortIndex) ? null : query.getInt(sortIndex));
                music.setVip(query.isNull(vipIndex) ? null : query.getInt(vipIndex));
                music.setType(query.isNull(typeIndex) ? null : query.getInt(typeIndex));
                music.setFavorite(query.getInt(isFavoriteIndex) != 0);
                music.setRecently(query.getInt(isRecentlyIndex) != 0);
                musics.add(music);
            }
            return musics;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
