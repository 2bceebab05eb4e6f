/*
 * Lists the kinds of activity an entry can be.
 */
package com.talvavia.ninjiaslideshow.models

enum class ActivityType {
    NONE,COLLECTION,VIP,MODEL,ALL_COLLECTION,EFFECT,AI,TEMPLATE,AITAB,AI_COLLECTION,ALL_CATE
}
