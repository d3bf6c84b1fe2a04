package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em

import com.norravan.softphone.core.model.aicc.email.AiccRichBlock
import com.norravan.softphone.core.model.aicc.email.AiccRichLine
import com.norravan.softphone.core.model.aicc.email.AiccRichMark

/** Line prefix texts: quote indent, bullet marker and horizontal rule. */
private const val QUOTE_PREFIX = "\u258E "
/**
 * The non-breaking space keeps the marker on the same line as the first word.
 */
private const val BULLET_PREFIX = "\u2022\u00A0"
private const val RULE_TEXT = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"

/** Heading size per block kind (em units). */
private fun headingSize(block: AiccRichBlock): TextUnit = when (block) {
  AiccRichBlock.H1 -> 1.6.em
  AiccRichBlock.H2 -> 1.4.em
  AiccRichBlock.H3 -> 1.2.em
  AiccRichBlock.H4 -> 1.1.em
  else -> TextUnit.Unspecified
}

/**
 * The single styling truth of the rich view: formatting marks merged with
 * line-level block styling into one [SpanStyle].
 *
 * @param linkColor underline + link colour for link marks; off when the span
 * sits inside a real LinkAnnotation (which brings its own link styling).
 */
fun aiccSpanStyle(
  marks: Set<AiccRichMark>,
  line: AiccRichLine,
  styles: AiccRichStyles,
  linkColor: Boolean = true,
): SpanStyle {
  val hasLink = marks.any { it is AiccRichMark.Link }
  val isHeading = line.block in setOf(
    AiccRichBlock.H1,
    AiccRichBlock.H2,
    AiccRichBlock.H3,
    AiccRichBlock.H4,
  )
  val decorations = buildList {
    // A link that is also underlined still gets only one underline.
    if (AiccRichMark.Underline in marks || (linkColor && hasLink)) {
      add(TextDecoration.Underline)
    }
    if (AiccRichMark.Strike in marks) add(TextDecoration.LineThrough)
  }
  // Code marks AND pre blocks render monospace (pre doesn't emit marks).
  val monospace = AiccRichMark.Code in marks || line.block == AiccRichBlock.PRE
  return SpanStyle(
    color = when {
      // Link colour wins over the muted colour of quoted or attribution lines.
      linkColor && hasLink -> styles.link
      // Quoted lines and attribution lines are muted.
      line.quote > 0 || line.block == AiccRichBlock.ATTRIBUTION ->
        styles.muted
      else -> Color.Unspecified
    },
    fontSize = headingSize(line.block),
    fontWeight = if (AiccRichMark.Bold in marks || isHeading) FontWeight.Bold else null,
    fontStyle = if (AiccRichMark.Italic in marks) FontStyle.Italic else null,
    fontFamily = if (monospace) FontFamily.Monospace else null,
    background = if (AiccRichMark.Code in marks) styles.code else Color.Unspecified,
    textDecoration = decorations.takeIf { it.isNotEmpty() }?.let(TextDecoration::combine),
  )
}

/**
 * Line-level text prefix: one quote indent per quote level, then the bullet,
 * ordinal or rule marker of the block (joined fragments skip the marker).
 */
fun aiccLinePrefix(
  line: AiccRichLine,
  ordinal: Int,
): String = buildString {
  repeat(line.quote) { append(QUOTE_PREFIX) }
  // Joined fragments still get their quote indent but no marker.
  if (!line.joined) when (line.block) {
    AiccRichBlock.BULLET -> append(BULLET_PREFIX)
    AiccRichBlock.ORDERED -> append("$ordinal.\u00A0")
    AiccRichBlock.RULE -> append(RULE_TEXT)
    else -> Unit
  }
}

/**
 * Per-line ordinal for [AiccRichBlock.ORDERED] runs: counting resets at any
 * other block kind so each list starts at 1. A line continues the previous list
 * only when both it and the previous line are ORDERED **and** share the same quote
 * depth; an ORDERED line at a *different* quote level starts a fresh list (counter
 * reset to 1). Joined fragments repeat the current ordinal. Non-ORDERED lines
 * return 0.
 */
fun aiccOrdinals(lines: List<AiccRichLine>): IntArray {
  val out = IntArray(lines.size)
  var counter = 0
  var prev: AiccRichLine? = null
  lines.forEachIndexed { i, line ->
    if (line.block == AiccRichBlock.ORDERED) {
      if (line.joined) {
        // A joined line with no ORDERED line before it gets 0, because the counter is still 0.
        out[i] = counter
      } else {
        // The previous line may be a joined fragment; its block and quote count too. ORDERED at
        // depth 0, 0, then 1 gives 1, 2, 1.
        val sameList = prev?.block == AiccRichBlock.ORDERED && prev?.quote == line.quote
        counter = if (sameList) counter + 1 else 1
        out[i] = counter
      }
    } else {
      counter = 0
    }
    prev = line
  }
  return out
}

/**
 * Builds the annotated text of the rich view from its segments. Line breaks and
 * muted line prefixes are inserted where a segment starts a new line; each run of
 * equally marked characters gets one span style, link runs also a link annotation.
 */
fun aiccViewText(
  segments: List<AiccViewSegment>,
  styles: AiccRichStyles,
): AnnotatedString = buildAnnotatedString {
  segments.forEachIndexed { index, seg ->
    if (index > 0 && seg.newLine) append('\n')
    if (seg.newLine) {
      // Quote depth is zeroed here and in the span style below, so this view shows no quote
      // indents and quoted lines are not muted by quote depth.
      val prefix = aiccLinePrefix(seg.line.copy(quote = 0), seg.ordinal)
      if (prefix.isNotEmpty()) {
        pushStyle(SpanStyle(color = styles.muted))
        append(prefix)
        pop()
      }
    }
    // Group consecutive chars by mark set: one pushed style per run.
    var cs = 0
    while (cs < seg.text.length) {
      // marks holds one set per character, so it needs at least as many entries as text.
      val marks = seg.marks[cs]
      var ce = cs + 1
      while (ce < seg.text.length && seg.marks[ce] == marks) ce++
      pushStyle(aiccSpanStyle(marks, seg.line.copy(quote = 0), styles, linkColor = false))
      val href = marks.filterIsInstance<AiccRichMark.Link>().firstOrNull()?.href
      if (href != null) {
        // Taken before appending so the link range covers exactly this run.
        val linkStart = length
        append(seg.text.substring(cs, ce))
        pop()
        // The link carries its own styling.
        addLink(
          LinkAnnotation.Url(
            href,
            TextLinkStyles(
              style = SpanStyle(color = styles.link, textDecoration = TextDecoration.Underline),
            ),
          ),
          linkStart,
          length,
        )
      } else {
        append(seg.text.substring(cs, ce))
        pop()
      }
      cs = ce
    }
  }
}
