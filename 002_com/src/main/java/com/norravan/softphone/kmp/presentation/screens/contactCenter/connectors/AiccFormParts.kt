/*
 * Shared form pieces for the contact-centre connector screens: section headings, titled field
 * groups, a dropdown select with an optional filter field, warning lines, the Telegram update-mode
 * switch, the embed-code box and the token-check hint. AiccSelectField keeps only whether its menu
 * is open. The chosen value, the filter text and the option list all come from the caller, and
 * each pick is only reported through onValueChange, so the caller must pass the new value back in
 * before the label changes. AiccFieldset builds on AiccSectionTitle, and the warning and
 * token-check hints both draw through CatalogHint.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramTokenCheck
import com.norravan.softphone.core.model.aicc.connectors.AiccTokenCheckState
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.KitSelectorBox
import com.norravan.superapp.designsystem.components.LkSegmentedTabs
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_common_copy
import torbeto.composeapp.generated.resources.aicc_connectors_common_loading
import torbeto.composeapp.generated.resources.aicc_connectors_mode_polling
import torbeto.composeapp.generated.resources.aicc_connectors_mode_webhook

/**
 * Bold 16-size heading in the primary text colour. AiccFieldset uses it as every group's title.
 */
@Composable
fun AiccSectionTitle(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds16Semibold.toTextStyle(),
    )
}

/** A titled group of form fields, [spacing] dp apart. */
@Composable
internal fun AiccFieldset(
    title: String,
    spacing: Int = 8,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The title is one item of this same Column, so spacing also sets the gap between the title
    // and the first field, not only the gaps between fields.
    Column(verticalArrangement = Arrangement.spacedBy(spacing.dp)) {
        AiccSectionTitle(title)
        content()
    }
}

/**
 * A select: the chosen option's label (else [placeholder]) opens a menu of [options]; a disabled
 * option cannot be picked. With [onFilterChange] the menu starts with a filter field, and shows
 * [empty] when no option is left.
 */
@Composable
internal fun AiccSelectField(
    label: String?,
    value: String?,
    options: List<AiccSelectOption>,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    filter: String = "",
    onFilterChange: ((String) -> Unit)? = null,
    filterPlaceholder: String? = null,
    empty: String? = null,
    menuMaxHeight: Int = 320,
) {
    // Only the open/closed flag lives here. It is not keyed by value or options, so it survives
    // recomposition and is cleared only by a dismiss or a pick.
    var open by remember { mutableStateOf(false) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // With isError the label itself is drawn as an error hint instead of the normal field
        // label. A null label draws nothing above the box.
        label?.let { if (isError) CatalogHint(it, isError = true) else CatalogFieldLabel(it) }
        Box {
            // The box shows the label of the first option whose value equals value. If none
            // matches, including a null value, it gets null and shows the placeholder: value "b"
            // with options a and b shows b's label. While disabled, clicks are ignored, so the
            // menu never opens.
            KitSelectorBox(
                text = options.firstOrNull { it.value == value }?.label,
                onClick = { if (enabled) open = true },
                placeholder = placeholder,
            )
            // The menu scrolls within menuMaxHeight dp, 320 by default.
            DropdownMenu(
                expanded = open,
                onDismissRequest = { open = false },
                modifier = Modifier.heightIn(max = menuMaxHeight.dp),
            ) {
                // Only the input is drawn here; options are listed exactly as passed, so the
                // caller must narrow them from the filter text it receives.
                if (onFilterChange != null) {
                    TextInput(
                        value = filter,
                        onValueChange = onFilterChange,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        placeholder = filterPlaceholder,
                        autoFocus = true,
                    )
                }
                // The empty hint needs both an empty option list and a non-null empty text.
                // Otherwise an empty menu holds only the filter field, or nothing.
                if (options.isEmpty() && empty != null) {
                    CatalogHint(empty, Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
                }
                // A pick closes the menu before reporting the value, and re-picking the current
                // value reports it again. Disabled options are listed but take no clicks.
                options.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.label) },
                        enabled = !option.disabled,
                        onClick = {
                            open = false
                            onValueChange(option.value)
                        },
                    )
                }
            }
        }
    }
}

/** A warning line in the error colour. */
@Composable
internal fun AiccWarningText(text: String, modifier: Modifier = Modifier) {
    // Same as an error-styled CatalogHint, with no label semantics of its own.
    CatalogHint(text = text, modifier = modifier, isError = true)
}

/** Telegram update mode: polling or webhook. */
@Composable
internal fun AiccTelegramModeField(mode: String, onModeChange: (String) -> Unit) {
    // The order must match the labels below: tab i maps to modes[i].
    val modes = listOf("polling", "webhook")
    // An unknown mode, such as an empty string, gives indexOf -1, which is raised to 0. The
    // polling tab then looks selected, but onModeChange is not called until the user taps a tab.
    LkSegmentedTabs(
        labels = listOf(
            stringResource(Res.string.aicc_connectors_mode_polling),
            stringResource(Res.string.aicc_connectors_mode_webhook),
        ),
        selectedIndex = modes.indexOf(mode).coerceAtLeast(0),
        onSelect = { onModeChange(modes[it]) },
        modifier = Modifier.fillMaxWidth(),
    )
}

/** The widget embed code for [token] (its script from the contact centre's host), selectable, with a copy button. */
@Composable
internal fun AiccEmbedCode(token: String, onCopy: (String) -> Unit) {
    // The snippet is rebuilt only when token changes. The host is a fixed string handed to
    // AiccConnectorRules.embedSnippet.
    val code = remember(token) { AiccConnectorRules.embedSnippet(token, "https://contact-center.example") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A long snippet scrolls inside a box capped at 240 dp instead of stretching the form.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 240.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // SelectionContainer lets the user select and copy the code by hand as well.
            SelectionContainer {
                Text(
                    text = code,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                )
            }
        }
        // The button passes the exact string on screen, so the copied text always matches what is
        // shown. The clipboard work itself is onCopy's.
        ButtonSecondary(text = stringResource(Res.string.aicc_connectors_common_copy), onClick = { onCopy(code) })
    }
}

/** Under the token field: a running check, or the bot a good token belongs to. */
@Composable
internal fun AiccTokenCheckHint(state: AiccTokenCheckState) {
    // Done shows the bot's username with an "@" prefix only when the check is Ok. Any other result
    // shows nothing here, and so does Idle.
    when (state) {
        AiccTokenCheckState.Checking -> CatalogHint(stringResource(Res.string.aicc_connectors_common_loading))
        is AiccTokenCheckState.Done -> (state.check as? AiccTelegramTokenCheck.Ok)?.let { CatalogHint("@" + it.username) }
        AiccTokenCheckState.Idle -> Unit
    }
}
