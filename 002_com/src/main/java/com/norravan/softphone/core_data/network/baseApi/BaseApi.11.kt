package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.GetUserRolesBody
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserRolesResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateDefaultAccountBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateDefaultAccountResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Suspending requests to the base API that send JSON bodies and decode
 * the JSON responses.
 */
class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String
) {
    /**
     * baseUrl is joined to the path as is, so it should not end with a slash. The response is
     * decoded into the return type, and a body that does not match throws.
     */
    suspend fun updateDefaultAccount(userData: UpdateDefaultAccountBody): UpdateDefaultAccountResponse{
        return client.post("$baseUrl/api/protected/api/user/update") {
            // JSON content type selects the converter that serializes userData.
            contentType(ContentType.Application.Json)
            setBody(userData)
        }.body()
    }

    suspend fun getUserRoles(body: GetUserRolesBody): GetUserRolesResponse {
        return client.post("$baseUrl/api/protected/api/user/getRoles") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

}
