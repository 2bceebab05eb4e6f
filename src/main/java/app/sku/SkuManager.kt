/*
 * Keeps the current product list in memory. It starts with two built-in entries, and updateSkus
 * replaces it from a GoodsProduct list. A second hard-coded list supplies fallbacks at fixed
 * indexes. Getters return and relabel shared Sku instances, so a label change is seen by every
 * holder of that object.
 */
package app.sku

import com.talvavia.ninjiaslideshow.models.GoodsProduct

object SkuManager {

    // 商品列表数据
    private val goodsSkus = arrayListOf(
        Sku(id = 1, price = 18.00f, priceText = "¥ 18.00", purchaseType = 0, currency = "CNY", autoRenew = false, label = "周会员", subtitle = "周", days = 7),
        Sku(id = 2, price = 168.00f, priceText = "¥ 168.00", purchaseType = 0, currency = "CNY", autoRenew = false, label = "一年会员", subtitle = "一年", days = 365),
    )

    // 本地硬编码数据
    private val localSkus = arrayListOf(
        Sku(id = 1, price = 38.00f, priceText = "$ 4.99", purchaseType = 0, currency = "CNY", autoRenew = false, label = "周会员"),
        Sku(id = 3, price = 198.00f, priceText = "$ 49.99", purchaseType = 0, currency = "CNY", autoRenew = false, label = "一年会员"),
        Sku(id = 4, price = 38.00f, priceText = "$ 4.99", purchaseType = 0, currency = "CNY", autoRenew = false),
        Sku(id = 6, price = 198.00f, priceText = "$ 49.99", purchaseType = 0, currency = "CNY", autoRenew = false),
        Sku(id = 1000, price = 12.00f, priceText = "$ 9.99", purchaseType = 1, currency = "CNY", autoRenew = false),
        Sku(id = 1001, price = 6.00f, priceText = "$ 4.99", purchaseType = 1, currency = "CNY", autoRenew = false),
    )


    /**
     * 当前定价
     */
    fun getSkus() = goodsSkus


    /**
     * Takes index 0 of the live list and relabels it in place on each call; an empty list falls
     * back to localSkus[0].
     */
    fun getWeeklyVipSku() = goodsSkus.getOrNull(0)?.apply {
        label = "周会员"
    } ?: localSkus[0]


    /**
     * Takes index 2 of the live list and relabels it in place; with fewer than three entries,
     * localSkus[1] is returned.
     */
    fun getYearlyVipSku() = goodsSkus.getOrNull(2)?.apply {
        label = "年会员"
    } ?: localSkus[1]


    /**
     * 根据商品列表更新定价
     */
    fun updateSkus(goods: List<GoodsProduct>) {
        // Because the list is cleared first, an empty goods list leaves it empty and the getters
        // use local fallbacks.
        goodsSkus.clear()
        goods.forEachIndexed { index: Int, item: GoodsProduct ->
            val label = when (index) {
                0 -> {
                    "周会员"
                }
                1 -> {
                    "年会员"
                }
                else -> ""
            }
            goodsSkus.add(
                Sku(
                    id = item.goods_id,
                    price = item.goods_price.toFloat(),
                    priceText = "$ ${item.goods_price}",
                    purchaseType = item.purchase_type,
                    currency = "CNY",
                    autoRenew = false,
                    label = label
                )
            )
        }
    }


    /**
     * 通过id查找商品，找不到时返回本地第5项
     */
    fun findSkuById(goodsId: Int): Sku {
        // If ids repeat, the first match wins; an unknown id returns localSkus[4], which has id
        // 1000.
        val target = goodsSkus.firstOrNull {
            it.id == goodsId
        } ?: localSkus[4]
        return target
    }


    /**
     * 判断商品id是否小于1000
     */
    fun isBelowThreshold(id: Int): Boolean {
        // In localSkus, ids of 1000 and above are the ones with purchaseType 1.
        return id < 1000
    }
}
