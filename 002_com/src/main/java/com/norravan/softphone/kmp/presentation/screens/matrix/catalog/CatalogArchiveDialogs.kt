/*
 * Shows the confirmation dialogs for archiving and for purging a catalog room, along with the
 * small text helpers they use. Each dialog keeps its own busy and failure state. The confirm
 * button runs the controller call in a coroutine, closes the dialog on Ok and shows the failure
 * otherwise. Archiving can take two steps: a failed archive that reports threads is turned into a
 * prompt listing them, and the next press retries with those threads included. The archive body
 * also lists where the room appears and which threads leave with it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeThreadsToArchive
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.launch

import torbeto.composeapp.generated.resources.*

import org.jetbrains.compose.resources.stringResource

@Composable
fun CatalogArchiveDialog(controller: BackofficeCatalogController, room: BackofficeMatrixRoom) {
    // Seeding with controller.snapshot() gives the first composition data before the flow emits.
    val snapshot by controller.snapshots.collectAsState(initial = controller.snapshot())
    val scope = rememberCoroutineScope()
    // Stays null until a failed archive returns threads. A retry clears failure but never clears
    // this value, so once set, every later press archives with threads.
    var threads by remember { mutableStateOf<BackofficeThreadsToArchive?>(null) }
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<CatalogFailure?>(null) }
    // Recomputed only when the room or the snapshot's groups change, not on every recomposition.
    val places = remember(room, snapshot.groups) { catalogPlacesOf(room, snapshot.groups) }
    // Keyed on the room id and the snapshot's rooms, so the list follows catalog updates.
    val leaving =
        remember(room.id, snapshot.rooms) { threadsLeavingWithRoom(snapshot.rooms, room.id) }
    // Once the threads that must go along are known, confirming archives them too.
    val archiveWithThreads = threads != null

    // Dismissing is ignored while busy, and Cancel is disabled then too, so the dialog cannot
    // close while a request is running.
    CatalogDialogScaffold(
        title = stringResource(
            if (room.isThread) Res.string.bo_cat_archive_thread_title
            else Res.string.bo_cat_archive_title,
        ),
        onDismiss = { if (busy.not()) controller.closeDialog() },
        actions = {
            TextButton(
                text = stringResource(Res.string.bo_cat_cancel),
                onClick = controller::closeDialog,
                enabled = !busy,
            )
            ButtonPrimary(
                text = stringResource(
                    if (archiveWithThreads) Res.string.bo_cat_archive_with_threads
                    else Res.string.bo_cat_archive_confirm,
                ),
                onClick = {
                    if (busy) return@ButtonPrimary
                    busy = true
                    failure = null
                    scope.launch {
                        // The flag is read when the press happens. The first press sends false,
                        // and presses after the threads prompt send true.
                        val result = controller.archive(room, archiveWithThreads)
                        // Busy is cleared before branching, so the buttons come back on after both
                        // success and failure.
                        busy = false
                        when (result) {
                            is CatalogResult.Ok -> controller.closeDialog()
                            is CatalogResult.Failed -> {
                                // A failure that carries threads is not shown as an error but
                                // becomes the second-step prompt. For example, archive(room,
                                // false) fails with a count of 3, the three names are listed, the
                                // button label changes, and the next press calls archive(room,
                                // true).
                                val threadsToArchive = result.failure.threads
                                if (threadsToArchive != null) {
                                    threads = threadsToArchive
                                } else {
                                    failure = result.failure
                                }
                            }
                        }
                    }
                },
                loading = busy,
            )
        },
    ) {
        CatalogBodyText(
            text = stringResource(
                if (room.isThread) Res.string.bo_cat_archive_thread_message
                else Res.string.bo_cat_archive_message,
            ),
        )
        CatalogEmphasis(text = room.name)
        // The places heading and list appear only when the room is in two or more places.
        if (places.size > 1) {
            CatalogBodyText(
                text = stringResource(
                    if (room.isThread) Res.string.bo_cat_archive_thread_places
                    else Res.string.bo_cat_archive_places,
                ),
            )
            CatalogBulletList(items = places)
        }
        if (leaving.isNotEmpty()) {
            CatalogBodyText(text = stringResource(Res.string.bo_cat_archive_topics_elsewhere))
            // Each entry reads as the thread name followed by its room names in parentheses, for
            // example "Billing (Sales, Support)".
            CatalogBulletList(
                items = leaving.map { ref -> "${ref.thread.name} (${ref.roomNames.joinToString(", ")})" },
            )
        }
        // Rendered only after an archive attempt has reported threads that must go along.
        threads?.let { pending ->
            CatalogBodyText(text = stringResource(Res.string.bo_cat_archive_threads, pending.count))
            CatalogBulletList(items = pending.names)
        }
        // Only failures without threads reach this hint.
        failure?.let { value ->
            CatalogHint(
                text = stringResource(catalogFailureResource(value)),
                isError = true,
            )
        }
    }
}

/**
 * Follows the same busy and failure flow as archiving, but in a single step. The confirm button
 * uses the Cancel tone.
 */
@Composable
fun CatalogPurgeDialog(controller: BackofficeCatalogController, room: BackofficeMatrixRoom) {
    val scope = rememberCoroutineScope()
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<CatalogFailure?>(null) }

    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_cat_purge_title),
        onDismiss = { if (busy.not()) controller.closeDialog() },
        actions = {
            TextButton(
                text = stringResource(Res.string.bo_cat_cancel),
                onClick = controller::closeDialog,
                enabled = !busy,
            )
            ButtonPrimary(
                text = stringResource(Res.string.bo_cat_purge),
                onClick = {
                    if (busy) return@ButtonPrimary
                    busy = true
                    failure = null
                    scope.launch {
                        // On failure the dialog stays open with the error shown, and pressing
                        // again retries the purge.
                        val result = controller.purge(room)
                        busy = false
                        when (result) {
                            is CatalogResult.Ok -> controller.closeDialog()
                            is CatalogResult.Failed -> failure = result.failure
                        }
                    }
                },
                loading = busy,
                tone = ButtonTone.Cancel,
            )
        },
    ) {
        CatalogBodyText(text = stringResource(Res.string.bo_cat_purge_message))
        CatalogEmphasis(text = room.name)
        failure?.let { value ->
            CatalogHint(
                text = stringResource(catalogFailureResource(value)),
                isError = true,
            )
        }
    }
}

/**
 * Full-width body text in the primary colour at 14 regular. The caller's modifier is applied
 * before fillMaxWidth.
 */
@Composable
fun CatalogBodyText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

/**
 * Same full-width primary text as body text, but at 16 medium for the room name.
 */
@Composable
fun CatalogEmphasis(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds16Medium.toTextStyle(),
    )
}

/**
 * Indents the list by 8dp with 4dp between rows. An empty list renders an empty column.
 */
@Composable
fun CatalogBulletList(items: List<String>) {
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.fillMaxWidth().padding(start = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Each item is prefixed with a bullet, shown in the secondary colour, and cut to two lines
        // with an ellipsis.
        items.forEach { item ->
            Text(
                text = "• $item",
                modifier = Modifier.fillMaxWidth(),
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
