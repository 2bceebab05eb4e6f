/*
 * Holds a fixed API key string in the companion, returned by getApiKey.
 */
package app.keys

class AppKeys {

    companion object {
        private val apiKey = "YOUR_WECHAT_APP_ID";
        private val secretKey = "YOUR_WECHAT_APP_SECRET";

        fun getApiKey(): String {
            return apiKey;
        }
    }
}
