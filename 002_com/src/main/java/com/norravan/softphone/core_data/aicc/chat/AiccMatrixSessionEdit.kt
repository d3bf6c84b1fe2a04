package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccMassMention
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment
import com.norravan.softphone.core.model.aicc.chat.draftGroups
import com.norravan.softphone.core.model.aicc.chat.draftMassMentions
import com.norravan.softphone.core.model.aicc.chat.draftPeople
import com.norravan.softphone.core.model.aicc.chat.groupPeople
import com.norravan.softphone.core.model.aicc.chat.messageDraft
import com.norravan.softphone.core.model.aicc.chat.replaceContent
import com.norravan.softphone.core.model.aicc.chat.withMentioned
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

// Rebuilds the mentions of an edited message: seats the people the edit
// mentions for the first time, runs the mass mentions the edit adds, and sends
// the replacement with an m.mentions block naming only first-time mentions.
internal suspend fun AiccMatrixSession.editMentions(
    target: AiccChatMessage,
    groups: Map<String, List<AiccMention>>?,
    draft: String,
    roomId: String,
    departments: List<AiccOrgDepartment>,
    content: JsonObject,
    client: AiccMatrixHttp,
) {
    val before = messageDraft(target)
    // A null group map counts as no members, so group mentions then expand to nobody.
    val members = groups ?: emptyMap()
    val drafted = draftPeople(draft)
    val people = drafted + groupPeople(draftGroups(draft), members, drafted)
    val earlier = draftPeople(before)
    // Everyone the old draft named, directly or through a group, compared by mxid.
    val already = (earlier + groupPeople(draftGroups(before), members, earlier))
        .mapTo(HashSet()) { it.mxid }
    // Only people the edit names for the first time are seated and notified.
    val added = people.filter { it.mxid !in already }
    if (added.isNotEmpty()) seat(roomId, added, target.threadRoot)

    val everyone = draftMassMentions(draft)
    // Mass mentions already in the old draft are not run again.
    val everyoneAdded = draftMassMentions(before).toSet().let { done -> everyone.filter { it !in done } }
    // While a mass mention carries over from the old draft, the message's
    // earlier mentions that the old draft did not name are kept.
    val keep = if (everyone.size > everyoneAdded.size) target.mentioned.orEmpty().filterNot(already::contains) else emptyList()

    // The mass mention is run only when the edit adds one.
    val granted = if (everyoneAdded.isEmpty()) emptyList() else massMention(roomId, everyoneAdded, departments)

    val mentioned = replaceContent(target.id, withMentioned(content, keep + granted))
    // Only users not already announced by the previous version are notified.
    val called = (already + keep).let { disclosed ->
        (added.map { it.mxid } + granted.filterNot(disclosed::contains)).distinct()
    }
    val mentions = buildJsonObject {
        putJsonArray("user_ids") { called.forEach { add(JsonPrimitive(it)) } }
        // Room-wide notice is flagged only when the Room mass mention is new in this edit.
        if (AiccMassMention.Room in everyoneAdded) put("room", true)
    }
    sendSeated(client, roomId, newTxnId(), JsonObject(mentioned + ("m.mentions" to mentions)))
}
