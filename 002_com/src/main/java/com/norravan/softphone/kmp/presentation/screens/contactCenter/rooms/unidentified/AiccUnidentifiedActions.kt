package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccSpamScope
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom

/**
 * Обработчики действий комнаты неопознанных контактов.
 */
@Immutable
internal class AiccUnidentifiedActions(
    val onGroup: (AiccUnidentifiedGroup) -> Unit,
    val onFilter: (String) -> Unit,
    val onSelect: (String?) -> Unit,
    val onMove: (AiccUnidentifiedContact, AiccUnidentifiedGroup) -> Unit,
    val onSpam: (AiccUnidentifiedContact, AiccSpamScope) -> Unit,
    val onUnmark: (AiccUnidentifiedContact) -> Unit,
    val onRename: (AiccUnidentifiedContact, String, String, onDone: () -> Unit) -> Unit,
    val onBind: (AiccDialogContact) -> Unit,
    val onCreate: (AiccDialogContact) -> Unit,
    val onIdentifyAgain: (AiccUnidentifiedContact) -> Unit,
    // По умолчанию перенос в системную комнату ничего не делает.
    val onMoveToRoom: (AiccUnidentifiedContact, AiccUnidentifiedSystemRoom) -> Unit = { _, _ -> },
)
