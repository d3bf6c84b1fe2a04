/*
 * Draws one fixed-size card for an email template in the templates index, showing its name and a
 * plain-text preview derived from the template's HTML. The whole card, the F2 and Delete keys, the
 * `…` dropdown and the context-menu host all route to the same two callbacks, `onEdit` and
 * `onDelete`, which come from the caller. The card keeps no template state of its own. Only the
 * focus state and the dropdown's open flag live here.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplatesLib
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMenuItem
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogContextMenuHost
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogMenuEntry
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_templates_card_actions
import torbeto.composeapp.generated.resources.aicc_templates_card_open
import torbeto.composeapp.generated.resources.aicc_templates_delete
import torbeto.composeapp.generated.resources.aicc_templates_edit

import org.jetbrains.compose.resources.stringResource

/** Preview text line cap. */
private const val TEXT_MAX_LINES = 4

/**
 * Catalog-style card for the templates index. The template's HTML is
 * reduced to plain preview text via [AiccEmailTemplatesLib.templateText]
 * (never rendered as HTML).
 *
 * Whole-card click opens the editor; the `…` button plus keyboard
 * (focus → F2 edit, Delete → delete) and the context menu offer the
 * actions.
 */
@Composable
fun AiccEmailTemplateCard(
    template: AiccEmailTemplate,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This source is passed to `clickable` and also read for focus, so the border can turn
    // brand-coloured while the card holds keyboard focus.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val shape = RoundedCornerShape(CARD_RADIUS_DP.dp)
    // This is the accessibility label for the card's click action, formatted with the template
    // name so each card announces which template it opens.
    val openLabel = stringResource(Res.string.aicc_templates_card_open, template.name)
    // Derived once per HTML change, not on every recomposition.
    val html = template.html
    // The cache is keyed only on the HTML. Renaming a template without changing its HTML reuses
    // the cached preview, which is correct because the preview does not use the name.
    val text = remember(html) { AiccEmailTemplatesLib.templateText(html) }

    // The host receives the edit and delete entries lazily. The fixed 320 by 170 dp size is
    // chained after the caller's modifier, so any sizing the caller applies earlier stays in the
    // chain.
    CatalogContextMenuHost(
        entries = { templateMenuEntries(onEdit, onDelete) },
        modifier = modifier.size(
            width = 320.dp,
            height = 170.dp,
        ),
    ) {
        // The modifier order matters here. The shadow comes before the clip so it is not cut off.
        // The clip comes before the background so the fill follows the rounded corners.
        // `onPreviewKeyEvent` sits ahead of `clickable`, so F2 and Delete are handled in the
        // preview pass before the focused clickable sees them.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shadow(elevation = CARD_ELEVATION_DP.dp, shape = shape)
                .clip(shape)
                .background(SuperAppTheme.cardSurface)
                .border(
                    width = CARD_BORDER_DP.dp,
                    color = if (focused) {
                        SuperAppTheme.elementBrand
                    } else {
                        SuperAppTheme.rowDivider
                    },
                    shape = shape,
                )
                .onPreviewKeyEvent { event -> cardKey(event.type, event.key, onEdit, onDelete) }
                .clickable(
                    interactionSource = interaction,
                    indication = LocalIndication.current,
                    onClickLabel = openLabel,
                    role = Role.Button,
                    onClick = onEdit,
                )
                .pointerHoverIcon(PointerIcon.Hand),
        ) {
            // Inside the 16 dp padding, the header and the preview text are stacked with an 8 dp
            // gap between them.
            Column(
                modifier = Modifier.fillMaxSize().padding(CARD_PADDING_DP.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                CardHeader(
                    name = template.name,
                    onEdit = onEdit,
                    onDelete = onDelete,
                )
                // The preview is cut at four lines with an ellipsis, so a long template never
                // grows past the fixed card height.
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = TEXT_MAX_LINES,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                )
            }
        }
    }
}

/** Keyboard actions: F2 edits, Delete removes. */
private fun cardKey(type: KeyEventType, key: Key, onEdit: () -> Unit, onDelete: () -> Unit): Boolean {
    // One key press sends both a KeyDown and a KeyUp event. Acting only on KeyDown runs each
    // action once, and KeyUp returns false so it passes through.
    if (type != KeyEventType.KeyDown) return false
    // A KeyDown of F2 calls `onEdit` and returns true, which consumes the event. Any other key
    // returns false, so Enter or Space still reach `clickable` and open the editor through its own
    // handling.
    return when (key) {
        Key.F2 -> { onEdit(); true }
        Key.Delete -> { onDelete(); true }
        else -> false
    }
}

/** Card name block plus the actions button. */
@Composable
private fun CardHeader(
    name: String,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The weight gives the name column whatever width remains after the 32 dp button and the 8
        // dp gap. A long name therefore ellipsizes instead of pushing the button off the card.
        Column(modifier = Modifier.weight(1f).padding(top = 4.dp)) {
            // A long name ellipsizes, so the tooltip carries the full name.
            SoftphoneTooltip(name) {
                Text(
                    text = name,
                    color = SuperAppTheme.colors.basicTextPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TypographyTokens.ds16Semibold.toTextStyle(),
                )
            }
        }
        // This button shares the callbacks with the card body and the context menu, so all three
        // paths run the same edit and delete actions.
        CardMenuButton(onEdit = onEdit, onDelete = onDelete)
    }
}

/** The `…` actions button with its dropdown menu. */
@Composable
private fun CardMenuButton(onEdit: () -> Unit, onDelete: () -> Unit) {
    // The open flag is local to each card and is not saved, so the menu starts closed whenever the
    // card enters composition.
    var expanded by remember { mutableStateOf(false) }
    // The labels are resolved here in composable scope because the `onClick` lambdas below cannot
    // call `stringResource`.
    val label = stringResource(Res.string.aicc_templates_card_actions)
    val editLabel = stringResource(Res.string.aicc_templates_edit)
    val deleteLabel = stringResource(Res.string.aicc_templates_delete)
    // Wrapping the button and the `DropdownMenu` in one Box makes the menu position itself
    // relative to the button.
    Box {
        SoftphoneTooltip(label) {
            // The circular clip is applied before `clickable`, so the click area and its
            // indication match the round 32 dp button. This button's click is separate from the
            // card's own `clickable`.
            Box(
                modifier = Modifier
                    .size(MENU_BUTTON_DP.dp)
                    .clip(CircleShape)
                    .clickable(
                        onClickLabel = label,
                        role = Role.Button,
                        onClick = { expanded = true },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The icon repeats the button's label as its content description, so screen
                // readers announce the button even though it shows only an icon.
                Icon(
                    imageVector = Icons.Rounded.MoreVert,
                    contentDescription = label,
                    modifier = Modifier.size(MENU_ICON_DP.dp),
                    tint = SuperAppTheme.elementSub,
                )
            }
        }
        // Tapping outside the menu or pressing back calls `onDismissRequest`, which only closes
        // the menu and runs no action.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = SuperAppTheme.cardSurface,
        ) {
            // The menu is closed before the callback runs, so it does not stay open whatever
            // `onEdit` goes on to do.
            BackofficeMenuItem(
                icon = Icons.Rounded.Edit,
                label = editLabel,
                onClick = {
                    expanded = false
                    onEdit()
                },
            )
            // Delete follows the same order as edit: it closes the menu first, then calls
            // `onDelete`.
            BackofficeMenuItem(
                icon = Icons.Rounded.Delete,
                label = deleteLabel,
                onClick = {
                    expanded = false
                    onDelete()
                },
            )
        }
    }
}

/** Context-menu entries for a template card. */
@Composable
private fun templateMenuEntries(
    onEdit: () -> Unit,
    onDelete: () -> Unit,
): List<CatalogMenuEntry> = listOf(
    CatalogMenuEntry.Action(
        label = stringResource(Res.string.aicc_templates_edit),
        icon = Icons.Rounded.Edit,
        onClick = onEdit,
    ),
    CatalogMenuEntry.Action(
        label = stringResource(Res.string.aicc_templates_delete),
        icon = Icons.Rounded.Delete,
        onClick = onDelete,
    ),
)

// ---- Layout tuning ------------------------------------------------

private const val CARD_PADDING_DP: Int = 16
/**
 * This single radius sets the one shape used for the shadow, the clip and the border, so all three
 * stay aligned.
 */
private const val CARD_RADIUS_DP: Int = 12
private const val CARD_ELEVATION_DP: Int = 2
private const val CARD_BORDER_DP: Int = 1
/**
 * A 32 dp button holding the 20 dp icon from the next line leaves 6 dp of touch area on each side
 * of the glyph.
 */
private const val MENU_BUTTON_DP: Int = 32
private const val MENU_ICON_DP: Int = 20
