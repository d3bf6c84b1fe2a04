package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccActivity
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContract
import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_cp_unnamed
import org.jetbrains.compose.resources.stringResource

/** Содержимое карточки связанного лица: заголовок, сведения и договоры при раскрытии. */
@Composable
private fun AiccRelativeCardContent(
    meta: List<String>,
    open: Boolean,
    relative: AiccClientRelative,
    state: AiccContextState,
    actions: AiccContextActions,
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Only the chevron and name are clickable, so tapping the activity icon does not toggle
        // the card; weight(1f) takes the spare width and keeps the icon at the row's end.
        Row(
            modifier =
                Modifier.weight(1f).clickable(role = Role.Button) {
                    // Open state is held outside this card and keyed by contragentId; this only
                    // reports the tap.
                    actions.contracts.onToggleRelative(relative.contragentId)
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            AiccFoldChevron(open = open, modifier = Modifier.padding(top = 2.dp))
            Text(
                text = relative.name?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.aicc_context_cp_unnamed),
                style = TypographyTokens.ds14Semibold.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
        }
        AiccActivityIcon(if (relative.isActive) AiccActivity.ACTIVE else AiccActivity.INACTIVE)
    }
    // No line for empty meta; items are joined with a middle dot, e.g. ["a", "b"] gives "a · b".
    if (meta.isNotEmpty()) AiccMutedText(meta.joinToString(" · "))
    // Contracts are composed only while the card is open.
    if (open) AiccRelativeContracts(relative.contragentId, state, actions)
}

/** Иконка активности: зелёная — активен, нейтральная — нет. */
@Composable
private fun AiccActivityIconContent(activity: AiccActivity, label: String) {
    // Any value other than ACTIVE gets the neutral icon and tint.
    val (icon, tint) = when (activity) {
        AiccActivity.ACTIVE -> Icons.Rounded.CheckCircle to SuperAppTheme.colors.success
        else -> Icons.Rounded.RemoveCircleOutline to SuperAppTheme.elementSub
    }
    Icon(
        imageVector = icon,
        contentDescription = label,
        tint = tint,
        modifier = Modifier.size(16.dp),
    )
}

// ── Договоры ────────────────────────────────────────────────────────────────

/** Отбор действующих договоров. */
private fun isContractActive(contract: AiccClientContract): Boolean = contract.isActive
