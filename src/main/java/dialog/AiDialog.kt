package dialog

import android.content.Context
import com.talvavia.ninjiaslideshow.views.LoadingDialog

/** The spinner shown while an AI step (face check, upload, generation) runs. */
class AiDialog(context: Context) : LoadingDialog(context)
