/*
 * Wraps a Ktor HttpClient to call a contacts REST service under baseUrl plus
 * /api/protected/v3/contacts, with one suspend function per operation. Each call builds a request
 * marked as JSON and decodes the reply with body(), using the client's configured serialization.
 * Listing, search, favorites and phone-number lookup all use the same GET endpoint and differ only
 * in their query parameters. The only state is the client and the base URL, so calls need no
 * particular order.
 */
package com.norravan.softphone.core_data.network.contactApi

import com.norravan.softphone.core_data.network.contactApi.dto.ContactResponse
import com.norravan.softphone.core_data.network.contactApi.dto.UpsertContactDTO
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is joined directly before "/api/...", so a trailing slash on it would give a double
 * slash in every path.
 */
class ContactApi(
    private val client: HttpClient,
    private val baseUrl: String
) {
    suspend fun getContacts(
        pageNumber: Int = 1,
        limitPerPage: Int = 100,
        isDeleted: Boolean = false
    ): ContactResponse {
        // All three query parameters are always sent, so isDeleted=false reaches the server unless
        // the caller overrides it.
        return client.get("$baseUrl/api/protected/v3/contacts") {
            contentType(ContentType.Application.Json)
            parameter("pageNumber", pageNumber)
            parameter("limitPerPage", limitPerPage)
            parameter("isDeleted", isDeleted)
        }.body()
    }

    suspend fun createContact(contact: UpsertContactDTO): String {
        // The response is decoded as a String rather than a ContactResponse, so this call's reply
        // is returned as plain text.
        return client.post("$baseUrl/api/protected/v3/contacts") {
            contentType(ContentType.Application.Json)
            setBody(contact)
        }.body()
    }

    suspend fun updateContact(
        id: String,
        contact: UpsertContactDTO
    ): ContactResponse {
        return client.put("$baseUrl/api/protected/v3/contacts/$id") {
            contentType(ContentType.Application.Json)
            setBody(contact)
        }.body()
    }

    suspend fun deleteContact(id: String): ContactResponse {
        // The JSON content type is set even though this request carries no body.
        return client.delete("$baseUrl/api/protected/v3/contacts/$id") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    suspend fun getContactById(id: String): ContactResponse {
        return client.get("$baseUrl/api/protected/v3/contacts/$id") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    suspend fun searchContacts(
        searchString: String,
        pageNumber: Int = 1,
        limitPerPage: Int = 100,
        isDeleted: Boolean = false
    ): ContactResponse {
        return client.get("$baseUrl/api/protected/v3/contacts") {
            contentType(ContentType.Application.Json)
            // Ktor URL-encodes the search text, so spaces or symbols in it are safe to pass as
            // they are.
            parameter("searchString", searchString)
            parameter("pageNumber", pageNumber)
            parameter("limitPerPage", limitPerPage)
            parameter("isDeleted", isDeleted)
        }.body()
    }

    suspend fun getFavoriteContacts(
        pageNumber: Int = 1,
        limitPerPage: Int = 100
    ): ContactResponse {
        return client.get("$baseUrl/api/protected/v3/contacts") {
            contentType(ContentType.Application.Json)
            parameter("pageNumber", pageNumber)
            parameter("limitPerPage", limitPerPage)
            // The favorite and not-deleted filters are fixed here, so callers cannot ask for
            // deleted favorites.
            parameter("isFavorite", true)
            parameter("isDeleted", false)
        }.body()
    }

    suspend fun getContactsByPhoneNumbers(
        phoneNumbers: List<String>,
        pageNumber: Int = 1,
        limitPerPage: Int = 100
    ): ContactResponse {
        return client.get("$baseUrl/api/protected/v3/contacts") {
            contentType(ContentType.Application.Json)
            parameter("pageNumber", pageNumber)
            parameter("limitPerPage", limitPerPage)
            parameter("isDeleted", false)
            // Each number is appended as a repeated key, so ["111","222"] gives
            // phoneNumbers=111&phoneNumbers=222. An empty list adds no key and leaves only the
            // paging and isDeleted filters.
            for (p in phoneNumbers) {
                parameter("phoneNumbers", p)
            }
        }.body()
    }

    suspend fun toggleFavorite(
        id: String,
        isFavorite: Boolean
    ): ContactResponse {
        return client.patch("$baseUrl/api/protected/v3/contacts/$id/favorite") {
            contentType(ContentType.Application.Json)
            // The map is sent as the one-field JSON object {"isFavorite": true} or {"isFavorite":
            // false}.
            setBody(mapOf("isFavorite" to isFavorite))
        }.body()
    }

}
