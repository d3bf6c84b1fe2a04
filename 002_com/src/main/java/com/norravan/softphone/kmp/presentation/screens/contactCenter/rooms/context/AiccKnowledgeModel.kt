/*
 * Helpers for the rooms knowledge sidebar read a stored slice value, classify AICC failures and
 * decide whether to retry, normalize and gate search input, and flatten KMD markdown into plain
 * text. aiccKnowledgePlainText parses content into blocks and renders each one with plainBlock,
 * which recurses into quotes and list items and calls plainInlines for inline runs. Blocks are
 * separated by blank lines and the whole result is trimmed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledge
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice
import com.norravan.softphone.core.model.aicc.rooms.byWire
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KmdBlock
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KmdInline
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.parseKnowledgeMarkdown

/** Key under which the selected knowledge slice is stored. */
internal const val AICC_KNOWLEDGE_SLICE_KEY: String = "cc.rooms.knowledge.slice"

/**
 * The slices in a fixed order, with PRIVATE first.
 */
internal val AICC_KNOWLEDGE_SLICES: List<AiccKnowledgeSlice> =
    listOf(AiccKnowledgeSlice.PRIVATE, AiccKnowledgeSlice.PUBLIC, AiccKnowledgeSlice.TECHNICAL)

/**
 * Falls back to PRIVATE whenever byWire yields null, as for a null raw value.
 */
internal fun aiccKnowledgeSliceOf(raw: String?): AiccKnowledgeSlice =
    AiccKnowledgeSlice.entries.byWire(raw) ?: AiccKnowledgeSlice.PRIVATE

/**
 * Classification rests only on the failure's HTTP code.
 */
internal fun aiccKnowledgeFailureOf(failure: AiccFailure): AiccKnowledgeFailure =
    AiccKnowledge.failureOf(failure.httpCode)

/** Only the unclassified OTHER failure is retryable. */
internal fun aiccKnowledgeRetryable(failure: AiccFailure): Boolean =
    aiccKnowledgeFailureOf(failure) == AiccKnowledgeFailure.OTHER

internal fun aiccKnowledgeQuery(text: String): String = text.trim()

/**
 * Expects an already trimmed query: " a " trims to "a" (length 1) and is not searchable, while
 * "ab" is.
 */
internal fun aiccKnowledgeSearchable(query: String): Boolean = query.length >= 2

/** Renders KMD article content as plain text. */
internal fun aiccKnowledgePlainText(content: String): String =
    parseKnowledgeMarkdown(content)
        .joinToString("\n\n") { block -> block.plainBlock() }
        .trim()

private fun KmdBlock.plainBlock(): String =
    when (this) {
        is KmdBlock.Heading -> inlines.plainInlines()
        is KmdBlock.Paragraph -> inlines.plainInlines()
        is KmdBlock.Code -> code
        is KmdBlock.Quote -> blocks.joinToString("\n") { it.plainBlock() }
        is KmdBlock.ListBlock ->
            items.mapIndexed { index, item ->
                val marker = if (ordered) "${start + index}. " else "• "
                // An item's nested blocks follow the marker, joined by single newlines; an ordered
                // list starting at 3 numbers its items "3. ", "4. ".
                marker + item.joinToString("\n") { it.plainBlock() }
            }.joinToString("\n")
        is KmdBlock.Table ->
            (listOf(header) + rows).joinToString("\n") { row ->
                row.joinToString(" | ") { it.plainInlines() }
            }
        KmdBlock.Rule -> "---"
    }

/**
 * Keeps visible text only: a link gives its text, and an image gives its alt text.
 */
private fun List<KmdInline>.plainInlines(): String =
    joinToString("") { inline ->
        when (inline) {
            is KmdInline.Text -> inline.text
            is KmdInline.Link -> inline.text
            is KmdInline.Image -> inline.alt
        }
    }
