package com.talvavia.ninjiaslideshow.activity.template

import app.transitions.BackgroundMusicFragment

/**
 * Stateless singleton; each invoke builds a new fragment with autoPlay true.
 */
internal object BackgroundMusicFragmentFactory : Function0<BackgroundMusicFragment> {
    override fun invoke(): BackgroundMusicFragment =
        BackgroundMusicFragment(true)
}
