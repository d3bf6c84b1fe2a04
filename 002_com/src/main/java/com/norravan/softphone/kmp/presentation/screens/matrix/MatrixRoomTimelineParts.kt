/*
 * Holds the composer logic and small views of a room timeline. composerMentionQuery finds the '@'
 * query at the end of a draft, composerSuggestions turns it into at most eight candidates that
 * ComposerSuggestionList shows, and matrixComposerSendEvent turns the final draft into the
 * MatrixVMEvent that sends it, plain or formatted with mention HTML. The remaining composables
 * hold no state: the day chip, the dismissable error strip and the entry or access view are driven
 * only by the values and callbacks their caller passes.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.escapeHtml
import com.norravan.softphone.core.model.aicc.chat.mentionHtml
import com.norravan.softphone.core.model.matrix.backofficeReactionDueIso
import com.norravan.softphone.core.model.matrix.BackofficeDepartmentMention
import com.norravan.softphone.core.model.matrix.BackofficeDepartmentOption
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.findMatrixMentionMatches
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.components.LkChip
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_room_entry_failed
import torbeto.composeapp.generated.resources.backoffice_room_sync_pending
import torbeto.composeapp.generated.resources.bo_cat_retry
import torbeto.composeapp.generated.resources.matrix_room_access_needed
import torbeto.composeapp.generated.resources.matrix_room_access_requested
import torbeto.composeapp.generated.resources.matrix_room_no_access
import torbeto.composeapp.generated.resources.matrix_room_request_access
import torbeto.composeapp.generated.resources.sa_cf_joining

// Room timeline pieces that the first commit's helpers are joined through: the '@' query and its
// suggestions, the formatted send with mentions, the day separator, the error strip and the entry
// or access view shown in place of a timeline the user can't read yet.

private const val ROOM_MENTION = "@room"

/** The '@' query the draft ends with: '@' at the start or after a blank, then up to 40 characters of one line. */
internal fun composerMentionQuery(text: String): ComposerQuery? {
    // Only the last '@' counts: in "@ana @bo" the query is "bo". For "hi @ann", at is 3, a blank
    // precedes it, the query is "ann" and the range is 3 until 7.
    val at = text.lastIndexOf('@')
    // An '@' inside a word is no query: in "mail@x" the '@' follows 'l', so the result is null.
    if (at < 0 || (at > 0 && !text[at - 1].isWhitespace())) return null
    val query = text.substring(at + 1)
    // Blanks may be part of the query ("@ana b" gives "ana b"), but the query ends at 40
    // characters or a line break; the range runs from the '@' to the end of the text.
    if (query.length > 40 || '\n' in query) return null
    return ComposerQuery('@', query, at until text.length)
}

/**
 * What the '@' query can insert: "@room", the room's members other than the user (qualified by
 * their id where two share a name) and the departments, each matching the query by name or id.
 */
internal fun composerSuggestions(
    query: ComposerQuery,
    members: List<MatrixMember>,
    ownUserId: String?,
    departments: List<BackofficeDepartmentOption>,
    roomSubtitle: String,
    departmentSubtitle: (BackofficeDepartmentOption) -> String,
): List<ComposerSuggestion> {
    // A blank or empty query matches everything, since contains("") is true and "@room" starts
    // with "@".
    val q = query.query.trim()
    // Candidates exclude the user themself, anyone not joined and members with a blank display
    // name.
    val named = members.filter { it.userId != ownUserId && it.membership == "join" && it.displayName.isNotBlank() }
    // Names are counted case-insensitively, so "Ana" and "ana" count 2 and both rows are flagged
    // to show their ids.
    val shared = named.groupingBy { it.displayName.lowercase() }.eachCount()
    // The cap of eight applies after ordering, so departments drop first, then later members,
    // while a matching "@room" always stays.
    return buildList {
        // The broadcast appears while "@" plus the typed text is a prefix of "@room": "ro"
        // matches, "rooms" does not.
        if (ROOM_MENTION.startsWith("@$q", ignoreCase = true)) add(ComposerSuggestion.Broadcast(ROOM_MENTION, roomSubtitle, ROOM_MENTION))
        // Members match by display name or user id, departments only by name.
        named.filter { it.displayName.contains(q, ignoreCase = true) || it.userId.contains(q, ignoreCase = true) }
            .forEach { add(ComposerSuggestion.Person(it, disambiguate = (shared[it.displayName.lowercase()] ?: 0) > 1)) }
        departments.filter { it.name.contains(q, ignoreCase = true) }
            .forEach { add(ComposerSuggestion.Department(it, departmentSubtitle(it), "@" + it.name)) }
    }.take(8)
}

/**
 * The event that sends [body]: with member, "@room" or department mentions a formatted message
 * (or reply) whose HTML links each member mention to the user, else the plain message (or reply).
 * A [reactionTerm] marks the message as needing a response, due by that term from now.
 */
internal fun matrixComposerSendEvent(
    roomId: String,
    replyTo: String?,
    body: String,
    members: List<MatrixMember>,
    departments: List<BackofficeDepartmentOption>,
    reactionTerm: String? = null,
): MatrixVMEvent {
    // The HTML builder below slices the body between these matches with substring, so they must
    // come in body order without overlap.
    val matches = findMatrixMentionMatches(body, members)
    // "@room" counts only at the start or after a blank and when no word character follows:
    // "@room," matches, "@rooms" and "x@room" do not.
    val mentionsRoom = Regex("(^|\\s)@room(?![\\w])").containsMatchIn(body)
    // Each department name is regex-escaped, so a name like "A+B" matches literally, and a name
    // with spaces matches as written after '@'.
    val named = departments.filter { Regex("(^|\\s)" + Regex.escape("@" + it.name) + "(?![\\w])").containsMatchIn(body) }
    // The plain event is used only with no member, room or department mention and no reaction
    // term; any of these, even a term alone, forces the formatted event.
    if (matches.isEmpty() && !mentionsRoom && named.isEmpty() && reactionTerm == null) {
        return if (replyTo != null) MatrixVMEvent.Reply(roomId, replyTo, body) else MatrixVMEvent.SendMessage(roomId, body)
    }
    val html = buildString {
        // at marks the end of the last copied slice. Text between mentions is HTML-escaped with
        // newlines turned to <br>, and each member mention becomes the mention HTML for its user
        // id and exact matched text; for "hi @Ana" matched at 3..7 the result is the escaped "hi "
        // followed by Ana's mention.
        var at = 0
        matches.forEach { match ->
            append(escapeHtml(body.substring(at, match.start)).replace("\n", "<br>"))
            append(AiccMention(match.member.userId, body.substring(match.start, match.end)).mentionHtml())
            at = match.end
        }
        // The tail after the last mention, or the whole body when only "@room", departments or a
        // term forced formatting; those stay plain text in the HTML.
        append(escapeHtml(body.substring(at)).replace("\n", "<br>"))
    }
    // A member mentioned twice is listed once.
    val userIds = matches.map { it.member.userId }.distinct()
    val departmentMentions = named.map { BackofficeDepartmentMention(it.id, it.name, it.userIds) }
    // Users reached through the named departments are merged without duplicates and sent apart
    // from the directly mentioned userIds.
    val massIds = named.flatMap { it.userIds }.distinct()
    // Without a term, both the term and the due value stay null.
    val due = reactionTerm?.let { backofficeReactionDueIso(it) }
    // Reply and message carry the same fields; mentionsRoom is passed both as the room-mention
    // flag and as massMentionRoom.
    return if (replyTo != null) {
        MatrixVMEvent.ReplyFormatted(
            roomId, replyTo, body, html, userIds, mentionsRoom,
            reactionRequiredTerm = reactionTerm, reactionRequiredDue = due,
            massMentionUserIds = massIds, departmentMentions = departmentMentions, massMentionRoom = mentionsRoom,
        )
    } else {
        MatrixVMEvent.SendFormattedMessage(
            roomId, body, html, userIds, mentionsRoom,
            reactionRequiredTerm = reactionTerm, reactionRequiredDue = due,
            massMentionUserIds = massIds, departmentMentions = departmentMentions, massMentionRoom = mentionsRoom,
        )
    }
}

/** The suggestion list over the composer; the [highlighted] row is tinted, a click picks. */
@Composable
internal fun ComposerSuggestionList(
    suggestions: List<ComposerSuggestion>,
    highlighted: Int,
    onPick: (ComposerSuggestion) -> Unit,
) {
    // Height is capped at 240 dp so a long list scrolls; the background comes after the padding,
    // so the card is inset from the edges.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 240.dp)
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .background(SuperAppTheme.cardSurface, RoundedCornerShape(12.dp)),
    ) {
        // The when has no else branch, so every ComposerSuggestion subtype needs a branch here,
        // RoomLink included.
        itemsIndexed(suggestions) { index, suggestion ->
            val (title, subtitle) = when (suggestion) {
                is ComposerSuggestion.Person -> suggestion.member.displayName to suggestion.member.userId
                is ComposerSuggestion.Broadcast -> suggestion.title to suggestion.subtitle
                is ComposerSuggestion.RoomLink -> suggestion.room.name to suggestion.subtitle
                is ComposerSuggestion.Department -> suggestion.department.name to suggestion.subtitle
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (index == highlighted) SuperAppTheme.brandSoft else Color.Transparent)
                    .clickable { onPick(suggestion) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(title, color = SuperAppTheme.colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                Text(subtitle, color = SuperAppTheme.elementSub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/** The date between the messages of two days. */
@Composable
internal fun MatrixDaySeparator(label: String) {
    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        LkChip(label)
    }
}

/** A failed action's message over the composer; the cross dismisses it. */
@Composable
internal fun MatrixErrorStrip(message: String, onDismiss: () -> Unit) {
    // Outer padding, then the tint, then an inner start padding: the tinted band is inset and the
    // text starts 12 dp inside it. Messages are cut after three lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .background(SuperAppTheme.colors.danger.copy(alpha = 0.12f), RoundedCornerShape(8.dp))
            .padding(start = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(message, modifier = Modifier.weight(1f), color = SuperAppTheme.colors.danger, fontSize = 13.sp, maxLines = 3)
        IconButton(onClick = onDismiss) { Icon(Icons.Rounded.Close, contentDescription = null, tint = SuperAppTheme.colors.danger) }
    }
}

/**
 * In place of the timeline of a room the user can't read yet: the entry under way or its failure
 * with a retry, the access request and its state, or no access.
 */
@Composable
internal fun MatrixRoomEntryView(
    view: BackofficeRoomView,
    entering: Boolean,
    joinError: String?,
    request: MatrixRoomAccessRequestStatus?,
    onJoin: () -> Unit,
    onRequestAccess: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner shows only while an entry runs in the ENTRY view or while a request is
        // SENDING in the REQUEST_ACCESS view.
        val busy = (view == BackofficeRoomView.ENTRY && entering) ||
            (view == BackofficeRoomView.REQUEST_ACCESS && request == MatrixRoomAccessRequestStatus.SENDING)
        if (busy) Spinner(Modifier.size(24.dp))
        val text = when (view) {
            BackofficeRoomView.NO_ACCESS -> stringResource(Res.string.matrix_room_no_access)
            BackofficeRoomView.REQUEST_ACCESS ->
                if (request == MatrixRoomAccessRequestStatus.SENT) stringResource(Res.string.matrix_room_access_requested)
                else stringResource(Res.string.matrix_room_access_needed)
            else -> when {
                entering -> stringResource(Res.string.sa_cf_joining)
                joinError != null -> stringResource(Res.string.backoffice_room_entry_failed, joinError)
                else -> stringResource(Res.string.backoffice_room_sync_pending)
            }
        }
        Text(text, color = SuperAppTheme.colors.textPrimary, fontSize = 14.sp, textAlign = TextAlign.Center)
        when {
            // ENTRY offers retry whenever no entry runs, both after a failure and while sync is
            // pending. REQUEST_ACCESS offers the request before any request and after a FAILED
            // one; SENDING and SENT show no button, and NO_ACCESS never shows one.
            view == BackofficeRoomView.ENTRY && !entering ->
                TextButton(onClick = onJoin) { Text(stringResource(Res.string.bo_cat_retry), color = SuperAppTheme.elementBrand) }
            view == BackofficeRoomView.REQUEST_ACCESS && (request == null || request == MatrixRoomAccessRequestStatus.FAILED) ->
                TextButton(onClick = onRequestAccess) { Text(stringResource(Res.string.matrix_room_request_access), color = SuperAppTheme.elementBrand) }
        }
    }
}
