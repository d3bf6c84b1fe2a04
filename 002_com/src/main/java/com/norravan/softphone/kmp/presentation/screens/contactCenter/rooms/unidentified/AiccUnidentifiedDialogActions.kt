/*
 * Bundles the dialog callbacks into one object that can be passed as a single parameter instead of
 * six separate lambdas. Four of them take a no-argument lambda as their last parameter.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact

@Immutable
class AiccUnidentifiedDialogActions(
    val onQuery: (String) -> Unit,
    val onBind: (AiccDialogContact, String, () -> Unit) -> Unit,
    val onCreate: (AiccDialogContact, AiccLegalType, String, String, Boolean, () -> Unit) -> Unit,
    val onIdentifyAgain: (AiccUnidentifiedContact) -> Unit,
    val onRebind: (String, String, String, String, () -> Unit) -> Unit = { _, _, _, _, _ -> },
    val onSessionCreate: (String, String, AiccDialogContact, AiccLegalType, String, () -> Unit) -> Unit = { _, _, _, _, _, _ -> },
)
