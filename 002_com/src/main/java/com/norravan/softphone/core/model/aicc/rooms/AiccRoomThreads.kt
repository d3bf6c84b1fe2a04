package com.norravan.softphone.core.model.aicc.rooms

/**
 * Pure rules over a room's threads: ordering, origin filters, grouping by
 * visitor and by connector, session titles and the reply channel.
 */
object AiccRoomThreads {

    private const val WIDGET_CHANNEL = "widget"

    /**
     * A missing or unparsable start time counts as 0, so undated threads sort after dated ones and
     * never win a newest-session pick over a dated one.
     */
    private fun AiccRoomThread.startedAt(): Long = AiccChannels.epochMillis(startedAt) ?: 0L

    /** Open threads first, then newest. */
    fun sorted(threads: List<AiccRoomThread>): List<AiccRoomThread> =
        threads.sortedWith(
            compareByDescending<AiccRoomThread> { it.isOpen }
                .thenByDescending { it.startedAt() },
        )

    /** The room's threads in display order; empty when no room is loaded. */
    fun of(room: AiccRoom?): List<AiccRoomThread> =
        if (room == null) emptyList() else sorted(room.threads)

    /** Threads imported from KC1 room logs. */
    fun imported(threads: List<AiccRoomThread>): List<AiccRoomThread> =
        threads.filter { it.origin == AiccThreadOrigin.KC1 }

    /** Threads that were not imported from KC1. */
    fun live(threads: List<AiccRoomThread>): List<AiccRoomThread> =
        threads.filter { it.origin != AiccThreadOrigin.KC1 }

    fun hasThreads(room: AiccRoom?): Boolean = of(room).isNotEmpty()

    /** Whether a thread can be replied to: only open threads can. */
    fun actionable(thread: AiccRoomThread?): Boolean = thread?.isOpen == true

    /**
     * The key that groups a visitor's sessions: the participant key, falling
     * back to the client key and then to the root event id.
     */
    fun visitorKey(th: AiccRoomThread): String =
        th.participantKey.ifEmpty { th.clientKey.ifEmpty { th.rootEventId } }

    /**
     * Root event ids of each visitor's newest session; on equal start times
     * the session seen first wins.
     */
    fun latestSessions(threads: List<AiccRoomThread>): Set<String> =
        threads.groupBy(::visitorKey)
            .mapNotNullTo(mutableSetOf()) { (_, sessions) ->
                sessions.maxByOrNull { it.startedAt() }?.rootEventId
            }

    /**
     * One entry per visitor, newest first, holding the visitor's newest
     * session and the root event ids of all their sessions, newest first.
     *
     * The label is the contact of the newest session that names a person;
     * without one it is the newest session's contact, or its client name
     * (else the visitor key) when that session left no contact address.
     */
    fun sessionVisitors(threads: List<AiccRoomThread>): List<AiccSessionVisitor> =
        threads.sortedByDescending { it.startedAt() }
            .groupBy(::visitorKey)
            .map { (key, sessions) ->
                val latest = sessions.first()
                // This is computed even when a named session is found later. It is only used when
                // none names a person.
                val fallback = if (latest.contactAddress.isNullOrEmpty()) {
                    latest.clientName.ifEmpty { key }
                } else {
                    sessionContact(latest)
                }
                // The sort is stable and groupBy keeps encounter order, so visitors come out by
                // their newest session, ties keep input order, and each id set runs newest first.
                AiccSessionVisitor(
                    key,
                    latest,
                    sessions.mapTo(LinkedHashSet()) { it.rootEventId },
                    sessions.firstOrNull {
                        // Without a contact address the participant name stands in for the person.
                        // Because sessions are newest first, this picks the newest session that
                        // names someone.
                        val person = if (it.contactAddress.isNullOrEmpty()) it.participantName else it.contactPerson
                        !person.isNullOrEmpty()
                    }?.let { sessionContact(it) } ?: fallback,
                )
            }

    /**
     * The session header title. With a contact address: the address joined
     * with the person ([title], else the captured contact person), or just
     * the person on the widget channel. Without one: the participant name
     * (else the client name) joined with [title].
     */
    fun sessionContact(th: AiccRoomThread, title: String? = null): String {
        val address = th.contactAddress
        // An explicit title wins even when it is empty. An empty title drops the captured contact
        // person, leaving just the address.
        val person = title ?: th.contactPerson
        if (!address.isNullOrEmpty()) {
            // The widget channel already carries the name, so the person alone is the title.
            val widget = AiccChannels.channelOfParticipant(th.participantKey) == WIDGET_CHANNEL
            if (widget && !person.isNullOrEmpty()) {
                return person
            }
            return joinContact(address, person)
        }
        // An empty participant name counts as absent. Only [title] is joined here, never the
        // captured contact person.
        return joinContact(th.participantName?.ifEmpty { null } ?: th.clientName, title)
    }

    /**
     * For example, ("a@x", "Ann") gives "a@x · Ann", ("a@x", "a@x") gives "a@x", and ("", "Ann")
     * gives "Ann".
     */
    private fun joinContact(address: String, person: String?): String =
        if (person.isNullOrEmpty() || person == address) address
        else if (address.isEmpty()) person else "$address \u00b7 $person"

    /**
     * Whose turn the thread's last speaker leaves: [AiccSessionTurn.CLIENT]
     * after the client, none after a call or when nobody spoke, and
     * [AiccSessionTurn.US] otherwise.
     */
    fun speakerTurn(th: AiccRoomThread): AiccSessionTurn? =
        when (th.lastSpeaker) {
            AiccSpeaker.CLIENT -> AiccSessionTurn.CLIENT
            // After a call, nobody's turn is implied.
            AiccSpeaker.CALL, null -> null
            else -> AiccSessionTurn.US
        }

    /**
     * [speakerTurn], with closed threads reported as [AiccSessionTurn.CLOSED].
     */
    fun sessionTurn(th: AiccRoomThread): AiccSessionTurn? =
        when {
            // Checked before the speaker, so a closed thread never reports CLIENT or US.
            !th.isOpen -> AiccSessionTurn.CLOSED
            else -> speakerTurn(th)
        }

    /**
     * The connector of the room channel whose participant is the thread's.
     */
    fun threadConnector(room: AiccRoom?, thread: AiccRoomThread): String? =
        room?.channels?.firstOrNull { it.participantKey == thread.participantKey }
            ?.connectorId

    /**
     * One entry per connector, newest first, holding the connector's newest
     * session and the root event ids of all its sessions. Threads without a
     * connector id are skipped.
     */
    fun sessionConnectors(
        room: AiccRoom?,
        threads: List<AiccRoomThread>,
    ): List<AiccSessionConnector> =
        threads.sortedByDescending { it.startedAt() }
            .mapNotNull { thread ->
                threadConnector(room, thread)?.takeUnless { it.isEmpty() }?.let { it to thread }
            }
            .groupBy({ it.first }, { it.second })
            .map { (connectorId, sessions) ->
                AiccSessionConnector(
                    connectorId,
                    sessions.first(),
                    sessions.mapTo(LinkedHashSet()) { it.rootEventId },
                )
            }

    /**
     * The channel a reply to [thread] belongs to: the channel of the room
     * channel matching the thread's participant, else the one named by the
     * participant key, else the room's last channel.
     */
    fun threadChannel(room: AiccRoom?, thread: AiccRoomThread): String? =
        room?.channels?.firstOrNull { it.participantKey == thread.participantKey }
            ?.channel
            ?: AiccChannels.channelOfParticipant(thread.participantKey)
                ?: room?.channels?.lastOrNull()?.channel
}
