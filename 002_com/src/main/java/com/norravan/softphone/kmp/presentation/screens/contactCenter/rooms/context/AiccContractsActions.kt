package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable

/**
 * Callbacks of the contracts section, passed to the screen as one bundle.
 */
@Immutable
class AiccContractsActions(
    val onServicesSeen: (accountId: Long, entityKey: String) -> Unit,
    val onRetryServices: (accountId: Long, entityKey: String) -> Unit,
    val onToggleAccount: (accountId: Long, unfolded: Boolean) -> Unit,
    val onToggleRelative: (contragentId: String) -> Unit,
    val onToggleAllRelatives: () -> Unit,
    val onRelativeOpen: (contragentId: String) -> Unit,
    val onRetryRelative: (contragentId: String) -> Unit,
    val onAccountView: (accountId: Long, view: AiccAccountView, entityKey: String) -> Unit = { _, _, _ -> },
    val onRetryStatement: (accountId: Long, entityKey: String) -> Unit = { _, _ -> },
    val onStatementMore: (accountId: Long) -> Unit = { _ -> },
)
