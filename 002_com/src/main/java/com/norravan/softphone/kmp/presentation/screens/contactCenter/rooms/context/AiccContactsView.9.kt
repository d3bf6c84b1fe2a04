package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContact
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_extension
import torbeto.composeapp.generated.resources.aicc_context_contacts_official
import torbeto.composeapp.generated.resources.aicc_context_contacts_shared
import org.jetbrains.compose.resources.stringResource

@Composable
private fun FlowRowScope.AiccContactCardTags(
    contact: AiccClientContact,
    address: String?,
    onWrite: (String) -> Unit,
    extension: String?,
    canWrite: Boolean,
) {
    // A missing contact value is shown as a dash rather than skipped.
    val value = contact.value ?: "—"
    // writeTo passes the address only when canWrite is true; otherwise it is null even if an
    // address exists, so the value is shown without a write target.
    AiccContactAddress(
        value = value,
        writeTo = address.takeIf { canWrite },
        onWrite = onWrite,
    )
    // Only a null extension hides this line; an empty string still renders the label.
    extension?.let {
        AiccMutedText(
            stringResource(Res.string.aicc_context_contacts_extension, it),
        )
    }
    // Official and shared pills can both appear.
    if (contact.official) {
        AiccPill(stringResource(Res.string.aicc_context_contacts_official), tone = AiccPillTone.ACCENT)
    }
    if (contact.shared) {
        AiccPill(stringResource(Res.string.aicc_context_contacts_shared))
    }
}

@Composable
private fun AiccContactAddressText(
    value: String,
    style: TextStyle,
) {
    val colors = SuperAppTheme.colors
    Text(
        text = value,
        style = style,
        color = colors.textPrimary,
    )
}

@Composable
private fun AiccContactFieldSources(contact: AiccClientContact) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // With no sources, the column renders empty.
        contact.sources.forEach { source -> AiccContactSourceLine(source) }
    }
}
