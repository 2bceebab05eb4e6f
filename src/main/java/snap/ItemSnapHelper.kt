package snap

import androidx.recyclerview.widget.LinearSnapHelper

/** Snaps the item nearest the middle of the list into place; a fling may pass several items. */
open class ItemSnapHelper : LinearSnapHelper()
