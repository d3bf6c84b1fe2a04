package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessageMenu
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeReactionToggle
import kotlinx.coroutines.flow.Flow

/** What the message menu host needs of one message: its menu, its live reactions, its reader count and the handlers. */
class BackofficeMessageQuickActions(
    val menu: BackofficeMessageMenu,
    val ownUserId: String,
    val reactionsOf: () -> Flow<List<MatrixReaction>>,
    val readerCount: () -> Int?,
    val onReaction: (BackofficeReactionToggle) -> Unit,
    val onAction: (MatrixMessageAction) -> Unit,
)
