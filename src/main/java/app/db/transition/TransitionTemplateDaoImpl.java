/*
 * Stores and loads TransitionTemplateModel objects in the TransitionTemplateModel table through
 * Room's statement adapters, implementing TransitionTemplateDao. The constructor wires four
 * statement objects to the given RoomDatabase: an insert-or-replace adapter, a delete-by-id
 * adapter, an update-by-id adapter and a delete-all statement. insert and delete run their adapter
 * call inside a transaction, while getAll runs a plain SELECT and rebuilds each model column by
 * column. Four converter fields are shared by the bind code and by getAll, turning category id
 * lists, country id lists, filter models and sticker pack resources into strings when writing and
 * back when reading. Both bind methods address columns by position, so their indexes must follow
 * the column order in the SQL strings, while getAll finds columns by name.
 */
package app.db.transition;

import android.database.Cursor;

import app.db.converter.FilterModelConverter;
import app.db.converter.IntegerListConverter;
import app.db.converter.StickerPackResourceConverter;
import app.db.converter.StringListConverter;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvavia.ninjiaslideshow.models.FilterModel;
import com.talvavia.ninjiaslideshow.models.StickerPackResource;
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TransitionTemplateDaoImpl implements TransitionTemplateDao {
    /**
     * Deletes one row per model, matching only on id, because its bind reads no other field of the
     * model.
     */
    public final EntityDeletionOrUpdateAdapter<TransitionTemplateModel> __deletionAdapterOfTransitionTemplateModel;
    /**
     * Writes all 46 columns with INSERT OR REPLACE; insert uses it and returns the row id it
     * reports.
     */
    public final EntityInsertionAdapter<TransitionTemplateModel> __insertionAdapterOfTransitionTemplateModel;
    /**
     * Rewrites all 46 columns of the row whose id matches the model's id. Its bind repeats the
     * insertion bind and adds a trailing id for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<TransitionTemplateModel> __updateAdapterOfTransitionTemplateModel;
    /**
     * Statement with no parameters whose SQL deletes every row in the table.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Database that every adapter and query in this class runs against; insert, delete and getAll
     * each call assertNotSuspendingTransaction on it before touching SQL.
     */
    public final RoomDatabase __db;
    /**
     * Turns the cate_ids list into one string column and back; one instance is reused by the
     * insertion bind, the update bind and getAll.
     */
    public final IntegerListConverter cateIdsConverter = new IntegerListConverter();
    /**
     * Turns the country_ids list of strings into one string column and back, reused the same way
     * as cateIdsConverter.
     */
    public final StringListConverter countryIdsConverter = new StringListConverter();
    /**
     * One instance serves two columns, filterModel and sub_filter, both when binding and when
     * reading rows back.
     */
    public final FilterModelConverter filterModelConverter = new FilterModelConverter();
    /**
     * Turns the stickerPackResource value into one string column and back.
     */
    public final StickerPackResourceConverter stickerPackResourceConverter = new StickerPackResourceConverter();

    /**
     * No SQL runs here; the constructor only builds statement objects tied to the database. Each
     * anonymous subclass supplies its SQL through createQuery and, for the three adapters, a bind
     * method that fills the placeholders from one model.
     */
    public TransitionTemplateDaoImpl(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfTransitionTemplateModel = new EntityInsertionAdapter<TransitionTemplateModel>(database) {
            @Override
            public String createQuery() {
                // 46 columns and 46 placeholders, where bind position n fills the nth listed
                // column. Adding or moving a column means changing this list, both bind methods,
                // the UPDATE string and getAll together. OR REPLACE makes SQLite delete a
                // conflicting existing row and insert this one instead of failing when a
                // uniqueness constraint is violated.
                return "INSERT OR REPLACE INTO `TransitionTemplateModel` (`id`,`width`,`height`,`preview_video`,`zip_name`,`cover`,`pname_chs`,`pname_cht`,`pname_en`,`cate_ids`,`sort`,`customize`,`size`,`transition_thumbnails`,`gif`,`default_duration`,`zip`,`material`,`customize_name`,`frame_rate`,`total_frames`,`vip`,`min_version`,`country_ids`,`isDownloading`,`shows`,`isFavorite`,`addToFavoriteTime`,`user_pic`,`user_video`,`user_text`,`template_type`,`corp_type`,`keyword_id`,`sub_type`,`template_id`,`filterModel`,`sub_filter`,`filter_strength`,`is_dynamic`,`stickerPackResource`,`sticker_id`,`safe_area`,`safe_area_width`,`safe_area_height`,`hot`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TransitionTemplateModel transitionTemplateModel) {
                // Position 1 is id, bound with no null branch, unlike most of the columns that
                // follow.
                statement.bindLong(1, transitionTemplateModel.getId());
                // Nullable Integer columns share one pattern: null becomes SQL NULL, otherwise the
                // int is widened to long. For example, a width of 1080 is bound as bindLong(2,
                // 1080) and a null width as bindNull(2).
                if (transitionTemplateModel.getWidth() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, transitionTemplateModel.getWidth().intValue());
                }
                if (transitionTemplateModel.getHeight() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, transitionTemplateModel.getHeight().intValue());
                }
                // Nullable String columns use the same pattern with bindString, so only a null
                // reference is stored as NULL.
                if (transitionTemplateModel.getPreview_video() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, transitionTemplateModel.getPreview_video());
                }
                if (transitionTemplateModel.getZip_name() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, transitionTemplateModel.getZip_name());
                }
                if (transitionTemplateModel.getCover() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, transitionTemplateModel.getCover());
                }
                if (transitionTemplateModel.getPname_chs() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, transitionTemplateModel.getPname_chs());
                }
                if (transitionTemplateModel.getPname_cht() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, transitionTemplateModel.getPname_cht());
                }
                if (transitionTemplateModel.getPname_en() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, transitionTemplateModel.getPname_en());
                }
                // The converter reduces the category id list to one string first, and its result
                // picks the branch, so NULL is stored exactly when the converter returns null.
                String cateIds = TransitionTemplateDaoImpl.this.cateIdsConverter.toDatabaseValue(transitionTemplateModel.getCate_ids());
                if (cateIds == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, cateIds);
                }
                // sort, customize and size are bound directly with no null branch, and getAll
                // reads them back with plain getInt and no isNull test.
                statement.bindLong(11, transitionTemplateModel.getSort());
                statement.bindLong(12, transitionTemplateModel.getCustomize());
                statement.bindLong(13, transitionTemplateModel.getSize());
                if (transitionTemplateModel.getTransition_thumbnails() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, transitionTemplateModel.getTransition_thumbnails());
                }
                if (transitionTemplateModel.getGif() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, transitionTemplateModel.getGif());
                }
                // default_duration is bound as a double; getAll reads it back with getFloat.
                statement.bindDouble(16, transitionTemplateModel.getDefault_duration());
                if (transitionTemplateModel.getZip() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, transitionTemplateModel.getZip());
                }
                if (transitionTemplateModel.getMaterial() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, transitionTemplateModel.getMaterial());
                }
                if (transitionTemplateModel.getCustomize_name() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, transitionTemplateModel.getCustomize_name());
                }
                // frame_rate and total_frames follow the nullable Integer pattern, so 0 and NULL
                // stay distinct in the table.
                if (transitionTemplateModel.getFrame_rate() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, transitionTemplateModel.getFrame_rate().intValue());
                }
                if (transitionTemplateModel.getTotal_frames() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, transitionTemplateModel.getTotal_frames().intValue());
                }
                // vip has no null branch, like sort and size.
                statement.bindLong(22, transitionTemplateModel.getVip());
                if (transitionTemplateModel.getMin_version() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, transitionTemplateModel.getMin_version());
                }
                // Same converter pattern as cate_ids: the converter's string result, or its null,
                // decides what is bound at position 24.
                String countryIds = TransitionTemplateDaoImpl.this.countryIdsConverter.toDatabaseValue(transitionTemplateModel.getCountry_ids());
                if (countryIds == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, countryIds);
                }
                // The boolean flag is stored as 1 or 0; getAll turns it back with != 0, so any
                // nonzero value read from the table counts as true.
                statement.bindLong(25, transitionTemplateModel.isDownloading() ? 1 : 0);
                if (transitionTemplateModel.getShows() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, transitionTemplateModel.getShows().intValue());
                }
                // Nullable Boolean is stored as 1/0, or NULL when unset
                Integer favoriteValue = null;
                if (transitionTemplateModel.isFavorite() != null) {
                    favoriteValue = transitionTemplateModel.isFavorite().booleanValue() ? 1 : 0;
                }
                // Keeping the three states apart lets getAll hand back null for an unset favorite
                // instead of false.
                if (favoriteValue == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, favoriteValue.intValue());
                }
                if (transitionTemplateModel.getAddToFavoriteTime() == null) {
                    statement.bindNull(28);
                } else {
                    // The only Long column, bound with longValue so the full 64-bit value is kept;
                    // getAll reads it with getLong.
                    statement.bindLong(28, transitionTemplateModel.getAddToFavoriteTime().longValue());
                }
                if (transitionTemplateModel.getUser_pic() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, transitionTemplateModel.getUser_pic().intValue());
                }
                if (transitionTemplateModel.getUser_video() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, transitionTemplateModel.getUser_video().intValue());
                }
                if (transitionTemplateModel.getUser_text() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, transitionTemplateModel.getUser_text().intValue());
                }
                if (transitionTemplateModel.getTemplate_type() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, transitionTemplateModel.getTemplate_type().intValue());
                }
                if (transitionTemplateModel.getCorp_type() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, transitionTemplateModel.getCorp_type().intValue());
                }
                // keyword_id is a nullable String even though it sits among the numeric columns.
                if (transitionTemplateModel.getKeyword_id() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, transitionTemplateModel.getKeyword_id());
                }
                if (transitionTemplateModel.getSub_type() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, transitionTemplateModel.getSub_type().intValue());
                }
                if (transitionTemplateModel.getTemplate_id() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, transitionTemplateModel.getTemplate_id().intValue());
                }
                // filterModel and sub_filter both go through filterModelConverter, at positions 37
                // and 38.
                String filterModel = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getFilterModel());
                if (filterModel == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, filterModel);
                }
                String subFilter = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getSub_filter());
                if (subFilter == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, subFilter);
                }
                if (transitionTemplateModel.getFilter_strength() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, transitionTemplateModel.getFilter_strength().intValue());
                }
                // is_dynamic() yields an Integer here and is bound like the other nullable
                // numbers.
                if (transitionTemplateModel.is_dynamic() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, transitionTemplateModel.is_dynamic().intValue());
                }
                // The sticker pack value goes through its own converter; a null converter result
                // becomes NULL at position 41.
                String stickerPackResource = TransitionTemplateDaoImpl.this.stickerPackResourceConverter.toDatabaseValue(transitionTemplateModel.getStickerPackResource());
                if (stickerPackResource == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, stickerPackResource);
                }
                if (transitionTemplateModel.getSticker_id() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, transitionTemplateModel.getSticker_id().intValue());
                }
                if (transitionTemplateModel.getSafe_area() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindLong(43, transitionTemplateModel.getSafe_area().intValue());
                }
                if (transitionTemplateModel.getSafe_area_width() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, transitionTemplateModel.getSafe_area_width().intValue());
                }
                if (transitionTemplateModel.getSafe_area_height() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindLong(45, transitionTemplateModel.getSafe_area_height().intValue());
                }
                // Position 46, the last column in the INSERT list, so the placeholder count and
                // the highest bind index agree.
                if (transitionTemplateModel.getHot() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, transitionTemplateModel.getHot().intValue());
                }
            }
        };
        // Delete adapter: only id is bound, so a model carrying just the right id removes the row
        // whatever its other fields hold.
        __deletionAdapterOfTransitionTemplateModel = new EntityDeletionOrUpdateAdapter<TransitionTemplateModel>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TransitionTemplateModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TransitionTemplateModel transitionTemplateModel) {
                statement.bindLong(1, transitionTemplateModel.getId());
            }
        };
        // Update adapter using UPDATE OR ABORT, which stops the statement and undoes its changes
        // on a constraint conflict instead of replacing rows. The statement has 47 placeholders:
        // 46 SET values in the same order as the INSERT columns, then the id for the WHERE clause.
        __updateAdapterOfTransitionTemplateModel = new EntityDeletionOrUpdateAdapter<TransitionTemplateModel>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `TransitionTemplateModel` SET `id` = ?,`width` = ?,`height` = ?,`preview_video` = ?,`zip_name` = ?,`cover` = ?,`pname_chs` = ?,`pname_cht` = ?,`pname_en` = ?,`cate_ids` = ?,`sort` = ?,`customize` = ?,`size` = ?,`transition_thumbnails` = ?,`gif` = ?,`default_duration` = ?,`zip` = ?,`material` = ?,`customize_name` = ?,`frame_rate` = ?,`total_frames` = ?,`vip` = ?,`min_version` = ?,`country_ids` = ?,`isDownloading` = ?,`shows` = ?,`isFavorite` = ?,`addToFavoriteTime` = ?,`user_pic` = ?,`user_video` = ?,`user_text` = ?,`template_type` = ?,`corp_type` = ?,`keyword_id` = ?,`sub_type` = ?,`template_id` = ?,`filterModel` = ?,`sub_filter` = ?,`filter_strength` = ?,`is_dynamic` = ?,`stickerPackResource` = ?,`sticker_id` = ?,`safe_area` = ?,`safe_area_width` = ?,`safe_area_height` = ?,`hot` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TransitionTemplateModel transitionTemplateModel) {
                // Positions 1 to 46 repeat the insertion bind line for line; a change to one bind
                // has to be copied into the other or the two statements will store different
                // values.
                statement.bindLong(1, transitionTemplateModel.getId());
                if (transitionTemplateModel.getWidth() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, transitionTemplateModel.getWidth().intValue());
                }
                if (transitionTemplateModel.getHeight() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, transitionTemplateModel.getHeight().intValue());
                }
                if (transitionTemplateModel.getPreview_video() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, transitionTemplateModel.getPreview_video());
                }
                if (transitionTemplateModel.getZip_name() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, transitionTemplateModel.getZip_name());
                }
                if (transitionTemplateModel.getCover() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, transitionTemplateModel.getCover());
                }
                if (transitionTemplateModel.getPname_chs() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, transitionTemplateModel.getPname_chs());
                }
                if (transitionTemplateModel.getPname_cht() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, transitionTemplateModel.getPname_cht());
                }
                if (transitionTemplateModel.getPname_en() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, transitionTemplateModel.getPname_en());
                }
                String cateIds = TransitionTemplateDaoImpl.this.cateIdsConverter.toDatabaseValue(transitionTemplateModel.getCate_ids());
                if (cateIds == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, cateIds);
                }
                statement.bindLong(11, transitionTemplateModel.getSort());
                statement.bindLong(12, transitionTemplateModel.getCustomize());
                statement.bindLong(13, transitionTemplateModel.getSize());
                if (transitionTemplateModel.getTransition_thumbnails() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, transitionTemplateModel.getTransition_thumbnails());
                }
                if (transitionTemplateModel.getGif() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, transitionTemplateModel.getGif());
                }
                // Bound as a double here too, matching the insertion bind at the same position.
                statement.bindDouble(16, transitionTemplateModel.getDefault_duration());
                if (transitionTemplateModel.getZip() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, transitionTemplateModel.getZip());
                }
                if (transitionTemplateModel.getMaterial() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, transitionTemplateModel.getMaterial());
                }
                if (transitionTemplateModel.getCustomize_name() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, transitionTemplateModel.getCustomize_name());
                }
                if (transitionTemplateModel.getFrame_rate() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, transitionTemplateModel.getFrame_rate().intValue());
                }
                if (transitionTemplateModel.getTotal_frames() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, transitionTemplateModel.getTotal_frames().intValue());
                }
                statement.bindLong(22, transitionTemplateModel.getVip());
                if (transitionTemplateModel.getMin_version() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, transitionTemplateModel.getMin_version());
                }
                String countryIds = TransitionTemplateDaoImpl.this.countryIdsConverter.toDatabaseValue(transitionTemplateModel.getCountry_ids());
                if (countryIds == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, countryIds);
                }
                // Stored as 1 or 0, the same as in the insertion bind.
                statement.bindLong(25, transitionTemplateModel.isDownloading() ? 1 : 0);
                if (transitionTemplateModel.getShows() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, transitionTemplateModel.getShows().intValue());
                }
                // Nullable Boolean is stored as 1/0, or NULL when unset
                Integer favoriteValue = null;
                if (transitionTemplateModel.isFavorite() != null) {
                    favoriteValue = transitionTemplateModel.isFavorite().booleanValue() ? 1 : 0;
                }
                if (favoriteValue == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, favoriteValue.intValue());
                }
                if (transitionTemplateModel.getAddToFavoriteTime() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, transitionTemplateModel.getAddToFavoriteTime().longValue());
                }
                if (transitionTemplateModel.getUser_pic() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, transitionTemplateModel.getUser_pic().intValue());
                }
                if (transitionTemplateModel.getUser_video() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, transitionTemplateModel.getUser_video().intValue());
                }
                if (transitionTemplateModel.getUser_text() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, transitionTemplateModel.getUser_text().intValue());
                }
                if (transitionTemplateModel.getTemplate_type() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, transitionTemplateModel.getTemplate_type().intValue());
                }
                if (transitionTemplateModel.getCorp_type() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, transitionTemplateModel.getCorp_type().intValue());
                }
                if (transitionTemplateModel.getKeyword_id() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, transitionTemplateModel.getKeyword_id());
                }
                if (transitionTemplateModel.getSub_type() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, transitionTemplateModel.getSub_type().intValue());
                }
                if (transitionTemplateModel.getTemplate_id() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, transitionTemplateModel.getTemplate_id().intValue());
                }
                String filterModel = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getFilterModel());
                if (filterModel == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, filterModel);
                }
                String subFilter = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getSub_filter());
                if (subFilter == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, subFilter);
                }
                if (transitionTemplateModel.getFilter_strength() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, transitionTemplateModel.getFilter_strength().intValue());
                }
                if (transitionTemplateModel.is_dynamic() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, transitionTemplateModel.is_dynamic().intValue());
                }
                String stickerPackResource = TransitionTemplateDaoImpl.this.stickerPackResourceConverter.toDatabaseValue(transitionTemplateModel.getStickerPackResource());
                if (stickerPackResource == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, stickerPackResource);
                }
                if (transitionTemplateModel.getSticker_id() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, transitionTemplateModel.getSticker_id().intValue());
                }
                if (transitionTemplateModel.getSafe_area() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindLong(43, transitionTemplateModel.getSafe_area().intValue());
                }
                if (transitionTemplateModel.getSafe_area_width() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, transitionTemplateModel.getSafe_area_width().intValue());
                }
                if (transitionTemplateModel.getSafe_area_height() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindLong(45, transitionTemplateModel.getSafe_area_height().intValue());
                }
                if (transitionTemplateModel.getHot() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, transitionTemplateModel.getHot().intValue());
                }
                // Position 47 feeds WHERE `id` = ?. The same id is bound at position 1, so the
                // update keeps the row's key and rewrites only its other columns.
                statement.bindLong(47, transitionTemplateModel.getId());
            }
        };
        // Delete-all statement with no parameters; the lowercase table name still reaches
        // TransitionTemplateModel because SQLite matches table names without regard to case.
        __preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transitionTemplateModel";
            }
        };
    }

    /**
     * Inserts or replaces one model and returns the row id the insertion adapter reports for it.
     */
    @Override
    public long insert(TransitionTemplateModel templateModel) {
        // Room's guard that this blocking call is not made inside a suspending transaction; if it
        // fails it throws before any SQL runs.
        this.__db.assertNotSuspendingTransaction();
        // Because endTransaction() sits in a finally block, it runs after beginTransaction() even if
        // the insertion throws. setTransactionSuccessful() is reached only when the insertion
        // returns normally.
        this.__db.beginTransaction();
        try {
            // insertAndReturnId fills the statement through the insertion adapter's bind and then
            // executes the INSERT OR REPLACE.
            long rowId = this.__insertionAdapterOfTransitionTemplateModel.insertAndReturnId(templateModel);
            // Only marks the transaction for commit; the commit itself happens when endTransaction
            // runs in the finally block.
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes each given model by id in one transaction and returns the number of rows removed.
     * handleMultiple runs the delete statement once per model and adds up the affected row counts,
     * so an empty array returns 0 and a model whose id is not in the table adds nothing: deleting
     * three models of which two exist returns 2. If any single deletion throws, the transaction is
     * never marked successful, so none of the deletions in this call are committed.
     */
    @Override
    public int delete(TransitionTemplateModel... templateModels) {
        this.__db.assertNotSuspendingTransaction();
        // Same structure as insert: setTransactionSuccessful() runs only when the adapter call
        // returns, and endTransaction() always runs in the finally block.
        this.__db.beginTransaction();
        try {
            // The leading 0 + leaves the sum from handleMultiple unchanged.
            int count = 0 + this.__deletionAdapterOfTransitionTemplateModel.handleMultiple(templateModels);
            this.__db.setTransactionSuccessful();
            return count;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Reads every row and rebuilds one model per row, in whatever order SQLite returns them, since
     * the query has no ORDER BY. Unlike insert and delete it opens no transaction of its own.
     */
    @Override
    public List<TransitionTemplateModel> getAll() {
        // Takes a pooled query object with zero bind arguments; it must be handed back with
        // release(), which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transitiontemplatemodel", 0);
        this.__db.assertNotSuspendingTransaction();
        // maybeCopy is false and no cancellation signal is passed, so the returned cursor is read
        // directly rather than copied first.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // All 46 column indexes are looked up by name once before the loop. A missing column
            // throws here before any row is read, and because lookup is by name the SELECT *
            // column order need not match the INSERT order.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int previewVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preview_video");
            int zipNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zip_name");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int pnameChsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pname_chs");
            int pnameChtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pname_cht");
            int pnameEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pname_en");
            int cateIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cate_ids");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int customizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customize");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int transitionThumbnailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transition_thumbnails");
            int gifIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gif");
            int defaultDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_duration");
            int zipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zip");
            int materialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "material");
            int customizeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customize_name");
            int frameRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frame_rate");
            int totalFramesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_frames");
            int vipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vip");
            int minVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "min_version");
            int countryIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_ids");
            int isDownloadingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloading");
            int showsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shows");
            int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            int addToFavoriteTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addToFavoriteTime");
            int userPicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_pic");
            int userVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_video");
            int userTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_text");
            int templateTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template_type");
            int corpTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "corp_type");
            int keywordIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyword_id");
            int subTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sub_type");
            int templateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "template_id");
            int filterModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filterModel");
            int subFilterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sub_filter");
            int filterStrengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_strength");
            int isDynamicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_dynamic");
            int stickerPackResourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerPackResource");
            int stickerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_id");
            int safeAreaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "safe_area");
            int safeAreaWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "safe_area_width");
            int safeAreaHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "safe_area_height");
            int hotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot");
            // Sized from the row count; an empty table yields an empty list, never null.
            ArrayList<TransitionTemplateModel> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, sort, customize, size, vip and isDownloading are read without isNull tests,
                // matching the columns the bind methods fill without a null branch.
                int id = cursor.getInt(idIndex);
                // Nullable numbers come back as null when the column is NULL and boxed otherwise,
                // mirroring the bindNull branches in the binds.
                Integer width = cursor.isNull(widthIndex) ? null : Integer.valueOf(cursor.getInt(widthIndex));
                Integer height = cursor.isNull(heightIndex) ? null : Integer.valueOf(cursor.getInt(heightIndex));
                String previewVideo = cursor.isNull(previewVideoIndex) ? null : cursor.getString(previewVideoIndex);
                String zipName = cursor.isNull(zipNameIndex) ? null : cursor.getString(zipNameIndex);
                String cover = cursor.isNull(coverIndex) ? null : cursor.getString(coverIndex);
                String pnameChs = cursor.isNull(pnameChsIndex) ? null : cursor.getString(pnameChsIndex);
                String pnameCht = cursor.isNull(pnameChtIndex) ? null : cursor.getString(pnameChtIndex);
                String pnameEn = cursor.isNull(pnameEnIndex) ? null : cursor.getString(pnameEnIndex);
                String cateIdsValue = cursor.isNull(cateIdsIndex) ? null : cursor.getString(cateIdsIndex);
                // The converter is called even when the column is NULL and receives null then;
                // what it returns in that case depends on the converter.
                List<Integer> cateIds = this.cateIdsConverter.fromDatabaseValue(cateIdsValue);
                int sort = cursor.getInt(sortIndex);
                int customize = cursor.getInt(customizeIndex);
                int size = cursor.getInt(sizeIndex);
                String transitionThumbnails = cursor.isNull(transitionThumbnailsIndex) ? null : cursor.getString(transitionThumbnailsIndex);
                String gif = cursor.isNull(gifIndex) ? null : cursor.getString(gifIndex);
                // Read as float, though both binds store it as a double.
                float defaultDuration = cursor.getFloat(defaultDurationIndex);
                String zip = cursor.isNull(zipIndex) ? null : cursor.getString(zipIndex);
                String material = cursor.isNull(materialIndex) ? null : cursor.getString(materialIndex);
                String customizeName = cursor.isNull(customizeNameIndex) ? null : cursor.getString(customizeNameIndex);
                Integer frameRate = cursor.isNull(frameRateIndex) ? null : Integer.valueOf(cursor.getInt(frameRateIndex));
                Integer totalFrames = cursor.isNull(totalFramesIndex) ? null : Integer.valueOf(cursor.getInt(totalFramesIndex));
                int vip = cursor.getInt(vipIndex);
                String minVersion = cursor.isNull(minVersionIndex) ? null : cursor.getString(minVersionIndex);
                String countryIdsValue = cursor.isNull(countryIdsIndex) ? null : cursor.getString(countryIdsIndex);
                List<String> countryIds = this.countryIdsConverter.fromDatabaseValue(countryIdsValue);
                // 0 reads as false and any other value as true.
                boolean isDownloading = cursor.getInt(isDownloadingIndex) != 0;
                Integer shows = cursor.isNull(showsIndex) ? null : Integer.valueOf(cursor.getInt(showsIndex));
                // The nullable favorite column maps three ways: NULL to null, 0 to false and any
                // other number to true; for example, a stored 1 becomes Boolean.TRUE and a stored
                // NULL stays null.
                Integer favoriteValue = cursor.isNull(isFavoriteIndex) ? null : Integer.valueOf(cursor.getInt(isFavoriteIndex));
                Boolean favorite;
                if (favoriteValue == null) {
                    favorite = null;
                } else {
                    favorite = Boolean.valueOf(favoriteValue.intValue() != 0);
                }
                // Read with getLong so the full 64-bit value stored by the binds comes back
                // intact.
                Long addToFavoriteTime = cursor.isNull(addToFavoriteTimeIndex) ? null : Long.valueOf(cursor.getLong(addToFavoriteTimeIndex));
                Integer userPic = cursor.isNull(userPicIndex) ? null : Integer.valueOf(cursor.getInt(userPicIndex));
                Integer userVideo = cursor.isNull(userVideoIndex) ? null : Integer.valueOf(cursor.getInt(userVideoIndex));
                Integer userText = cursor.isNull(userTextIndex) ? null : Integer.valueOf(cursor.getInt(userTextIndex));
                Integer templateType = cursor.isNull(templateTypeIndex) ? null : Integer.valueOf(cursor.getInt(templateTypeIndex));
                Integer corpType = cursor.isNull(corpTypeIndex) ? null : Integer.valueOf(cursor.getInt(corpTypeIndex));
                String keywordId = cursor.isNull(keywordIdIndex) ? null : cursor.getString(keywordIdIndex);
                Integer subType = cursor.isNull(subTypeIndex) ? null : Integer.valueOf(cursor.getInt(subTypeIndex));
                Integer templateId = cursor.isNull(templateIdIndex) ? null : Integer.valueOf(cursor.getInt(templateIdIndex));
                String filterModelValue = cursor.isNull(filterModelIndex) ? null : cursor.getString(filterModelIndex);
                // Both filter columns are turned back into FilterModel by the same converter
                // instance used when binding.
                FilterModel filterModel = this.filterModelConverter.fromDatabaseValue(filterModelValue);
                String subFilterValue = cursor.isNull(subFilterIndex) ? null : cursor.getString(subFilterIndex);
                FilterModel subFilter = this.filterModelConverter.fromDatabaseValue(subFilterValue);
                Integer filterStrength = cursor.isNull(filterStrengthIndex) ? null : Integer.valueOf(cursor.getInt(filterStrengthIndex));
                Integer isDynamic = cursor.isNull(isDynamicIndex) ? null : Integer.valueOf(cursor.getInt(isDynamicIndex));
                String stickerPackResourceValue = cursor.isNull(stickerPackResourceIndex) ? null : cursor.getString(stickerPackResourceIndex);
                // The sticker pack string is handed to its converter even when null, as with the
                // other converted columns.
                StickerPackResource stickerPackResource = this.stickerPackResourceConverter.fromDatabaseValue(stickerPackResourceValue);
                Integer stickerId = cursor.isNull(stickerIdIndex) ? null : Integer.valueOf(cursor.getInt(stickerIdIndex));
                Integer safeArea = cursor.isNull(safeAreaIndex) ? null : Integer.valueOf(cursor.getInt(safeAreaIndex));
                Integer safeAreaWidth = cursor.isNull(safeAreaWidthIndex) ? null : Integer.valueOf(cursor.getInt(safeAreaWidthIndex));
                Integer safeAreaHeight = cursor.isNull(safeAreaHeightIndex) ? null : Integer.valueOf(cursor.getInt(safeAreaHeightIndex));
                Integer hot = cursor.isNull(hotIndex) ? null : Integer.valueOf(cursor.getInt(hotIndex));
                // Arguments are passed by position in table-column order, so this list must match
                // the parameter order of the TransitionTemplateModel constructor or values land in
                // the wrong fields.
                templates.add(new TransitionTemplateModel(id, width, height, previewVideo, zipName, cover, pnameChs, pnameCht, pnameEn, cateIds, sort, customize, size, transitionThumbnails, gif, defaultDuration, zip, material, customizeName, frameRate, totalFrames, vip, minVersion, countryIds, isDownloading, shows, favorite, addToFavoriteTime, userPic, userVideo, userText, templateType, corpType, keywordId, subType, templateId, filterModel, subFilter, filterStrength, isDynamic, stickerPackResource, stickerId, safeArea, safeAreaWidth, safeAreaHeight, hot));
            }
            // Returned once the loop has consumed every row; the finally block still runs before
            // the caller receives the list.
            return templates;
        } finally {
            // The cursor is closed and query.release() is called in the finally block, so both happen
            // even if reading a row or a converter throws.
            cursor.close();
            // release() hands the query object back to Room's pool, so it must not be used after
            // this point.
            query.release();
        }
    }

    // This DAO needs no extra type converter classes
    public static List<Class<?>> getRequiredConverters() {
        // Static and independent of any DAO instance; the converters this class uses are created
        // directly as its own fields.
        return Collections.emptyList();
    }
}
