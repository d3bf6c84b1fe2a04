package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccMassCandidate
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFileKind
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.botUserIdOf
import com.norravan.softphone.core.model.aicc.chat.colleagueMxid
import com.norravan.softphone.core.model.aicc.chat.draftMentions
import com.norravan.softphone.core.model.aicc.chat.isMassMentionId
import com.norravan.softphone.core.model.aicc.chat.mentionContent
import com.norravan.softphone.core.model.aicc.chat.mentionToken
import com.norravan.softphone.core.model.aicc.chat.mentionTrigger
import com.norravan.softphone.core.model.aicc.chat.messageDraft
import com.norravan.softphone.core.model.aicc.chat.staffUserIdOf
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdown
import com.norravan.softphone.core.model.aicc.rooms.AiccEmployee
import com.norravan.softphone.core.model.aicc.rooms.AiccFileKind
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFile
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFiles
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadOrigin
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateBody

/**
 * The chat composer rules, kept as one pure object so each branch is testable without the UI.
 * The composer UI only renders what these functions decide.
 */
@StabilityInferred(parameters = 0)
object AiccComposerRules {
    /** Popover height bounds. */
    private const val POPOVER_MAX = 288f

    /**
     * The popover is never shorter than this, even when the free space is less.
     */
    private const val POPOVER_MIN = 48f

    /** Popover width bounds and its viewport margin. */
    private const val POPOVER_MIN_WIDTH = 220f

    private const val POPOVER_MAX_WIDTH = 340f
    /**
     * Applied twice vertically and as the horizontal margin.
     */
    private const val POPOVER_GAP = 6f

    const val REQUEST_TTL_MS = 10_000L

    const val PARK_MS = 60_000L

    /** Byte budget of one sent event. */
    const val MAX_EVENT_BYTES = 60_000
    /**
     * Used only by the eventTooLarge shortcut.
     */
    private const val SAFE_BYTES_PER_CHAR = 12

    const val BOTS_STALE_MS = 60_000L

    const val TEMPLATES_STALE_MS = 60_000L

    const val GROUPS_STALE_MS = 60_000L

    const val CHANNELS_RETRY_MS = 60_000L

    /**
     * Ten minutes.
     */
    const val EMPLOYEES_STALE_MS = 10 * 60_000L

    const val HISTORY_LIMIT = 20

    /** Placeholder in the unnamed-colleague template, replaced by the user id. */
    const val UNNAMED_PLACEHOLDER = "%1\$s"

    const val ADDRESSEE_PROBE = "\u2026"

    /** Quote preview length cap, in code points. */
    const val QUOTE_MAX = 120

    const val MAX_TRAY_FILES = 10

    /** Trailing whitespace. */
    private val TRAILING_SPACE = Regex("\\s+\$")

    /** Any whitespace run. */
    private val WHITESPACE = Regex("\\s+")

    /** An `:emoji_shortcode` typed after whitespace or at the field start, caret right after it. */
    private val EMOJI_QUERY = Regex("(?:^|\\s):([\\p{L}\\p{N}_+-]{2,})$")

    /** An authored mention token `@[Label](target)`; the target is `@mxid`, `#room`, `*dept:id`,
     *  or a `&group:`/`*group:` id. */
    private val TOKEN =
        Regex("@\\[([^\\]\\n]*)\\]\\((@[^)\\s]+|#room|\\*dept:\\d+|[&*]group:[A-Za-z0-9_-]{1,64})\\)")

    /**
     * The draft key: the room id alone, or `roomId|sessionRootId` when a session root is given.
     */
    fun draftKey(
        roomId: String,
        sessionRootId: String?,
    ): String = if (sessionRootId.isNullOrEmpty()) roomId else "$roomId|$sessionRootId"

    /**
     * What the composer may do over the given surface; a null room means it is still loading.
     */
    fun mode(
        room: AiccRoom?,
        sessionRootId: String?,
        threadView: Boolean,
        service: Boolean = false,
    ): AiccComposerMode {
        // Service surfaces are always writable.
        if (service) return AiccComposerMode.WRITABLE
        // Checked after service, so a service surface never reports LOADING.
        if (room == null) return AiccComposerMode.LOADING
        val threads = AiccRoomThreads.of(room)
        val live = AiccRoomThreads.live(threads)
        if (sessionRootId.isNullOrEmpty()) {
            // Root timeline: hidden while any session is live.
            return if (live.isEmpty()) AiccComposerMode.WRITABLE else AiccComposerMode.HIDDEN
        }
        // A session root that matches no thread keeps the composer writable.
        val session = threads.firstOrNull { it.rootEventId == sessionRootId }
            ?: return AiccComposerMode.WRITABLE
        // KC-1 anchors and call threads take no composer.
        if (session.origin == AiccThreadOrigin.KC1 ||
            AiccRoomThreads.threadChannel(room, session) == "call"
        ) {
            return AiccComposerMode.HIDDEN
        }
        // Sessions among the latest live ones stay writable even when closed.
        val isCurrent = AiccRoomThreads.latestSessions(live).contains(sessionRootId)
        // A closed session that is not among the latest is read-only outside the thread view.
        if (!threadView && !session.isOpen && !isCurrent) return AiccComposerMode.HIDDEN
        // Email sessions get EMAIL mode; every other visible case is WRITABLE.
        return if (session.email != null) AiccComposerMode.EMAIL else AiccComposerMode.WRITABLE
    }

    /** Sending needs a session that is not in error and the room among the joined ones. */
    fun connected(
        snapshot: AiccChatSnapshot,
        roomId: String,
    ): Boolean = snapshot.status != AiccChatSessionStatus.ERROR && snapshot.sync.joined.containsKey(roomId)

    /**
     * Whether the room is shown from the preview store rather than the joined timeline. A joined
     * room never counts as a preview; with a session root, the preview must hold that root message.
     */
    fun preview(
        snapshot: AiccChatSnapshot,
        roomId: String,
        sessionRootId: String?,
    ): Boolean {
        // Joined takes precedence, even when a preview is also stored.
        if (roomId in snapshot.sync.joined) return false
        val state = snapshot.previews[roomId] ?: return false
        if (sessionRootId.isNullOrEmpty()) return true
        // The root must be among the preview's messages for this room; otherwise false.
        return state.joined[roomId]?.messages?.any { it.id == sessionRootId } ?: false
    }

    /**
     * Edit/delete APIs available over the surface. Service surfaces get both; otherwise the
     * session thread's channel is looked up in [catalog]. null = unknown (no session root, thread
     * or channel); an empty list = no edit API.
     */
    fun editCapabilities(
        room: AiccRoom?,
        sessionRootId: String?,
        service: Boolean,
        catalog: Map<String, List<String>>?,
    ): List<String>? {
        if (service) return listOf("editMessages", "deleteMessages")
        if (sessionRootId.isNullOrEmpty()) return null
        val session =
            AiccRoomThreads.of(room).firstOrNull { it.rootEventId == sessionRootId } ?: return null
        val channel = AiccRoomThreads.threadChannel(room, session) ?: return null
        // A null catalog and a channel missing from it both give an empty list, unlike the null
        // returns above.
        return catalog?.get(channel) ?: emptyList()
    }

    /** An edit whose trimmed draft equals the message's own trimmed draft text changes nothing. */
    fun editUnchanged(
        draft: String,
        target: AiccChatMessage,
    ): Boolean = draft.trim() == target.messageDraft().trim()

    /** Every recognised token in the draft, sorted by start — the one source the caret snap and
     *  the edit reconciler derive from. */
    fun mentionRanges(text: String): List<AiccMentionRange> =
        TOKEN.findAll(text)
            .mapNotNull { m ->
                val target = m.groupValues[2]
                if (target.staffUserIdOf() != null || target.botUserIdOf() != null || target.isMassMentionId) {
                    // The end is exclusive. Only targets that resolve as staff, bot or mass ids
                    // become ranges; other well-formed tokens stay plain text.
                    AiccMentionRange(
                        start = m.range.first,
                        end = m.range.last + 1,
                        mention = AiccMention(target, m.groupValues[1]),
                    )
                } else {
                    null
                }
            }
            .toList()

    /** Move a caret out of any token interior: a caret inside a token snaps to its end. */
    fun snapCaret(
        text: String,
        caret: Int,
    ): Int {
        val clamped = caret.coerceIn(0, text.length)
        // The inequalities are strict, so a caret at a token's start or end stays put.
        val interior = mentionRanges(text).firstOrNull { clamped > it.start && clamped < it.end }
        return interior?.end ?: clamped
    }

    /** An edit that touches part of a token is widened to the whole token, so tokens are replaced
     *  or removed as one; other edits only snap the caret. */
    fun reconcileEdit(
        old: String,
        new: String,
        selectionStart: Int,
        selectionEnd: Int,
    ): AiccComposerEdit {
        if (old == new) return snapped(new, selectionStart, selectionEnd)
        // Length of the common prefix of old and new.
        var prefix = 0
        val shortest = minOf(old.length, new.length)
        while (prefix < shortest && old[prefix] == new[prefix]) prefix++
        var suffix = 0
        // The suffix scan stops at shortest - prefix, so the common prefix and suffix never
        // overlap in either string. For old "hello" and new "help" the prefix is 3, the suffix 0,
        // old 3..5 ("lo") is replaced and inserted is "p".
        while (
            suffix < shortest - prefix &&
            old[old.length - 1 - suffix] == new[new.length - 1 - suffix]
        ) {
            suffix++
        }
        // old[prefix, oldEnd) is the replaced span, and inserted is what took its place in new.
        val oldEnd = old.length - suffix
        val inserted = new.substring(prefix, new.length - suffix)
        var start = prefix
        var end = oldEnd
        var expanded = false
        var changed = true
        val ranges = mentionRanges(old)
        // Repeat until no token widens the span any further, so every token it touches ends up
        // wholly inside it.
        while (changed) {
            changed = false
            for (range in ranges) {
                val touches =
                    if (start == end) {
                        start in (range.start + 1)..<range.end
                    } else {
                        range.start < end && range.end > start
                    }
                // A token wholly inside the span is already replaced whole and needs no widening.
                val covered = range.start >= start && range.end <= end
                if (touches && !covered) {
                    start = minOf(start, range.start)
                    end = maxOf(end, range.end)
                    changed = true
                    expanded = true
                }
            }
        }
        // No token was cut, so the new text is kept as typed and only the caret is snapped.
        if (!expanded) return snapped(new, selectionStart, selectionEnd)
        // Rebuilt from old, so touched tokens vanish whole. Deleting the first "n" in "hi
        // @[Ann](@a) x" with a recognised target gives span 7..8, widened to 3..13, and yields "hi
        // x" with the caret at 3.
        val text = old.substring(0, start) + inserted + old.substring(end)
        val caret = start + inserted.length
        return AiccComposerEdit(text, caret, caret)
    }

    private fun snapped(
        text: String,
        selectionStart: Int,
        selectionEnd: Int,
    ): AiccComposerEdit {
        // A non-empty selection is only clamped, never snapped.
        if (selectionStart != selectionEnd) {
            return AiccComposerEdit(
                text,
                selectionStart.coerceIn(0, text.length),
                selectionEnd.coerceIn(0, text.length),
            )
        }
        val caret = snapCaret(text, selectionStart)
        return AiccComposerEdit(text, caret, caret)
    }

    /** The `@`/`#` trigger at [caret]: sigil and query taken from one match. */
    fun mentionTrigger(
        text: String,
        caret: Int,
    ): AiccComposerTrigger? {
        if (caret < 0 || caret > text.length) return null
        // A no-break space is replaced by a plain space so it bounds a trigger like whitespace.
        // The replacement keeps the length, so offsets still index text.
        val (sigil, query) = text.substring(0, caret).replace('\u00a0', ' ').mentionTrigger() ?: return null
        // The start sits on the sigil, one char before the query. With "hi @an" and caret 6 it is
        // 3.
        return AiccComposerTrigger(caret - query.length - 1, caret, query, sigil)
    }

    /** Replace the trigger through the caret with the mass-mention token plus a space. */
    fun insertMass(
        text: String,
        trigger: AiccComposerTrigger,
        candidate: AiccMassCandidate,
    ): Pair<String, Int> = replaceRange(text, trigger.start, trigger.end, candidate.name.mentionToken(candidate.id) + " ")

    /** The `:query` shortcode trigger at [caret]: a colon right after whitespace (or at the very
     *  start) with ≥2 shortcode characters before the caret. */
    fun emojiTrigger(
        text: String,
        caret: Int,
    ): AiccComposerTrigger? {
        if (caret < 0 || caret > text.length) return null
        // The match may include the leading whitespace, so the start is derived from the query and
        // lands on the colon. With "ok :sm" and caret 6 it is 3.
        val match = EMOJI_QUERY.find(text.substring(0, caret)) ?: return null
        val query = match.groupValues[1]
        return AiccComposerTrigger(caret - query.length - 1, caret, query)
    }

    /** The template trigger at [caret], as found by [AiccTemplateBody.templateQuery]. */
    fun templateTrigger(
        text: String,
        caret: Int,
    ): AiccComposerTrigger? {
        if (caret < 0 || caret > text.length) return null
        val query = AiccTemplateBody.templateQuery(text.substring(0, caret).replace('\u00a0', ' ')) ?: return null
        // The start is one char before the query, over the single trigger char.
        return AiccComposerTrigger(caret - query.length - 1, caret, query)
    }

    /** Replace the trigger through the caret with the candidate's mention token plus a space. */
    fun insertMention(
        text: String,
        trigger: AiccComposerTrigger,
        candidate: AiccMentionCandidate,
    ): Pair<String, Int> = replaceRange(text, trigger.start, trigger.end, candidate.name.mentionToken(candidate.mxid) + " ")

    /**
     * Replace `start..end`, clamped to the text, with [insert]; returns the new text and the
     * caret right after the insert.
     */
    fun replaceRange(
        text: String,
        start: Int,
        end: Int,
        insert: String,
    ): Pair<String, Int> {
        val s = start.coerceIn(0, text.length)
        // The end is clamped to at least s, so an end before start becomes a pure insert at s.
        val e = end.coerceIn(s, text.length)
        return text.replaceRange(s, e, insert) to (s + insert.length)
    }

    /**
     * Join text to the current draft with one separating line break, trimming the draft's
     * trailing whitespace; an empty draft yields the text alone.
     */
    fun appendToDraft(
        draft: String,
        text: String,
    ): String {
        // A draft of only whitespace counts as empty and yields the text alone.
        val trimmed = draft.replace(TRAILING_SPACE, "")
        return if (trimmed.isEmpty()) text else "$trimmed\n$text"
    }

    /**
     * The quote label: the message's markdown text (else the raw body, else the file name) with
     * whitespace collapsed to one line, capped at [QUOTE_MAX] code points with an ellipsis. Null
     * only without a target.
     */
    fun quotePreview(target: AiccChatMessage?): String? {
        if (target == null) return null
        // Markdown text first; when it trims to empty, the raw body is used untrimmed.
        val body = AiccMarkdown.markdownText(target.body).trim().ifEmpty { target.body }
        // The file name is used only when the collapsed body is empty; with no file the label is
        // "".
        val line = body.replace(WHITESPACE, " ").trim().ifEmpty { target.file?.fileName.orEmpty() }
        // A high surrogate with a following char counts as one code point.
        var count = 0
        var index = 0
        while (index < line.length) {
            // A high surrogate as the last char has no partner and counts as one code point on its
            // own.
            index += if (Character.isHighSurrogate(line[index]) && index + 1 < line.length) 2 else 1
            count++
        }
        if (count <= QUOTE_MAX) return line
        var cut = 0
        // Keep QUOTE_MAX - 1 code points so that, with the ellipsis, the label is QUOTE_MAX long.
        // 130 code points become 119 plus the ellipsis, and a surrogate pair is never split.
        repeat(QUOTE_MAX - 1) {
            cut += if (Character.isHighSurrogate(line[cut]) && cut + 1 < line.length) 2 else 1
        }
        return line.substring(0, cut) + "\u2026"
    }

    /**
     * `@` completions: bots first, then colleagues other than the current user, each matched by a
     * case-insensitive substring (bots over name and slug; colleagues over name, email, phone and
     * `#userId`). Colleagues are targeted by their staff mxid; `unnamedTemplate` names colleagues
     * without a name, with [UNNAMED_PLACEHOLDER] standing for the user id. Empty when [selfId] is
     * not a staff id.
     */
    fun mentionCandidates(
        employees: List<AiccEmployee>,
        selfId: String?,
        query: String,
        unnamedTemplate: String,
        bots: List<AiccRoomBot> = emptyList(),
    ): List<AiccMentionCandidate> {
        // A selfId that is not a staff id yields nothing, bots included.
        val self = selfId?.staffUserIdOf() ?: return emptyList()
        // A blank query keeps every candidate.
        val q = query.trim().lowercase()
        val botHits =
            bots
                .filter { q.isEmpty() || "${it.name} ${it.slug}".lowercase().contains(q) }
                .filter { it.mxid.botUserIdOf() != null }
                .map {
                    // The slug is shown as the detail only when it differs from the name.
                    AiccMentionCandidate(
                        mxid = it.mxid,
                        userId = null,
                        name = it.name,
                        detail = it.slug.takeIf { slug -> slug != it.name },
                        bot = true,
                    )
                }
        val people =
            employees
                .filter {
                    // The "#userId" part lets a query such as "#42" find a colleague by id.
                    q.isEmpty() || listOf(it.name.orEmpty(), it.email.orEmpty(), it.phone.orEmpty(), "#${it.userId}")
                        .joinToString(" ").lowercase().contains(q)
                }
                .filter { it.userId != self.userId }
                .map { employee ->
                    val name = employee.name ?: unnamedTemplate.replace(UNNAMED_PLACEHOLDER, employee.userId.toString())
                    // A null from colleagueMxid becomes an empty mxid.
                    AiccMentionCandidate(
                        mxid = colleagueMxid(selfId, employee.userId).orEmpty(),
                        userId = employee.userId,
                        name = name,
                        detail = listOf(employee.email, employee.phone).firstOrNull { it != null && it != name },
                    )
                }
        // Bots lead.
        return botHits + people
    }

    /** The candidate's detail line; for bots, [botLabel] and the detail joined with a middle dot,
     *  empty parts skipped. */
    fun mentionDetail(
        candidate: AiccMentionCandidate,
        botLabel: String,
    ): String? =
        if (!candidate.bot) {
            candidate.detail
        } else {
            // An empty botLabel or detail is dropped, giving e.g. "Bot · helper" or just "helper".
            listOfNotNull(botLabel, candidate.detail).filter { it.isNotEmpty() }.joinToString(" \u00b7 ")
        }

    /** Templates with a non-empty chat projection. */
    fun templateChoices(templates: List<AiccEmailTemplate>): List<AiccTemplateChoice> =
        templates.mapNotNull { template ->
            val chatText = AiccTemplateBody.templateChatText(template.html)
            if (chatText.isEmpty()) null else AiccTemplateChoice(template, chatText, AiccTemplateBody.templateText(template.html))
        }

    /** Case-insensitive substring filter over the template names; a blank query keeps all. */
    fun templateMatches(
        choices: List<AiccTemplateChoice>,
        query: String,
    ): List<AiccTemplateChoice> {
        val q = query.trim().lowercase()
        return if (q.isEmpty()) choices else choices.filter { it.name.lowercase().contains(q) }
    }

    /**
     * Replace the trigger through the caret with the chosen template's chat text.
     */
    fun insertTemplate(
        text: String,
        trigger: AiccComposerTrigger,
        choice: AiccTemplateChoice,
    ): Pair<String, Int> = replaceRange(text, trigger.start, trigger.end, choice.text)

    /**
     * Keyboard handling for an open suggestion popover: Escape closes; while the candidates are
     * not [ready], Enter/Tab are held and other keys fall through; with candidates, ArrowDown/Up
     * move and any other key picks. Null lets the key through.
     */
    fun suggestKey(
        key: AiccComposerKey,
        count: Int,
        ready: Boolean = true,
    ): AiccComposerKeyAction? =
        when {
            // Escape is checked first, so it closes the popover even when not ready or empty.
            key == AiccComposerKey.ESCAPE -> AiccComposerKeyAction.Close
            !ready -> if (key == AiccComposerKey.ENTER || key == AiccComposerKey.TAB) AiccComposerKeyAction.Hold else null
            // Without candidates every key, Enter included, reaches the field.
            count == 0 -> null
            key == AiccComposerKey.ARROW_DOWN -> AiccComposerKeyAction.Move(1)
            key == AiccComposerKey.ARROW_UP -> AiccComposerKeyAction.Move(-1)
            else -> AiccComposerKeyAction.Pick
        }

    /** The active index moved by [step] with wraparound; 0 on an empty list. */
    fun moved(
        active: Int,
        count: Int,
        step: Int,
    ): Int = if (count <= 0) 0 else (((active.coerceIn(0, count - 1) + step) % count) + count) % count

    /**
     * Popover placement: above the field when the space there reaches [POPOVER_MAX] or is at
     * least the space below, below otherwise; the height is the free space clamped to
     * [POPOVER_MIN]..[POPOVER_MAX]. Left/width follow the field, kept in the viewport with a
     * [POPOVER_GAP] margin.
     */
    fun suggestPlace(
        field: AiccBox,
        feedTop: Float,
        feedBottom: Float,
        viewportWidth: Float,
    ): AiccPopoverPlace {
        // The gap is taken off both ends of the free space. With field.top 400 and feedTop 100,
        // above is 288, so the popover opens upward even when more space is below.
        val above = field.top - feedTop - POPOVER_GAP * 2
        val below = feedBottom - field.bottom - POPOVER_GAP * 2
        val upward = above >= POPOVER_MAX || above >= below
        val height = kotlin.math.floor(if (upward) above else below)
        val width = field.width.coerceIn(POPOVER_MIN_WIDTH, POPOVER_MAX_WIDTH)
        // The upper bound is kept at least POPOVER_GAP because coerceIn throws when min exceeds
        // max. With a viewport of 200 and width 220 the bound would be -26, so left stays at 6.
        val left = field.left.coerceIn(POPOVER_GAP, (viewportWidth - width - POPOVER_GAP).coerceAtLeast(POPOVER_GAP))
        // The height is clamped after the side is chosen, so it can exceed the free space when
        // that is under POPOVER_MIN.
        return AiccPopoverPlace(upward, height.coerceIn(POPOVER_MIN, POPOVER_MAX), left, width)
    }

    /**
     * The offset that moved: the start if it changed, else the end if it changed, else the
     * earlier edge.
     */
    fun followedOffset(
        previousStart: Int,
        previousEnd: Int,
        start: Int,
        end: Int,
    ): Int = if (start != previousStart) start else if (end != previousEnd) end else minOf(start, end)

    /**
     * The scroll that keeps the cursor in view, or null when none is needed. A cursor past the
     * bottom edge, or taller than the viewport and above it, aligns to the bottom edge; a cursor
     * above the top aligns to the top.
     */
    fun followScroll(
        cursorTop: Float,
        cursorBottom: Float,
        scroll: Int,
        viewport: Int,
    ): Int? {
        // An unmeasured viewport never scrolls.
        if (viewport <= 0) return null
        val tall = cursorBottom - cursorTop > viewport
        if (cursorBottom > scroll + viewport || (cursorTop < scroll && tall)) {
            // Rounding up shows the cursor's bottom fully. cursorBottom 530.4 with viewport 300
            // and scroll 200 gives 231.
            return kotlin.math.ceil(cursorBottom - viewport).toInt()
        }
        // Rounding down shows the cursor's top fully.
        if (cursorTop < scroll) return kotlin.math.floor(cursorTop).toInt()
        return null
    }

    /**
     * Whether the vertical band [top]..[bottom] overlaps a measured viewport.
     */
    fun selectionVisible(
        top: Float,
        bottom: Float,
        scroll: Int,
        viewport: Int,
    ): Boolean = viewport > 0 && bottom >= scroll && top <= scroll + viewport

    /** Whether the draft's mention content exceeds the event budget in UTF-8; drafts short
     *  enough to fit at the worst bytes-per-char skip the encoding. */
    fun eventTooLarge(draft: String): Boolean {
        // The shortcut holds below 5000 chars: 4999 × 12 = 59988 skips encoding, 5000 × 12 = 60000
        // encodes.
        if (draft.length * SAFE_BYTES_PER_CHAR < MAX_EVENT_BYTES) return false
        // The UTF-8 size of mentionContent's output is measured, not that of the raw draft.
        return mentionContent(draft).toString().encodeToByteArray().size > MAX_EVENT_BYTES
    }

    /**
     * Send steps for a draft with attachments: one step per file, the last carrying the full
     * draft and the earlier ones only the draft's mention tokens; without files, one text step.
     */
    fun sendPlan(
        draft: String,
        files: List<AiccMatrixFile>,
    ): List<AiccSendStep> {
        // Without files the single step carries the whole draft and is the last.
        if (files.isEmpty()) return listOf(AiccSendStep(draft, null, true))
        // Mention tokens joined by spaces; empty when the draft holds none.
        val lead = draftMentions(draft).joinToString(" ") { it.name.mentionToken(it.mxid) }
        return files.mapIndexed { index, file ->
            val last = index == files.lastIndex
            // With 3 files, steps 1 and 2 carry lead and step 3 the full draft.
            AiccSendStep(if (last) draft else lead, file, last)
        }
    }

    /** The Matrix file for a stored upload; an empty name or mime and a non-positive size fall
     *  back to the local file's values. */
    fun matrixFileOf(
        stored: AiccStoredFile,
        localName: String,
        localMime: String,
        localSize: Long,
    ): AiccMatrixFile =
        AiccMatrixFile(
            stored.fileId,
            stored.fileName.ifEmpty { localName },
            stored.mimeType.ifEmpty { localMime },
            stored.sizeBytes.takeIf { it > 0 } ?: localSize,
            when (stored.kind) {
                // The when is exhaustive, so a new AiccFileKind fails to compile here until
                // mapped.
                AiccFileKind.IMAGE -> AiccMatrixFileKind.IMAGE
                AiccFileKind.AUDIO -> AiccMatrixFileKind.AUDIO
                AiccFileKind.FILE -> AiccMatrixFileKind.FILE
            },
        )

    /** An upload failure: the size limit from [AiccStoredFiles.uploadLimitBytes] first, then an
     *  unexpected failure's reason, else the shared bridge mapping. */
    fun uploadProblem(failure: AiccFailure): AiccComposerProblem =
        AiccStoredFiles.uploadLimitBytes(failure)?.let(AiccComposerProblem::FileTooLarge)
            ?: (failure as? AiccFailure.Unexpected)?.let { AiccComposerProblem.UploadFailed(it.reason?.takeIf(String::isNotBlank)) }
            ?: bridgeProblem(failure)

    /** The problem for a bridge failure, shared by send and upload. */
    fun bridgeProblem(failure: AiccFailure): AiccComposerProblem =
        when (failure) {
            is AiccFailure.Unauthorized -> AiccComposerProblem.Session
            is AiccFailure.Forbidden -> AiccComposerProblem.Access(failure.reason?.takeIf(String::isNotBlank))
            is AiccFailure.Server -> AiccComposerProblem.Server(failure.httpCode)
            is AiccFailure.Network -> AiccComposerProblem.Network
            is AiccFailure.Unexpected -> AiccComposerProblem.Rejected(failure.httpCode, failure.reason?.takeIf(String::isNotBlank))
        }

    /**
     * Maps a send failure to the composer problem shown to the user.
     */
    fun sendProblem(failure: AiccChatFailure): AiccComposerProblem =
        when (failure) {
            // No reason text is given for a missing connection.
            AiccChatFailure.NotConnected -> AiccComposerProblem.SendFailed(null)
            is AiccChatFailure.MentionSeat -> AiccComposerProblem.MentionSeatFailed
            is AiccChatFailure.Bridge -> bridgeProblem(failure.failure)
            is AiccChatFailure.Matrix ->
                when {
                    // The reason text, else the bare HTTP code, else the unavailable notice.
                    !failure.reason.isNullOrBlank() -> AiccComposerProblem.SendFailed(failure.reason)
                    failure.httpCode != null -> AiccComposerProblem.MatrixRejected(failure.httpCode!!)
                    else -> AiccComposerProblem.MatrixUnavailable
                }
        }
}
