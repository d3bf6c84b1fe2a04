/*
 * Renders the `/` template suggestions as a non-focusable popup beside the caret area. The anchor
 * rectangle arrives in pixels and is turned into dp so `AiccEmailTemplateSlash.suggestPlace` can
 * choose the side, left edge, width and height cap. The chosen left edge and gap go back to pixels
 * for the popup position provider. Inside, one of four states shows: a failure note, a spinner, an
 * empty note, or a lazy list of rows. The caller owns the `active` index, and rows only report
 * hover and clicks back through callbacks.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.email.AiccEmailTemplateSlash
import com.norravan.softphone.core.model.aicc.email.AiccSuggestAnchor
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplatesLib
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_template
import torbeto.composeapp.generated.resources.aicc_email_templates_load_failed
import torbeto.composeapp.generated.resources.aicc_email_templates_not_found

import org.jetbrains.compose.resources.stringResource

/** Popup geometry (dp). */
private const val POPUP_RADIUS_DP = 10
private const val ROW_RADIUS_DP = 6
private const val POPUP_PADDING_DP = 6
private const val ROW_HORIZONTAL_DP = 10
private const val ROW_VERTICAL_DP = 8
/**
 * Converted to pixels below and handed to the position provider as the gap between the anchor and
 * the popup.
 */
private const val GAP_DP = 6

/**
 * The popup list of saved templates for the `/` slash menu, placed next to
 * [bounds] by [AiccEmailTemplateSlash.suggestPlace]. Shows a note while the
 * templates failed to load or none exist, and a spinner while loading. While
 * `active` is in range it keeps that row scrolled into view. The rows report
 * hover through `onActive` and pick on click through `onPick`.
 */
@Composable
fun AiccEmailTemplateSuggest(
    bounds: Rect,
    status: AiccEmailTemplatesStatus,
    failure: AiccFailure?,
    templates: List<AiccEmailTemplate>,
    active: Int,
    onActive: (Int) -> Unit,
    onPick: (AiccEmailTemplate) -> Unit,
) {
    // Used in both directions: pixel bounds and window size go to dp, and the placed left edge
    // comes back to pixels.
    val density = LocalDensity.current
    // `containerSize` is in pixels, so it is converted with the same density before placement.
    val window = LocalWindowInfo.current.containerSize
    // Anchor geometry in dp.
    val anchor = with(density) {
        // The fourth value is a width derived as right minus left, for example 40px to 340px at
        // density 2 gives 150dp.
        AiccSuggestAnchor(
            bounds.top.toDp().value,
            bounds.bottom.toDp().value,
            bounds.left.toDp().value,
            (bounds.right - bounds.left).toDp().value,
        )
    }
    // The window height and width are passed in dp, so every input to the placement uses one unit.
    val place = with(density) {
        AiccEmailTemplateSlash.suggestPlace(
            anchor,
            0f,
            window.height.toDp().value,
            window.width.toDp().value,
        )
    }
    // The popup position provider works in whole pixels, so the dp left edge is rounded here with
    // `roundToPx`.
    val leftPx = with(density) { place.left.dp.roundToPx() }
    val gapPx = with(density) { GAP_DP.dp.roundToPx() }
    // The same provider object is reused while `above`, `leftPx` and `gapPx` stay equal, and a new
    // one is built when any of them changes.
    val provider = remember(place.above, leftPx, gapPx) { AiccSuggestPosition(place.above, leftPx, gapPx) }

    // Read in composable scope, because the `semantics` block below is not composable and cannot
    // call `stringResource`.
    val listLabel = stringResource(Res.string.aicc_email_template)
    Popup(
        popupPositionProvider = provider,
        // The popup never takes focus.
        properties = PopupProperties(focusable = false),
    ) {
        // The width and height cap both come from `place`, so a long list scrolls inside the
        // capped box.
        Box(
            modifier = Modifier
                .width(place.width.dp)
                .heightIn(max = place.maxHeight.dp)
                .background(SuperAppTheme.colors.background, RoundedCornerShape(POPUP_RADIUS_DP.dp))
                .border(1.dp, SuperAppTheme.rowDivider, RoundedCornerShape(POPUP_RADIUS_DP.dp))
                .semantics { contentDescription = listLabel }
                .padding(POPUP_PADDING_DP.dp),
        ) {
            // Order matters: FAILED is checked before LOADING, and the empty check runs only when
            // the status is neither, so a loading state shows the spinner even if stale templates
            // are present.
            when {
                // `failure` is nullable, so its text falls back through `orEmpty()` instead of
                // passing null into the format arguments.
                status == AiccEmailTemplatesStatus.FAILED -> AiccSuggestNote(
                    stringResource(Res.string.aicc_email_templates_load_failed, failure?.emailFailureText().orEmpty()),
                )
                status == AiccEmailTemplatesStatus.LOADING -> {
                    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                        Spinner(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                    }
                }
                templates.isEmpty() -> AiccSuggestNote(stringResource(Res.string.aicc_email_templates_not_found))
                else -> {
                    // The list state lives only in this branch, so a switch to the spinner or a
                    // note discards it and the list comes back scrolled to the top.
                    val list = rememberLazyListState()
                    // Keep the active row scrolled into view.
                    LaunchedEffect(active, templates.size) {
                        // Checks against the last laid-out items. An out-of-range `active`, such
                        // as -1, never scrolls. With rows 0–4 visible and `active` 7,
                        // `scrollToItem(7)` brings row 7 to the top.
                        val visible = list.layoutInfo.visibleItemsInfo.any { it.index == active }
                        if (active in templates.indices && !visible) list.scrollToItem(active)
                    }
                    LazyColumn(state = list) {
                        // Keying by `id` keeps each row's remembered description tied to its
                        // template when the list changes; ids must be unique, or LazyColumn
                        // rejects the duplicate key.
                        itemsIndexed(templates, key = { _, template -> template.id }) { index, template ->
                            AiccTemplateRow(
                                template = template,
                                active = index == active,
                                onHover = { onActive(index) },
                                onClick = { onPick(template) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/** A non-interactive status line in the place of the list. */
@Composable
private fun AiccSuggestNote(text: String) {
    // Fills the width with the same padding as the spinner box, so the popup keeps a similar size
    // across states.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        color = SuperAppTheme.colors.textSecondary,
        style = TypographyTokens.regular12.toTextStyle(),
    )
}

/**
 * One template row: the template name and, right-aligned, the plain text
 * derived from its html. While [active] it shows the brand-soft background.
 */
@Composable
private fun AiccTemplateRow(
    template: AiccEmailTemplate,
    active: Boolean,
    onHover: () -> Unit,
    onClick: () -> Unit,
) {
    // `remember` keys on the immutable html string so the parse runs once per
    // template (not per recomposition on every hover).
    val description = remember(template.html) { AiccEmailTemplatesLib.templateText(template.html) }
    // Keep the latest highlight callback stable across recompositions so the
    // hover pointer input is keyed once (never re-registered on hover change).
    val latestOnHover by rememberUpdatedState(onHover)
    // Modifier order matters: the clip comes before the background so the highlight has rounded
    // corners, and the padding comes last so the click area includes it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ROW_RADIUS_DP.dp))
            .background(if (active) SuperAppTheme.brandSoft else Color.Transparent)
            .pointerInput(Unit) {
                // This loop lives as long as the row, because the `Unit` key never changes; the
                // callback swap is handled by `latestOnHover`.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        // Only Move events count, so a pointer resting still over a row that
                        // scrolled under it does not change `active` until it moves; each move
                        // calls `onActive` again with the same index.
                        if (event.type == PointerEventType.Move) latestOnHover()
                    }
                }
            }
            .clickable(onClick = onClick, role = Role.Button)
            .padding(horizontal = ROW_HORIZONTAL_DP.dp, vertical = ROW_VERTICAL_DP.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The name has no weight, so the Row measures it first and it may take most of the width
        // before ellipsizing.
        Text(
            text = template.name,
            color = SuperAppTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = TypographyTokens.regular14.toTextStyle(),
        )
        // The description takes the remaining width through `weight(1f)`, aligned to the end; when
        // it is empty the row shows only the name.
        if (description.isNotEmpty()) {
            Text(
                text = description,
                modifier = Modifier.weight(1f),
                color = SuperAppTheme.colors.textSecondary,
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TypographyTokens.regular12.toTextStyle(),
            )
        }
    }
}
