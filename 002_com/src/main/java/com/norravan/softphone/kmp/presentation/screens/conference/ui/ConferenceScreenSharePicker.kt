/*
 * Shows a sheet where the user picks one screen or window source to share in a conference, and
 * passes the chosen id back through a callback. ConferenceScreenSharePicker holds the only mutable
 * state, the chosen id, and splits the source list once into screen and window buckets by id
 * prefix. Each bucket goes into one lazy grid through sourceSection, which adds a full-width
 * header and one ShareSourceCard per source. A card click writes back to the chosen id through the
 * onChoose lambda. pickerGridModifier decides whether the grid takes the leftover column height or
 * is capped.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.conference.ConferenceDevice
import com.norravan.softphone.kmp.platform.conference.rememberScreenShareThumbnail
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_share_picker_cancel
import torbeto.composeapp.generated.resources.sa_cf_share_picker_empty
import torbeto.composeapp.generated.resources.sa_cf_share_picker_screens
import torbeto.composeapp.generated.resources.sa_cf_share_picker_share
import torbeto.composeapp.generated.resources.sa_cf_share_picker_system
import torbeto.composeapp.generated.resources.sa_cf_share_picker_title
import torbeto.composeapp.generated.resources.sa_cf_share_picker_windows

import org.jetbrains.compose.resources.stringResource

/** Source ids with this prefix are listed under **Windows**; all other sources go under **Screens**. */
internal const val CONFERENCE_WINDOW_SOURCE_PREFIX = "window:"

/**
 * Minimum cell width for GridCells.Adaptive, which fits as many columns as the width allows. For
 * example, a 440dp grid minus 32dp of padding leaves 408dp, and (408 + 8) / (200 + 8) gives two
 * columns of 200dp each.
 */
private const val SOURCE_MIN_WIDTH_DP = 200
/**
 * Width-to-height ratio of the preview box, so a box 192dp wide inside a 200dp card with 4dp
 * padding is 108dp tall.
 */
private const val SOURCE_ASPECT_RATIO = 16f / 9f
private const val SOURCE_CORNER_DP = 12
private const val SELECTED_BORDER_DP = 2
private const val PLACEHOLDER_ICON_DP = 32
/**
 * Height cap used only when the grid does not fill the available height; content taller than this
 * scrolls inside the grid.
 */
private const val SHEET_GRID_MAX_HEIGHT_DP = 480

/**
 * True only when the list holds exactly one source and its id is `portal`; an empty list or any
 * second source gives false, because singleOrNull returns null in both cases.
 */
internal fun List<ConferenceDevice>.isSystemPickerOnly(): Boolean =
    singleOrNull()?.id == "portal"

/**
 * A composable for selecting a screen or window source to share in a conference.
 *
 * Grid buckets: **Screens** (all non-window sources) then **Windows** (window sources).
 * Default selection prefers [selectedId] when it is still in [sources], else the first source.
 * When the **Screens** bucket holds only the `portal` source, its label becomes **System Picker**.
 *
 * @param sources The list of available screen and window sources.
 * @param selectedId The ID to preselect when it is present in [sources].
 * @param onShare Callback invoked when the "Share" button is clicked, with the selected source ID.
 * @param onCancel Callback invoked when the "Cancel" button is clicked.
 * @param fillHeight If true, the grid will fill the available height; otherwise, it's capped.
 * @param modifier Modifier to be applied to the picker container.
 */
@Composable
fun ConferenceScreenSharePicker(
    sources: List<ConferenceDevice>,
    selectedId: String?,
    onShare: (sourceId: String) -> Unit,
    onCancel: () -> Unit,
    fillHeight: Boolean,
    modifier: Modifier = Modifier,
) {
    // Keyed on sources, so a new list resets the choice. An empty list leaves it null, which
    // disables Share.
    var chosen by remember(sources) {
        mutableStateOf(sources.firstOrNull { it.id == selectedId }?.id ?: sources.firstOrNull()?.id)
    }
    // partition returns the matches first, so windows is the first component and screens the
    // second. Keying on sources avoids re-splitting when only the selection changes.
    val (windows, screens) = remember(sources) {
        sources.partition { it.id.startsWith(CONFERENCE_WINDOW_SOURCE_PREFIX) }
    }
    // Resolved here in composable scope because the LazyVerticalGrid content lambda, where
    // sourceSection runs, is not composable and cannot call stringResource.
    val screensTitle = stringResource(Res.string.sa_cf_share_picker_screens)
    val windowsTitle = stringResource(Res.string.sa_cf_share_picker_windows)
    val systemTitle = stringResource(Res.string.sa_cf_share_picker_system)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(SuperAppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KitSheetHeader(
            title = stringResource(Res.string.sa_cf_share_picker_title),
        )
        // With no sources only this message appears, but the button row below still renders, with
        // Share disabled because chosen is null.
        if (sources.isEmpty()) {
            Text(
                text = stringResource(Res.string.sa_cf_share_picker_empty),
                modifier = Modifier.padding(16.dp),
                color = SuperAppTheme.colors.textSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
        } else {
            // pickerGridModifier uses Column's weight, so it is an extension on ColumnScope and
            // must be called inside this Column.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(SOURCE_MIN_WIDTH_DP.dp),
                modifier = pickerGridModifier(fillHeight)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both sections read and write the same chosen state, so picking a window removes
                // the highlight from any screen card and the other way round.
                sourceSection(
                    title = if (screens.isSystemPickerOnly()) {
                        systemTitle
                    } else {
                        screensTitle
                    },
                    sources = screens,
                    chosen = chosen,
                    onChoose = { chosen = it },
                )
                sourceSection(
                    title = windowsTitle,
                    sources = windows,
                    chosen = chosen,
                    onChoose = { chosen = it },
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(
                text = stringResource(Res.string.sa_cf_share_picker_cancel),
                onClick = onCancel,
            )
            // The null check in onClick repeats the enabled guard, so onShare never receives null.
            PrimaryButton(
                text = stringResource(Res.string.sa_cf_share_picker_share),
                onClick = { chosen?.let { onShare(it) } },
                enabled = chosen != null,
            )
        }
    }
}

/**
 * weight(1f) gives the grid the column height left after the header and button row, which needs a
 * parent with bounded height. Otherwise the grid grows with its content up to the cap.
 */
private fun ColumnScope.pickerGridModifier(fillHeight: Boolean): Modifier =
    if (fillHeight) {
        Modifier.weight(1f)
    } else {
        Modifier.heightIn(max = SHEET_GRID_MAX_HEIGHT_DP.dp)
    }

private fun LazyGridScope.sourceSection(
    title: String,
    sources: List<ConferenceDevice>,
    chosen: String?,
    onChoose: (String) -> Unit,
) {
    // An empty bucket adds neither a header nor items, so a list that holds only screens shows no
    // Windows heading.
    if (sources.isEmpty()) return

    // The title goes into the key so the two section headers get distinct keys. maxLineSpan
    // stretches the header across every column.
    item(
        key = "header:$title",
        span = { GridItemSpan(maxLineSpan) },
    ) {
        Text(
            text = title,
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.ds14Medium.toTextStyle(),
        )
    }

    // Source ids serve as item keys, so they must be unique across both sections, since lazy grid
    // keys may not repeat.
    items(sources, key = { it.id }) { source ->
        ShareSourceCard(
            source = source,
            selected = source.id == chosen,
            onClick = { onChoose(source.id) },
        )
    }
}

/**
 * Single selectable share source tile. Non-portal entries request a thumbnail via
 * [rememberScreenShareThumbnail]; the `portal` entry shows a placeholder icon.
 */
@Composable
private fun ShareSourceCard(
    source: ConferenceDevice,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(SOURCE_CORNER_DP.dp)
    // A null result from rememberScreenShareThumbnail for a non-portal id also falls through to
    // the placeholder icon below.
    val thumbnail = if (source.id == "portal") null else rememberScreenShareThumbnail(source.id)
    // Unselected cards still draw the border modifier, just in a transparent color, so the
    // modifier chain stays the same between states.
    val borderColor = if (selected) {
        SuperAppTheme.elementBrand
    } else {
        Color.Transparent
    }

    // clip comes before clickable so the press indication stays inside the rounded shape. The
    // padding after clickable keeps the 4dp inset inside the tappable area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(width = SELECTED_BORDER_DP.dp, color = borderColor, shape = shape)
            .clickable(role = Role.RadioButton, onClick = onClick)
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(SOURCE_ASPECT_RATIO)
                .clip(RoundedCornerShape(8.dp))
                .background(SuperAppTheme.colors.textFieldContainer),
            contentAlignment = Alignment.Center,
        ) {
            if (thumbnail != null) {
                Image(
                    bitmap = thumbnail,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Icon(
                    imageVector = ConferenceIcons.screenShare,
                    contentDescription = null,
                    modifier = Modifier.size(PLACEHOLDER_ICON_DP.dp),
                    tint = SuperAppTheme.colors.textSecondary,
                )
            }
        }
        // Names that are empty or only whitespace show the source id instead; longer labels end in
        // an ellipsis after two lines.
        Text(
            text = source.name.ifBlank { source.id },
            color = SuperAppTheme.colors.textPrimary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = TypographyTokens.ds14Medium.toTextStyle(),
        )
    }
}
