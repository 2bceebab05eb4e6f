/*
 * Stores SingleScene rows through Room and works out a scene's play length from its frame fields.
 * The insertion adapter is built once in the constructor and reused by insert, which wraps each
 * write in its own transaction. getDuration reads only the scene object and does not touch the
 * database.
 */
package scene;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scene2.SceneDurationProvider;

import com.talvavia.ninjiaslideshow.database.entity.SingleScene;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for SingleScene rows, keyed by sId.
 */
public final class SceneDurationProviderImpl implements SceneDurationProvider {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SingleScene> insertionAdapterOfSingleScene;

    public SceneDurationProviderImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfSingleScene = new EntityInsertionAdapter<SingleScene>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SingleScene value) {
                // Parameter indices 1 to 12 follow the column order in createQuery.
                statement.bindString(1, value.getSId());
                statement.bindString(2, value.getSceneJsonPath());
                statement.bindString(3, value.getSceneResourceFolderPath());
                statement.bindLong(4, value.getWidth());
                statement.bindLong(5, value.getHeight());
                statement.bindLong(6, value.getSourceType());
                statement.bindString(7, value.getSceneName());
                statement.bindString(8, value.getSceneThumbnailPath());
                statement.bindString(9, value.getVideoPreviewUrl());
                statement.bindString(10, value.getYoutubePreviewUrl());
                statement.bindLong(11, value.getFrame_rate());
                statement.bindLong(12, value.getFpsLength());
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row whose sId already exists is replaced rather than
                // failing.
                return "INSERT OR REPLACE INTO `SingleScene` (`sId`,`sceneJsonPath`,`sceneResourceFolderPath`,`width`,`height`,`sourceType`,`sceneName`,`sceneThumbnailPath`,`videoPreviewUrl`,`youtubePreviewUrl`,`frame_rate`,`fpsLength`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    // Milliseconds for fpsLength frames at frame_rate; a zero frame rate gives 0.
    @Override
    public long getDuration(SingleScene scene) {
        if (scene.getFrame_rate() == 0) {
            return 0L;
        }
        // Frames times 1000 divided by frames per second, truncated: 90 frames at 30 fps give 3000
        // ms, and 100 frames at 30 fps give 3333.
        return scene.getFpsLength() * 1000L / scene.getFrame_rate();
    }

    @Override
    public long insert(SingleScene scene) {
        // Room rejects this blocking call when it runs inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertionAdapterOfSingleScene.insertAndReturnId(scene);
            // Marking success before endTransaction commits the row; if the insert throws, this
            // line is skipped and the finally block rolls the transaction back.
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * None of these columns needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
