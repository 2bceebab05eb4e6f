/*
 * Shows one category's remote music in a RecyclerView and shares the activity-scoped
 * MusicPlayerViewModel for preview playback, favorites and recents. Tapping a row toggles a
 * preview. Choosing a track's action sends it back to the calling activity and finishes that
 * activity. The favorites category follows the view model's favorites LiveData. adapter is
 * lateinit, so updateMusicList works only after onViewCreated has run setupRecyclerView.
 */
package music.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentRemoteMusicBinding
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import app.ui.music.MusicListAdapter
import music.player.MusicPlayerViewModel
import app.base.BaseBindingFragment

class MusicListFragment : BaseBindingFragment<FragmentRemoteMusicBinding> {

    private val categoryId: String
    private lateinit var adapter: MusicListAdapter
    var musicList: List<RemoteMusicModel>
    private val viewModel: MusicPlayerViewModel by activityViewModels()

    val catId: String
        get() = categoryId

    /**
     * Fragments recreated by the system need a no-argument constructor. This one yields an empty
     * list and an empty category, because nothing is restored from arguments.
     */
    constructor() : this(
        arrayListOf(),
        ""
    )

    private fun setupRecyclerView() {

        adapter = MusicListAdapter(musicList, -1)
        binding.rvItems.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        binding.apply {

            this@MusicListFragment.adapter.setListener(object : MusicListAdapter.MusicActionListener {
                // Toogles play/pause for selected music.
                override fun onMusicClicked(it: RemoteMusicModel, playResult: Int) {
                    // Tapping the playing track stops it and clears the selection. Tapping another
                    // track releases the old player before the download starts.
                    if (it == viewModel.currentMusic) {
                        viewModel.currentMusic = null
                        viewModel.releasePlayer()
                        this@MusicListFragment.adapter.selectedMusic = null
                    } else {
                        viewModel.releasePlayer()
                        viewModel.currentMusic = it
                        it.downloadMusic { downloadedMusic, isDownloading ->
                            if (viewModel.currentMusic == downloadedMusic) {
                                context?.let { ctx ->
                                    viewModel.playMusic(ctx)
                                }
                            }
                        }
                    }
                }

                override fun onMusicAction(it: RemoteMusicModel) {
                    activity?.let { activity ->
                        val result = Intent().apply {
                            putExtra(MUSIC_PATH_INTENT_KEY, it)
                        }
                        // The result must be set before finish so the caller receives RESULT_OK
                        // with the model under the musicPath key.
                        activity.setResult(Activity.RESULT_OK, result)
                    }

                    activity?.finish()

                    // finish only schedules closing, so this still runs after it.
                    viewModel.addToRecent(it)
                }
            })

            this@MusicListFragment.adapter.onMusicSelected = {
                viewModel.toggleFavorite(it)
            }

            // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
            // Only the favorites category replaces its list. Other categories and null lists are
            // ignored.
            viewModel.favorites.observe(viewLifecycleOwner) { favoriteList ->
                if (favoriteList != null) {
                    if (categoryId == MusicPlayerViewModel.FAVORITE_CATEGORY_ID.toString()) {
                        musicList = favoriteList
                        adapter.updateData(favoriteList, adapter.displayMode)
                        updateEmptyView()
                    }
                }
            }

            rvItems.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun updateEmptyView() {
        if (musicList.isEmpty()) {
            binding.clEmptyMusic.visibility = View.VISIBLE
        } else {
            binding.clEmptyMusic.visibility = View.GONE
        }
    }

    override fun createBinding(container: ViewGroup?): FragmentRemoteMusicBinding {
        return FragmentRemoteMusicBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    constructor(musicList: List<RemoteMusicModel>, category: String) : super() {
        this.musicList = musicList
        this.categoryId = category
    }

    /**
     * musicList must be assigned before updateEmptyView, because updateEmptyView reads it to
     * decide visibility.
     */
    fun updateMusicList(newList: List<RemoteMusicModel>) {
        adapter.updateData(newList, adapter.displayMode)
        this.musicList = newList
        updateEmptyView()
    }

    companion object {
        private const val MUSIC_PATH_INTENT_KEY = "musicPath"
    }

}
