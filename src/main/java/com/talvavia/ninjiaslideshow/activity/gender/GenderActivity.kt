/*
 * Lets the user pick one of three gender options before choosing photos. The three option
 * containers act like radio buttons: updateSelected marks exactly one of them as selected,
 * starting with the women option, and getSelectedGender reads the choice back as a number. Tapping
 * next writes that number into the shared HomeViewModel's commitAiModel and opens the
 * multi-picture media picker. Every clickable view is disabled for 500 ms after a tap, so repeat
 * taps are dropped.
 */
package com.talvavia.ninjiaslideshow.activity.gender

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import app.binding.GenderBinding
import app.home.HomeViewModel
import mediaselect.MediaSelectType
import util.ApplicationViewModelFactory

class GenderActivity : BaseActivity<GenderBinding>() {

    companion object {
    }

    /**
     * Assigned in onCreate before any click listener is set, so the listeners can use it without a
     * check.
     */
    lateinit var mainViewModel: HomeViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The app-wide HomeViewModel, so the media picker reads the gender set here.
        mainViewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(this),
            { defaultViewModelProviderFactory })
            .value

        binding.manOption.gender.setText(getString(R.string.gender_meal))
        binding.womenOption.gender.setText(getString(R.string.gender_women))
        binding.otherOption.gender.setText(getString(R.string.gender_other))
        // Preselects the women option, so getSelectedGender returns 2 if the user taps next
        // without choosing.
        updateSelected(binding.womenOption.cslContainer)

        binding.manOption.cslContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.manOption.cslContainer.setClickable(false)
                // v is the tapped container itself, which updateSelected compares with the three
                // option containers.
                updateSelected(v!!)
                binding.manOption.cslContainer.postDelayed(
                    {
                        binding.manOption.cslContainer.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
        binding.womenOption.cslContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.womenOption.cslContainer.setClickable(false)
                updateSelected(v!!)
                binding.womenOption.cslContainer.postDelayed(
                    {
                        binding.womenOption.cslContainer.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
        binding.otherOption.cslContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.otherOption.cslContainer.setClickable(false)
                updateSelected(v!!)
                binding.otherOption.cslContainer.postDelayed(
                    {
                        binding.otherOption.cslContainer.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
        binding.ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.ivBack.setClickable(false)
                onBackPressed()
                binding.ivBack.postDelayed(
                    {
                        binding.ivBack.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
        binding.llNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.llNext.setClickable(false)
                val gender = getSelectedGender()
                // The gender goes to the view model, not the intent, and is overwritten on each
                // tap of next, so coming back and choosing again replaces it.
                mainViewModel.commitAiModel.gender = gender
                // Unlike the entrance screen, this activity does not finish here, so going back
                // from the picker returns to the gender choice.
                MediaSelectActivity.start(
                    this@GenderActivity,
                    MediaSelectType.MULTI_PIC,
                    20,
                    100,
                    true,
                    0,
                    true)
                binding.llNext.postDelayed(
                    {
                        binding.llNext.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
    }

    override fun createBinding(): GenderBinding {
        return GenderBinding.inflate(layoutInflater)
    }

    /**
     * Exactly one of the three containers ends up selected; a view that is none of them leaves
     * every selection unchanged.
     */
    fun updateSelected(view: View) {
        if (view == binding.manOption.cslContainer) {
            binding.manOption.cslContainer.setSelected(true)
            binding.womenOption.cslContainer.setSelected(false)
            binding.otherOption.cslContainer.setSelected(false)
        } else if (view == binding.womenOption.cslContainer) {
            binding.manOption.cslContainer.setSelected(false)
            binding.womenOption.cslContainer.setSelected(true)
            binding.otherOption.cslContainer.setSelected(false)
        } else if (view == binding.otherOption.cslContainer) {
            binding.manOption.cslContainer.setSelected(false)
            binding.womenOption.cslContainer.setSelected(false)
            binding.otherOption.cslContainer.setSelected(true)
        }
    }

    /**
     * Maps man to 1, women to 2 and other to 0, checking in that order, so if more than one were
     * selected the first would win. The final branch also returns 0, so having no selection cannot
     * be told apart from other.
     */
    fun getSelectedGender(): Int {
        return if (binding.manOption.cslContainer.isSelected()) {
            1
        } else if (binding.womenOption.cslContainer.isSelected()) {
            2
        } else if (binding.otherOption.cslContainer.isSelected()) {
            0
        } else {
            0
        }
    }
}
