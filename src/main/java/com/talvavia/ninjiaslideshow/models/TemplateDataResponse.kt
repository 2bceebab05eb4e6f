/*
 * Finds which category group and category hold a given template inside cate_list, matching either
 * by object identity or by id string. Both finders scan ai_cate, all_cate and template_cate in
 * that order and return the first group with a match. When none of those match, they return
 * effect_cate together with its own search result, either of which may be null. Each
 * containTemplate overload walks categories in list order and returns the first one whose
 * template_list matches.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

import java.io.Serializable

data class TemplateDataResponse(
    var cate_list: CateList? = null
) : Serializable {
    // 根据model 查找到对应的分类 ,ok 查找到对应的category
    fun containTemplate(list: List<TemplateCategory>? = null, transitionTemplateModel: TransitionTemplateModel): TemplateCategory? {
        list ?: return null

        // Compares with identity (===), so an equal but separate model instance is not found;
        // categories with a null template_list are skipped.
        list.forEach { item ->
            if (item.template_list?.any { transitionTemplateModel === it } == true) {
                return item
            }
        }

        return null
    }

    // 先查找对应的分类，和 对应的 item
    fun findCategory(transitionTemplateModel: TransitionTemplateModel): Pair<List<TemplateCategory>?, TemplateCategory?> {
        // A null cate_list yields (null, null); once a group matches, containTemplate runs a
        // second time to build the Pair.
        cate_list?.let {

            // 先找
            if (containTemplate( it.ai_cate, transitionTemplateModel) !== null) {
                return Pair(it.ai_cate, containTemplate( it.ai_cate, transitionTemplateModel))
            }

            // 再找
            if (containTemplate( it.all_cate, transitionTemplateModel) !== null) {
                return Pair(it.all_cate, containTemplate( it.all_cate, transitionTemplateModel))
            }

            // 再找
            if (containTemplate( it.template_cate, transitionTemplateModel) !== null) {
                return Pair(it.template_cate, containTemplate( it.template_cate, transitionTemplateModel))
            }

            // 最后都没找到
            return Pair(it.effect_cate, containTemplate( it.effect_cate, transitionTemplateModel))
        }

        return Pair(null, null)
    }

    fun findTemplate(id: String): Pair<List<TemplateCategory>?, TemplateCategory?> {
        cate_list?.let {
            // Same group order as findCategory, but a template matches when its id's toString()
            // equals id, e.g. 12 matches "12".
            if (containTemplate(it.ai_cate, id) != null) {
                return Pair(it.ai_cate, containTemplate( it.ai_cate, id))
            }

            // 再找
            if (containTemplate( it.all_cate, id) !== null) {
                return Pair(it.all_cate, containTemplate( it.all_cate, id))
            }

            // 再找
            if (containTemplate( it.template_cate, id) !== null) {
                return Pair(it.template_cate, containTemplate( it.template_cate, id))
            }

            // 最后都没找到
            return Pair(it.effect_cate, containTemplate( it.effect_cate, id))
        }

        return Pair(null, null)
    }

    fun containTemplate(list: List<TemplateCategory>? = null, id: String): TemplateCategory? {
        list ?: return null

        list.forEach { item ->
            if (item.template_list?.any { it.id.toString() == id } == true) {
                return item
            }
        }

        return null
    }
}
