package app.db.transition;

import android.database.Cursor;

import app.db.converter.FilterModelConverter;
import app.db.converter.IntegerListConverter;
import app.db.converter.StickerPackResourceConverter;
import app.db.converter.StringListConverter;

import c2.m0_2;
import c2.p0_2;
import c2.p_2;
import c2.q_2;
import c2.s0_2;

import com.talvavia.ninjiaslideshow.models.FilterModel;
import com.talvavia.ninjiaslideshow.models.StickerPackResource;
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel;

import e2.b_2;
import e2.c_2;

import g2.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps TransitionTemplateModel rows to and from the `TransitionTemplateModel` table. Insert,
 * update and read all list the same 46 columns in the same order, so adding or moving a column
 * means editing the insert SQL, both binders, the index lookups and the constructor call in getAll
 * together.
 */
public final class TransitionTemplateDaoImpl implements TransitionTemplateDao {
    public final p_2<TransitionTemplateModel> __deletionAdapterOfTransitionTemplateModel;
    public final q_2<TransitionTemplateModel> __insertionAdapterOfTransitionTemplateModel;
    public final p_2<TransitionTemplateModel> __updateAdapterOfTransitionTemplateModel;
    public final s0_2 __preparedStmtOfDeleteAll;
    public final m0_2 __db;
    /**
     * These converter instances are shared by both binders and by getAll. A change to a
     * converter's text format also changes how rows that are already stored are read back.
     */
    public final IntegerListConverter cateIdsConverter = new IntegerListConverter();
    public final StringListConverter countryIdsConverter = new StringListConverter();
    public final FilterModelConverter filterModelConverter = new FilterModelConverter();
    public final StickerPackResourceConverter stickerPackResourceConverter = new StickerPackResourceConverter();

    /**
     * Each adapter and the delete-all statement is built once here and keeps the same database for
     * the life of the DAO.
     */
    public TransitionTemplateDaoImpl(m0_2 database) {
        __db = database;
        __insertionAdapterOfTransitionTemplateModel = new q_2<TransitionTemplateModel>(database) {
            @Override
            public String d() {
                // INSERT OR REPLACE follows SQLite's conflict rule. A new row that clashes with an
                // existing one on a uniqueness constraint deletes the old row and inserts this
                // one, so re-inserting a model overwrites its stored row instead of failing.
                return "INSERT OR REPLACE INTO `TransitionTemplateModel` (`id`,`width`,`height`,`preview_video`,`zip_name`,`cover`,`pname_chs`,`pname_cht`,`pname_en`,`cate_ids`,`sort`,`customize`,`size`,`transition_thumbnails`,`gif`,`default_duration`,`zip`,`material`,`customize_name`,`frame_rate`,`total_frames`,`vip`,`min_version`,`country_ids`,`isDownloading`,`shows`,`isFavorite`,`addToFavoriteTime`,`user_pic`,`user_video`,`user_text`,`template_type`,`corp_type`,`keyword_id`,`sub_type`,`template_id`,`filterModel`,`sub_filter`,`filter_strength`,`is_dynamic`,`stickerPackResource`,`sticker_id`,`safe_area`,`safe_area_width`,`safe_area_height`,`hot`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(k_2 statement, TransitionTemplateModel transitionTemplateModel) {
                // The first argument is the 1-based placeholder position, and it must follow the
                // column order in the SQL above. For example, `width` is the 2nd column, so it
                // goes to position 2, and `hot` is the 46th. The id is bound with no null check.
                // getAll also reads it without isNull.
                statement.P(1, transitionTemplateModel.getId());
                if (transitionTemplateModel.getWidth() == null) {
                    statement.h0(2);
                } else {
                    statement.P(2, transitionTemplateModel.getWidth().intValue());
                }
                if (transitionTemplateModel.getHeight() == null) {
                    statement.h0(3);
                } else {
                    statement.P(3, transitionTemplateModel.getHeight().intValue());
                }
                if (transitionTemplateModel.getPreview_video() == null) {
                    statement.h0(4);
                } else {
                    statement.w(4, transitionTemplateModel.getPreview_video());
                }
                if (transitionTemplateModel.getZip_name() == null) {
                    statement.h0(5);
                } else {
                    statement.w(5, transitionTemplateModel.getZip_name());
                }
                if (transitionTemplateModel.getCover() == null) {
                    statement.h0(6);
                } else {
                    statement.w(6, transitionTemplateModel.getCover());
                }
                if (transitionTemplateModel.getPname_chs() == null) {
                    statement.h0(7);
                } else {
                    statement.w(7, transitionTemplateModel.getPname_chs());
                }
                if (transitionTemplateModel.getPname_cht() == null) {
                    statement.h0(8);
                } else {
                    statement.w(8, transitionTemplateModel.getPname_cht());
                }
                if (transitionTemplateModel.getPname_en() == null) {
                    statement.h0(9);
                } else {
                    statement.w(9, transitionTemplateModel.getPname_en());
                }
                // The converter decides the stored form of the list. Whenever it returns null, the
                // column gets the null branch rather than a string.
                String cateIds = TransitionTemplateDaoImpl.this.cateIdsConverter.toDatabaseValue(transitionTemplateModel.getCate_ids());
                if (cateIds == null) {
                    statement.h0(10);
                } else {
                    statement.w(10, cateIds);
                }
                // sort, customize and size are bound without a null check, and getAll reads them
                // back without isNull. These three columns are therefore always treated as holding
                // a value.
                statement.P(11, transitionTemplateModel.getSort());
                statement.P(12, transitionTemplateModel.getCustomize());
                statement.P(13, transitionTemplateModel.getSize());
                if (transitionTemplateModel.getTransition_thumbnails() == null) {
                    statement.h0(14);
                } else {
                    statement.w(14, transitionTemplateModel.getTransition_thumbnails());
                }
                if (transitionTemplateModel.getGif() == null) {
                    statement.h0(15);
                } else {
                    statement.w(15, transitionTemplateModel.getGif());
                }
                // default_duration is read back with getFloat, so any precision beyond a float is
                // lost on the way out.
                statement.D(16, transitionTemplateModel.getDefault_duration());
                if (transitionTemplateModel.getZip() == null) {
                    statement.h0(17);
                } else {
                    statement.w(17, transitionTemplateModel.getZip());
                }
                if (transitionTemplateModel.getMaterial() == null) {
                    statement.h0(18);
                } else {
                    statement.w(18, transitionTemplateModel.getMaterial());
                }
                if (transitionTemplateModel.getCustomize_name() == null) {
                    statement.h0(19);
                } else {
                    statement.w(19, transitionTemplateModel.getCustomize_name());
                }
                if (transitionTemplateModel.getFrame_rate() == null) {
                    statement.h0(20);
                } else {
                    statement.P(20, transitionTemplateModel.getFrame_rate().intValue());
                }
                if (transitionTemplateModel.getTotal_frames() == null) {
                    statement.h0(21);
                } else {
                    statement.P(21, transitionTemplateModel.getTotal_frames().intValue());
                }
                // vip is another column with no null check on either side, like sort, customize
                // and size.
                statement.P(22, transitionTemplateModel.getVip());
                if (transitionTemplateModel.getMin_version() == null) {
                    statement.h0(23);
                } else {
                    statement.w(23, transitionTemplateModel.getMin_version());
                }
                // The country list goes through its own string-list converter, separate from the
                // integer converter used for cate_ids.
                String countryIds = TransitionTemplateDaoImpl.this.countryIdsConverter.toDatabaseValue(transitionTemplateModel.getCountry_ids());
                if (countryIds == null) {
                    statement.h0(24);
                } else {
                    statement.w(24, countryIds);
                }
                // isDownloading is a plain boolean, so it is always stored as 1 or 0 and never
                // left null. getAll treats any nonzero value as true.
                statement.P(25, transitionTemplateModel.isDownloading() ? 1 : 0);
                if (transitionTemplateModel.getShows() == null) {
                    statement.h0(26);
                } else {
                    statement.P(26, transitionTemplateModel.getShows().intValue());
                }
                // Nullable Boolean is stored as 1/0, or NULL when unset
                Integer favoriteValue = null;
                if (transitionTemplateModel.isFavorite() != null) {
                    favoriteValue = transitionTemplateModel.isFavorite().booleanValue() ? 1 : 0;
                }
                if (favoriteValue == null) {
                    statement.h0(27);
                } else {
                    statement.P(27, favoriteValue.intValue());
                }
                if (transitionTemplateModel.getAddToFavoriteTime() == null) {
                    statement.h0(28);
                } else {
                    // addToFavoriteTime is bound as a long, and getAll reads it with getLong. This
                    // keeps values outside the int range intact.
                    statement.P(28, transitionTemplateModel.getAddToFavoriteTime().longValue());
                }
                if (transitionTemplateModel.getUser_pic() == null) {
                    statement.h0(29);
                } else {
                    statement.P(29, transitionTemplateModel.getUser_pic().intValue());
                }
                if (transitionTemplateModel.getUser_video() == null) {
                    statement.h0(30);
                } else {
                    statement.P(30, transitionTemplateModel.getUser_video().intValue());
                }
                if (transitionTemplateModel.getUser_text() == null) {
                    statement.h0(31);
                } else {
                    statement.P(31, transitionTemplateModel.getUser_text().intValue());
                }
                if (transitionTemplateModel.getTemplate_type() == null) {
                    statement.h0(32);
                } else {
                    statement.P(32, transitionTemplateModel.getTemplate_type().intValue());
                }
                if (transitionTemplateModel.getCorp_type() == null) {
                    statement.h0(33);
                } else {
                    statement.P(33, transitionTemplateModel.getCorp_type().intValue());
                }
                if (transitionTemplateModel.getKeyword_id() == null) {
                    statement.h0(34);
                } else {
                    statement.w(34, transitionTemplateModel.getKeyword_id());
                }
                if (transitionTemplateModel.getSub_type() == null) {
                    statement.h0(35);
                } else {
                    statement.P(35, transitionTemplateModel.getSub_type().intValue());
                }
                if (transitionTemplateModel.getTemplate_id() == null) {
                    statement.h0(36);
                } else {
                    statement.P(36, transitionTemplateModel.getTemplate_id().intValue());
                }
                String filterModel = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getFilterModel());
                if (filterModel == null) {
                    statement.h0(37);
                } else {
                    statement.w(37, filterModel);
                }
                // sub_filter uses the same converter as filterModel, so both columns share one
                // text format.
                String subFilter = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getSub_filter());
                if (subFilter == null) {
                    statement.h0(38);
                } else {
                    statement.w(38, subFilter);
                }
                if (transitionTemplateModel.getFilter_strength() == null) {
                    statement.h0(39);
                } else {
                    statement.P(39, transitionTemplateModel.getFilter_strength().intValue());
                }
                if (transitionTemplateModel.is_dynamic() == null) {
                    statement.h0(40);
                } else {
                    // is_dynamic is stored and read back as a nullable Integer, not a Boolean.
                    // Values other than 0 and 1 survive unchanged.
                    statement.P(40, transitionTemplateModel.is_dynamic().intValue());
                }
                String stickerPackResource = TransitionTemplateDaoImpl.this.stickerPackResourceConverter.toDatabaseValue(transitionTemplateModel.getStickerPackResource());
                if (stickerPackResource == null) {
                    statement.h0(41);
                } else {
                    statement.w(41, stickerPackResource);
                }
                if (transitionTemplateModel.getSticker_id() == null) {
                    statement.h0(42);
                } else {
                    statement.P(42, transitionTemplateModel.getSticker_id().intValue());
                }
                if (transitionTemplateModel.getSafe_area() == null) {
                    statement.h0(43);
                } else {
                    statement.P(43, transitionTemplateModel.getSafe_area().intValue());
                }
                if (transitionTemplateModel.getSafe_area_width() == null) {
                    statement.h0(44);
                } else {
                    statement.P(44, transitionTemplateModel.getSafe_area_width().intValue());
                }
                if (transitionTemplateModel.getSafe_area_height() == null) {
                    statement.h0(45);
                } else {
                    statement.P(45, transitionTemplateModel.getSafe_area_height().intValue());
                }
                if (transitionTemplateModel.getHot() == null) {
                    statement.h0(46);
                } else {
                    statement.P(46, transitionTemplateModel.getHot().intValue());
                }
            }
        };
        // The delete matches on `id` alone. Every other field of the passed model plays no part in
        // which row is removed.
        __deletionAdapterOfTransitionTemplateModel = new p_2<TransitionTemplateModel>(database) {
            @Override
            public String d() {
                return "DELETE FROM `TransitionTemplateModel` WHERE `id` = ?";
            }

            @Override
            public void g(k_2 statement, TransitionTemplateModel transitionTemplateModel) {
                statement.P(1, transitionTemplateModel.getId());
            }
        };
        __updateAdapterOfTransitionTemplateModel = new p_2<TransitionTemplateModel>(database) {
            @Override
            public String d() {
                // This statement has 47 placeholders. The first 46 set every column, including
                // `id`, and the last one feeds the WHERE clause. UPDATE OR ABORT follows SQLite's
                // rule: if a constraint is violated, this statement's changes are rolled back and
                // an error is raised.
                return "UPDATE OR ABORT `TransitionTemplateModel` SET `id` = ?,`width` = ?,`height` = ?,`preview_video` = ?,`zip_name` = ?,`cover` = ?,`pname_chs` = ?,`pname_cht` = ?,`pname_en` = ?,`cate_ids` = ?,`sort` = ?,`customize` = ?,`size` = ?,`transition_thumbnails` = ?,`gif` = ?,`default_duration` = ?,`zip` = ?,`material` = ?,`customize_name` = ?,`frame_rate` = ?,`total_frames` = ?,`vip` = ?,`min_version` = ?,`country_ids` = ?,`isDownloading` = ?,`shows` = ?,`isFavorite` = ?,`addToFavoriteTime` = ?,`user_pic` = ?,`user_video` = ?,`user_text` = ?,`template_type` = ?,`corp_type` = ?,`keyword_id` = ?,`sub_type` = ?,`template_id` = ?,`filterModel` = ?,`sub_filter` = ?,`filter_strength` = ?,`is_dynamic` = ?,`stickerPackResource` = ?,`sticker_id` = ?,`safe_area` = ?,`safe_area_width` = ?,`safe_area_height` = ?,`hot` = ? WHERE `id` = ?";
            }

            @Override
            public void g(k_2 statement, TransitionTemplateModel transitionTemplateModel) {
                // The column bindings repeat the insert binder position by position. The two must
                // stay in step with their SQL strings.
                statement.P(1, transitionTemplateModel.getId());
                if (transitionTemplateModel.getWidth() == null) {
                    statement.h0(2);
                } else {
                    statement.P(2, transitionTemplateModel.getWidth().intValue());
                }
                if (transitionTemplateModel.getHeight() == null) {
                    statement.h0(3);
                } else {
                    statement.P(3, transitionTemplateModel.getHeight().intValue());
                }
                if (transitionTemplateModel.getPreview_video() == null) {
                    statement.h0(4);
                } else {
                    statement.w(4, transitionTemplateModel.getPreview_video());
                }
                if (transitionTemplateModel.getZip_name() == null) {
                    statement.h0(5);
                } else {
                    statement.w(5, transitionTemplateModel.getZip_name());
                }
                if (transitionTemplateModel.getCover() == null) {
                    statement.h0(6);
                } else {
                    statement.w(6, transitionTemplateModel.getCover());
                }
                if (transitionTemplateModel.getPname_chs() == null) {
                    statement.h0(7);
                } else {
                    statement.w(7, transitionTemplateModel.getPname_chs());
                }
                if (transitionTemplateModel.getPname_cht() == null) {
                    statement.h0(8);
                } else {
                    statement.w(8, transitionTemplateModel.getPname_cht());
                }
                if (transitionTemplateModel.getPname_en() == null) {
                    statement.h0(9);
                } else {
                    statement.w(9, transitionTemplateModel.getPname_en());
                }
                String cateIds = TransitionTemplateDaoImpl.this.cateIdsConverter.toDatabaseValue(transitionTemplateModel.getCate_ids());
                if (cateIds == null) {
                    statement.h0(10);
                } else {
                    statement.w(10, cateIds);
                }
                statement.P(11, transitionTemplateModel.getSort());
                statement.P(12, transitionTemplateModel.getCustomize());
                statement.P(13, transitionTemplateModel.getSize());
                if (transitionTemplateModel.getTransition_thumbnails() == null) {
                    statement.h0(14);
                } else {
                    statement.w(14, transitionTemplateModel.getTransition_thumbnails());
                }
                if (transitionTemplateModel.getGif() == null) {
                    statement.h0(15);
                } else {
                    statement.w(15, transitionTemplateModel.getGif());
                }
                statement.D(16, transitionTemplateModel.getDefault_duration());
                if (transitionTemplateModel.getZip() == null) {
                    statement.h0(17);
                } else {
                    statement.w(17, transitionTemplateModel.getZip());
                }
                if (transitionTemplateModel.getMaterial() == null) {
                    statement.h0(18);
                } else {
                    statement.w(18, transitionTemplateModel.getMaterial());
                }
                if (transitionTemplateModel.getCustomize_name() == null) {
                    statement.h0(19);
                } else {
                    statement.w(19, transitionTemplateModel.getCustomize_name());
                }
                if (transitionTemplateModel.getFrame_rate() == null) {
                    statement.h0(20);
                } else {
                    statement.P(20, transitionTemplateModel.getFrame_rate().intValue());
                }
                if (transitionTemplateModel.getTotal_frames() == null) {
                    statement.h0(21);
                } else {
                    statement.P(21, transitionTemplateModel.getTotal_frames().intValue());
                }
                statement.P(22, transitionTemplateModel.getVip());
                if (transitionTemplateModel.getMin_version() == null) {
                    statement.h0(23);
                } else {
                    statement.w(23, transitionTemplateModel.getMin_version());
                }
                String countryIds = TransitionTemplateDaoImpl.this.countryIdsConverter.toDatabaseValue(transitionTemplateModel.getCountry_ids());
                if (countryIds == null) {
                    statement.h0(24);
                } else {
                    statement.w(24, countryIds);
                }
                statement.P(25, transitionTemplateModel.isDownloading() ? 1 : 0);
                if (transitionTemplateModel.getShows() == null) {
                    statement.h0(26);
                } else {
                    statement.P(26, transitionTemplateModel.getShows().intValue());
                }
                // Nullable Boolean is stored as 1/0, or NULL when unset
                Integer favoriteValue = null;
                if (transitionTemplateModel.isFavorite() != null) {
                    favoriteValue = transitionTemplateModel.isFavorite().booleanValue() ? 1 : 0;
                }
                if (favoriteValue == null) {
                    statement.h0(27);
                } else {
                    statement.P(27, favoriteValue.intValue());
                }
                if (transitionTemplateModel.getAddToFavoriteTime() == null) {
                    statement.h0(28);
                } else {
                    statement.P(28, transitionTemplateModel.getAddToFavoriteTime().longValue());
                }
                if (transitionTemplateModel.getUser_pic() == null) {
                    statement.h0(29);
                } else {
                    statement.P(29, transitionTemplateModel.getUser_pic().intValue());
                }
                if (transitionTemplateModel.getUser_video() == null) {
                    statement.h0(30);
                } else {
                    statement.P(30, transitionTemplateModel.getUser_video().intValue());
                }
                if (transitionTemplateModel.getUser_text() == null) {
                    statement.h0(31);
                } else {
                    statement.P(31, transitionTemplateModel.getUser_text().intValue());
                }
                if (transitionTemplateModel.getTemplate_type() == null) {
                    statement.h0(32);
                } else {
                    statement.P(32, transitionTemplateModel.getTemplate_type().intValue());
                }
                if (transitionTemplateModel.getCorp_type() == null) {
                    statement.h0(33);
                } else {
                    statement.P(33, transitionTemplateModel.getCorp_type().intValue());
                }
                if (transitionTemplateModel.getKeyword_id() == null) {
                    statement.h0(34);
                } else {
                    statement.w(34, transitionTemplateModel.getKeyword_id());
                }
                if (transitionTemplateModel.getSub_type() == null) {
                    statement.h0(35);
                } else {
                    statement.P(35, transitionTemplateModel.getSub_type().intValue());
                }
                if (transitionTemplateModel.getTemplate_id() == null) {
                    statement.h0(36);
                } else {
                    statement.P(36, transitionTemplateModel.getTemplate_id().intValue());
                }
                String filterModel = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getFilterModel());
                if (filterModel == null) {
                    statement.h0(37);
                } else {
                    statement.w(37, filterModel);
                }
                String subFilter = TransitionTemplateDaoImpl.this.filterModelConverter.toDatabaseValue(transitionTemplateModel.getSub_filter());
                if (subFilter == null) {
                    statement.h0(38);
                } else {
                    statement.w(38, subFilter);
                }
                if (transitionTemplateModel.getFilter_strength() == null) {
                    statement.h0(39);
                } else {
                    statement.P(39, transitionTemplateModel.getFilter_strength().intValue());
                }
                if (transitionTemplateModel.is_dynamic() == null) {
                    statement.h0(40);
                } else {
                    statement.P(40, transitionTemplateModel.is_dynamic().intValue());
                }
                String stickerPackResource = TransitionTemplateDaoImpl.this.stickerPackResourceConverter.toDatabaseValue(transitionTemplateModel.getStickerPackResource());
                if (stickerPackResource == null) {
                    statement.h0(41);
                } else {
                    statement.w(41, stickerPackResource);
                }
                if (transitionTemplateModel.getSticker_id() == null) {
                    statement.h0(42);
                } else {
                    statement.P(42, transitionTemplateModel.getSticker_id().intValue());
                }
                if (transitionTemplateModel.getSafe_area() == null) {
                    statement.h0(43);
                } else {
                    statement.P(43, transitionTemplateModel.getSafe_area().intValue());
                }
                if (transitionTemplateModel.getSafe_area_width() == null) {
                    statement.h0(44);
                } else {
                    statement.P(44, transitionTemplateModel.getSafe_area_width().intValue());
                }
                if (transitionTemplateModel.getSafe_area_height() == null) {
                    statement.h0(45);
                } else {
                    statement.P(45, transitionTemplateModel.getSafe_area_height().intValue());
                }
                if (transitionTemplateModel.getHot() == null) {
                    statement.h0(46);
                } else {
                    statement.P(46, transitionTemplateModel.getHot().intValue());
                }
                // Position 47 takes the same getId() as position 1. The row matched is therefore
                // the one whose id equals the model's current id, and the SET leaves that id
                // unchanged. For example, a model with id 7 binds 7 at both positions 1 and 47. An
                // update cannot be used to move a row to a new id.
                statement.P(47, transitionTemplateModel.getId());
            }
        };
        __preparedStmtOfDeleteAll = new s0_2(database) {
            @Override
            public String d() {
                // With no WHERE clause, this removes every row in the table. SQLite treats table
                // names case-insensitively, so the lower-case name refers to the same table as the
                // quoted one used in the other statements.
                return "DELETE FROM transitionTemplateModel";
            }
        };
    }

    /**
     * Inserts or replaces a single model and returns the value produced by the insertion adapter.
     */
    @Override
    public long insert(TransitionTemplateModel templateModel) {
        this.__db.d();
        // Because i() sits in a finally block, it runs after e() even if the insertion throws. C()
        // is reached only when the insertion returns normally.
        this.__db.e();
        try {
            long rowId = this.__insertionAdapterOfTransitionTemplateModel.i(templateModel);
            this.__db.C();
            return rowId;
        } finally {
            this.__db.i();
        }
    }

    @Override
    public int update(TransitionTemplateModel... templateModels) {
        this.__db.d();
        // Same structure as insert: C() runs only when the adapter call returns, and i() always
        // runs in the finally block.
        this.__db.e();
        try {
            int count = 0 + this.__deletionAdapterOfTransitionTemplateModel.h(templateModels);
            this.__db.C();
            return count;
        } finally {
            this.__db.i();
        }
    }

    /**
     * Returns every stored template. An empty table gives an empty list, not null.
     */
    @Override
    public List<TransitionTemplateModel> getAll() {
        // SQLite table names are case-insensitive, so the lower-case name here matches the
        // `TransitionTemplateModel` table written by the other statements.
        p0_2 query = p0_2.g("SELECT * FROM transitiontemplatemodel", 0);
        this.__db.d();
        Cursor cursor = c_2.b(this.__db, query, false, null);
        try {
            // Indices are looked up by column name, so the column order that SELECT * returns does
            // not matter. Only the names have to match the table.
            int idIndex = b_2.e(cursor, "id");
            int widthIndex = b_2.e(cursor, "width");
            int heightIndex = b_2.e(cursor, "height");
            int previewVideoIndex = b_2.e(cursor, "preview_video");
            int zipNameIndex = b_2.e(cursor, "zip_name");
            int coverIndex = b_2.e(cursor, "cover");
            int pnameChsIndex = b_2.e(cursor, "pname_chs");
            int pnameChtIndex = b_2.e(cursor, "pname_cht");
            int pnameEnIndex = b_2.e(cursor, "pname_en");
            int cateIdsIndex = b_2.e(cursor, "cate_ids");
            int sortIndex = b_2.e(cursor, "sort");
            int customizeIndex = b_2.e(cursor, "customize");
            int sizeIndex = b_2.e(cursor, "size");
            int transitionThumbnailsIndex = b_2.e(cursor, "transition_thumbnails");
            int gifIndex = b_2.e(cursor, "gif");
            int defaultDurationIndex = b_2.e(cursor, "default_duration");
            int zipIndex = b_2.e(cursor, "zip");
            int materialIndex = b_2.e(cursor, "material");
            int customizeNameIndex = b_2.e(cursor, "customize_name");
            int frameRateIndex = b_2.e(cursor, "frame_rate");
            int totalFramesIndex = b_2.e(cursor, "total_frames");
            int vipIndex = b_2.e(cursor, "vip");
            int minVersionIndex = b_2.e(cursor, "min_version");
            int countryIdsIndex = b_2.e(cursor, "country_ids");
            int isDownloadingIndex = b_2.e(cursor, "isDownloading");
            int showsIndex = b_2.e(cursor, "shows");
            int isFavoriteIndex = b_2.e(cursor, "isFavorite");
            int addToFavoriteTimeIndex = b_2.e(cursor, "addToFavoriteTime");
            int userPicIndex = b_2.e(cursor, "user_pic");
            int userVideoIndex = b_2.e(cursor, "user_video");
            int userTextIndex = b_2.e(cursor, "user_text");
            int templateTypeIndex = b_2.e(cursor, "template_type");
            int corpTypeIndex = b_2.e(cursor, "corp_type");
            int keywordIdIndex = b_2.e(cursor, "keyword_id");
            int subTypeIndex = b_2.e(cursor, "sub_type");
            int templateIdIndex = b_2.e(cursor, "template_id");
            int filterModelIndex = b_2.e(cursor, "filterModel");
            int subFilterIndex = b_2.e(cursor, "sub_filter");
            int filterStrengthIndex = b_2.e(cursor, "filter_strength");
            int isDynamicIndex = b_2.e(cursor, "is_dynamic");
            int stickerPackResourceIndex = b_2.e(cursor, "stickerPackResource");
            int stickerIdIndex = b_2.e(cursor, "sticker_id");
            int safeAreaIndex = b_2.e(cursor, "safe_area");
            int safeAreaWidthIndex = b_2.e(cursor, "safe_area_width");
            int safeAreaHeightIndex = b_2.e(cursor, "safe_area_height");
            int hotIndex = b_2.e(cursor, "hot");
            // The list is sized from the row count up front, so adding the rows never grows it.
            ArrayList<TransitionTemplateModel> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, sort, customize, size, default_duration, vip and isDownloading are read
                // without isNull. Every other column checks isNull first so that SQL NULL comes
                // back as a Java null instead of a default number.
                int id = cursor.getInt(idIndex);
                Integer width = cursor.isNull(widthIndex) ? null : Integer.valueOf(cursor.getInt(widthIndex));
                Integer height = cursor.isNull(heightIndex) ? null : Integer.valueOf(cursor.getInt(heightIndex));
                String previewVideo = cursor.isNull(previewVideoIndex) ? null : cursor.getString(previewVideoIndex);
                String zipName = cursor.isNull(zipNameIndex) ? null : cursor.getString(zipNameIndex);
                String cover = cursor.isNull(coverIndex) ? null : cursor.getString(coverIndex);
                String pnameChs = cursor.isNull(pnameChsIndex) ? null : cursor.getString(pnameChsIndex);
                String pnameCht = cursor.isNull(pnameChtIndex) ? null : cursor.getString(pnameChtIndex);
                String pnameEn = cursor.isNull(pnameEnIndex) ? null : cursor.getString(pnameEnIndex);
                // A NULL column reaches the converter as null. What the model then gets for
                // cate_ids is whatever the converter returns for null.
                String cateIdsValue = cursor.isNull(cateIdsIndex) ? null : cursor.getString(cateIdsIndex);
                List<Integer> cateIds = this.cateIdsConverter.fromDatabaseValue(cateIdsValue);
                int sort = cursor.getInt(sortIndex);
                int customize = cursor.getInt(customizeIndex);
                int size = cursor.getInt(sizeIndex);
                String transitionThumbnails = cursor.isNull(transitionThumbnailsIndex) ? null : cursor.getString(transitionThumbnailsIndex);
                String gif = cursor.isNull(gifIndex) ? null : cursor.getString(gifIndex);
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
                // Any nonzero value counts as true. For example, 1 and 2 both give true, and only
                // 0 gives false.
                boolean isDownloading = cursor.getInt(isDownloadingIndex) != 0;
                Integer shows = cursor.isNull(showsIndex) ? null : Integer.valueOf(cursor.getInt(showsIndex));
                // Three states survive the round trip: NULL becomes null, 0 becomes FALSE, and any
                // other value becomes TRUE. This mirrors the 1/0/NULL form the binders write.
                Integer favoriteValue = cursor.isNull(isFavoriteIndex) ? null : Integer.valueOf(cursor.getInt(isFavoriteIndex));
                Boolean favorite;
                if (favoriteValue == null) {
                    favorite = null;
                } else {
                    favorite = Boolean.valueOf(favoriteValue.intValue() != 0);
                }
                // Read as a long to match the long binding of addToFavoriteTime.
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
                // filterModel and sub_filter are decoded by the same converter. This matches how
                // the binders encode them.
                FilterModel filterModel = this.filterModelConverter.fromDatabaseValue(filterModelValue);
                String subFilterValue = cursor.isNull(subFilterIndex) ? null : cursor.getString(subFilterIndex);
                FilterModel subFilter = this.filterModelConverter.fromDatabaseValue(subFilterValue);
                Integer filterStrength = cursor.isNull(filterStrengthIndex) ? null : Integer.valueOf(cursor.getInt(filterStrengthIndex));
                Integer isDynamic = cursor.isNull(isDynamicIndex) ? null : Integer.valueOf(cursor.getInt(isDynamicIndex));
                String stickerPackResourceValue = cursor.isNull(stickerPackResourceIndex) ? null : cursor.getString(stickerPackResourceIndex);
                StickerPackResource stickerPackResource = this.stickerPackResourceConverter.fromDatabaseValue(stickerPackResourceValue);
                Integer stickerId = cursor.isNull(stickerIdIndex) ? null : Integer.valueOf(cursor.getInt(stickerIdIndex));
                Integer safeArea = cursor.isNull(safeAreaIndex) ? null : Integer.valueOf(cursor.getInt(safeAreaIndex));
                Integer safeAreaWidth = cursor.isNull(safeAreaWidthIndex) ? null : Integer.valueOf(cursor.getInt(safeAreaWidthIndex));
                Integer safeAreaHeight = cursor.isNull(safeAreaHeightIndex) ? null : Integer.valueOf(cursor.getInt(safeAreaHeightIndex));
                Integer hot = cursor.isNull(hotIndex) ? null : Integer.valueOf(cursor.getInt(hotIndex));
                // The constructor takes all 46 values by position, in the same order as the insert
                // columns. Many neighbours share a type, such as width and height or the run of
                // Integers from user_pic to corp_type. Swapping two of them would still compile
                // but would silently swap the stored values.
                templates.add(new TransitionTemplateModel(id, width, height, previewVideo, zipName, cover, pnameChs, pnameCht, pnameEn, cateIds, sort, customize, size, transitionThumbnails, gif, defaultDuration, zip, material, customizeName, frameRate, totalFrames, vip, minVersion, countryIds, isDownloading, shows, favorite, addToFavoriteTime, userPic, userVideo, userText, templateType, corpType, keywordId, subType, templateId, filterModel, subFilter, filterStrength, isDynamic, stickerPackResource, stickerId, safeArea, safeAreaWidth, safeAreaHeight, hot));
            }
            return templates;
        } finally {
            // The cursor is closed and query.m() is called in the finally block, so both happen
            // even if reading a row or a converter throws.
            cursor.close();
            query.m();
        }
    }

    // This DAO needs no extra type converter classes
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
