/*
 * Queries the update server's getStatus endpoint with a GET request carrying package name, source
 * and version code as query parameters, and decodes the reply into GetStatusResponse.
 */
package com.norravan.softphone.update.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.ContentType
import io.ktor.http.contentType

class Api(
    private val client: HttpClient,
    private val baseUrl: String,
) {

    suspend fun getStatus(packageName:String,source:String,versionCode:Int): GetStatusResponse {
        // baseUrl is joined with a literal slash, so a baseUrl ending in a slash produces a double
        // slash in the URL.
        return client.get("$baseUrl/public/api/application/getStatus") {
            contentType(ContentType.Application.Json)
            parameter("packageName",packageName)
            parameter("source",source)
            parameter("versionCode",versionCode)
        }.body()
    }
}
