/*
 * Holds fixed composable lambdas that draw backoffice screens in set states for screenshots. These
 * states are the rooms tree pane with sample rows, with no rows and with a single groups-failed
 * notice, the room chrome pieces, and the message composer pinned to the bottom. Each lambda takes
 * no arguments, so a caller can render any of them alone and in any order.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTreeNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTreeNoticeRow
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixComposer

/** Composable singletons used by the backoffice screenshots. */
@Suppress("FunctionName", "ktlint")
internal object ComposableSingletonsShotsBackofficeKt {
    // Rooms tree with the sample rows.
    internal val lambda__1866868229: @Composable () -> Unit =
        @Composable {
            // The sample rows come from treeRows(), so this state changes whenever that list does.
            RoomsTreePane(rows = treeRows())
        }

    // Empty rooms tree.
    internal val lambda_1908806780: @Composable () -> Unit =
        @Composable {
            // An empty list captures what the pane draws when it has no rows at all.
            RoomsTreePane(rows = emptyList())
        }

    // Rooms tree showing only the groups-failed notice.
    internal val lambda_1389514493: @Composable () -> Unit =
        @Composable {
            // The notice row is the only row, so the pane shows the failure notice with no room
            // rows beside it.
            RoomsTreePane(
                rows = listOf(
                    BackofficeTreeNoticeRow("n:groups", 0, BackofficeTreeNotice.GROUPS_FAILED),
                ),
            )
        }

    internal val lambda_870222206: @Composable () -> Unit =
        @Composable {
            // Drawn with no arguments, so it shows whatever RoomChromePieces renders on its own.
            RoomChromePieces()
        }

    internal val lambda_350929919: @Composable () -> Unit =
        @Composable {
            // Filling the screen and arranging to the bottom start puts the composer where it sits
            // under a message list.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // Empty text and no-op callbacks keep the composer in its idle state; input or
                // send taps change nothing shown.
                MatrixComposer(
                    text = "",
                    onTextChange = {},
                    onSend = {},
                    onAttach = {},
                    onToggleEmoji = {},
                    focusRequester = remember { FocusRequester() },
                )
            }
        }

    /**
     * Same bottom-pinned composer as the previous singleton; the composer no longer has an
     * uploading state, so the pair now draws alike.
     */
    internal val lambda__168362368: @Composable () -> Unit =
        @Composable {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // This lambda remembers its own FocusRequester, so the two composer lambdas never
                // share one.
                MatrixComposer(
                    text = "",
                    onTextChange = {},
                    onSend = {},
                    onAttach = {},
                    onToggleEmoji = {},
                    focusRequester = remember { FocusRequester() },
                )
            }
        }
}
