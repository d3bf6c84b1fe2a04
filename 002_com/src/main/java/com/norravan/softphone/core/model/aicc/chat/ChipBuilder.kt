package com.norravan.softphone.core.model.aicc.chat

/**
 * Collects the senders for one key; mine stays null until assigned.
 */
private class ChipBuilder(val key: String) {
    val senders: MutableList<String> = ArrayList()
    var mine: String? = null
}

/**
 * The reaction chips of each message, keyed by target id. [reactions] maps the reaction event
 * id to its reaction; a chip's [AiccReactionChip.mine] is the event id of [selfId]'s reaction.
 * Chips keep the order in which their keys first appear.
 */
fun reactionChips(reactions: Map<String, AiccRoomReaction>, selfId: String?): Map<String, List<AiccReactionChip>> {
    val byTarget = LinkedHashMap<String, LinkedHashMap<String, ChipBuilder>>()
    reactions.forEach { (eventId, reaction) ->
        val chip = byTarget.getOrPut(reaction.target) { LinkedHashMap() }
            .getOrPut(reaction.key) { ChipBuilder(reaction.key) }
        // One sender counts once per key, even with a pending copy beside the echoed one.
        if (reaction.sender !in chip.senders) chip.senders.add(reaction.sender)
        if (selfId != null && reaction.sender == selfId) chip.mine = eventId
    }
    return byTarget.mapValues { (_, chips) ->
        chips.values.map { AiccReactionChip(it.key, it.senders.size, it.mine, it.senders.toList()) }
    }
}
