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

class GenderActivity : BaseActivity<GenderBinding>() {

    companion object {
    }

    lateinit var mainViewModel: HomeViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The model is scoped to this activity's own viewModelStore, so this HomeViewModel is tied
        // to this screen and not shared with other activities.
        mainViewModel = ViewModelLazy(
            HomeViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory })
            .value

        binding.man.tvLabel.setText(getString(R.string.gender_meal))
        binding.women.tvLabel.setText(getString(R.string.gender_women))
        binding.other.tvLabel.setText(getString(R.string.gender_other))
        // Women starts selected, so pressing Next without choosing gives gender 2.
        updateSelected(binding.women.cslContainer)

        binding.man.cslContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each option ignores clicks for 500 ms after a tap.
                binding.man.cslContainer.setClickable(false)
                updateSelected(v!!)
                binding.man.cslContainer.postDelayed(
                    {
                        binding.man.cslContainer.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
        binding.women.cslContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.women.cslContainer.setClickable(false)
                updateSelected(v!!)
                binding.women.cslContainer.postDelayed(
                    {
                        binding.women.cslContainer.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
        binding.other.cslContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.other.cslContainer.setClickable(false)
                updateSelected(v!!)
                binding.other.cslContainer.postDelayed(
                    {
                        binding.other.cslContainer.setClickable(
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
                // Repeat taps are blocked for 500 ms so the media picker is not opened twice. This
                // screen is not finished, so going back from the picker returns here.
                binding.llNext.setClickable(false)
                val gender = getSelectedGender()
                // The gender is stored on the model before the picker opens.
                mainViewModel.commitAiModel.gender = gender
                MediaSelectActivity.start(
                    this@GenderActivity,
                    MediaSelectType.MULTI_PIC,
                    20,
                    100,
                    false,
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
     * Keeps exactly one of the three options selected. A view that is none of them changes
     * nothing.
     */
    fun updateSelected(view: View) {
        if (view == binding.man.cslContainer) {
            binding.man.cslContainer.setSelected(true)
            binding.women.cslContainer.setSelected(false)
            binding.other.cslContainer.setSelected(false)
        } else if (view == binding.women.cslContainer) {
            binding.man.cslContainer.setSelected(false)
            binding.women.cslContainer.setSelected(true)
            binding.other.cslContainer.setSelected(false)
        } else if (view == binding.other.cslContainer) {
            binding.man.cslContainer.setSelected(false)
            binding.women.cslContainer.setSelected(false)
            binding.other.cslContainer.setSelected(true)
        }
    }

    /**
     * Man is 1, women is 2 and other is 0. No selection also gives 0, so it cannot be told apart
     * from other.
     */
    fun getSelectedGender(): Int {
        return if (binding.man.cslContainer.isSelected()) {
            1
        } else if (binding.women.cslContainer.isSelected()) {
            2
        } else if (binding.other.cslContainer.isSelected()) {
            0
        } else {
            0
        }
    }
}
