package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.live.AiccLiveType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Движок детекта входящих обращений от клиентов и @-упоминаний.
 * Доменная часть без Android/Compose; модель уведомлений ([AiccSessionNotice])
 * живёт рядом.
 */
object AiccSessionNotices {
    const val TOAST_TIMEOUT_MS: Long = 7_000
    /**
     * Ten minutes; after this a key may produce a notice again.
     */
    const val SEEN_TTL_MS: Long = 600_000
    const val START_SLACK_MS: Long = 60_000

    /** Кеш показанных интеракций (LinkedHashMap key→seenAtMs) —
     *  кулдаун от дублей. */
    fun newSeen(): MutableMap<String, Long> = LinkedHashMap()

    /** interactionId, а при его отсутствии — rootEventId. */
    private fun keyOf(th: AiccRoomThread): String =
        if (th.interactionId.isEmpty()) th.rootEventId else th.interactionId

    private fun prune(seen: MutableMap<String, Long>, now: Long) {
        // Only entries strictly older than SEEN_TTL_MS are dropped; an entry exactly 600_000 ms
        // old stays.
        seen.entries.removeAll { now - it.value > SEEN_TTL_MS }
    }

    /** Исходящий call-тред сотрудника, который ещё ждёт ответа клиента. */
    private fun queuedOutgoing(th: AiccRoomThread): Boolean {
        val call = th.call ?: return false
        return th.direction == AiccSessionDirection.OUT &&
            AiccRoomLib.isCall(th) &&
            call.live &&
            call.answerExpected &&
            !call.answered
    }

    /**
     * Anything not OUT is noticeable; an OUT thread only while its live call still awaits an
     * answer.
     */
    private fun noticeable(th: AiccRoomThread): Boolean =
        th.direction != AiccSessionDirection.OUT || queuedOutgoing(th)

    /**
     * Новые уведомления по свежему снимку комнат. Состояние [seen] мутируется.
     * - учитываются только открытые треды с participantKey, не от KC1;
     * - треды, уже известные по [previous] или по [seen], пропускаются;
     * - треды, начатые раньше [startedSince], пропускаются, если в [previous]
     *   они не были исходящими.
     */
    fun detect(
        previous: List<AiccRoom>,
        current: List<AiccRoom>,
        startedSince: Long,
        now: Long,
        seen: MutableMap<String, Long>,
    ): List<AiccSessionNotice> {
        // Pruned first so expired keys no longer block a repeat notice.
        prune(seen, now)

        val known = HashSet<String>()
        /** Ключи тредов, которые в прошлом снимке не подлежали уведомлению. */
        val outgoing = HashSet<String>()
        // Keys of noticeable threads go to known and are never notified again; all other keys go
        // to outgoing, which lifts the startedSince cutoff.
        previous.forEach { room ->
            room.threads.forEach { th ->
                if (noticeable(th)) known.add(keyOf(th)) else outgoing.add(keyOf(th))
            }
        }

        val out = mutableListOf<AiccSessionNotice>()
        current.forEach { room ->
            room.threads.forEach { th ->
                if (!th.isOpen) return@forEach
                if (th.participantKey.isEmpty()) return@forEach
                if (th.origin == AiccThreadOrigin.KC1) return@forEach
                if (!noticeable(th)) return@forEach
                val key = keyOf(th)
                if (key in known) return@forEach
                if (seen.containsKey(key)) return@forEach
                // A thread whose startedAt does not parse is skipped.
                val startedAtMs = AiccChannels.epochMillis(th.startedAt) ?: return@forEach
                // Older threads pass only if the previous snapshot had them as not noticeable,
                // such as an outgoing thread that became a queued call.
                if (startedAtMs < startedSince && key !in outgoing) return@forEach
                // Recorded before the notice is built, so the same key in a later room of this
                // snapshot hits seen and is skipped.
                seen[key] = now
                val channel = room.channels.firstOrNull { it.participantKey == th.participantKey }
                val kind = if (AiccRoomLib.isCall(th)) {
                    AiccSessionNoticeKind.CALL
                } else {
                    AiccSessionNoticeKind.TEXT
                }
                val label = channel?.label?.takeIf { it.isNotEmpty() }
                out.add(
                    AiccSessionNotice(
                        key = key,
                        kind = kind,
                        roomId = room.roomId,
                        interactionId = th.interactionId,
                        participantKey = th.participantKey,
                        connectorId = channel?.connectorId,
                        participantLabel = label,
                    ),
                )
            }
        }
        return out
    }

    /**
     * Уведомление об @-упоминании [me] в комнате. Своё упоминание не алертит.
     * Дедуп по id события в общем кеше [seen] (ключ с префиксом «id:», чтобы
     * не сталкиваться с ключами тредов).
     */
    fun mentionNotice(
        event: AiccLiveEnvelope,
        me: String?,
        now: Long,
        seen: MutableMap<String, Long>,
    ): AiccMentionNotice? {
        if (event.type != AiccLiveType.ROOM_MENTIONED.wire) return null
        // With a null or empty me, no mention can match.
        if (me.isNullOrEmpty()) return null
        val roomId = event.text("roomId")?.takeIf { it.isNotEmpty() } ?: return null
        val mentioned =
            (event.data["mentioned"] as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
                .orEmpty()
        if (event.text("by") == me || me !in mentioned) return null
        // Pruned only once the event is known to concern me, so ignored events leave seen
        // untouched.
        prune(seen, now)
        val idKey = "id:${event.id}"
        if (idKey in seen) return null
        seen[idKey] = now
        return AiccMentionNotice(
            event.id,
            roomId,
            event.text("byName")?.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Подпись абонента для тоста. Сначала номер (для phone:-ключа) или
     * [participantLabel], с добавлением [connectorName]; иначе [connectorName];
     * иначе метка канала; последняя опора — [client].
     */
    fun noticeText(
        participantKey: String,
        connectorName: String?,
        participantLabel: String? = null,
        channelLabel: (String) -> String = { AiccRoomLib.channelLabel(it) },
        client: String = "клиент",
    ): String {
        val connector = connectorName?.takeIf { it.isNotEmpty() }
        val who = if (participantKey.startsWith(PHONE_PREFIX)) {
            AiccConnectorRules.formatPhone(participantKey.removePrefix(PHONE_PREFIX))
        } else {
            participantLabel
        }?.takeIf { it.isNotEmpty() }
        // For example, label "L" with connector "C" gives "L · C".
        if (who != null) return if (connector != null) "$who · $connector" else who
        if (connector != null) return connector
        // Канал по ключу участника; иначе — префикс ключа, если он из ADDRESS_PREFIXES.
        val channel = AiccChannels.channelOfParticipant(participantKey) ?: run {
            val colon = participantKey.indexOf(':')
            // Without a colon the last character is dropped, so "abc" gives head "ab".
            val head = if (colon >= 0) participantKey.substring(0, colon) else participantKey.dropLast(1)
            if (AiccChannels.ADDRESS_PREFIXES.any { it.first == head }) head else null
        }
        return if (channel != null) channelLabel(channel) else client
    }

    /**
     * Канал уведомления: для звонка — «call»; для текста — [connectorChannel],
     * если он непуст, иначе канал по ключу участника.
     */
    fun noticeChannel(notice: AiccSessionNotice, connectorChannel: String?): String? =
        when (notice.kind) {
            // Calls map to "call" whatever connectorChannel holds.
            AiccSessionNoticeKind.CALL -> "call"
            AiccSessionNoticeKind.TEXT ->
                connectorChannel?.takeIf { it.isNotEmpty() }
                    ?: AiccChannels.channelOfParticipant(notice.participantKey)
        }

    private const val PHONE_PREFIX = "phone:"
}
