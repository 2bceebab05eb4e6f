/*
 * Holds the transition categories and the template chosen from them by id.
 */
package app.transition

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvavia.ninjiaslideshow.models.CategoryTransitionModel
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

class TransitionViewModel : ViewModel() {
    val categories = MutableLiveData<List<CategoryTransitionModel>>()

    val selectedTemplate = MutableLiveData<TransitionTemplateModel?>()

    fun selectTemplate(templateId: Int) {
        val categoryTemplates = arrayListOf<TransitionTemplateModel>()
        categories.value?.forEach { categoryTemplates.addAll(it.products) }
        // All categories' products are merged in order, so if id 7 appears in two categories the
        // earlier one wins, and a missing id or null categories sets null.
        val model = categoryTemplates.firstOrNull { it.id == templateId }
        this.selectedTemplate.value = model
    }
}
