package com.norravan.softphone.core.model.aicc.rooms

import kotlin.time.Instant

/**
 * Справочник каналов AICC: канал собеседника определяется ПРЕФИКСОМ адреса участника (client_key / user_id).
 */
object AiccChannels {

    /** Пары канал → префикс адреса участника; проверяются по порядку. */
    val ADDRESS_PREFIXES: List<Pair<String, String>> = listOf(
        "telegram" to "tg:",
        "email" to "email:",
        "whatsapp" to "wa:",
        "vk" to "vk:",
        "max" to "max:",
        "viber" to "viber:",
        "sms" to "sms:",
        "jivo" to "jivo:",
        "widget" to "widget:",
        "call" to "phone:",
    )

    /** Цвета каналов (ARGB). */
    val COLORS: Map<String, Long> = mapOf(
        "widget" to 0xFFEF6820L,
        "email" to 0xFF16A34AL,
        "call" to 0xFF2A7BA7L,
        "telegram" to 0xFF26A3E1L,
        "whatsapp" to 0xFF3EE35CL,
        "vk" to 0xFF0077FFL,
        "viber" to 0xFF665CA7L,
        "max" to 0xFF7B61FFL,
        "sms" to 0xFFF2871CL,
    )

    /** "другое": нейтрально-серый цвет для неизвестных каналов. */
    const val OTHER_COLOR: Long = 0xFF667085L

    /** Цвет канала; неизвестный канал → серый "другое". */
    fun color(channel: String): Long = COLORS[channel] ?: OTHER_COLOR

    /** Канал собеседника по префиксу его client_key: первый совпавший префикс адресов, иначе null. */
    fun channelOfParticipant(participantKey: String): String? =
        ADDRESS_PREFIXES.firstOrNull { participantKey.startsWith(it.second) }?.first

    /**
     * Контрагент из clientKey: "cp:{id}" → id, иначе null. anon:/адреса → null (ключа контрагента нет).
     */
    fun counterpartyOf(clientKey: String): String? =
        if (clientKey.startsWith(COUNTERPARTY_PREFIX)) clientKey.substring(COUNTERPARTY_PREFIX.length) else null

    /** Лид = ключ контрагента, в id которого есть хотя бы одна цифра 0–9. */
    fun isLeadKey(clientKey: String): Boolean {
        val id = counterpartyOf(clientKey) ?: return false
        // An empty id from a bare "cp:" has no digit and yields false. "cp:ab" also yields false,
        // while "cp:a1" yields true.
        return id.any { it in '0'..'9' }
    }

    /** Достаёт id мостового юзера "@c-{…}-u-{id}:…"; иначе null. */
    fun platformUserId(mxid: String): Long? =
        platformUserMxid.find(mxid)?.groupValues?.get(1)?.toLongOrNull()

    /** Это мостовой Matrix-user сотрудника? @c-{контрагент>0}-u-{id>0}:… */
    fun isStaffMxid(mxid: String): Boolean {
        // This is false unless the whole string matches, including a non-empty part after the
        // colon.
        val m = staffMxid.find(mxid) ?: return false
        // A digit run too long for Long gives null from toLongOrNull and yields false rather than
        // throwing.
        val ts = m.groupValues[1].toLongOrNull() ?: return false
        val uid = m.groupValues[2].toLongOrNull() ?: return false
        // Zero ids are rejected, so "@c-0-u-5:x" yields false.
        return ts > 0 && uid > 0
    }

    /**
     * Only the start is anchored, so any text may follow the colon, including none.
     */
    private val platformUserMxid = Regex("""^@c-\d+-u-(\d+):""")
    private val staffMxid = Regex("""^@c-(\d+)-u-(\d+):(.+)$""")

    /** Время ISO-8601 → миллисекунды эпохи; пустая или неразборчивая строка → null. */
    fun epochMillis(iso: String?): Long? {
        // Null and empty input return early without attempting a parse.
        if (iso.isNullOrEmpty()) return null
        return try {
            Instant.parse(iso).toEpochMilliseconds()
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /** Префикс ключа контрагента (канон clientKey). */
    const val COUNTERPARTY_PREFIX = "cp:"

    /** Префикс анонимного ключа участника. */
    const val ANON_PREFIX = "anon:"
}
