package dao

import androidx.room.Dao

/**
 * DAO of the MusicFile table; the app reads and writes no MusicFile rows through it yet.
 */
@Dao
interface MusicFileDao
