/*
 * Serializable pairing of a transition category with a mutable list of transition template models;
 * both fields can be reassigned.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable

data class CategoryTransitionModel(

    var category: TransitionCategory,
    var products: MutableList<TransitionTemplateModel>

) : Serializable
