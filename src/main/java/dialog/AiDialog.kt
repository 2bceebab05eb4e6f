package dialog

import android.content.Context
import com.talvavia.ninjiaslideshow.views.LoadingDialog

/** Shown while an AI step (face detection, cutout, upload) runs. */
class AiDialog(context: Context) : LoadingDialog(context)
