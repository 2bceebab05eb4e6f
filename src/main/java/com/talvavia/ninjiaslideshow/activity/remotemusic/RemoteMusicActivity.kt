/*
 * Music library screen that pages through music categories, with one MusicListFragment per
 * category shown under a tab strip. Category lists come from the categories LiveData in
 * musicViewModel, and each emission rebuilds the pager and then selects the second tab. Buttons
 * open SelectMusicActivity and RecentMusicActivity. When a child returns RESULT_OK with request
 * code 10003112, the chosen music is passed back to this screen's caller, added to recent music,
 * and the screen finishes. Favorites reload on every resume, and the player is released on stop
 * and destroy.
 */
package com.talvavia.ninjiaslideshow.activity.remotemusic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.binding.RemoteMusicBinding
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.recentmusic.RecentMusicActivity
import com.talvavia.ninjiaslideshow.activity.remotemusic.adapter.RemoteMusicCategoryFragmentAdapter
import com.talvavia.ninjiaslideshow.activity.selectmusic.SelectMusicActivity
import com.talvavia.ninjiaslideshow.models.CategoryRemoteMusicModel
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import music.player.MusicPlayerViewModel
import music.picker.MusicListFragment

class RemoteMusicActivity : BaseActivity<RemoteMusicBinding>() {

    override fun createBinding(): RemoteMusicBinding = RemoteMusicBinding.inflate(layoutInflater)
    val musicViewModel: MusicPlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestored()) {
            finish()
            return
        }

        binding.headerTitle.title.text = getString(R.string.title_muisc_library)
        observeMusicList()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        musicViewModel.releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs after returning from a child screen, so favorites are reloaded each
        // time this screen becomes visible again.
        musicViewModel.loadFavorites()
    }

    override fun onStop() {
        super.onStop()
        musicViewModel.releasePlayer()
    }

    // Each button is disabled for a short time so repeated taps are ignored
    fun setupClickListeners() {
        binding.btnImport.setOnClickListener {
            it.isClickable = false
            SelectMusicActivity.launch(this)
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.btnRecent.setOnClickListener {
            it.isClickable = false
            RecentMusicActivity.start(this)
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.headerTitle.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }
    }


    /**
     * Fragments are created in the same order as categories, with each category's music_list and
     * its id as text, so fragment i matches categories[i] in the adapter; for example, three
     * categories give three fragments and three tabs.
     */
    fun setupPager(categories: List<CategoryRemoteMusicModel>) {
        val adapter = arrayListOf<MusicListFragment>()
        categories.forEach {
            adapter.add(
                MusicListFragment(
                    it.music_list,
                    it.cate.id.toString()
                )
            )
        }
        val fragmentAdapter = RemoteMusicCategoryFragmentAdapter(adapter, categories, supportFragmentManager)
        binding.pager.adapter = fragmentAdapter
        binding.stlTab.setViewPager(binding.pager)
        // Posting defers the selection until after setViewPager has returned and work already
        // queued on the tab strip has run.
        binding.stlTab.post{
            this.selectSecondTab()
        }
    }

    fun selectSecondTab() {
        // Index 1 is the second entry in the order of the categories list.
        binding.stlTab.currentTab = 1
        binding.stlTab.notifyDataSetChanged()
    }

    fun observeMusicList() {
        musicViewModel.categories.observe(this, Observer { it ->
            this.onMusicListChanged(it)
        })
    }

    fun onMusicListChanged(categories: List<CategoryRemoteMusicModel>) {
        setupPager(categories)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or any other request code, falls through with no effect.
        if (resultCode == Activity.RESULT_OK && requestCode == 10003112) {
            // The extra is copied unchanged under the same "musicPath" key, so whoever started
            // this screen reads the chosen music the same way.
            val musicModel = data?.getSerializableExtra("musicPath")
            val intent = Intent().apply {
                putExtra("musicPath", musicModel)
            }
            setResult(Activity.RESULT_OK, intent)
            // The music is recorded as recent after the result is set, and finish then returns
            // control to the caller with that result.
            musicViewModel.addToRecent(musicModel as RemoteMusicModel)
            finish()
        }
    }


    companion object {
        fun start(context: Activity) {
            val intent = Intent(context, RemoteMusicActivity::class.java)
            context.startActivityForResult(intent, 10003112)
        }
    }
}
