/*
 * Serializable named integer setting with a Chinese display name, a key and a current and initial
 * value.
 */
package align

import java.io.Serializable
import java.util.Locale

data class ParamUnit(
    var name: String,
    var name_zh: String,
    var key: String,
    var value: Int,
    var initialValue: Int
) : Serializable {
    /**
     * Any locale string containing "zh", such as "zh_cn_#hans", picks name_zh; every other locale,
     * and an empty name_zh, falls back to name.
     */
    fun getInternationName(): String {
        // 判断当前是中文还是英文，还是日文还是韩文
        val locale = Locale.getDefault().toString().lowercase()
        return when {
            locale.contains("zh") && locale.contains("hans") -> name_zh
            locale.contains("zh") && locale.contains("hant") -> name_zh
            locale.contains("zh") -> name_zh
            locale.contains("kr") -> ""
            locale.contains("jp") -> ""
            else -> name
        }.ifEmpty { name }
    }

}
