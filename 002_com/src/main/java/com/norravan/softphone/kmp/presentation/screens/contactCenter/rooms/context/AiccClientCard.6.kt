package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccActivity
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contracts
import torbeto.composeapp.generated.resources.aicc_context_services_collapse_all
import torbeto.composeapp.generated.resources.aicc_context_services_expand_all
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun AiccContractsBlock(content: @Composable () -> Unit) {
    // Each top-level composable that content() emits becomes a direct child of this Column, so the
    // title and every such child are spaced 8.dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_context_contracts))
        content()
    }
}

@Composable
private fun AiccActivityIcon(activity: AiccActivity) {
    // The same localized label is the tooltip text and the icon's content description, so hover
    // and screen readers give the same name.
    val label = stringResource(aiccActivityRes(activity))
    BackofficeTooltip(label) {
        Icon(
            imageVector = activity.aiccActivityIcon,
            contentDescription = label,
            modifier = Modifier.size(16.dp),
            tint = SuperAppTheme.elementBrand,
        )
    }
}

/** Brand-coloured chevron that is turned by 90° when [open] is true. */
@Composable
private fun AiccFoldChevron(open: Boolean, modifier: Modifier = Modifier) {
    // Null content description: the chevron only shows state. In AiccFoldAll the text beside it
    // names the action.
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
        contentDescription = null,
        modifier = modifier.size(18.dp).rotate(if (open) 90f else 0f),
        tint = SuperAppTheme.elementBrand,
    )
}

/** Expand-all / collapse-all toggle. */
@Composable
private fun AiccFoldAll(allOpen: Boolean, onClick: () -> Unit) {
    // The whole row is the tap target, so clicking the chevron or the text both trigger onClick.
    Row(
        modifier = Modifier.clickable(role = Role.Button, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When everything is open, the chevron is turned and the text offers collapse-all;
        // otherwise it offers expand-all.
        AiccFoldChevron(allOpen)
        Text(
            text = stringResource(
                if (allOpen) Res.string.aicc_context_services_collapse_all
                else Res.string.aicc_context_services_expand_all
            ),
            style = TypographyTokens.ds12Regular.toTextStyle(),
            color = SuperAppTheme.elementBrand,
        )
    }
}
