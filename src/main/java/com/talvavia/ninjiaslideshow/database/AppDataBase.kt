/*
 * Declares the Room database exposing the project's DAOs and a scene duration provider, with one
 * shared instance built lazily under a lock.
 */
package com.talvavia.ninjiaslideshow.database

import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils

import app.db.transition.TemplateMaterialsDao
import app.db.transition.MusicDao
import app.scene2.SceneDurationProvider
import app.db.transition.TransitionTemplateDao
import app.db.transition.UserProjectDao
import app.db.transition.WorkDataDao

abstract class AppDataBase : RoomDatabase() {
    abstract fun templateMaterialsDao(): TemplateMaterialsDao
    abstract fun musicDao(): MusicDao
    abstract fun sceneDurationProvider(): SceneDurationProvider
    abstract fun transitionTemplateDao(): TransitionTemplateDao
    abstract fun userProjectDao(): UserProjectDao
    abstract fun workDataDao(): WorkDataDao

    companion object {
        /**
         * Volatile so a thread reading outside the lock sees the instance written inside it.
         */
        @Volatile
        private var INSTANCE: AppDataBase? = null

        /**
         * One database per process, opened on the first call with the application context.
         */
        @JvmStatic
        fun getInstance(): AppDataBase = INSTANCE ?: synchronized(this) {
            // Rechecked inside the lock so two threads that both missed the first check cannot
            // build two databases.
            INSTANCE ?: Room.databaseBuilder(Utils.getApp(), AppDataBase::class.java, "app_database")
                .build().also { INSTANCE = it }
        }
    }
}
