package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import com.norravan.softphone.core.model.matrix.BackofficeCoreRole
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent

/** Allowed AI Agent slug: lowercase alphanumeric start, then 1–30 of `[a-z0-9-]`. */
private val AI_AGENT_SLUG_PATTERN = Regex("^[a-z0-9][a-z0-9-]{1,30}$")

/** Personal-person localpart = `@c-{id}-u-{userId}[:domain]`. */
private val PERSON_LOCALPART = Regex("^@?(c-\\d+)-u-\\d+(?::.*)?$")

/**
 * Total length is 2 to 31. For example "ab" passes, "a" is too short, and "-ab" and "Ab" fail on
 * the first character.
 */
fun isValidAiAgentSlug(slug: String): Boolean = AI_AGENT_SLUG_PATTERN.matches(slug)

/**
 * Suggest a slug from raw input: lowercase it and cut it to [AI_AGENT_SLUG_MAX] characters.
 * The strict pattern is checked separately by [isValidAiAgentSlug].
 */
fun normalizeAiAgentSlug(raw: String): String =
    raw.lowercase()
        .take(AI_AGENT_SLUG_MAX)

/**
 * The `c-{id}-a-` localpart prefix derived from the logged-in person's own Matrix
 * id, or null when the id is null or isn't a personal-person id.
 */
fun aiAgentLocalpartPrefix(ownMatrixUserId: String?): String? {
    // A null id and an id that doesn't match both give null. Group 1 keeps only the c-{id} part.
    val match = ownMatrixUserId?.let { PERSON_LOCALPART.matchEntire(it) } ?: return null
    // Example: "@c-12-u-7:host" gives "c-12-a-".
    return "${match.groupValues[1]}-a-"
}

/** Maximum slug length. */
const val AI_AGENT_SLUG_MAX = 31

/** Length caps for an agent's name and policy. */
const val AI_AGENT_NAME_MAX = 100
const val AI_AGENT_POLICY_MAX = 4000

// Error codes mapped by [slugErrorOf].
const val AI_AGENT_ALREADY_EXISTS_CODE = "AI_AGENT.ALREADY_EXISTS"
const val AI_AGENT_SLUG_INVALID_CODE = "AI_AGENT.SLUG_INVALID"

/** Map the server's error code to a [AgentSlugError], or null for any other code. */
fun slugErrorOf(code: String?): AgentSlugError? = when (code) {
    // Null and any unknown code fall through to else and give null.
    AI_AGENT_ALREADY_EXISTS_CODE -> AgentSlugError.EXISTS
    AI_AGENT_SLUG_INVALID_CODE -> AgentSlugError.INVALID
    else -> null
}

/** Client-side filter of the agent list by free text (name or MXID), case-insensitive. */
fun filterAiAgents(agents: List<BackofficeManagedAiAgent>, search: String): List<BackofficeManagedAiAgent> {
    // A whitespace-only search counts as empty, so the list comes back unchanged.
    val query = search.trim().lowercase()
    if (query.isEmpty()) return agents
    return agents.filter { agent ->
        agent.displayName.lowercase().contains(query) || agent.matrixUserId.lowercase().contains(query)
    }
}

/** Any role other than NONE may manage AI Agents. */
fun canManageAiAgents(role: BackofficeCoreRole): Boolean = role != BackofficeCoreRole.NONE

/** Purging AI Agents is owner-only. */
fun canPurgeAiAgents(role: BackofficeCoreRole): Boolean = role == BackofficeCoreRole.OWNER
