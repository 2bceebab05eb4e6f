package app.viewutil

import com.talvodex.ninjiaslideshow.viart.cn.R

/** The view tag keys under which ViewTagUtils keeps a view's DisposableBag and its flag. */
object ViewTagIds {
    val disposableBagTag = R.id.tag_disposable_bag
    val flagTag = R.id.tag_flag
}
