/*
 * Renders the confirmation dialog for deleting an operator group, driven entirely by the
 * AiccGroupDeletionState it is given. It resolves the state's bound connector ids and the
 * connectors that would lose their group into display links using AiccGroupsLib. Button clicks and
 * dismissal go back to AiccGroupsActions. The host can supply a connector opener through
 * LocalAiccConnectorOpener; when it does, each listed connector becomes tappable, and when it does
 * not, the names show as plain text.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.groups.AiccConnectorLink
import com.norravan.softphone.core.model.aicc.groups.AiccGroupConnectorRef
import com.norravan.softphone.core.model.aicc.groups.AiccGroupsLib
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_cancel
import torbeto.composeapp.generated.resources.aicc_groups_delete_bound
import torbeto.composeapp.generated.resources.aicc_groups_delete_bound_links
import torbeto.composeapp.generated.resources.aicc_groups_delete_submit
import torbeto.composeapp.generated.resources.aicc_groups_delete_text
import torbeto.composeapp.generated.resources.aicc_groups_delete_title
import torbeto.composeapp.generated.resources.aicc_groups_delete_unbind_submit
import torbeto.composeapp.generated.resources.aicc_groups_delete_ungrouped

import org.jetbrains.compose.resources.stringResource

/**
 * Opens a connector by its id. Null when no opener is provided.
 */
val LocalAiccConnectorOpener = staticCompositionLocalOf<((String) -> Unit)?> { null }

/**
 * The delete-group dialog: confirms the deletion, lists the connectors still bound to the
 * group and the connectors that would be left ungrouped, and shows a deletion failure.
 */
@Composable
fun AiccGroupDeletionDialog(
    deletion: AiccGroupDeletionState,
    connectors: List<AiccGroupConnectorRef>,
    groups: List<AiccOperatorGroup>,
    actions: AiccGroupsActions,
) {
    val group = deletion.group
    // Keyed on the bound ids and the connector list, so the links are rebuilt only when either of
    // them changes, not on every recomposition.
    val bound = remember(deletion.boundConnectorIds, connectors) {
        AiccGroupsLib.connectorLinks(deletion.boundConnectorIds, connectors)
    }
    // Works out which connectors belong to no group once this group is gone, then resolves those
    // ids to links in the same way as the bound list.
    val ungrouped = remember(group, groups, connectors) {
        AiccGroupsLib.connectorLinks(AiccGroupsLib.connectorsLeftUngrouped(group, groups), connectors)
    }
    // Read once here and handed to each row, so every row shares the same opener, or the same null
    // when no opener was provided.
    val opener = LocalAiccConnectorOpener.current
    // This one flag picks the submit label (unbind-and-delete versus plain delete) and decides
    // whether the bound and ungrouped sections appear.
    val hasBound = bound.isNotEmpty()
    AiccGroupsDialogFrame(
        title = stringResource(Res.string.aicc_groups_delete_title),
        maxWidth = AICC_GROUPS_DIALOG_SM_DP,
        onDismiss = actions::dismissDeletion,
        footer = {
            TextButton(
                text = stringResource(Res.string.aicc_groups_cancel),
                onClick = actions::dismissDeletion,
                enabled = !deletion.pending,
            )
            ButtonSecondary(
                text = stringResource(
                    if (hasBound) Res.string.aicc_groups_delete_unbind_submit else Res.string.aicc_groups_delete_submit,
                ),
                onClick = actions::confirmDeletion,
                enabled = !deletion.pending,
                loading = deletion.pending,
                tone = ButtonTone.Cancel,
            )
        },
    ) {
        // The group name fills the placeholder in the confirmation text.
        BodyText(stringResource(Res.string.aicc_groups_delete_text, group.name))
        if (hasBound) {
            BodyText(stringResource(Res.string.aicc_groups_delete_bound_links))
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                bound.forEach { link -> ConnectorLinkRow(link, opener) }
            }
            // This sits inside the bound branch, so the ungrouped names are shown only while some
            // connector is still bound, even if the ungrouped list has entries.
            if (ungrouped.isNotEmpty()) {
                BodyText(
                    stringResource(
                        Res.string.aicc_groups_delete_ungrouped,
                        ungrouped.map { it.label.text() }.joinToString(", "),
                    ),
                )
            }
        }
        // A Rebound failure builds its message from the bound labels computed above, not from data
        // carried by the failure. If bound is empty, the joined list is an empty string.
        when (val failure = deletion.failure) {
            is AiccGroupDeletionFailure.Rebound -> AiccGroupsErrorBox(
                stringResource(
                    Res.string.aicc_groups_delete_bound,
                    bound.map { it.label.text() }.joinToString(", "),
                ),
                Modifier.fillMaxWidth(),
            )
            is AiccGroupDeletionFailure.Other -> AiccGroupsErrorBox(failure.failure.messageText(), Modifier.fillMaxWidth())
            // With no failure, the dialog shows no error box.
            null -> {}
        }
    }
}

/**
 * Shared body style for every paragraph in the dialog: 14sp regular in the primary text color.
 */
@Composable
private fun BodyText(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

@Composable
private fun ConnectorLinkRow(link: AiccConnectorLink, opener: ((String) -> Unit)?) {
    val colors = SuperAppTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The bullet uses the secondary color so it reads as a marker next to the label.
        Text(
            text = "•",
            color = colors.basicTextSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        // With an opener, the label is rendered as a link that opens the connector.
        Text(
            text = link.label.text(),
            modifier = if (opener != null) {
                // Role.Button lets accessibility services announce the label as an action. The
                // click passes the link's id, not its label, to the opener.
                Modifier.clickable(role = Role.Button) { opener(link.id) }
            } else {
                // With no opener, the label stays a plain Text, with no click handling, primary
                // color and no underline.
                Modifier
            },
            color = if (opener != null) colors.accentActivePrimaryForeground else colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            textDecoration = if (opener != null) TextDecoration.Underline else null,
        )
    }
}
