package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVMEvent
import com.norravan.superapp.designsystem.icons.BackofficeIcons

@Composable
private fun chatPanelContent(
    chatPanel: @Composable (ImageVector, Modifier) -> Unit,
    sheetScope: ColumnScope,
) {
    with(sheetScope) {
        // The sheet fills 85% of the available height.
        chatPanel(BackofficeIcons.ArrowBack, Modifier.fillMaxHeight(0.85f))
    }
}

private fun selectMicrophone(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                    onEvent(ConferenceVMEvent.SelectMicrophone(id))
                }

private fun selectSpeaker(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                    onEvent(ConferenceVMEvent.SelectSpeaker(id))
                }

private fun selectCamera(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                    onEvent(ConferenceVMEvent.SelectCamera(id))
                }

private fun selectScreenShareSource(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                    onEvent(ConferenceVMEvent.SelectScreenShareSource(id))
                }

/**
 * This sends the same SelectSpeaker event as selectSpeaker.
 */
private fun selectStageSpeaker(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                    onEvent(ConferenceVMEvent.SelectSpeaker(id))
                }

private fun startCamera(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                    onEvent(ConferenceVMEvent.StartCamera(id))
                }

private fun startScreenShare(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                onEvent(ConferenceVMEvent.StartScreenShare(id))
            }

/**
 * This sends the same StartScreenShare event as startScreenShare.
 */
private fun startStageScreenShare(onEvent: (ConferenceVMEvent) -> Unit, id: String) {
                onEvent(ConferenceVMEvent.StartScreenShare(id))
            }

private fun selectScreenShare(
    stage: ConferenceStageModel,
    onSelectShare: (ConferenceVideoTrackHandle) -> Unit,
    index: Int,
) {
                    // An index outside the screen-share list does nothing instead of throwing.
                    stage.screenShares.getOrNull(index)?.let(onSelectShare)
                }

@Composable
private fun participantGridContent(
    compact: Boolean,
    withVideo: List<ConferenceTile>,
    onVolumeChange: (String, Float) -> Unit,
    onOpenCamera: (String) -> Unit,
    withoutVideo: List<ConferenceTile>,
    scope: BoxWithConstraintsScope,
) {
            // One column per 280dp of width, between 2 and 4; compact layouts always use 2.
            val columns = if (compact) 2 else (scope.maxWidth.value / 280).toInt().coerceIn(2, 4)
            // The grid content lambda is cached and rebuilt only when the tile lists, the layout
            // mode, the column count or one of the callbacks changes. Callbacks that are new
            // instances on each recomposition rebuild it every time.
            val content = remember(withVideo, compact, columns, withoutVideo, onVolumeChange, onOpenCamera) {
                // Keys are prefixed by list, so a participant present in both lists still gets
                // distinct keys. Within one list, identities must be unique, because the lazy grid
                // rejects duplicate keys.
                val contentBlock: LazyGridScope.() -> Unit = {
                    itemsIndexed(
                        items = withVideo,
                        key = { _, tile -> "video:${tile.participant.identity}" },
                        span = { index, _ -> GridItemSpan(conferenceVideoTileSpan(index, withVideo.size, maxLineSpan, compact)) },
                        itemContent = { _, tile ->
                            ConferenceTileView(
                                tile = tile,
                                onVolumeChange = onVolumeChange,
                                onOpenCamera = onOpenCamera,
                                modifier = Modifier.fillMaxSize(),
                            )
                        },
                    )
                    // Full-width break so audio-only rows start on a new line after an incomplete video row.
                    if (!compact && withVideo.size % columns != 0 && withoutVideo.isNotEmpty()) {
                        // This key cannot clash with the "video:" and "row:" tile keys. For
                        // example, 5 video tiles in 3 columns leave 5 % 3 = 2 tiles in the last
                        // row, so the break is added.
                        item(key = "audio-break", span = { GridItemSpan(maxLineSpan) }) {
                            Spacer(modifier = Modifier.height(12.dp))
                        }
                    }
                    items(
                        items = withoutVideo,
                        key = { "row:${it.participant.identity}" },
                        span = { _ -> if (compact) GridItemSpan(maxLineSpan) else GridItemSpan(1) },
                        itemContent = { tile ->
                            ConferenceTileView(
                                tile = tile,
                                onVolumeChange = onVolumeChange,
                                modifier = Modifier.fillMaxWidth().height(68.dp),
                            )
                        },
                    )
                }
                contentBlock
            }
            // The extra 96dp at the bottom lets the last row scroll above whatever sits at the
            // bottom of the screen.
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                content = content,
            )
        }
