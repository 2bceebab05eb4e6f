/*
 * Shows a vertical list of discover items from the app-wide HomeViewModel and a status line for
 * the current portray task. onCreateView obtains the view model and binding, and onViewCreated
 * then wires the list, the observers and the top entrance. Tapping an item stores it in the view
 * model, opens the guide screen and records an analytics event. The task status comes from
 * PortrayTaskStore.singleTaskLive, and the top entrance opens the portray center with a short tap
 * lock.
 */
package app.home2

import android.os.Bundle
import util.ApplicationViewModelFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DiscoverFragmentBinding
import app.gallery.adapters.DiscoverAdapter
import app.home.HomeViewModel
import app.bootstrap.AnalyticsTracker
import app.portray.PortrayTaskStore
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.portraycenter.PortrayCenterActivity
import com.talvavia.ninjiaslideshow.activity.potrayguide.PortrayGuideActivity
import com.talvavia.ninjiaslideshow.models.DiscoverModel
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel

class DiscoverFragment : Fragment() {
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()


    }
    private lateinit var viewModel: HomeViewModel
    private lateinit var binding: DiscoverFragmentBinding
    private lateinit var discoverAdapter: DiscoverAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before observeViewModel so that discoverAdapter, a lateinit field, is assigned
        // before applyDiscoverList uses it.
        setupDiscoverList()
        observeViewModel()
        setupExtras()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    private fun setupExtras() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireActivity()
        // The app-wide HomeViewModel, where the home screen loads the styles and the guide reads
        // the chosen one.
        viewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(activity),
            { activity.defaultViewModelProviderFactory }
        ).value
        // Inflated with no parent container, and the root is returned as the fragment's view.
        binding = DiscoverFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun setupDiscoverList() {
        binding.swipeRecycler.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        discoverAdapter = DiscoverAdapter(this@DiscoverFragment).apply {
            // The item is assigned to viewModel.discover before the guide starts, so the guide
            // sees this choice. A null pname_chs is tracked as an empty string.
            itemClickListener = { item ->
                viewModel.discover = item
                PortrayGuideActivity.start(requireActivity())
                AnalyticsTracker.trackAiPortrayPic(item.pname_chs ?: "")
            }
        }

        binding.swipeRecycler.adapter =discoverAdapter
    }

    private fun observeViewModel() {
        viewModel.discoverList.observe(viewLifecycleOwner) { items ->
            applyDiscoverList(items)
        }
        // A null task means there is none, and it takes the neutral state in updateTaskState. Both
        // observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        PortrayTaskStore.singleTaskLive.observe(viewLifecycleOwner) { task ->
            updateTaskState(task)
        }
        // 500 is the lock time in milliseconds.
        binding.topEntrance.setOnClickListener(TopEntranceClickListener(binding.topEntrance, 500, this))
    }

    // Disables the entrance until the delay has passed so repeated taps open only one screen.
    private class TopEntranceClickListener(
        private val topEntrance: View,
        private val delayMs: Long,
        private val fragment: DiscoverFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The entrance stops accepting clicks before the activity starts, so a second quick
            // tap is dropped.
            topEntrance.isClickable = false
            PortrayCenterActivity.start(fragment.requireContext())
            // Re-enables the view on its own message queue after delayMs, so a tap at time t
            // unlocks it at t + 500 ms.
            topEntrance.postDelayed(ClickableResetRunnable(topEntrance), delayMs)
        }

        private class ClickableResetRunnable(private val topEntrance: View) : Runnable {
            override fun run() {
                topEntrance.isClickable = true
            }
        }
    }

    private fun updateTaskState(task: PortrayResultTaskModel?) {
        // The badge is hidden on every update, and only status 3 shows it again.
        binding.ivBadage.visibility = View.INVISIBLE
        if (task == null) {
            binding.tvProfileState.setTextColor(resources.getColor(R.color.text_second))
            binding.tvProfileState.text = getString(R.string.ai_art_state_1)
        } else {
            // A null status, or any value other than 2, 3 or 4, matches no branch, so the text and
            // colour keep whatever they held before.
            when (task.status?.toInt()) {
                2 -> {
                    // Whole minutes by integer division: wait 150 gives 2, wait 59 gives 0, and a
                    // null wait counts as 60, which gives 1.
                    val minutes = (task.wait ?: 60L) / 60
                    binding.tvProfileState.text = getString(R.string.ai_art_state_2, minutes)
                    binding.tvProfileState.setTextColor(resources.getColor(R.color.primary))
                }
                3 -> {
                    binding.tvProfileState.text = getString(R.string.ai_art_state_3)
                    binding.tvProfileState.setTextColor(resources.getColor(R.color.primary))
                    binding.ivBadage.visibility = View.VISIBLE
                }
                4 -> {
                    binding.tvProfileState.text = getString(R.string.ai_art_state_4)
                    binding.tvProfileState.setTextColor(resources.getColor(R.color.error))
                }
            }
        }
    }

    private fun applyDiscoverList(items: List<DiscoverModel>?) {
        discoverAdapter.setDatas(items)
        // The empty-state views are hidden on every update, whatever items holds, including null
        // or an empty list.
        binding.ivEmptyHolder.visibility = View.INVISIBLE
        binding.tvEmpty.visibility = View.INVISIBLE
    }

    companion object
}
