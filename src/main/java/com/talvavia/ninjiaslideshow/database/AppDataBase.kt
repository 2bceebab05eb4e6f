package com.talvavia.ninjiaslideshow.database

import c2.m0_2

import app.db.transition.TemplateMaterialsDao
import app.db.transition.MusicDao
import app.scene2.SceneDurationProvider
import app.db.transition.TransitionTemplateDao
import app.db.transition.UserProjectDao
import app.db.transition.WorkDataDao

/**
 * The accessor names differ from their return types; the return type decides what each call gives.
 */
abstract class AppDataBase : m0_2() {
    abstract fun sceneDao(): TemplateMaterialsDao
    abstract fun projectDao(): MusicDao
    abstract fun workDao(): SceneDurationProvider
    abstract fun categoryDao(): TransitionTemplateDao
    abstract fun transitionDao(): UserProjectDao
    abstract fun filterDao(): WorkDataDao
}
