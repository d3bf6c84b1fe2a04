package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.norravan.softphone.core.model.aicc.email.AiccRichDoc
import com.norravan.softphone.core.model.aicc.email.AiccRichLine
import com.norravan.softphone.core.model.aicc.email.AiccRichMark

/**
 * Renders the rich document as styled text: each line start gets its decorative prefix,
 * character runs get their mark styles and images show as labelled chips. The
 * transformed-to-original map is computed here so caret and selection resolve back to
 * the real document.
 */
internal class AiccRichEditorTransformation(
    private val doc: AiccRichDoc,
    private val styles: AiccRichStyles,
    private val imageLabel: (AiccRichMark.Image) -> String,
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        // Falls back to an unstyled identity mapping when the text or per-character marks no
        // longer match the document, so the indexing below stays in range.
        if (raw != doc.text || doc.marks.size != raw.length) {
            return TransformedText(text, OffsetMapping.Identity)
        }

        val out = AnnotatedString.Builder()
        val t2o = ArrayList<Int>(raw.length + 16)
        // One extra slot so the end offset raw.length maps too.
        val o2t = IntArray(raw.length + 1)

        val ordinals = aiccOrdinals(doc.lines)

        var lineIdx = 0
        // Open character run within one line (so styles never span a line edge).
        var runStart = -1
        var runMarks: Set<AiccRichMark> = emptySet()
        fun closeRun(originalEnd: Int) {
            if (runStart < 0) return
            val line = doc.lines.getOrNull(lineIdx) ?: AiccRichLine()
            val span = aiccSpanStyle(runMarks, line, styles)
            // The end uses the last char's position plus one, so a prefix or chip that follows the
            // run stays unstyled.
            out.addStyle(span, o2t[runStart], o2t[originalEnd - 1] + 1)
            runStart = -1
        }

        var k = 0
        // Runs to raw.length inclusive so an empty last line after a trailing newline still gets
        // its prefix.
        while (k <= raw.length) {
            // Decorative prefix at a line start; its positions map back to the line's
            // first real char.
            if ((k == 0 || raw[k - 1] == '\n') && k <= raw.length) {
                val line = doc.lines.getOrNull(lineIdx) ?: AiccRichLine()
                val prefix = aiccLinePrefix(line, ordinals.getOrElse(lineIdx) { 0 })
                if (prefix.isNotEmpty()) {
                    val s = out.length
                    out.append(prefix)
                    out.addStyle(SpanStyle(color = styles.muted), s, out.length)
                    repeat(prefix.length) { t2o.add(k) }
                }
            }
            if (k == raw.length) break

            o2t[k] = out.length
            val ch = raw[k]
            val mk = doc.marks[k]
            when (ch) {
                '\n' -> {
                    closeRun(k)
                    out.append('\n'); t2o.add(k); lineIdx++
                }
                '\uFFFC' -> {
                    closeRun(k)
                    val img = mk.filterIsInstance<AiccRichMark.Image>().firstOrNull()
                    // The chip's first half maps before the object, the second half after it.
                    val visual = if (img == null) " " else imageLabel(img)
                    val s = out.length
                    out.append(visual)
                    out.addStyle(SpanStyle(color = styles.chipText, background = styles.chip), s, out.length)
                    // Example: a 4-char label maps positions 0 and 1 to k, and 2 and 3 to k+1; j
                    // == 0 keeps a 1-char chip on k.
                    repeat(visual.length) { j ->
                        t2o.add(if (j == 0 || j < visual.length / 2) k else k + 1)
                    }
                }
                else -> {
                    if (runStart >= 0 && mk != runMarks) closeRun(k)
                    if (runStart < 0) {
                        runStart = k
                        runMarks = mk
                    }
                    out.append(ch); t2o.add(k)
                }
            }
            k++
        }
        closeRun(raw.length)
        o2t[raw.length] = out.length
        // Extra entry for the end offset, giving t2o tgt + 1 entries.
        t2o.add(raw.length)

        val src = raw.length
        val tgt = out.length
        return TransformedText(out.toAnnotatedString(), object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = o2t[offset.coerceIn(0, src)]
            override fun transformedToOriginal(offset: Int): Int = t2o[offset.coerceIn(0, tgt)]
        })
    }

    /**
     * Compared by doc only, so a change in styles or imageLabel alone does not count as a new
     * transformation.
     */
    override fun equals(other: Any?): Boolean =
        other is AiccRichEditorTransformation && other.doc == doc

    override fun hashCode(): Int = doc.hashCode()
}
