/*
 * Folds Matrix sync data into AiccSyncState: applySync handles each /sync answer and applyEarlier
 * handles back-paginated history pages, and both feed events through applyEvents. applyEvents
 * first runs applyDeliveries over the bridge's delivery events. It then rebuilds one room's
 * messages and reactions through withRoom, using toMessage to turn m.room.message events into chat
 * messages. Events must arrive oldest first, so that edits and redactions find their target
 * already in the map. Each step returns a copied state instead of changing the one it was given.
 */
package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsgs
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

internal fun AiccSyncState.withRoom(roomId: String, change: (AiccJoinedRoom) -> AiccJoinedRoom): AiccSyncState {
    // A room that is not in joined yet starts empty, so folding events into it creates its entry.
    val room = joined[roomId] ?: AiccJoinedRoom(emptyList(), null, emptyMap())
    return copy(joined = joined + (roomId to change(room)))
}

/** A timeline `m.room.message` as a chat message; edits and other events give null. */
internal fun toMessage(event: AiccMatrixEvent): AiccChatMessage? {
    if (event.type != "m.room.message") return null
    val content = event.content ?: return null
    val relates = content["m.relates_to"].asObject()
    // Edits give null so that applyEvents treats them as body changes to their target rather than
    // as new rows.
    if (relates?.get("rel_type").asString() == "m.replace") return null
    val msgtype = content["msgtype"].asString()
    return AiccChatMessage(
        id = event.eventId,
        txnId = event.unsigned?.transactionId,
        sender = event.sender,
        body = content["body"].asString().orEmpty(),
        at = event.originServerTs,
        notice = msgtype == "m.notice",
        attachment = msgtype == "m.file" || msgtype == "m.image" || msgtype == "m.video" || msgtype == "m.audio",
        pending = false,
        failed = false,
        threadRoot = relates?.takeIf { it["rel_type"].asString() == "m.thread" }?.get("event_id").asString(),
        replyTo = relates?.get("m.in_reply_to").asObject()?.get("event_id").asString(),
        deleted = event.unsigned?.redactedBecause != null,
        mentioned = content["m.mentions"].asObject()?.get("user_ids").let { it as? JsonArray }?.mapNotNull { it.asString() },
        email = content[AiccChatFields.EMAIL_MSGTYPE].asObject()?.takeIf { msgtype == AiccChatFields.EMAIL_MSGTYPE }?.let(::emailLink),
    )
}

/** The letter a message of the e-mail msgtype links; null without its id or a known direction. */
private fun emailLink(link: kotlinx.serialization.json.JsonObject): AiccEmailLink? = AiccEmailLink(
    emailId = link["emailId"].asString() ?: return null,
    direction = AiccEmailDirection.entries.firstOrNull { it.wire == link["direction"].asString() } ?: return null,
    from = link["from"].asString().orEmpty(),
    subject = link["subject"].asString().orEmpty(),
    attachments = link["attachments"].asSafeInteger() ?: 0,
)

/** Folds timeline events (oldest first) into the room: messages, edits, redactions, reactions, deliveries. */
internal fun applyEvents(state: AiccSyncState, roomId: String, events: List<AiccMatrixEvent>): AiccSyncState =
    applyDeliveries(state, roomId, events).withRoom(roomId) { room ->
        val messages = LinkedHashMap<String, AiccChatMessage>()
        // Keying by id means a repeated event overwrites its earlier copy instead of adding a
        // duplicate. The LinkedHashMap keeps arrival order, which the stable sort at the end
        // preserves for messages with equal timestamps.
        room.messages.forEach { messages[it.id] = it }
        val reactions = room.reactions.toMutableMap()
        for (event in events) {
            val content = event.content
            val relates = content?.get("m.relates_to").asObject()
            when (event.type) {
                "m.room.message" -> {
                    val message = toMessage(event)
                    if (message != null) {
                        // The server copy of an own message replaces its pending row.
                        message.txnId?.let { txn -> messages.remove("txn:$txn") }
                        messages[message.id] = message
                    } else {
                        // This branch is reached for an edit or for a message without content. An
                        // edit whose target is not loaded, or that has no new body, is dropped.
                        // Example: an m.replace with event_id $a and m.new_content.body "hi" sets
                        // the body of $a to "hi" and sets edited to the edit's own event id.
                        val target = relates?.get("event_id").asString()
                        val body = content?.get("m.new_content").asObject()?.get("body").asString()
                        val old = target?.let(messages::get)
                        if (old != null && body != null) messages[old.id] = old.copy(body = body, edited = event.eventId)
                    }
                }
                "m.room.redaction" -> {
                    val target = event.redacts ?: content?.get("redacts").asString()
                    if (target != null) {
                        // A redaction can target either a reaction or a message. Removing a
                        // reaction is tried first, and only a miss marks the message deleted. The
                        // message row stays in the list, so its replies and thread keep their
                        // root.
                        if (reactions.remove(target) == null) messages[target]?.let { messages[target] = it.copy(deleted = true) }
                    }
                }
                "m.reaction" -> {
                    val target = relates?.get("event_id").asString()
                    val key = relates?.get("key").asString()
                    // Reactions are keyed by their own event id because that is the id a later
                    // redaction names.
                    if (target != null && key != null) reactions[event.eventId] = AiccRoomReaction(target, key, event.sender)
                }
            }
        }
        // Messages are sorted by server timestamp, so a history page folded in later still lands
        // in place.
        room.copy(messages = messages.values.sortedBy(AiccChatMessage::at), reactions = reactions)
    }

/** The bridge's delivery event: [AiccDeliveryEvent.target] is the event it carried, and for an edit or a
 *  deletion [AiccDeliveryEvent.change] names the message it changes; null without a target or a known status. */
private fun deliveryOf(content: JsonObject): AiccDeliveryEvent? {
    val target = content["target"].asString() ?: return null
    // An unknown status drops the whole delivery event instead of guessing a mark.
    val status = AiccDeliveryStatus.entries.firstOrNull { it.wire == content["status"].asString() } ?: return null
    val change = content["change"].asObject()?.let { c ->
        val kind = AiccMessageChangeKind.entries.firstOrNull { it.wire == c["kind"].asString() }
        val changed = c["target"].asString()
        if (kind != null && changed != null) AiccDeliveryChange(kind, changed) else null
    }
    return AiccDeliveryEvent(
        target, status, content["reason"].asString()?.take(AiccChatFields.DELIVERY_REASON_MAX), content["by"].asString(), change,
        AiccServerMsgs.parse(content[AiccChatFields.DELIVERY_REASON_MSG]),
    )
}

/**
 * Folds the room's delivery events into its marks: a carried message keeps its highest status; a
 * failed edit or deletion marks the message it changes, until that same change is carried.
 */
private fun applyDeliveries(state: AiccSyncState, roomId: String, events: List<AiccMatrixEvent>): AiccSyncState {
    val found = events.filter { it.type == AiccChatFields.DELIVERY_EVENT_TYPE }
    if (found.isEmpty()) return state
    val deliveries = state.deliveries[roomId].orEmpty().toMutableMap()
    val changes = state.changes[roomId].orEmpty().toMutableMap()
    for (event in found) {
        val d = event.content?.let(::deliveryOf) ?: continue
        val change = d.change
        when {
            // A plain delivery only moves a mark forward. A status ranked below the stored one is
            // ignored, while an equal rank refreshes the reason, author and time. With no stored
            // mark the new rank is compared against -1.
            change == null -> if ((deliveries[d.target]?.status?.rank ?: -1) <= d.status.rank) {
                deliveries[d.target] = AiccDeliveryMark(d.status, d.reason, d.by, event.originServerTs, d.reasonMsg)
            }
            // A failed edit or deletion is recorded on the message it changes, together with the
            // carried event that failed.
            d.status == AiccDeliveryStatus.FAILED ->
                changes[change.target] = AiccChangeMark(change.kind, d.target, d.reason, event.originServerTs, d.reasonMsg)
            // Any other status for a change clears the failure only when it concerns that same
            // carried event. A later, different change leaves an older failure mark in place.
            changes[change.target]?.change == d.target -> changes.remove(change.target)
        }
    }
    return state.copy(deliveries = state.deliveries + (roomId to deliveries), changes = state.changes + (roomId to changes))
}

/** The clients' read receipts in an `m.receipt` content; staff, bots and [selfId] are no clients. */
private fun clientReceipts(content: JsonObject?, selfId: String?): List<AiccClientReceipt> =
    content.orEmpty().flatMap { (eventId, types) ->
        types.asObject()?.get("m.read").asObject().orEmpty().mapNotNull { (user, read) ->
            if (user == selfId || staffUserIdOf(user) != null || botUserIdOf(user) != null) return@mapNotNull null
            AiccClientReceipt(user, eventId, read.asObject()?.get("thread_id").asString(), read.asObject()?.get("ts").asSafeInteger())
        }
    }

/** Adds a history page (newest first) and moves the room's earlier-batch token to its end. */
internal fun applyEarlier(state: AiccSyncState, roomId: String, page: AiccMessagesPage, from: String?): AiccSyncState {
    // Pages come newest first while applyEvents needs oldest first, hence the reversed view.
    val next = applyEvents(state, roomId, page.chunk.asReversed())
    // A load with no from token into a room already known from sync keeps the sync's prevBatch.
    // Any other page moves the token to page.end, so the next request continues further back.
    val keepToken = from == null && state.joined[roomId] != null
    return if (keepToken) next else next.withRoom(roomId) { it.copy(prevBatch = page.end) }
}

/** Folds one /sync answer into the state; [selfId]'s own receipts are not the clients'. */
internal fun applySync(state: AiccSyncState, response: AiccSyncResponse, selfId: String? = null): AiccSyncState {
    // Rooms listed in leave drop out of both maps. An invite that also appears under join in the
    // same answer is not kept as invited.
    var next = state.copy(
        joined = state.joined - response.leave,
        invited = (state.invited + response.invite) - response.join.keys - response.leave,
    )
    for ((roomId, update) in response.join) {
        val fresh = next.joined[roomId] == null
        next = applyEvents(next, roomId, update.timeline)
        // The earlier-batch token is taken only for a new room or a limited timeline, where a gap
        // means history must be paged from the new point. Otherwise the older token stays valid.
        if (fresh || update.limited == true) next = next.withRoom(roomId) { it.copy(prevBatch = update.prevBatch) }
        // Only the first m.typing event counts, and it replaces the room's whole typing list. A
        // missing user_ids gives an empty list.
        update.ephemeral.firstOrNull { it.type == "m.typing" }?.let { typing ->
            val users = (typing.content?.get("user_ids") as? JsonArray)?.mapNotNull { it.asString() }.orEmpty()
            next = next.copy(typing = next.typing + (roomId to users))
        }
        // A client's newer receipt replaces its earlier one in the same thread.
        val read = update.ephemeral.filter { it.type == "m.receipt" }.flatMap { clientReceipts(it.content, selfId) }
        if (read.isNotEmpty()) {
            val kept = next.receipts[roomId].orEmpty().filterNot { old -> read.any { it.userId == old.userId && it.threadId == old.threadId } }
            next = next.copy(receipts = next.receipts + (roomId to kept + read))
        }
        // Highlights change only when counts were sent, so an answer without counts leaves the
        // room's highlight flag as it was.
        if (update.countsSent) {
            next = next.copy(
                highlights = if ((update.highlightCount ?: 0) > 0) next.highlights + roomId else next.highlights - roomId,
            )
        }
    }
    return next
}
