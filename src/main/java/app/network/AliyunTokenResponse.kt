/*
 * Serializable wrapper that ApiService.getToken returns around a single AliyunToken.
 */
package app.network

import java.io.Serializable

data class AliyunTokenResponse(var token: AliyunToken) : Serializable
