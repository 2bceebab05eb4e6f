/*
 * Each insert writes one row inside its own transaction through an insertion adapter, which turns
 * the two object fields into JSON with the converter fields. findByName runs one bound query as an
 * RxRoom Observable that reruns the query when the TemplateMaterials table changes. The read path
 * uses the same converters to rebuild the objects from the stored text.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.transition.TemplateMaterialsDao;

import com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterialConverter;
import com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterials;
import com.talvavia.ninjiaslideshow.templatemanager.TemplateMoreConverter;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for TemplateMaterials rows, keyed by the template id. materials and moreInfo are
 * stored as JSON text; a null field is stored as SQL NULL and read back as null.
 */
public final class TemplateMaterialsDaoImpl implements TemplateMaterialsDao {
    /**
     * Supplies the transactions for insert and the queries and change tracking for findByName.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert; its statement comes from
     * createQuery and its values from bind.
     */
    public final EntityInsertionAdapter<TemplateMaterials> insertionAdapterOfTemplateMaterials;
    /**
     * One converter instance per DAO, shared by the write path in bind and the read path in
     * findByName, so both sides use the same JSON form.
     */
    public final TemplateMaterialConverter templateMaterialConverter = new TemplateMaterialConverter();
    public final TemplateMoreConverter templateMoreConverter = new TemplateMoreConverter();

    public TemplateMaterialsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfTemplateMaterials = new EntityInsertionAdapter<TemplateMaterials>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TemplateMaterials value) {
                // Indices 1 to 3 follow the column order in createQuery; moving a column there
                // means moving its index here.
                statement.bindLong(1, value.getId());
                if (value.getMaterials() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, templateMaterialConverter.templateMaterialListToJson(value.getMaterials()));
                }
                if (value.getMoreInfo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, templateMoreConverter.templateMoreToJson(value.getMoreInfo()));
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row whose id already exists is replaced, so inserting the
                // same template twice leaves one row holding the newer data.
                return "INSERT OR REPLACE INTO `TemplateMaterials` (`id`,`materials`,`moreInfo`) VALUES (?,?,?)";
            }
        };
    }

    @Override
    public long insert(TemplateMaterials templateMaterials) {
        // Room throws here if the caller is inside a suspending transaction, before any blocking
        // work starts.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the SQLite row id of the written row, or -1 if the insert failed.
            long insertAndReturnId = this.insertionAdapterOfTemplateMaterials.insertAndReturnId(templateMaterials);
            // Marking success before the finally block is what commits the write; if
            // insertAndReturnId throws, endTransaction rolls it back.
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    // The caller passes the template id as text; SQLite compares it with the INTEGER key as a number.
    @Override
    public Observable<TemplateMaterials> findByName(String name) {
        // The query is taken from Room's pool with one argument slot and stays bound for every
        // rerun of the Observable.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TemplateMaterials WHERE id = ?", 1);
        acquire.bindString(1, name);
        // false marks the query as outside a transaction; the table list tells Room which table's
        // changes should rerun the callable.
        return RxRoom.createObservable(this.database, false, new String[]{"TemplateMaterials"}, new Callable<TemplateMaterials>() {
            @Override
            public TemplateMaterials call() {
                Cursor query = DBUtil.query(TemplateMaterialsDaoImpl.this.database, acquire, false, null);
                try {
                    // Columns are looked up by name, so a schema without one of these columns
                    // throws here rather than reading the wrong index.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int materialsIndex = CursorUtil.getColumnIndexOrThrow(query, "materials");
                    int moreInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "moreInfo");
                    // No row gives null, and the Observable then emits nothing for this query.
                    if (!query.moveToFirst()) {
                        return null;
                    }
                    // Only the first row is read; a null column skips its converter and stays null
                    // in the entity.
                    return new TemplateMaterials(query.getInt(idIndex),
                            query.isNull(materialsIndex) ? null : templateMaterialConverter.getTemplateMaterialList(query.getString(materialsIndex)),
                            query.isNull(moreInfoIndex) ? null : templateMoreConverter.getTemplateMore(query.getString(moreInfoIndex)));
                } finally {
                    query.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query is given back only when the callable is finalized, because the
                // Observable may rerun it until then.
                acquire.release();
            }
        });
    }

    /**
     * The converters are used directly as fields, not declared to Room, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
