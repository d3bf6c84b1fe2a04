package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.network.baseApi.dto.GetIssuesResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateIssueStatusBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateIssueStatusResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.patch
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json

class BaseApi(private val client: HttpClient, private val baseUrl: String) {

    suspend fun getIssues(): GetIssuesResponse {
        val url = "$baseUrl/api/protected/api/support/jira/issues"
        val response = client.prepareGet(url) {
            contentType(ContentType.Application.Json)
        }.execute()
        // The body is read once as text so the same string serves the log, the error message and
        // the decoder.
        val raw = response.bodyAsText()
        log.i("BaseApi") { "getIssues status=${response.status} contentType=${response.contentType()} body=${raw.take(500)}" }
        // Non-2xx responses throw before decoding, keeping at most 200 characters of the body.
        if (!response.status.isSuccess()) {
            throw IllegalStateException("getIssues HTTP ${response.status.value}: ${raw.take(200)}")
        }
        // Response fields absent from GetIssuesResponse are skipped instead of failing the decode.
        val json = Json { ignoreUnknownKeys = true }
        return json.decodeFromString(raw)
    }

    suspend fun updateIssueStatus(ticketName: String, issueStatus: UpdateIssueStatusBody): UpdateIssueStatusResponse {
        val url = "$baseUrl/api/protected/api/support/jira/issue/$ticketName/status"
        val response: HttpResponse = client.patch(urlString = url, block = {
            contentType(ContentType.Application.Json)
            setBody(issueStatus)
        })
        // Decoding here uses the client's own serialization setup, not a local Json.
        return response.body()
    }

}
