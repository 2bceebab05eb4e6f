/*
 * Collects a report about the item whose id arrives in the launch intent, then passes the selected
 * reasons, a description and a contact to ReportViewModel. onCreate wires the text watchers and
 * chip callbacks, configures the six chips and then stores the id. Every text edit and chip click
 * calls updateSubmitState, which enables the submit button only while isFormValid holds.
 * Submitting checks validity again and then shows either a success toast or an invalid-parameters
 * toast.
 */
package com.talvavia.ninjiaslideshow.activity.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import app.binding.ReportBinding
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import report.ReportViewModel
import util.toast

class ReportActivity : BaseActivity<ReportBinding>() {

    /**
     * Scoped to this activity through the viewModels delegate.
     */
    val viewModel : ReportViewModel by viewModels()

    /**
     * Stays empty until readIntentExtras runs. It also stays empty when the intent carries no id
     * extra.
     */
    var reportId: String = ""
        private set

    companion object {
        /**
         * The same key is used by start when writing the id and by readIntentExtras when reading
         * it.
         */
        val EXTRA_KEY = "key_id"

        fun start(context: Context, id: String) {
            val intent = Intent(context, ReportActivity::class.java).apply {
                putExtra(EXTRA_KEY, id)
            }
            context.startActivity(intent)
        }
    }


    override fun createBinding(): ReportBinding = ReportBinding.inflate(layoutInflater)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance closes immediately, so no listeners or id are set up.
        if (isRestored()) {
            finish()
            return
        }
        setupListeners()
        setupChips()
        readIntentExtras()
    }

    @SuppressLint("SetTextI18n")
    fun setupListeners() {

        binding.apply {
            // Clicks are blocked for 500 ms to avoid repeated taps
            ivBack.setOnClickListener {
                // The view stays unclickable for 500 ms, which absorbs repeated taps while the
                // back navigation runs.
                it.isClickable = false
                onBackPressed()
                it.postDelayed({
                    it.isClickable = true
                }, 500)
            }
            etOtherQuestion.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int,) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
                override fun afterTextChanged(s: Editable?) {
                    // Counts characters, not words. This is the same measure isFormValid applies
                    // to the 200 limit.
                    val charsCount = s.toString().length

                    // The counter can go past the limit, for example "201/200". At 200 characters
                    // it stays the normal colour, and from 201 it turns pink. These are the same
                    // lengths isFormValid accepts and rejects.
                    tvCount.text = "$charsCount/200"
                    if(charsCount > 200) {
                        tvCount.setTextColor(resources.getColor(R.color.text_pink))
                    } else {
                        tvCount.setTextColor(resources.getColor(R.color.text_third))
                    }
                    updateSubmitState()
                }
            })

            etContact.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {

                }
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {

                }
                override fun afterTextChanged(s: Editable?) {
                    // The contact text has no limit shown here. Only emptiness matters to the form
                    // check.
                    updateSubmitState()
                }
            })

            // Each chip's select and close callbacks only recompute the submit state. They ignore
            // the chip and the selection flag.
            chipSex.setOnSelectClickListener(this@ReportActivity::onSexChipSelectChanged)
            chipSex.setOnCloseClickListener(this@ReportActivity::onSexChipCloseClicked)
            chipAttack.setOnSelectClickListener(this@ReportActivity::onAttackChipSelectChanged)
            chipAttack.setOnCloseClickListener(this@ReportActivity::onAttackChipCloseClicked)
            chipIllegal.setOnSelectClickListener(this@ReportActivity::onIllegalChipSelectChanged)
            chipIllegal.setOnCloseClickListener(this@ReportActivity::onIllegalChipCloseClicked)
            chipViolent.setOnSelectClickListener(this@ReportActivity::onViolentChipSelectChanged)
            chipViolent.setOnCloseClickListener(this@ReportActivity::onViolentChipCloseClicked)
            chipYoung.setOnSelectClickListener(this@ReportActivity::onYoungChipSelectChanged)
            chipYoung.setOnCloseClickListener(this@ReportActivity::onYoungChipCloseClicked)
            chipPatent.setOnSelectClickListener(this@ReportActivity::onPatentChipSelectChanged)
            chipPatent.setOnCloseClickListener(this@ReportActivity::onPatentChipCloseClicked)
            tvSubmit.setOnClickListener {
                // The button is re-enabled 500 ms later whether or not the form was valid.
                it.isClickable = false
                // Validity is checked again here instead of relying on the button's enabled state.
                if(isFormValid()) {
                    // Sends the id, the comma-terminated reason codes, the description and the
                    // contact. The success toast is shown right after this call returns.
                    viewModel.submitReport(reportId, buildReasonsString(), etOtherQuestion.text.toString(), etContact.text.toString())
                    toast(getString(R.string.reportSuccess))
                } else {
                    toast(getString(R.string.invalid_params))
                }
                it.postDelayed({
                    it.isClickable = true
                }, 500)
            }
        }
    }

    fun setupChips() {
        binding.apply {
            chipAttack.setChipSelectableWithoutIcon(true)
            chipIllegal.setChipSelectableWithoutIcon(true)
            chipSex.setChipSelectableWithoutIcon(true)
            chipViolent.setChipSelectableWithoutIcon(true)
            chipYoung.setChipSelectableWithoutIcon(true)
            chipPatent.setChipSelectableWithoutIcon(true)
        }
    }

    fun updateSubmitState() {
        // Enabled and selected always match, because both come from the same check.
        binding.tvSubmit.isEnabled = isFormValid()
        binding.tvSubmit.isSelected = isFormValid()
    }

    private fun onViolentChipCloseClicked(chip: View) {
        updateSubmitState()
    }

    private fun onYoungChipSelectChanged(chip: View, isSelected: Boolean) {
        updateSubmitState()
    }

    private fun onYoungChipCloseClicked(chip: View) {
        updateSubmitState()
    }

    private fun onPatentChipSelectChanged(chip: View, isSelected: Boolean) {
        updateSubmitState()
    }

    private fun onPatentChipCloseClicked(chip: View) {
        updateSubmitState()
    }

    private fun onSexChipSelectChanged(chip: View, isSelected: Boolean) {
        updateSubmitState()
    }

    private fun onSexChipCloseClicked(chip: View) {
        updateSubmitState()
    }

    private fun onAttackChipSelectChanged(chip: View, isSelected: Boolean) {
        updateSubmitState()
    }

    private fun onAttackChipCloseClicked(chip: View) {
        updateSubmitState()
    }

    private fun onIllegalChipSelectChanged(chip: View, isSelected: Boolean) {
        updateSubmitState()
    }

    private fun onIllegalChipCloseClicked(chip: View) {
        updateSubmitState()
    }

    private fun onViolentChipSelectChanged(chip: View, isSelected: Boolean) {
        updateSubmitState()
    }

    // Comma-separated reason codes of the selected chips
    fun buildReasonsString() : String {
        // Codes are appended in a fixed chip order: attack, illegal, sex, young, violent, patent.
        // For example, selecting sex and attack gives "4,2,". Each code keeps its trailing comma,
        // and no selection gives an empty string.
        var chipStr = ""
        binding.apply {
            if(chipAttack.chipSelected) {
                chipStr += "4,"
            }
            if(chipIllegal.chipSelected) {
                chipStr += "1,"
            }
            if(chipSex.chipSelected) {
                chipStr += "2,"
            }
            if(chipYoung.chipSelected) {
                chipStr += "5,"
            }
            if(chipViolent.chipSelected) {
                chipStr += "3,"
            }
            if(chipPatent.chipSelected) {
                chipStr += "6,"
            }
        }
        return chipStr
    }

    fun  readIntentExtras() {
        // A missing extra becomes the empty string rather than null.
        val id = intent.getStringExtra(EXTRA_KEY) ?: ""
        reportId = id
    }

    fun isFormValid(): Boolean {
        // A non-empty reasons string means at least one chip is selected.
        val isChip = buildReasonsString().isNotEmpty()
        // All four conditions must hold: a description of 1 to 200 characters, at least one chip
        // and a non-empty contact.
        return binding.etOtherQuestion.text.length <= 200
                && isChip
                && binding.etContact.text.toString().isNotEmpty()
                && binding.etOtherQuestion.text.isNotEmpty()
    }
}
