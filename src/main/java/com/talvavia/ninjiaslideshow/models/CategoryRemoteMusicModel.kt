/*
 * Serializable pairing of a transition category with a read-only list of remote music entries.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class CategoryRemoteMusicModel(

    var cate: TransitionCategory,
    var music_list: List<RemoteMusicModel>

) : Serializable
