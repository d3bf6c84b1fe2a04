package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccEmployee

/** A group mention token as the composer writes it: `@[name](&group:id)` or `@[name](*group:id)`. */
private val GROUP_TOKEN = Regex("@\\[[^\\]\\n]*\\]\\([&*]group:([A-Za-z0-9_-]{1,64})\\)")

/** Case-insensitive substring match; a blank query keeps everything. */
private fun matchesQuery(name: String, query: String): Boolean {
    val q = query.trim().lowercase()
    return q.isEmpty() || name.lowercase().contains(q)
}

/** The `#` completion: the whole room under [roomAllName], when it matches [query]. */
fun roomCandidates(query: String, roomAllName: String): List<AiccMassCandidate> =
    if (matchesQuery(roomAllName, query)) listOf(AiccMassCandidate("#room", roomAllName, null)) else emptyList()

/** The `*` completions: departments whose name matches [query], with their member count. */
fun departmentCandidates(departments: List<AiccOrgDepartment>, query: String): List<AiccMassCandidate> =
    departments
        .filter { matchesQuery(it.name, query) }
        .map { AiccMassCandidate("*dept:${it.id}", it.name, it.userIds.size) }

/** The `&` completions: operator groups whose name matches [query]; the count leaves out [selfId]. */
fun groupCandidates(groups: List<AiccOperatorGroup>, selfId: String?, query: String): List<AiccMassCandidate> {
    val self = selfId?.staffUserIdOf()?.userId
    return groups
        .filter { matchesQuery(it.name.ifEmpty { it.id }, query) }
        .map { group ->
            AiccMassCandidate("&group:${group.id}", group.name.ifEmpty { group.id }, group.userIds.count { it != self })
        }
}

/** Whether [text] holds at least one group mention token. */
fun hasGroupMention(text: String): Boolean = GROUP_TOKEN.containsMatchIn(text)

/**
 * Members of every group in [groups], keyed by the group's token target (`&group:id`): each member other than [selfId] as a colleague mention, named from
 * [employees] or, without a name, by [unnamed] of the user id. Empty when [selfId] is no staff id.
 */
fun groupMembers(
    groups: List<AiccOperatorGroup>,
    employees: List<AiccEmployee>,
    selfId: String?,
    unnamed: (Long) -> String,
): Map<String, List<AiccMention>> {
    val self = selfId?.staffUserIdOf() ?: return emptyMap()
    val names = employees.associate { it.userId to it.name }
    return groups.associate { group ->
        "&group:${group.id}" to group.userIds
            .filter { it != self.userId }
            .mapNotNull { userId ->
                colleagueMxid(selfId, userId)?.let { AiccMention(it, names[userId] ?: unnamed(userId)) }
            }
    }
}
