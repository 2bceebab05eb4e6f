/*
 * Builds the Room plumbing for a database of seven tables at schema version 11. createOpenHelper
 * wraps a delegate in a RoomOpenHelper callback, and that delegate creates, drops and validates
 * the tables on request. The callback does nothing until the SQLite helper first opens the
 * database file. createInvalidationTracker watches the same seven table names, so the table lists
 * in the create, drop, validate, delete and tracker code must stay aligned. clearAllTables empties
 * every table in one transaction and then compacts the file. The DAO accessors each create one
 * implementation lazily and cache it in a volatile field, locking on this database object.
 */
package com.talvavia.ninjiaslideshow.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.transition.MusicDao;
import dao.MusicDaoImpl;
import dao.MusicFileDao;
import dao.MusicFileDaoImpl;
import app.db.transition.TemplateMaterialsDao;
import dao.TemplateMaterialsDaoImpl;
import app.db.transition.TransitionTemplateDao;
import app.db.transition.TransitionTemplateDaoImpl;
import app.db.transition.UserProjectDao;
import dao.UserProjectDaoImpl;
import app.db.transition.WorkDataDao;
import app.db.transition.WorkDataDaoImpl;
import app.scene2.SceneDurationProvider;
import scene.SceneDurationProviderImpl;

/**
 * AppDataBase_Impl extends AppDataBase
 * SupportSQLiteOpenHelper SQLite 数据库创建与版本管理的辅助类。
 * SupportSQLiteDatabase 代表一个数据库实例，
 * 该数据库将由 Room 使用 SupportSQLiteOpenHelper 进行管理。
 * AppDataBase_Impl 配置数据库版本，创建表，DAO需要依赖的配置。
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cache for the lazily built provider, filled only inside sceneDurationProvider(). It is
  // volatile so that the unlocked null check on the fast path sees a fully constructed instance
  // once another thread has published it. The other DAO fields below follow the same rule with
  // their own accessors.
  public volatile SceneDurationProvider sceneDurationProvider;

  public volatile TemplateMaterialsDao templateMaterialsDao;

  public volatile UserProjectDao userProjectDao;

  public volatile MusicDao musicDao;

  public volatile TransitionTemplateDao transitionTemplateDao;

  public volatile WorkDataDao workDataDao;

  // Room calls this while it initialises the database and keeps the returned helper. The
  // RoomOpenHelper built here stores an identity hash in room_master_table. On each open it
  // compares the stored hash against the two hash strings passed after the delegate and rejects a
  // database whose stored hash matches neither.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 11 is the version handed to the SQLite open helper. When an existing file reports a lower
    // version, RoomOpenHelper applies migrations from the configuration. If it finds no migration
    // path and destructive fallback is allowed, it calls dropAllTables and then createAllTables
    // instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column text here must agree with the matching TableInfo.Column entries in
        // onValidateSchema. For example, `width` INTEGER NOT NULL corresponds to Column("width",
        // "INTEGER", true, 0, ...). If the two disagree, validation fails when a migrated or
        // pre-packaged database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SingleScene` (`sId` TEXT NOT NULL, `sceneJsonPath` TEXT NOT NULL, `sceneResourceFolderPath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `sceneName` TEXT NOT NULL, `sceneThumbnailPath` TEXT NOT NULL, `videoPreviewUrl` TEXT NOT NULL, `youtubePreviewUrl` TEXT NOT NULL, `frame_rate` INTEGER NOT NULL, `fpsLength` INTEGER NOT NULL, PRIMARY KEY(`sId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TemplateMaterials` (`id` INTEGER NOT NULL, `materials` TEXT, `moreInfo` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserProject` (`uniqueId` TEXT NOT NULL, `name` TEXT NOT NULL, `preview` TEXT NOT NULL, `duration` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `workDirectory` TEXT NOT NULL, PRIMARY KEY(`uniqueId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicFile` (`path` TEXT NOT NULL, `name` TEXT, `duration` INTEGER, `isLibUrl` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        // Only id, isFavorite and isRecently are NOT NULL here. Every other column accepts NULL,
        // and validation expects notNull false for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RemoteMusicModel` (`id` INTEGER NOT NULL, `music_url` TEXT, `cover` TEXT, `pname_chs` TEXT, `pname_cht` TEXT, `pname_en` TEXT, `stuck_point` TEXT, `duration` REAL, `sort` INTEGER, `vip` INTEGER, `type` INTEGER, `isFavorite` INTEGER NOT NULL, `isRecently` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This table has 46 columns, the same number used as the initial capacity of its column
        // map in onValidateSchema. Its nullability is mixed, for example cate_ids and
        // default_duration are NOT NULL while width and height are not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransitionTemplateModel` (`id` INTEGER NOT NULL, `width` INTEGER, `height` INTEGER, `preview_video` TEXT, `zip_name` TEXT, `cover` TEXT, `pname_chs` TEXT, `pname_cht` TEXT, `pname_en` TEXT, `cate_ids` TEXT NOT NULL, `sort` INTEGER NOT NULL, `customize` INTEGER NOT NULL, `size` INTEGER NOT NULL, `transition_thumbnails` TEXT NOT NULL, `gif` TEXT, `default_duration` REAL NOT NULL, `zip` TEXT, `material` TEXT, `customize_name` TEXT, `frame_rate` INTEGER, `total_frames` INTEGER, `vip` INTEGER NOT NULL, `min_version` TEXT, `country_ids` TEXT NOT NULL, `isDownloading` INTEGER NOT NULL, `shows` INTEGER, `isFavorite` INTEGER, `addToFavoriteTime` INTEGER, `user_pic` INTEGER, `user_video` INTEGER, `user_text` INTEGER, `template_type` INTEGER, `corp_type` INTEGER, `keyword_id` TEXT, `sub_type` INTEGER, `template_id` INTEGER, `filterModel` TEXT, `sub_filter` TEXT, `filter_strength` INTEGER, `is_dynamic` INTEGER, `stickerPackResource` TEXT, `sticker_id` INTEGER, `safe_area` INTEGER, `safe_area_width` INTEGER, `safe_area_height` INTEGER, `hot` INTEGER, PRIMARY KEY(`id`))");
        // The primary key is workPath, not sId. Two rows may therefore share an sId but never a
        // workPath, and validation gives workPath key position 1 and sId position 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkData` (`sId` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `workPath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, PRIMARY KEY(`workPath`))");
        // Room's bookkeeping table, created alongside the app tables but never dropped by
        // dropAllTables or emptied by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single bookkeeping row, overwriting any
        // previous one. The hash written here is the same string passed as the identity hash to
        // RoomOpenHelper, so a freshly created file passes the hash check on its next open. The
        // two copies must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b7b6f4ec63781c0eb496217f2800cc2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SingleScene`");
        _db.execSQL("DROP TABLE IF EXISTS `TemplateMaterials`");
        _db.execSQL("DROP TABLE IF EXISTS `UserProject`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicFile`");
        _db.execSQL("DROP TABLE IF EXISTS `RemoteMusicModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TransitionTemplateModel`");
        _db.execSQL("DROP TABLE IF EXISTS `WorkData`");
        // mCallbacks stays null when no RoomDatabase.Callback was registered, so the loop is
        // skipped in that case.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker so the initialisation and the
        // onOpen callbacks below all work on this opened instance.
        mDatabase = _db;
        // Sets up the invalidation tracker built by createInvalidationTracker on this connection
        // so it can follow writes to the seven tables. This happens before the user callbacks
        // receive onOpen.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after migrations and removes any FTS synchronisation triggers Room may have left
        // behind. None of the CREATE statements above define FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSingleScene = new HashMap<String, TableInfo.Column>(12);
        // The Column arguments are name, type affinity, not-null flag, position in the primary key
        // (1 for the first key column, 0 when the column is not part of the key) and default value
        // (null for none). The final 1 marks the column as declared by the entity. Here sId is
        // TEXT, NOT NULL and key position 1, matching PRIMARY KEY(`sId`).
        _columnsSingleScene.put("sId", new TableInfo.Column("sId", "TEXT", true, 1, null, 1));
        _columnsSingleScene.put("sceneJsonPath", new TableInfo.Column("sceneJsonPath", "TEXT", true, 0, null, 1));
        _columnsSingleScene.put("sceneResourceFolderPath", new TableInfo.Column("sceneResourceFolderPath", "TEXT", true, 0, null, 1));
        _columnsSingleScene.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsSingleScene.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsSingleScene.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, 1));
        _columnsSingleScene.put("sceneName", new TableInfo.Column("sceneName", "TEXT", true, 0, null, 1));
        _columnsSingleScene.put("sceneThumbnailPath", new TableInfo.Column("sceneThumbnailPath", "TEXT", true, 0, null, 1));
        _columnsSingleScene.put("videoPreviewUrl", new TableInfo.Column("videoPreviewUrl", "TEXT", true, 0, null, 1));
        _columnsSingleScene.put("youtubePreviewUrl", new TableInfo.Column("youtubePreviewUrl", "TEXT", true, 0, null, 1));
        _columnsSingleScene.put("frame_rate", new TableInfo.Column("frame_rate", "INTEGER", true, 0, null, 1));
        _columnsSingleScene.put("fpsLength", new TableInfo.Column("fpsLength", "INTEGER", true, 0, null, 1));
        // The empty foreign-key and index sets are part of the expected description. A live table
        // that carried a foreign key or an index would therefore not compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSingleScene = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSingleScene = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSingleScene = new TableInfo("SingleScene", _columnsSingleScene, _foreignKeysSingleScene, _indicesSingleScene);
        // Reads the current shape of the table from the open database, including columns, keys and
        // indices. This is what the expected description is compared against.
        final TableInfo _existingSingleScene = TableInfo.read(_db, "SingleScene");
        if (! _infoSingleScene.equals(_existingSingleScene)) {
          // The message names the table and its entity class and prints both the expected and the
          // found descriptions. This lets a failing migration be diagnosed column by column.
          return new RoomOpenHelper.ValidationResult(false, "SingleScene(com.talvavia.ninjiaslideshow.database.entity.SingleScene).\n"
                  + " Expected:\n" + _infoSingleScene + "\n"
                  + " Found:\n" + _existingSingleScene);
        }
        final HashMap<String, TableInfo.Column> _columnsTemplateMaterials = new HashMap<String, TableInfo.Column>(3);
        _columnsTemplateMaterials.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // materials and moreInfo are declared without NOT NULL, so both are expected with notNull
        // false. Only id carries the key.
        _columnsTemplateMaterials.put("materials", new TableInfo.Column("materials", "TEXT", false, 0, null, 1));
        _columnsTemplateMaterials.put("moreInfo", new TableInfo.Column("moreInfo", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateMaterials = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateMaterials = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateMaterials = new TableInfo("TemplateMaterials", _columnsTemplateMaterials, _foreignKeysTemplateMaterials, _indicesTemplateMaterials);
        final TableInfo _existingTemplateMaterials = TableInfo.read(_db, "TemplateMaterials");
        if (! _infoTemplateMaterials.equals(_existingTemplateMaterials)) {
          return new RoomOpenHelper.ValidationResult(false, "TemplateMaterials(com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterials).\n"
                  + " Expected:\n" + _infoTemplateMaterials + "\n"
                  + " Found:\n" + _existingTemplateMaterials);
        }
        final HashMap<String, TableInfo.Column> _columnsUserProject = new HashMap<String, TableInfo.Column>(8);
        _columnsUserProject.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, 1));
        _columnsUserProject.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUserProject.put("preview", new TableInfo.Column("preview", "TEXT", true, 0, null, 1));
        _columnsUserProject.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsUserProject.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsUserProject.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsUserProject.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUserProject.put("workDirectory", new TableInfo.Column("workDirectory", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProject = new TableInfo("UserProject", _columnsUserProject, _foreignKeysUserProject, _indicesUserProject);
        final TableInfo _existingUserProject = TableInfo.read(_db, "UserProject");
        if (! _infoUserProject.equals(_existingUserProject)) {
          return new RoomOpenHelper.ValidationResult(false, "UserProject(com.talvavia.ninjiaslideshow.database.entity.UserProject).\n"
                  + " Expected:\n" + _infoUserProject + "\n"
                  + " Found:\n" + _existingUserProject);
        }
        final HashMap<String, TableInfo.Column> _columnsMusicFile = new HashMap<String, TableInfo.Column>(4);
        // The primary key is the text path column, so MusicFile rows are unique by path. name and
        // duration may be NULL.
        _columnsMusicFile.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
        _columnsMusicFile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMusicFile.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        _columnsMusicFile.put("isLibUrl", new TableInfo.Column("isLibUrl", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicFile = new TableInfo("MusicFile", _columnsMusicFile, _foreignKeysMusicFile, _indicesMusicFile);
        final TableInfo _existingMusicFile = TableInfo.read(_db, "MusicFile");
        if (! _infoMusicFile.equals(_existingMusicFile)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicFile(com.talvavia.ninjiaslideshow.models.MusicFile).\n"
                  + " Expected:\n" + _infoMusicFile + "\n"
                  + " Found:\n" + _existingMusicFile);
        }
        final HashMap<String, TableInfo.Column> _columnsRemoteMusicModel = new HashMap<String, TableInfo.Column>(13);
        _columnsRemoteMusicModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRemoteMusicModel.put("music_url", new TableInfo.Column("music_url", "TEXT", false, 0, null, 1));
        _columnsRemoteMusicModel.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
        _columnsRemoteMusicModel.put("pname_chs", new TableInfo.Column("pname_chs", "TEXT", false, 0, null, 1));
        _columnsRemoteMusicModel.put("pname_cht", new TableInfo.Column("pname_cht", "TEXT", false, 0, null, 1));
        _columnsRemoteMusicModel.put("pname_en", new TableInfo.Column("pname_en", "TEXT", false, 0, null, 1));
        _columnsRemoteMusicModel.put("stuck_point", new TableInfo.Column("stuck_point", "TEXT", false, 0, null, 1));
        // duration is REAL and nullable in this table. Note that default_duration in
        // TransitionTemplateModel is REAL NOT NULL, so the two are not interchangeable when
        // copying rows between tables.
        _columnsRemoteMusicModel.put("duration", new TableInfo.Column("duration", "REAL", false, 0, null, 1));
        _columnsRemoteMusicModel.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0, null, 1));
        _columnsRemoteMusicModel.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0, null, 1));
        _columnsRemoteMusicModel.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsRemoteMusicModel.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsRemoteMusicModel.put("isRecently", new TableInfo.Column("isRecently", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteMusicModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteMusicModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteMusicModel = new TableInfo("RemoteMusicModel", _columnsRemoteMusicModel, _foreignKeysRemoteMusicModel, _indicesRemoteMusicModel);
        final TableInfo _existingRemoteMusicModel = TableInfo.read(_db, "RemoteMusicModel");
        if (! _infoRemoteMusicModel.equals(_existingRemoteMusicModel)) {
          return new RoomOpenHelper.ValidationResult(false, "RemoteMusicModel(com.talvavia.ninjiaslideshow.models.RemoteMusicModel).\n"
                  + " Expected:\n" + _infoRemoteMusicModel + "\n"
                  + " Found:\n" + _existingRemoteMusicModel);
        }
        // Capacity 46 equals the number of columns put below, so the map does not need to grow
        // while being filled. It holds one entry per column of the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTransitionTemplateModel = new HashMap<String, TableInfo.Column>(46);
        _columnsTransitionTemplateModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTransitionTemplateModel.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("preview_video", new TableInfo.Column("preview_video", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("zip_name", new TableInfo.Column("zip_name", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("pname_chs", new TableInfo.Column("pname_chs", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("pname_cht", new TableInfo.Column("pname_cht", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("pname_en", new TableInfo.Column("pname_en", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("cate_ids", new TableInfo.Column("cate_ids", "TEXT", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("customize", new TableInfo.Column("customize", "INTEGER", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("transition_thumbnails", new TableInfo.Column("transition_thumbnails", "TEXT", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("gif", new TableInfo.Column("gif", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("default_duration", new TableInfo.Column("default_duration", "REAL", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("zip", new TableInfo.Column("zip", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("material", new TableInfo.Column("material", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("customize_name", new TableInfo.Column("customize_name", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("frame_rate", new TableInfo.Column("frame_rate", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("total_frames", new TableInfo.Column("total_frames", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("min_version", new TableInfo.Column("min_version", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("country_ids", new TableInfo.Column("country_ids", "TEXT", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("isDownloading", new TableInfo.Column("isDownloading", "INTEGER", true, 0, null, 1));
        _columnsTransitionTemplateModel.put("shows", new TableInfo.Column("shows", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("addToFavoriteTime", new TableInfo.Column("addToFavoriteTime", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("user_pic", new TableInfo.Column("user_pic", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("user_video", new TableInfo.Column("user_video", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("user_text", new TableInfo.Column("user_text", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("template_type", new TableInfo.Column("template_type", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("corp_type", new TableInfo.Column("corp_type", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("keyword_id", new TableInfo.Column("keyword_id", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("sub_type", new TableInfo.Column("sub_type", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("template_id", new TableInfo.Column("template_id", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("filterModel", new TableInfo.Column("filterModel", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("sub_filter", new TableInfo.Column("sub_filter", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("filter_strength", new TableInfo.Column("filter_strength", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("is_dynamic", new TableInfo.Column("is_dynamic", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("stickerPackResource", new TableInfo.Column("stickerPackResource", "TEXT", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("sticker_id", new TableInfo.Column("sticker_id", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("safe_area", new TableInfo.Column("safe_area", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("safe_area_width", new TableInfo.Column("safe_area_width", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("safe_area_height", new TableInfo.Column("safe_area_height", "INTEGER", false, 0, null, 1));
        _columnsTransitionTemplateModel.put("hot", new TableInfo.Column("hot", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransitionTemplateModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransitionTemplateModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransitionTemplateModel = new TableInfo("TransitionTemplateModel", _columnsTransitionTemplateModel, _foreignKeysTransitionTemplateModel, _indicesTransitionTemplateModel);
        final TableInfo _existingTransitionTemplateModel = TableInfo.read(_db, "TransitionTemplateModel");
        if (! _infoTransitionTemplateModel.equals(_existingTransitionTemplateModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TransitionTemplateModel(com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel).\n"
                  + " Expected:\n" + _infoTransitionTemplateModel + "\n"
                  + " Found:\n" + _existingTransitionTemplateModel);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkData = new HashMap<String, TableInfo.Column>(8);
        // sId is NOT NULL but has key position 0, because this table's key is workPath.
        _columnsWorkData.put("sId", new TableInfo.Column("sId", "TEXT", true, 0, null, 1));
        _columnsWorkData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsWorkData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsWorkData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        // workPath is the single primary-key column, so its key position is 1.
        _columnsWorkData.put("workPath", new TableInfo.Column("workPath", "TEXT", true, 1, null, 1));
        _columnsWorkData.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsWorkData.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsWorkData.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkData = new TableInfo("WorkData", _columnsWorkData, _foreignKeysWorkData, _indicesWorkData);
        final TableInfo _existingWorkData = TableInfo.read(_db, "WorkData");
        if (! _infoWorkData.equals(_existingWorkData)) {
          return new RoomOpenHelper.ValidationResult(false, "WorkData(com.talvavia.ninjiaslideshow.database.entity.WorkData).\n"
                  + " Expected:\n" + _infoWorkData + "\n"
                  + " Found:\n" + _existingWorkData);
        }
        // Reached only when all seven tables compare equal. The result then carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b7b6f4ec63781c0eb496217f2800cc2", "d3e44954e07041a087767c261eef979c");
    // name is the database file name taken from the Room configuration. The callback built above
    // is what the SQLite helper invokes for create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite helper is used. The file is opened,
    // and the callback run, only on the first call that asks the helper for a database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SingleScene","TemplateMaterials","UserProject","MusicFile","RemoteMusicModel","TransitionTemplateModel","WorkData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction. If any execSQL throws, setTransactionSuccessful
      // is skipped and endTransaction in the finally block rolls back every delete. The tables
      // have no foreign keys, so the delete order has no effect on the result.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SingleScene`");
      _db.execSQL("DELETE FROM `TemplateMaterials`");
      _db.execSQL("DELETE FROM `UserProject`");
      _db.execSQL("DELETE FROM `MusicFile`");
      _db.execSQL("DELETE FROM `RemoteMusicModel`");
      _db.execSQL("DELETE FROM `TransitionTemplateModel`");
      _db.execSQL("DELETE FROM `WorkData`");
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran. Calling it in
      // finally ensures the transaction is closed even when a delete fails.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already held an outer transaction,
      // endTransaction above only closed the inner level, so the vacuum is skipped and the file is
      // not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SceneDurationProvider.class, SceneDurationProviderImpl.getRequiredConverters());
    _typeConvertersMap.put(TemplateMaterialsDao.class, TemplateMaterialsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserProjectDao.class, UserProjectDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MusicFileDao.class, MusicFileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MusicDao.class, MusicDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TransitionTemplateDao.class, TransitionTemplateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WorkDataDao.class, WorkDataDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set because this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list, so no auto migrations exist. Version upgrades depend only on
    // migrations supplied in the configuration, or on destructive fallback.
    return Arrays.asList();
  }

  @Override
  public SceneDurationProvider sceneDurationProvider() {
    if (sceneDurationProvider != null) {
      return sceneDurationProvider;
    } else {
      synchronized(this) {
        if(sceneDurationProvider == null) {
          // The implementation receives this database object.
          sceneDurationProvider = new SceneDurationProviderImpl(this);
        }
        return sceneDurationProvider;
      }
    }
  }

  @Override
  public TemplateMaterialsDao templateMaterialsDao() {
    // Same lazy pattern as sceneDurationProvider; all accessors lock on this database object.
    if (templateMaterialsDao != null) {
      return templateMaterialsDao;
    } else {
      synchronized(this) {
        if(templateMaterialsDao == null) {
          templateMaterialsDao = new TemplateMaterialsDaoImpl(this);
        }
        return templateMaterialsDao;
      }
    }
  }

  @Override
  public UserProjectDao userProjectDao() {
    if (userProjectDao != null) {
      return userProjectDao;
    } else {
      synchronized(this) {
        if(userProjectDao == null) {
          userProjectDao = new UserProjectDaoImpl(this);
        }
        return userProjectDao;
      }
    }
  }

  @Override
  public MusicDao musicDao() {
    if (musicDao != null) {
      return musicDao;
    } else {
      synchronized(this) {
        if(musicDao == null) {
          musicDao = new MusicDaoImpl(this);
        }
        return musicDao;
      }
    }
  }

  @Override
  public TransitionTemplateDao transitionTemplateDao() {
    if (transitionTemplateDao != null) {
      return transitionTemplateDao;
    } else {
      synchronized(this) {
        if(transitionTemplateDao == null) {
          transitionTemplateDao = new TransitionTemplateDaoImpl(this);
        }
        return transitionTemplateDao;
      }
    }
  }

  @Override
  public WorkDataDao workDataDao() {
    if (workDataDao != null) {
      return workDataDao;
    } else {
      synchronized(this) {
        if(workDataDao == null) {
          workDataDao = new WorkDataDaoImpl(this);
        }
        return workDataDao;
      }
    }
  }
}
