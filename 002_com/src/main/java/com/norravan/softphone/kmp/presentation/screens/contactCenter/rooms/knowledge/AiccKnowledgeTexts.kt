/*
 * Turns a failed knowledge mutation into user-facing text. AICC_KNOWLEDGE_SERVER_TEXTS maps server
 * error keys to local string resources. aiccKnowledgeFailureText tries four sources in turn: the
 * shared server dictionary, then that map, then the raw reason, then the caller's fallback. It
 * must run inside composition because it reads a CompositionLocal and resolves string resources.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.Composable

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.knowledge.AiccRoomKnowledge
import com.norravan.softphone.kmp.presentation.screens.contactCenter.LocalAiccServerDict

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_knowledge_error_body_long
import torbeto.composeapp.generated.resources.aicc_knowledge_error_conflict
import torbeto.composeapp.generated.resources.aicc_knowledge_error_cursor
import torbeto.composeapp.generated.resources.aicc_knowledge_error_kind
import torbeto.composeapp.generated.resources.aicc_knowledge_error_limit
import torbeto.composeapp.generated.resources.aicc_knowledge_error_missing
import torbeto.composeapp.generated.resources.aicc_knowledge_error_patch_empty
import torbeto.composeapp.generated.resources.aicc_knowledge_error_title_empty
import torbeto.composeapp.generated.resources.aicc_knowledge_error_title_long
import torbeto.composeapp.generated.resources.aicc_knowledge_error_unparsed
import torbeto.composeapp.generated.resources.aicc_knowledge_error_version

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Серверные key → StringResource одним локальным словарём. */
val AICC_KNOWLEDGE_SERVER_TEXTS: Map<String, StringResource> = mapOf(
    "error_knowledge_unparsed" to Res.string.aicc_knowledge_error_unparsed,
    "error_knowledge_kind" to Res.string.aicc_knowledge_error_kind,
    "error_knowledge_title_empty" to Res.string.aicc_knowledge_error_title_empty,
    "error_knowledge_title_long" to Res.string.aicc_knowledge_error_title_long,
    "error_knowledge_body_long" to Res.string.aicc_knowledge_error_body_long,
    "error_knowledge_version" to Res.string.aicc_knowledge_error_version,
    "error_knowledge_patch_empty" to Res.string.aicc_knowledge_error_patch_empty,
    "error_knowledge_missing" to Res.string.aicc_knowledge_error_missing,
    "error_knowledge_conflict" to Res.string.aicc_knowledge_error_conflict,
    "error_knowledge_limit" to Res.string.aicc_knowledge_error_limit,
    "error_knowledge_cursor" to Res.string.aicc_knowledge_error_cursor,
)

/** Compose-[String] для [AiccFailure] мутации знания. Для неотклонённых сервером ошибок — [fallback]. */
@Composable
fun aiccKnowledgeFailureText(failure: AiccFailure, fallback: String): String {
    // Failures that isRejected does not accept return the fallback at once, so neither dictionary
    // nor the raw reason is consulted for them.
    if (!AiccRoomKnowledge.isRejected(failure)) return fallback
    // reasonMsg may be null; then the key lookup below yields null, and only the raw reason or the
    // fallback can supply the text.
    val msg = failure.reasonMsg
    // The dictionary comes from whatever the enclosing screen provides through
    // LocalAiccServerDict, so the same failure can read differently under different providers.
    val dict = LocalAiccServerDict.current
    // For example, key "error_knowledge_limit" resolves to aicc_knowledge_error_limit, while an
    // unknown key gives null. If the raw reason is also just "error_knowledge_limit", it is
    // skipped as well and the fallback is shown.
    val local = msg?.key?.let { AICC_KNOWLEDGE_SERVER_TEXTS[it] }
    // Порядок: общий словарь сервера → свой словарь → сырой reason (если не сам ключ) → fallback.
    return dict.text(msg)
        ?: local?.let { stringResource(it) }
        ?: failure.reason?.takeIf { it.isNotBlank() && it != msg?.key }
        ?: fallback
}
