/*
 * Shows the recently used music list in a MusicListFragment placed into R.id.container, filled
 * from the LiveData in recentMusicViewModel.recentMusic. Each emitted list either replaces the
 * fragment's items or, when empty, reveals the empty-state group. When isRestored() reports true,
 * the activity finishes before any views or observers are set up, and the shared player is
 * released whenever the screen stops or is destroyed.
 */
package com.talvavia.ninjiaslideshow.activity.recentmusic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.binding.RecentMusicBinding
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import music.player.MusicPlayerViewModel
import music.picker.MusicListFragment
import viewmodel.RecentMusicViewModel

class RecentMusicActivity : BaseActivity<RecentMusicBinding>() {

    override fun createBinding(): RecentMusicBinding = RecentMusicBinding.inflate(layoutInflater)
    /**
     * This one fragment instance is both added to the container in setupViews and updated in
     * onListChanged, so both steps must keep using this same object.
     */
    val adapter = MusicListFragment(mutableListOf(), "Recently")
    val recentMusicViewModel: RecentMusicViewModel by viewModels()
    val musicViewModel: MusicPlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestored()) {
            finish()
            return
        }
        setupViews()
        observeRecentMusic()
    }

    override fun onDestroy() {
        super.onDestroy()
        musicViewModel.releasePlayer()
    }

    /**
     * Releasing here as well as in onDestroy stops playback as soon as the screen leaves view, not
     * only when it is torn down.
     */
    override fun onStop() {
        super.onStop()
        musicViewModel.releasePlayer()
    }

    fun setupViews() {
        binding.headerTitle.tvTitle.text = getString(R.string.title_recently_used)
        addFragment(adapter, "music", R.id.container)

        // Disabled for a short time so repeated taps are ignored
        binding.headerTitle.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }
    }

    fun observeRecentMusic() {
        recentMusicViewModel.recentMusic.observe(this, Observer { it ->
            this.onListChanged(it)
        })
    }



    fun onListChanged(list: List<RemoteMusicModel>) {
        // Only a non-empty list reaches the fragment; an empty list just shows groupEmpty, so
        // whatever items the fragment already held stay in it.
        if (list.size > 0) {
            adapter.updateMusicList(list)
            binding.groupEmpty.visibility = View.INVISIBLE
        } else {
            binding.groupEmpty.visibility = View.VISIBLE
        }
    }

    companion object {
        fun start(context: Activity) {
            val intent = Intent(context, RecentMusicActivity::class.java)
            // 10003112 is the same request code that RemoteMusicActivity checks in
            // onActivityResult, so when this screen is opened from there, its result is handled by
            // that check.
            context.startActivityForResult(intent, 10003112)
        }
    }
}
