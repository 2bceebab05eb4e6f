/*
 * Wraps the font resource list that arrives as item_list.
 */
package com.talvavia.ninjiaslideshow.models

data class FontResourceList(var item_list: List<FontResourceModel>)
