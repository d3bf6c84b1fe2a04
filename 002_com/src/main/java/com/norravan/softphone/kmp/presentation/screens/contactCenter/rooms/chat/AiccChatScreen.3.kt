package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_close
import torbeto.composeapp.generated.resources.aicc_chat_search
import torbeto.composeapp.generated.resources.aicc_chat_search_count
import torbeto.composeapp.generated.resources.aicc_chat_search_next
import torbeto.composeapp.generated.resources.aicc_chat_search_none
import torbeto.composeapp.generated.resources.aicc_chat_search_prev
import org.jetbrains.compose.resources.stringResource

// Search bar of the chat screen: a focused query field, a match counter and
// previous, next and close controls.
@Composable
private fun SearchBar(
    query: String,
    count: Int,
    index: Int,
    onQuery: (String) -> Unit,
    onStep: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // remember keeps one requester across recompositions, so it stays attached to the field.
    val focus = remember { FocusRequester() }
    // This runs once, when the bar enters composition. requestFocus can throw if the requester is
    // not attached yet, so a failure is swallowed and only leaves the field unfocused.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    val placeholder = stringResource(Res.string.aicc_chat_search)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        BasicTextField(
            value = query,
            onValueChange = onQuery,
            singleLine = true,
            textStyle = TextStyle(color = SuperAppTheme.colors.textPrimary, fontSize = 14.sp),
            cursorBrush = SolidColor(SuperAppTheme.elementBrand),
            modifier = Modifier
                .weight(1f)
                .focusRequester(focus)
                .onPreviewKeyEvent {
                    // Only KeyDown is handled, so one press steps once and is not repeated on
                    // KeyUp. Returning true consumes the key before the field sees it; other keys
                    // pass through to normal typing.
                    if (it.type != KeyEventType.KeyDown) false else when (it.key) {
                        Key.Enter, Key.NumPadEnter -> {
                            // Shift+Enter steps back (-1) and plain Enter steps forward (+1), the
                            // same values the arrow buttons pass.
                            onStep(if (it.isShiftPressed) -1 else 1); true
                        }

                        Key.Escape -> {
                            onClose(); true
                        }

                        else -> false
                    }
                }
                .clip(RoundedCornerShape(8.dp))
                .background(SuperAppTheme.colors.background)
                .padding(1.dp)
                .clip(RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 6.dp),
            decorationBox = { inner ->
                Box {
                    // The placeholder shows only for an empty query. The inner field is drawn
                    // after it, so the cursor sits above the hint.
                    if (query.isEmpty()) Text(placeholder, color = AICC_CHAT_MUTED, fontSize = 13.sp)
                    inner()
                }
            },
        )
        // The counter is hidden while the query is empty or only whitespace. With zero matches it
        // shows the "none" text; otherwise index and count are passed as format arguments in that
        // order.
        if (query.isNotBlank()) {
            Text(
                if (count == 0) stringResource(Res.string.aicc_chat_search_none) else stringResource(
                    Res.string.aicc_chat_search_count,
                    index,
                    count
                ),
                color = AICC_CHAT_MUTED,
                maxLines = 1,
                style = TextStyle(fontSize = 12.sp),
            )
        }
        SmallIcon(Icons.Rounded.KeyboardArrowUp, stringResource(Res.string.aicc_chat_search_prev), onClick = { onStep(-1) })
        SmallIcon(Icons.Rounded.KeyboardArrowDown, stringResource(Res.string.aicc_chat_search_next), onClick = { onStep(1) })
        SmallIcon(Icons.Rounded.Close, stringResource(Res.string.aicc_chat_close), onClick = onClose)
    }
}
