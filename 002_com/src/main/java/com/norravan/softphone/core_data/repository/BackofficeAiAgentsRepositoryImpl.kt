/*
 * Exposes the backoffice AI-agent operations as suspend calls, each forwarded to one shared
 * BackofficeProtectedHttp with an HTTP method, path segments starting at ai-agents, and an
 * optional query or JSON body. Only list, create and issueToken parse the result into domain
 * models; the others ignore it. With the RemoteConfig constructor, an unconfigured base URL throws
 * IllegalStateException whenever the URL lambda is evaluated.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeAiAgentToken
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import com.norravan.softphone.core.repository.BackofficeAiAgentsRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Data implementation of [BackofficeAiAgentsRepository]: the backoffice `ai-agents` endpoints,
 * called through the protected backoffice path ([BackofficeProtectedHttp]).
 */
class BackofficeAiAgentsRepositoryImpl(
  client: HttpClient,
  baseUrl: () -> String,
) : BackofficeAiAgentsRepository {

  private val http: BackofficeProtectedHttp = BackofficeProtectedHttp(client, baseUrl, AGENTS)

  /**
   * Convenience constructor that resolves the backoffice base URL from the runtime
   * [remoteConfig] on each use.
   */
  constructor(client: HttpClient, remoteConfig: RemoteConfig) :
    this(client, { checkNotNull(backofficeProtectedBaseUrl(remoteConfig)) { "backoffice base URL is not configured" } })

  override suspend fun list(archived: Boolean): List<BackofficeManagedAiAgent> {
    // A non-archived listing sends no query parameter at all, rather than archived=false.
    val query = if (archived) listOf("archived" to "true") else emptyList()
    return parseBackofficeManagedAgents(http.call(HttpMethod.Get, listOf(AGENTS), query))
  }

  override suspend fun create(slug: String, displayName: String): BackofficeAiAgentToken {
    val body = buildJsonObject {
      put("slug", slug)
      put("displayName", displayName)
    }
    // The slug also goes to the parser, e.g. create("sales", "Sales") posts
    // {"slug":"sales","displayName":"Sales"} to ai-agents.
    return parseBackofficeAgentToken(http.call(HttpMethod.Post, listOf(AGENTS), body = body), slug)
  }

  /**
   * Posts an empty JSON object to ai-agents/{slug}/token, e.g. ai-agents/sales/token.
   */
  override suspend fun issueToken(slug: String): BackofficeAiAgentToken =
    parseBackofficeAgentToken(
      http.call(HttpMethod.Post, listOf(AGENTS, slug, "token"), body = JsonObject(emptyMap())),
      slug,
    )

  /**
   * Duty is set with PUT and a policy body, and cleared with DELETE, on the same
   * ai-agents/{slug}/duty path.
   */
  override suspend fun setDuty(slug: String, policy: String) {
    http.call(HttpMethod.Put, listOf(AGENTS, slug, "duty"), body = buildJsonObject { put("policy", policy) })
  }

  override suspend fun unsetDuty(slug: String) {
    http.call(HttpMethod.Delete, listOf(AGENTS, slug, "duty"))
  }

  /**
   * Archive and restore are body-less POSTs to sibling sub-paths, while purge DELETEs the agent
   * path itself.
   */
  override suspend fun archive(slug: String) {
    http.call(HttpMethod.Post, listOf(AGENTS, slug, "archive"))
  }

  override suspend fun restore(slug: String) {
    http.call(HttpMethod.Post, listOf(AGENTS, slug, "restore"))
  }

  override suspend fun purge(slug: String) {
    http.call(HttpMethod.Delete, listOf(AGENTS, slug))
  }

  private companion object {
    /** The ai-agents path segment, shared by every endpoint. */
    const val AGENTS: String = "ai-agents"
  }
}
