package app.db.transition

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterials
import zk.j_2

@Dao
interface TemplateMaterialsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(templateMaterials: TemplateMaterials):Long

    /**
     * Matches name exactly, and results come back wrapped in j_2.
     */
    @Query("SELECT * FROM templateMaterials WHERE name=:name")
    fun findByName(name:String):j_2<TemplateMaterials>
}
