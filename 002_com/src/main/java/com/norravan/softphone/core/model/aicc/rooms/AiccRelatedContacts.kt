package com.norravan.softphone.core.model.aicc.rooms

/**
 * Блок «Связанные контакты» — чистая решающая логика: какая сессия в фокусе, показывать ли
 * блок, дубль ли связи, какое уведомление соответствует исходу мутации.
 */
object AiccRelatedContacts {

  // Схемы участников, у которых есть настоящий адрес.
  private val CHANNEL_PREFIXES = listOf(
    "phone:",
    "email:",
  )

  /**
   * Widget is not an address scheme, so widget threads are never picked by the visitor or
   * open-thread fallbacks.
   */
  private const val WIDGET_PREFIX = "widget:"

  // Метка-заглушка виджета: «Виджет <id>».
  private const val WIDGET_STUB = "Виджет"

  /**
   * Адрес сессии настоящий лишь тогда, когда она идёт с телефонного канала или с e-mail.
   */
  private fun hasAddress(thread: AiccRoomThread): Boolean = CHANNEL_PREFIXES.any { thread.participantKey.startsWith(it) }

  /**
   * The strict comparison keeps the earlier-listed thread when start times tie; an empty list
   * yields null.
   */
  private fun latestOf(threads: List<AiccRoomThread>): AiccRoomThread? = threads.fold<AiccRoomThread, AiccRoomThread?>(null) { best, t ->
    if (best == null || t.startedAt > best.startedAt) t else best
  }

  /**
   * Какая сессия в фокусе блока:
   *
   * 1. `threadRoot` — диалог с этим [AiccRoomThread.rootEventId].
   * 2. Иначе `sessionId` — диалог с этим [AiccRoomThread.interactionId], если он есть.
   * 3. Иначе `visitor` — последний диалог этого участника с адресом.
   * 4. Иначе последний открытый диалог комнаты с адресом.
   */
  fun sessionOf(room: AiccRoom, threadRoot: String?, sessionId: String? = null, visitor: String? = null): AiccRoomThread? {
    // A non-empty threadRoot decides alone: if no thread matches, the result is null and sessionId
    // and visitor are never tried.
    if (!threadRoot.isNullOrEmpty()) return room.threads.find { it.rootEventId == threadRoot }

    // An empty sessionId counts as absent, and an id with no matching thread falls through to the
    // visitor or open-thread search.
    val session = sessionId?.takeIf { it.isNotEmpty() }?.let { id -> room.threads.find { it.interactionId == id } }

    return if (session != null) {
      session
    } else if (!visitor.isNullOrEmpty()) {
      // A visitor's threads without a phone or email key are skipped, so this can return null even
      // when the visitor has threads.
      latestOf(room.threads.filter { it.participantKey == visitor && hasAddress(it) })
    } else {
      latestOf(room.threads.filter { it.isOpen && hasAddress(it) })
    }
  }

  /** Блок показывается, только если связанных больше одного. */
  fun shown(lookup: AiccRelatedLookup?): Boolean = lookup is AiccRelatedLookup.Found && lookup.related.total >= 2

  /** В общей комнате контакты не показываются. */
  fun contactsShown(room: AiccRoom?): Boolean = room?.communal != true

  /** Число дублей, если оно положительно. */
  fun duplicates(thread: AiccRoomThread): Int? = thread.duplicates.takeIf { it > 0 }

  /** «и ещё N», если связанных больше, чем дал список. */
  fun rest(related: AiccRelatedFound): Int = maxOf(0, related.total - related.parties.size)

  /**
   * There is no else branch, so a new outcome must be mapped here to compile. Outcomes without
   * their own notice become FAILED.
   */
  fun makeMainNotice(outcome: AiccMakeMainOutcome): AiccRelatedNotice = when (outcome) {
    AiccMakeMainOutcome.MADE -> AiccRelatedNotice.MADE_MAIN
    AiccMakeMainOutcome.REFUSED -> AiccRelatedNotice.REJECTED
    AiccMakeMainOutcome.UNAVAILABLE -> AiccRelatedNotice.UNAVAILABLE
    AiccMakeMainOutcome.NOT_CANDIDATE -> AiccRelatedNotice.NOT_CANDIDATE
    AiccMakeMainOutcome.UNKNOWN_SESSION,
    AiccMakeMainOutcome.NOT_SERVED,
    AiccMakeMainOutcome.UNRECOGNIZED,
      -> AiccRelatedNotice.FAILED
  }

  /**
   * This is the same exhaustive mapping as makeMainNotice, and only MOVED also opens a room via
   * moveOpensRoom.
   */
  fun moveNotice(outcome: AiccMoveSessionOutcome): AiccRelatedNotice = when (outcome) {
    AiccMoveSessionOutcome.MOVED -> AiccRelatedNotice.MOVED
    AiccMoveSessionOutcome.REASSIGNED -> AiccRelatedNotice.REASSIGNED
    AiccMoveSessionOutcome.CALL_BUSY -> AiccRelatedNotice.CALL_BUSY
    AiccMoveSessionOutcome.UNAVAILABLE -> AiccRelatedNotice.UNAVAILABLE
    AiccMoveSessionOutcome.NOT_CANDIDATE -> AiccRelatedNotice.NOT_CANDIDATE
    AiccMoveSessionOutcome.SAME_ROOM -> AiccRelatedNotice.SAME_ROOM
    AiccMoveSessionOutcome.UNKNOWN_SESSION,
    AiccMoveSessionOutcome.NOT_SERVED,
    AiccMoveSessionOutcome.UNRECOGNIZED,
      -> AiccRelatedNotice.FAILED
  }

  /** Открыть новую комнату после переноса — только при перемещении, не переподключении. */
  fun moveOpensRoom(outcome: AiccMoveSessionOutcome): Boolean = outcome == AiccMoveSessionOutcome.MOVED

  /**
   * Представление контакта блока. `isCurrent` в групповой комнате берётся из
   * [AiccRelatedParty.inRoom], иначе — совпадение с контрагентом комнаты.
   *
   * [sessionClientKey] — ключ клиента сессии; контакт `cp:<partyId>` с ним совпадает
   * и кандидатом не считается.
   */
  fun partyView(party: AiccRelatedParty, roomContragentId: String?, sessionClientKey: String, groupRoom: Boolean = false): AiccRelatedPartyView = AiccRelatedPartyView(
    partyId = party.partyId,
    title = party.name ?: party.partyId,
    numbered = party.name.isNullOrEmpty(),
    persons = party.persons.mapNotNull { it.name },
    linkedAt = party.linkedAt,
    main = party.main,
    current = if (groupRoom) party.inRoom else roomContragentId != null && party.partyId == roomContragentId,
    makeMain = !party.main && !party.communal,
    move = party.candidate && sessionClientKey != "cp:${party.partyId}",
  )

  /** Виджет, если метка канала — заглушка «Виджет <id>», иначе сама метка. */
  fun channelAddressLabel(channel: AiccRoomChannel): AiccAddressLabel {
    // For key "widget: 42" the id is "42"; only the label "Виджет 42" then becomes a Widget, and
    // any other label stays Text.
    val id = channel.participantKey.takeIf { it.startsWith(WIDGET_PREFIX) }?.removePrefix(WIDGET_PREFIX)?.trim()
    return if (!id.isNullOrEmpty() && channel.label == "$WIDGET_STUB $id") {
      AiccAddressLabel.Widget(id)
    } else {
      AiccAddressLabel.Text(channel.label)
    }
  }

  /**
   * Адрес участника: метка его канала в комнате, а без неё — ключ участника без схемы.
   */
  fun addressOf(room: AiccRoom, participantKey: String): AiccAddressLabel {
    // An empty channel label counts as missing. The key is then shown without its scheme, e.g.
    // "email:a@b" as "a@b"; widget keys stay whole.
    room.channels.find { it.participantKey == participantKey }?.takeIf { it.label.isNotEmpty() }?.let { return channelAddressLabel(it) }
    val scheme = CHANNEL_PREFIXES.find { participantKey.startsWith(it) }
    return AiccAddressLabel.Text(scheme?.let { participantKey.removePrefix(it) } ?: participantKey)
  }
}
