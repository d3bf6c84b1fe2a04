package com.norravan.softphone.core.model.aicc.email

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * 꼬리 `/쿼리` 감지 + 템플릿 삽입.
 */
object AiccEmailTemplateSlash {

    /** 쿼리 길이 상한. */
    const val QUERY_MAX = 32

    /**
     * caret 앞 꼬리 토큰이 줄 시작 또는 공백 뒤의 `/`로 시작하면 그 뒤 쿼리를 돌려준다.
     *
     * 공백을 만나거나 쿼리가 [QUERY_MAX] 자를 넘으면 null.
     */
    fun templateQuery(beforeCaret: String): String? {
        var idx = beforeCaret.length
        var wordLen = 0
        while (idx > 0) {
            val ch = beforeCaret[idx - 1]
            if (ch == '/') {
                // A `/` at index 0 counts as being at the start of a line.
                val atWordStart = if (idx - 2 >= 0) beforeCaret[idx - 2].isWhitespace() else true
                // Returns the text after the slash, so "hi /sig" gives "sig" and a bare trailing
                // "/" gives an empty query.
                return if (atWordStart) beforeCaret.substring(idx) else null
            }
            if (ch.isWhitespace()) return null
            // 서로게이트 쌍은 한 글자로 센다
            if (!ch.isLowSurrogate()) wordLen++
            if (wordLen > QUERY_MAX) return null // whitespace 없이 긴 입력 → 즉시 중단
            idx -= 1
        }
        return null
    }

    /**
     * 꼬리 `/쿼리` 트리거 감지. null = 닫힘, non-null = 열림 + 트리거 범위.
     *
     * PRE 블록에서는 열지 않는다.
     */
    fun triggerAt(doc: AiccRichDoc, selectionStart: Int, selectionEnd: Int): AiccSlashTrigger? {
        if (selectionStart != selectionEnd) return null
        val caret = selectionStart.coerceIn(0, doc.text.length)
        val line = doc.lines.getOrNull(AiccRichText.lineIndexAt(doc.text, caret)) ?: return null
        if (line.block == AiccRichBlock.PRE) return null
        val lineStart = AiccRichText.lineStart(doc.text, caret)
        val token = doc.text.substring(lineStart, caret)
        val query = templateQuery(token) ?: return null
        // from points at the slash itself, so caret 7 with query "sig" gives from 3 and to 7.
        return AiccSlashTrigger(from = caret - query.length - 1, to = caret, query = query)
    }

    /**
     * 템플릿 조각으로 trigger 구간을 교체.
     *
     * 반환 `change` = 교체 구간 (시작, 삭제 길이, 삽입 길이).
     */
    fun insert(doc: AiccRichDoc, trigger: AiccSlashTrigger, fragment: AiccRichDoc): AiccRichEdit {
        // The trigger is deleted first and the fragment is spliced at the same offset, so change
        // records the original span and the fragment length.
        val cleared = AiccRichText.replace(doc, trigger.from, trigger.to, "")
        val spliced = AiccRichText.insertFragment(cleared, trigger.from, trigger.from, fragment)
        return spliced.copy(
            change = AiccRichChange(trigger.from, trigger.to - trigger.from, fragment.text.length),
        )
    }

    /**
     * 템플릿 목록 키 처리 — Escape 는 닫기, 방향키는 이동, 나머지는 선택.
     */
    fun suggestKey(input: AiccSuggestInput, count: Int, ready: Boolean = true): AiccSuggestAction? {
        if (input == AiccSuggestInput.ESCAPE) return AiccSuggestAction.Close
        // 결과 준비 전 → Enter/Tab 만 홀드.
        if (!ready) return if (input == AiccSuggestInput.ENTER || input == AiccSuggestInput.TAB) AiccSuggestAction.Hold else null
        // With no results, even Enter or Tab returns null.
        if (count == 0) return null // 결과 0건 → 처리하지 않음
        return when (input) {
            AiccSuggestInput.ARROW_DOWN -> AiccSuggestAction.Move(1)
            AiccSuggestInput.ARROW_UP -> AiccSuggestAction.Move(-1)
            else -> AiccSuggestAction.Pick
        }
    }

    // ---- 공통 순수 코어 ----

    /** 목록 이동 — 결과 0건이면 0 고정, 경계 wrap. */
    fun moved(active: Int, count: Int, step: Int): Int {
        if (count <= 0) return 0
        // A stale index is clamped before stepping.
        val cur = active.coerceIn(0, count - 1)
        // Adding count again keeps negative steps in range: active 0, step -1, count 5 gives 4.
        return ((cur + step) % count + count) % count
    }

    /**
     * 팝오버 위치 — 위/아래 중 놓을 쪽을 고르고 maxHeight 를 캡,
     * 폭과 left 는 화면 안으로 제한.
     */
    fun suggestPlace(
        anchor: AiccSuggestAnchor,
        areaTop: Float,
        areaBottom: Float,
        viewportWidth: Float,
    ): AiccSuggestPlace {
        val spaceBelow = areaBottom - anchor.bottom - POPOVER_GAP_DP * 2
        val spaceAbove = anchor.top - areaTop - POPOVER_GAP_DP * 2
        // 위 공간이 최대 높이 이상이거나 아래보다 작지 않으면 위.
        val flipUp = spaceAbove >= POPOVER_MAX_DP || spaceAbove >= spaceBelow
        val room = floor(if (flipUp) spaceAbove else spaceBelow)
        // Room is clamped to 48..288, so 100 stays 100 and 400 becomes 288.
        val maxHeight = max(POPOVER_MIN_DP, min(POPOVER_MAX_DP, room))
        val width = max(POPOVER_MIN_WIDTH_DP, min(POPOVER_MAX_WIDTH_DP, anchor.width))
        // This keeps a 6dp gap at both edges. If the viewport is narrower than width plus the
        // gaps, left stays at 6.
        val left = max(POPOVER_GAP_DP, min(anchor.left, viewportWidth - width - POPOVER_GAP_DP))
        return AiccSuggestPlace(above = flipUp, maxHeight = maxHeight, left = left, width = width)
    }

    private const val POPOVER_MAX_DP = 288f
    private const val POPOVER_MIN_DP = 48f
    private const val POPOVER_MIN_WIDTH_DP = 220f
    private const val POPOVER_MAX_WIDTH_DP = 340f
    private const val POPOVER_GAP_DP = 6f
}
