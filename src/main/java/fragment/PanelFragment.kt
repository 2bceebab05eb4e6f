package fragment

import androidx.viewbinding.ViewBinding
import app.base.BaseBindingFragment

/**
 * A bottom panel of the workplace editor that back closes before leaving the screen.
 */
abstract class PanelFragment<VB : ViewBinding> : BaseBindingFragment<VB>()
