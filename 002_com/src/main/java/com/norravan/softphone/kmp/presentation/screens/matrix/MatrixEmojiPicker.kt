/*
 * Shows a modal bottom sheet with a title and a scrollable grid of emoji taken from a fixed list,
 * and reports the tapped emoji to the caller. MatrixEmojiPicker reads MATRIX_EMOJIS and renders
 * each string as a clickable Text cell. A tap calls onPick with that exact string. Swiping the
 * sheet down, tapping the scrim or pressing back calls onDismiss. Picking does not close the sheet
 * by itself; the caller decides when to stop composing it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_emoji_title

import org.jetbrains.compose.resources.stringResource

/**
 * List order is grid order, filled row by row from the top left. Each entry becomes one cell and
 * is passed to onPick unchanged, so splitting one sequence across two entries would produce two
 * separate cells.
 */
val MATRIX_EMOJIS =
    listOf(
        // Smileys & emotion
        "\ud83d\ude00", "\ud83d\ude03", "\ud83d\ude04", "\ud83d\ude01", "\ud83d\ude06", "\ud83d\ude05", "\ud83d\ude02", "\ud83e\udd23",
        "\ud83d\ude42", "\ud83d\ude43", "\ud83d\ude09", "\ud83d\ude0a", "\ud83d\ude07", "\ud83e\udd70", "\ud83d\ude0d", "\ud83e\udd29",
        "\ud83d\ude18", "\ud83d\ude17", "\ud83d\ude1a", "\ud83d\ude19", "\ud83d\ude0b", "\ud83d\ude1b", "\ud83d\ude1c", "\ud83e\udd2a",
        "\ud83d\ude1d", "\ud83e\udd11", "\ud83e\udd17", "\ud83e\udd2d", "\ud83e\udd2b", "\ud83e\udd14", "\ud83e\udd10", "\ud83e\udd28",
        "\ud83d\ude10", "\ud83d\ude11", "\ud83d\ude36", "\ud83d\ude0f", "\ud83d\ude12", "\ud83d\ude44", "\ud83d\ude2c", "\ud83d\ude2e\u200d\ud83d\udca8",
        "\ud83e\udd25", "\ud83d\ude0c", "\ud83d\ude14", "\ud83d\ude2a", "\ud83e\udd24", "\ud83d\ude34", "\ud83d\ude37", "\ud83e\udd12",
        "\ud83e\udd15", "\ud83e\udd22", "\ud83e\udd2e", "\ud83e\udd27", "\ud83e\udd75", "\ud83e\udd76", "\ud83e\udd74", "\ud83d\ude35",
        "\ud83e\udd2f", "\ud83e\udd20", "\ud83e\udd73", "\ud83d\ude0e", "\ud83e\udd13", "\ud83e\uddd0", "\ud83d\ude15", "\ud83d\ude1f",
        "\ud83d\ude41", "\ud83d\ude2e", "\ud83d\ude2f", "\ud83d\ude32", "\ud83d\ude33", "\ud83e\udd7a", "\ud83d\ude26", "\ud83d\ude27",
        "\ud83d\ude28", "\ud83d\ude30", "\ud83d\ude25", "\ud83d\ude22", "\ud83d\ude2d", "\ud83d\ude31", "\ud83d\ude16", "\ud83d\ude23",
        "\ud83d\ude1e", "\ud83d\ude13", "\ud83d\ude29", "\ud83d\ude2b", "\ud83e\udd71", "\ud83d\ude24", "\ud83d\ude21", "\ud83d\ude20",
        "\ud83e\udd2c", "\ud83d\ude08", "\ud83d\udc7f", "\ud83d\udc80", "\ud83d\udca9", "\ud83e\udd21", "\ud83d\udc7b", "\ud83d\udc7d",
        // Gestures / body
        "\ud83d\udc4d", "\ud83d\udc4e", "\ud83d\udc4c", "\u270c\ufe0f", "\ud83e\udd1e", "\ud83e\udd1f", "\ud83e\udd18", "\ud83d\udc4f",
        "\ud83d\ude4c", "\ud83d\ude4f", "\ud83d\udcaa",
        // Symbols & misc
        "\ud83d\udc40", "\ud83d\udd25", "\u2728", "\u2b50", "\ud83c\udf1f",
        "\ud83d\udcaf", "\u2705", "\u274c", "\u2753", "\u2757", "\u26a0\ufe0f", "\ud83d\udca1", "\ud83c\udf89",
        "\ud83c\udf8a", "\ud83c\udf81", "\u2764\ufe0f", "\ud83e\udde1", "\ud83d\udc9b", "\ud83d\udc9a", "\ud83d\udc99", "\ud83d\udc9c",
        "\ud83d\udda4", "\ud83e\udd0d", "\ud83e\udd0e", "\ud83d\udc94", "\u2763\ufe0f", "\ud83d\udc95", "\ud83d\udc9e", "\ud83d\udc93",
        "\ud83d\udc97", "\ud83d\udc96", "\ud83d\udc98", "\ud83d\udc9d", "\ud83d\ude80", "\u26a1", "\u2600\ufe0f", "\ud83c\udf19",
    )

/**
 * Holds no state of its own; the caller controls whether it is shown by composing or removing it.
 */
@Composable
fun MatrixEmojiPicker(onPick: (String) -> Unit, onDismiss: () -> Unit) {
    // skipPartiallyExpanded = true opens the sheet straight to full height instead of stopping at
    // a half-expanded position first.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Theme.colors.primaryBackgroundColor,
    ) {
        // The 12.dp bottom padding keeps the last visible grid row away from the sheet's lower
        // edge.
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        ) {
            // The title comes from the shared string resources, so it follows the app's locale.
            Text(
                text = stringResource(Res.string.matrix_emoji_title),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium16,
            )
            // Adaptive(44.dp) fits as many columns of at least 44dp as the width allows. For
            // example, a 360dp sheet minus 16dp of horizontal padding leaves 344dp, which gives 7
            // columns of about 49dp each. The fixed 320dp height makes the grid scroll when there
            // are more rows, rather than making the sheet taller.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 44.dp),
                modifier = Modifier.fillMaxWidth().height(320.dp).padding(horizontal = 8.dp),
            ) {
                // Only the Text itself is clickable, so the touch target is the glyph's own size
                // rather than the whole grid cell.
                items(MATRIX_EMOJIS) { emoji ->
                    Text(
                        text = emoji,
                        modifier = Modifier.clickable { onPick(emoji) },
                    )
                }
            }
        }
    }
}
