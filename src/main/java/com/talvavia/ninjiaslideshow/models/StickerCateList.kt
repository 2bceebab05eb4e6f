/*
 * Pairs a sticker category with its stickers and picks the category's display name from the
 * default locale.
 */
package com.talvavia.ninjiaslideshow.models

import java.util.Locale

/**
* 分类下所有贴纸列表模型类
*/
data class StickerCateList(
    var cate: StickerCate,
    var list: List<StickerModel>
) {
    fun getName(): String {
        val locale = Locale.getDefault().toString()
        // Any locale string containing zh returns cname_chs, whatever its script; all other
        // locales get cname.
        if (locale.contains("zh") && locale.contains("Hans")) {
            return this.cate.cname_chs
        } else if(locale.contains("zh") && locale.contains("Hant")) {
            return this.cate.cname_chs
        } else if(locale.contains("zh")) {
            return this.cate.cname_chs
        }
        return this.cate.cname
    }

}
