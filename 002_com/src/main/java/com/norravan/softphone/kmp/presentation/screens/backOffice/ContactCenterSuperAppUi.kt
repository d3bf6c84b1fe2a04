package com.norravan.softphone.kmp.presentation.screens.backOffice

import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.model.contactcenter.SubdialogPlatforms
import com.norravan.softphone.core.model.contactcenter.SubdialogSenderType
import com.norravan.softphone.core.model.contactcenter.SubdialogsWithPagination
import com.norravan.softphone.core.utils.DateUtils
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toLocalDateTime

/**
 * Each tab maps to one category and back unchanged; a category round-trips the same way except
 * CLOSED, which comes back as NEW by way of the queue tab.
 */
fun ContactCenterTab.toCategory(): BackOfficeDialogsCategory = when (this) {
    ContactCenterTab.QUEUE -> BackOfficeDialogsCategory.NEW
    ContactCenterTab.CURRENT -> BackOfficeDialogsCategory.CURRENT
    ContactCenterTab.MISSED -> BackOfficeDialogsCategory.MISSED
}

fun BackOfficeDialogsCategory.toTab(): ContactCenterTab = when (this) {
    BackOfficeDialogsCategory.NEW -> ContactCenterTab.QUEUE
    BackOfficeDialogsCategory.CURRENT -> ContactCenterTab.CURRENT
    BackOfficeDialogsCategory.MISSED -> ContactCenterTab.MISSED
    // CLOSED has no tab of its own and falls back to the queue tab.
    BackOfficeDialogsCategory.CLOSED -> ContactCenterTab.QUEUE
}

/**
 * Projects the backoffice state into the three tab states. The current time and zone are
 * passed in, so the result depends only on the arguments.
 */
fun BackOfficeDialogsState.toContactCenterUi(
    now: Long,
    zone: TimeZone
): ContactCenterUiState = ContactCenterUiState(
    queue = tabUi(BackOfficeDialogsCategory.NEW, queue.copy(items = newDialogs), now, zone),
    current = tabUi(BackOfficeDialogsCategory.CURRENT, current, now, zone),
    missed = tabUi(BackOfficeDialogsCategory.MISSED, missed, now, zone),
)

/**
 * Builds one tab from a page. The search filter applies only to the rows; hasMore and the badge
 * still describe the unfiltered page, and isLoading is the one shared flag, so all three tabs
 * report it alike.
 */
private fun BackOfficeDialogsState.tabUi(
    category: BackOfficeDialogsCategory,
    page: SubdialogsWithPagination,
    now: Long,
    zone: TimeZone
): ContactCenterTabUiState {
    // True for NEW and MISSED, false only for CURRENT; it drives both the badge here and canTake
    // and waiting on each row.
    val isTakeable = category != BackOfficeDialogsCategory.CURRENT
    val rows = page.items
        .filter { contactCenterDialogMatches(it, searchQuery) }
        .map { it.toRowUi(isTakeable, now, zone) }
    // Errors and load-more progress are tracked per category, so only the tab whose category is in
    // loadErrors or equals loadingMoreCategory shows them.
    return ContactCenterTabUiState(
        rows = rows,
        isLoading = isLoading,
        isError = category in loadErrors,
        hasMore = page.hasNextPage,
        isLoadingMore = loadingMoreCategory == category,
        // Only the waiting tabs (not the current one) carry a count badge.
        waitingBadge = if (isTakeable) {
            // Counts the server total when known, else the loaded items before the search filter:
            // with totalCount null and 3 items the badge reads "3" even if no row matches the
            // query.
            contactCenterChipBadgeText(page.totalCount ?: page.items.size)
        } else null,
        isFiltered = searchQuery.isNotBlank(),
    )
}

/**
 * createdAt is parsed once and feeds both the row time and the waiting age; when it cannot be
 * parsed, both come out null.
 */
private fun Dialog.toRowUi(isTakeable: Boolean, now: Long, zone: TimeZone): ContactCenterRowUi {
    val lastAt = DateUtils.parseSmsDate(createdAt)
    return ContactCenterRowUi(
        id = id,
        name = contactCenterCustomerName(displayName = displayName.orEmpty(), externalId = externalId.orEmpty()),
        time = lastAt?.let { contactCenterRowTime(it, now, zone) },
        channel = contactCenterChannelLabel(platform),
        preview = ContactCenterBodyUi.Text(lastMessageText.orEmpty()),
        previewPrefix = contactCenterPreviewPrefix(senderType = senderType),
        // The take/waiting affordance belongs to the waiting tabs; the current tab never shows it.
        canTake = isTakeable,
        waiting = if (isTakeable) contactCenterWaiting(lastAt, now) else null,
    )
}

/** Client-side match over name, last message and external id; blank query matches everything. */
fun contactCenterDialogMatches(dialog: Dialog, query: String): Boolean {
    // Trimming makes a whitespace-only query match everything; null fields become empty strings,
    // which a non-empty query never matches.
    val q = query.trim()
    if (q.isEmpty()) return true
    return dialog.displayName.orEmpty().contains(q, ignoreCase = true) ||
        dialog.lastMessageText.orEmpty().contains(q, ignoreCase = true) ||
        dialog.externalId.orEmpty().contains(q, ignoreCase = true)
}

/** Locate a dialog across all three lists; null when none of them holds it. */
fun BackOfficeDialogsState.findDialog(id: Long): Pair<Dialog, BackOfficeDialogsCategory>? {
    // Lists are searched in the order NEW, CURRENT, MISSED, so an id held by more than one list
    // resolves to the first. The queue is searched through newDialogs, the same list the queue tab
    // shows.
    newDialogs.firstOrNull { it.id == id }?.let { return it to BackOfficeDialogsCategory.NEW }
    current.items.firstOrNull { it.id == id }?.let { return it to BackOfficeDialogsCategory.CURRENT }
    missed.items.firstOrNull { it.id == id }?.let { return it to BackOfficeDialogsCategory.MISSED }
    return null
}

/**
 * Projects the thread slice for the chat screen. [subdialogId] is the route id; the header
 * is resolved from the lists and is null when the dialog is in none of them.
 */
fun BackOfficeDialogsState.toThreadUi(
    subdialogId: Long,
    now: Long,
    zone: TimeZone
): ContactCenterThreadUiState {
    val resolved = findDialog(subdialogId)
    // Messages in state belong to messagesDialogId; until that equals the route id, this screen
    // treats them as foreign and reports loading.
    val thisThreadLoaded = messagesDialogId == subdialogId
    // canTake also needs the dialog state not to be ON_OPERATOR, compared ignoring case. A reload
    // with messages already held keeps the rows visible without the loading flag.
    return ContactCenterThreadUiState(
        subdialogId = subdialogId,
        title = resolved?.first?.let {
            contactCenterCustomerName(it.displayName.orEmpty(), it.externalId.orEmpty())
        },
        canTake = resolved != null &&
            resolved.second != BackOfficeDialogsCategory.CURRENT &&
            !resolved.first.state.equals("ON_OPERATOR", ignoreCase = true),
        // Never show another thread's messages while this one's fetch is in flight.
        rows = if (thisThreadLoaded) contactCenterThreadRows(messages, now, zone) else emptyList(),
        isLoading = !thisThreadLoaded || (isMessagesLoading && messages.isEmpty()),
        isError = thisThreadLoaded && hasMessagesError,
        isSending = isSendingMessage,
        isTaking = isActionInProgress,
        hasActionError = hasActionError,
    )
}

// --- Name rule. -------------------------------------------------------------------------

private val IP_OR_SESSION = Regex(
    "^(\\d{1,3}\\.){3}\\d{1,3}(:\\d+)?\$|^[0-9a-f]{12,}\$|^[0-9a-f-]{20,}\$",
    RegexOption.IGNORE_CASE
)

/**
 * displayName wins and externalId is used only when it is empty. The pattern masks IPv4 addresses
 * with an optional port, hex runs of 12+ characters and hex-and-dash runs of 20+ characters; a
 * masked value longer than 28 characters keeps 27 plus an ellipsis, so a 36-character id shows as
 * 28.
 */
fun contactCenterCustomerName(displayName: String, externalId: String): ContactCenterCustomerNameUi {
    val candidate = displayName.ifEmpty { externalId }
    return when {
        candidate.isEmpty() -> ContactCenterCustomerNameUi.Guest
        candidate.matches(IP_OR_SESSION) -> ContactCenterCustomerNameUi.MaskedGuest(
            if (candidate.length > 28) "${candidate.take(27)}\u2026" else candidate
        )
        else -> ContactCenterCustomerNameUi.Known(candidate)
    }
}

// --- Time / badge / duration / prefix. --------------------------------------------------

private fun Int.twoDigits(): String = toString().padStart(2, '0')

/**
 * Converts epoch milliseconds to wall-clock time in the given zone; every time and day comparison
 * below goes through it.
 */
private fun Long.localDateTime(zone: TimeZone): LocalDateTime =
    Instant.fromEpochMilliseconds(this).toLocalDateTime(zone)

/**
 * Compares calendar days in the zone, not a 24-hour window: an epoch on the same day as now gives
 * "HH:mm", an epoch from any other day gives "dd.MM" with no year.
 */
fun contactCenterRowTime(epochMs: Long, now: Long, zone: TimeZone): String {
    val date = epochMs.localDateTime(zone)
    return if (date.date == now.localDateTime(zone).date) {
        "${date.hour.twoDigits()}:${date.minute.twoDigits()}"
    } else {
        "${date.dayOfMonth.twoDigits()}.${date.monthNumber.twoDigits()}"
    }
}

/**
 * Always hour and minute, whatever the day; in the thread the day separators supply the date.
 */
fun contactCenterMessageTime(epochMs: Long, zone: TimeZone): String =
    epochMs.localDateTime(zone).let { "${it.hour.twoDigits()}:${it.minute.twoDigits()}" }

/**
 * Zero or negative gives no badge, 42 gives "42", and 100 or more gives "99+".
 */
fun contactCenterChipBadgeText(count: Int): String? = when {
    count <= 0 -> null
    count > 99 -> "99+"
    else -> count.toString()
}

private const val MINUTES_PER_HOUR = 60

private const val MINUTES_PER_DAY = 1440

private const val MILLIS_PER_MINUTE = 60_000L

/**
 * Elapsed time is floored to whole minutes and a future lastAt is clamped to 0. For example, 59
 * seconds gives 0 MINUTES, 90 minutes gives 1 HOURS, 1439 gives 23 HOURS and 1440 gives 1 DAYS.
 */
fun contactCenterWaiting(lastAt: Long?, now: Long): ContactCenterWaitingUi? {
    lastAt ?: return null
    val minutes = maxOf(0L, now - lastAt).div(MILLIS_PER_MINUTE).toInt()
    return when {
        minutes < MINUTES_PER_HOUR -> ContactCenterWaitingUi(minutes, ContactCenterWaitingUnit.MINUTES)
        minutes < MINUTES_PER_DAY -> ContactCenterWaitingUi(minutes / MINUTES_PER_HOUR, ContactCenterWaitingUnit.HOURS)
        else -> ContactCenterWaitingUi(minutes / MINUTES_PER_DAY, ContactCenterWaitingUnit.DAYS)
    }
}

/**
 * In the list preview, only OPERATOR and BOT messages get a prefix; every other sender type gets
 * NONE.
 */
fun contactCenterPreviewPrefix(senderType: SubdialogSenderType): ContactCenterPreviewPrefix = when (senderType) {
    SubdialogSenderType.OPERATOR -> ContactCenterPreviewPrefix.YOU
    SubdialogSenderType.BOT -> ContactCenterPreviewPrefix.BOT
    else -> ContactCenterPreviewPrefix.NONE
}

fun contactCenterIsMine(senderType: SubdialogSenderType): Boolean =
    senderType == SubdialogSenderType.OPERATOR

/**
 * mine takes priority and yields NONE; in the thread rows mine is computed by contactCenterIsMine
 * from the same sender type.
 */
fun contactCenterMessageLabel(mine: Boolean, senderType: SubdialogSenderType): ContactCenterMessageLabel = when {
    mine -> ContactCenterMessageLabel.NONE
    senderType == SubdialogSenderType.OPERATOR -> ContactCenterMessageLabel.OPERATOR
    senderType == SubdialogSenderType.BOT -> ContactCenterMessageLabel.BOT
    else -> ContactCenterMessageLabel.NONE
}

/**
 * Upper-cases only the first character of the wire value, so "web" shows as "Web" and the rest is
 * left as sent.
 */
fun contactCenterChannelLabel(platform: SubdialogPlatforms): String =
    platform.wireValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }

// --- Thread rows with day separators. ---------------------------------------------------

fun contactCenterThreadRows(
    messages: List<DialogMessage>,
    now: Long,
    zone: TimeZone
): List<ContactCenterThreadRowUi> {
    // Each date is parsed once. Unparseable dates sort last through Long.MAX_VALUE, and the stable
    // sort keeps equal timestamps in input order.
    val sorted = messages
        .map { it to DateUtils.parseSmsDate(it.createdAt) }
        .sortedBy { (_, createdAt) -> createdAt ?: Long.MAX_VALUE }

    val rows = mutableListOf<ContactCenterThreadRowUi>()
    var previousDay: kotlinx.datetime.LocalDate? = null
    for ((message, createdAt) in sorted) {
        // Undated messages are filed under now's day, so they join a Today group that may already
        // be open or start a new one at the end.
        val messageDay = (createdAt ?: now).localDateTime(zone).date
        // Because the list is sorted, each day gets one separator before its first message; the
        // key adds that message's id to the day.
        if (messageDay != previousDay) {
            rows += ContactCenterThreadRowUi.Day(
                label = dayLabel(messageDay, now, zone),
                key = "day:$messageDay:${message.id}"
            )
            previousDay = messageDay
        }
        val mine = contactCenterIsMine(message.senderType)
        rows += ContactCenterThreadRowUi.Bubble(
            ContactCenterMessageUi(
                id = message.id,
                body = ContactCenterBodyUi.Text(message.messageText.orEmpty()),
                mine = mine,
                label = contactCenterMessageLabel(mine, message.senderType),
                time = createdAt?.let { contactCenterMessageTime(it, zone) },
            )
        )
    }
    return rows
}

private fun dayLabel(
    day: kotlinx.datetime.LocalDate,
    now: Long,
    zone: TimeZone
): ContactCenterDayUi {
    val nowDay = now.localDateTime(zone).date
    // Counts calendar days from the message day to today: 0 gives Today, 1 gives Yesterday, and 2
    // or more, or a negative count for a future day, gives the full date as dd.MM.yyyy.
    val daysAgo = day.daysUntil(nowDay)
    return when (daysAgo) {
        0 -> ContactCenterDayUi.Today
        1 -> ContactCenterDayUi.Yesterday
        else -> ContactCenterDayUi.Date(
            "${day.dayOfMonth.twoDigits()}.${day.monthNumber.twoDigits()}.${day.year}"
        )
    }
}
