/*
 * Wraps the backend's agent and voice endpoints behind one shared Ktor client, and builds every
 * path by appending to baseUrl. Each method logs its call and issues one request. Every method
 * except the update then decodes the JSON reply into a DTO, so the client has to be set up to
 * serialize JSON. The class keeps no state besides the client and base URL, and its calls need no
 * particular order.
 */
package com.norravan.softphone.core_data.network.aiAgentApi

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.network.aiAgentApi.dto.AgentDetailsDto
import com.norravan.softphone.core_data.network.aiAgentApi.dto.AgentDto
import com.norravan.softphone.core_data.network.aiAgentApi.dto.CreateAgentBody
import com.norravan.softphone.core_data.network.aiAgentApi.dto.GetAgentsResponse
import com.norravan.softphone.core_data.network.aiAgentApi.dto.GetVoicesResponse
import com.norravan.softphone.core_data.network.aiAgentApi.dto.UpdateAgentBody
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class AiAgentApi(
    private val client: HttpClient,
    private val baseUrl: String
) {

    /**
     * isTrash is sent as a query parameter, so getAgents() asks for isTrash=false and
     * getAgents(true) asks for isTrash=true.
     */
    suspend fun getAgents(isTrash: Boolean = false): GetAgentsResponse {
        log.i("AiAgentApi") { "getAgents isTrash=$isTrash" }
        val response = client.get("$baseUrl/api/protected/agents") {
            contentType(ContentType.Application.Json)
            parameter("isTrash", isTrash)
        }.body<GetAgentsResponse>()
        // The count is logged only after decoding succeeds, so a failed decode never reaches this
        // line.
        log.i("AiAgentApi") { "getAgents count=${response.data.size}" }
        return response
    }

    suspend fun getAgentDetails(agentId: String): AgentDetailsDto {
        log.i("AiAgentApi") { "getAgentDetails agentId=$agentId" }
        // agentId goes into the path as given; for example, "a1" gives .../agents/a1.
        return client.get("$baseUrl/api/protected/agents/$agentId") {
            contentType(ContentType.Application.Json)
        }.body<AgentDetailsDto>()
    }

    suspend fun createAgent(body: CreateAgentBody): AgentDto {
        log.i("AiAgentApi") { "createAgent name=${body.name}" }
        return client.post("$baseUrl/api/protected/agents") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body<AgentDto>()
    }

    suspend fun updateAgent(agentId: String, body: UpdateAgentBody) {
        log.i("AiAgentApi") { "updateAgent agentId=$agentId" }
        // The reply is neither read nor returned, so callers get Unit once the request completes.
        client.patch("$baseUrl/api/protected/agents/$agentId") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    }

    suspend fun getVoices(): GetVoicesResponse {
        log.i("AiAgentApi") { "getVoices" }
        val response = client.get("$baseUrl/api/protected/providers/sts/openai/realtime/voices") {
            contentType(ContentType.Application.Json)
            // Together with orderBy=asc, this asks the server to list voices by priority in
            // ascending order.
            parameter("sortBy", "priority")
            parameter("orderBy", "asc")
        }.body<GetVoicesResponse>()
        log.i("AiAgentApi") { "getVoices count=${response.data.size}" }
        return response
    }
}
