/*
 * Declares the app's persisted settings as extension properties on AppPreferences, each delegated
 * to an Observable preference built from a storage key and a default value. Reading a property
 * goes through its delegate with that key and default, and assigning a value writes through the
 * same delegate, so call sites use these like plain fields. The key string, not the property name,
 * chooses the stored entry.
 */
package app.prefs

var AppPreferences.productPrice by ObservableStringPreference("productPrice", "")
/**
 * The stored key is spelled exactly as written here, and renaming it would stop reading values
 * already saved under the old spelling.
 */
var AppPreferences.androidId by ObservableStringPreference("andoridId", "AAAAABBBBB")
var AppPreferences.versionName by ObservableStringPreference("versionName", "")
/**
 * Uses the Long delegate, so the literal 0 default becomes 0L.
 */
var AppPreferences.launchTime by ObservableLongPreference("launchTime", 0)
var AppPreferences.isVip by ObservableBooleanPreference("isVip", false)
var AppPreferences.applyAll by ObservableBooleanPreference("applyAll", false)
var AppPreferences.oldPurchaseToken by ObservableStringPreference("oldPurchaseToken", "")
var AppPreferences.avatar by ObservableStringPreference("avatar", "")
var AppPreferences.name by ObservableStringPreference("name", "")
var AppPreferences.openId by ObservableStringPreference("openId", "")
/**
 * The default is the text of an empty JSON object, so the value is valid JSON even before anything
 * is saved.
 */
var AppPreferences.loginInfo by ObservableStringPreference("loginInfo", "{}")
var AppPreferences.orderId by ObservableStringPreference("orderId", "")
var AppPreferences.productId by ObservableStringPreference("productId", "")
var AppPreferences.appsflyerId by ObservableStringPreference("appsflyerId", "")
var AppPreferences.createProjectInOneDay by ObservableIntPreference("createProjectInOneDay", 0)
var AppPreferences.createProjectDayName by ObservableStringPreference("createProjectDayName", "")
var AppPreferences.extractNameCount by ObservableIntPreference("createProjectInOneDay", 0)
var AppPreferences.countryCode by ObservableStringPreference("contryCode", "")
var AppPreferences.showGuide by ObservableBooleanPreference("showGuide", false)
var AppPreferences.showReplaceTextTip by ObservableBooleanPreference("showReplaceTextTip", false)
var AppPreferences.showSwipeUpGuide by ObservableBooleanPreference("showSwipeUpGuide", false)
var AppPreferences.useHardCodec by ObservableBooleanPreference("useHardCodec", false)
var AppPreferences.alreadyAgreeTerms by ObservableBooleanPreference("alreadyAgreeTerms", false)
var AppPreferences.firstLaunch by ObservableBooleanPreference("firstLaunch", false)
var AppPreferences.isFree by ObservableBooleanPreference("isFree", false)
var AppPreferences.materialRedDot by ObservableBooleanPreference("materialRedDot", false)
/**
 * 1 when the material tab was the last one open in the media picker.
 */
var AppPreferences.mMaterialRedDot by ObservableIntPreference("mMaterialRedDot", 0)
var AppPreferences.animeAITaskRecord by ObservableStringPreference("animeAITaskRecord", "")
/**
 * Defaults to true, so the switch reads as on until false is stored.
 */
var AppPreferences.volumeSwitch by ObservableBooleanPreference("volumeSwitch", true)
var AppPreferences.createProjectGuide by ObservableBooleanPreference("createProjectGuide", false)
var AppPreferences.defaultSelectMediaTab by ObservableIntPreference("defaultSelectMediaTab", 0) //默认选中的媒体库资源分类

var AppPreferences.alreadyShowFirstRateUs by ObservableBooleanPreference("alreadyShowFirstRateUs", false) //是否已经展示过了引导用户给个好评
/**
 * Defaults to true, unlike most flags here, so the prompt counts as needed until it is set to
 * false.
 */
var AppPreferences.needShowRateUs by ObservableBooleanPreference("needShowRateUs", true) //是否需要展示引导用户给个好评


/**
 * The explicit Boolean type matches the delegate's value type and changes nothing at runtime.
 */
var AppPreferences.alreadyGuideToVip: Boolean by ObservableBooleanPreference("alreadyGuideToVip", false)//已经引导过用户成为vip
/**
 * Reads -1 until a value is first written.
 */
var AppPreferences.userFreeTrialOption: Int by ObservableIntPreference("userFreeTrialOption", -1) //用户会员信息

var AppPreferences.vipFromWhere: String by ObservableStringPreference("vipFromWhere", "")// 点击的会员入口
var AppPreferences.alreadyClickEffect by ObservableBooleanPreference("alreadyClickEffect", false) //引导弹窗引导点击特效
/**
 * The default is an empty JSON array as text.
 */
var AppPreferences.readedJobIds: String by ObservableStringPreference("readedJobIds", "[]") //读过的taskIds
var AppPreferences.showAIProfileGuide: Boolean by ObservableBooleanPreference("showAIProfileGuide", false) // AI形象弹窗
var AppPreferences.purchaseSingleProductState: Int by ObservableIntPreference("purchaseSingleProductState", 0)
var AppPreferences.alreadyInstallDefaultTemplate by ObservableBooleanPreference("alreadyInstallDefaultTemplate", false)
var AppPreferences.alreadyTakeMedia by ObservableBooleanPreference("alreadyTakeMedia", false) //是否已经从图库里面选择过图片或者视频了
