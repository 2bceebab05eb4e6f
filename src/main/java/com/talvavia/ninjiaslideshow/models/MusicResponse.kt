/*
 * Response body holding music categories as CategoryRemoteMusicModel entries.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class MusicResponse(var cate_list: List<CategoryRemoteMusicModel>) : Serializable
