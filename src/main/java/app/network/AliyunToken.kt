/*
 * Serializable upload token whose fields AliyunUploader copies into form parts and the result URL.
 */
package app.network

import java.io.Serializable

data class AliyunToken(
    var accessid: String,
    var host: String ,
    var expire: String ,
    var signature: String ,
    var policy: String ,
    var dir: String,
    var callback: String,
    var cdnhost: String
) : Serializable
