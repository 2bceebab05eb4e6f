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

/**
 * The accessor names differ from their return types; the return type decides what each call gives.
 */
abstract class AppDataBase : RoomDatabase() {
    abstract fun sceneDao(): TemplateMaterialsDao
    abstract fun projectDao(): MusicDao
    abstract fun workDao(): SceneDurationProvider
    abstract fun categoryDao(): TransitionTemplateDao
    abstract fun transitionDao(): UserProjectDao
    abstract fun filterDao(): WorkDataDao

    companion object {
        @Volatile
        private var INSTANCE: AppDataBase? = null

        /**
         * One database per process, opened on the first call with the application context.
         */
        @JvmStatic
        fun getInstance(): AppDataBase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(Utils.getApp(), AppDataBase::class.java, "app_database")
                .build().also { INSTANCE = it }
        }
    }
}
