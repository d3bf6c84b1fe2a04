/*
 * Wraps a Ktor HttpClient with suspend calls to a contact-center HTTP service, each joining
 * baseUrl with a fixed path and decoding the response body into the matching DTO. POST and PUT
 * calls send their request object as a JSON body, while GET calls carry their inputs in the path
 * or the query string. Apart from the client and baseUrl nothing is shared, so the calls are
 * independent and need no order.
 */
package com.norravan.softphone.core_data.network.contactCenterApi

import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetMySidebarBody
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetMySidebarResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetRepresentationGroupsResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetRepresentationsResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetSubdialogMessagesResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetSubdialogsResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.SendSubdialogMessageRequest
import com.norravan.softphone.core_data.network.contactCenterApi.dto.SendSubdialogMessageResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.UpdateSubdialogStatusRequest
import com.norravan.softphone.core_data.network.contactCenterApi.dto.UpdateSubdialogStatusResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is joined by string templates to paths that begin with "/", so a baseUrl ending in "/"
 * would yield a double slash in every request.
 */
class ContactCenterApi(
    private val client: HttpClient,
    private val baseUrl: String
) {

    suspend fun getMySidebar(body: GetMySidebarBody): GetMySidebarResponse {
        return client.post("$baseUrl/api/protected/api/get_my_sidebar") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    /**
     * dialogId is placed into the path as it is, between "subdialogs/" and "/messages".
     */
    suspend fun getSubdialogMessages(dialogId: String): GetSubdialogMessagesResponse {
        return client.get("$baseUrl/api/protected/api/subdialogs/$dialogId/messages") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    suspend fun getSubdialogs(
        fields: List<String>,
        relations: List<String>,
        filters: List<String>,
        query: Map<String, String>,
    ): GetSubdialogsResponse {
        return client.get("$baseUrl/api/protected/api/subdialogs") {
            url {
                // Each list element adds its own key, so fields ["id", "name"] becomes
                // fields[]=id&fields[]=name, and an empty list adds nothing.
                fields.forEach { parameters.append("fields[]", it) }
                relations.forEach { parameters.append("relations[]", it) }
                // Elements of filters are sent under the key "filter[]", not "filters[]".
                filters.forEach { parameters.append("filter[]", it) }
                // Query entries are appended after the list parameters, so a key already used
                // above gains a second value and does not replace the first.
                query.forEach { (key, value) -> parameters.append(key, value) }
            }
        }.body()
    }

    suspend fun sendSubdialogMessage(
        subdialogId: Long,
        body: SendSubdialogMessageRequest
    ): SendSubdialogMessageResponse {
        // The numeric subdialogId becomes a path segment, so 42 gives
        // ".../subdialogs/42/send_message".
        return client.post("$baseUrl/api/protected/api/subdialogs/$subdialogId/send_message") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    suspend fun updateSubdialogStatus(
        body: UpdateSubdialogStatusRequest
    ): UpdateSubdialogStatusResponse {
        // Unlike the other calls, this path starts with "manager" rather than "api", and it uses
        // PUT.
        return client.put("$baseUrl/manager/protected/api/status-manager/update_subdialog_status") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    suspend fun getRepresentations(
        limit: Int,
        orderBy: String,
        filter: String
    ): GetRepresentationsResponse {
        return client.get("$baseUrl/api/protected/api/representations") {
            url {
                // limit is sent as decimal text, so 50 becomes limit=50.
                parameters.append("limit", limit.toString())
                parameters.append("orderBy", orderBy)
                parameters.append("filter", filter)
            }
        }.body()
    }

    suspend fun getRepresentationGroups(
        limit: Int,
        offset: Int,
        orderBy: String,
        relations: String
    ): GetRepresentationGroupsResponse {
        return client.get("$baseUrl/api/protected/api/representations/groups") {
            url {
                // limit and offset together select a page, so limit 20 with offset 40 asks for the
                // third page of twenty.
                parameters.append("limit", limit.toString())
                parameters.append("offset", offset.toString())
                parameters.append("orderBy", orderBy)
                parameters.append("relations", relations)
            }
        }.body()
    }
}
