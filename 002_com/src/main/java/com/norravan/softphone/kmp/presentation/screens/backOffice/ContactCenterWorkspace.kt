package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import org.koin.compose.viewmodel.koinViewModel

/**
 * Contact Center workspace: dialog list on one side, the selected
 * conversation on the other.
 *
 * The list/detail decision follows [LocalWindowLayout]:
 *  - Compact: [ListDetailScaffold] shows the list, and the detail once a
 *    conversation is selected; back returns to the list by clearing the
 *    selection.
 *  - Any other layout: both panes side by side.
 *
 * Both panes are the regular phone screens and share a single
 * [BackOfficeDialogsVM] instance.
 */
@Composable
fun ContactCenterWorkspace(
    onClose: () -> Unit,
    vm: BackOfficeDialogsVM = koinViewModel(),
) {
    // Selection is kept as local saveable workspace state, not in the ViewModel.
    var selected by rememberSaveable { mutableStateOf<Long?>(null) }
    // Any layout other than Compact counts as split. This one flag decides whether the list
    // receives the selected id and how the detail screen is embedded.
    val split = LocalWindowLayout.current != WindowLayout.Compact

    // In Compact the list gets no selected id, since only one pane is on screen at a time. The
    // selection is saved apart from split, so a resize that changes the layout keeps the open
    // conversation.
    ListDetailScaffold(
        showDetail = selected != null,
        list = {
            BackOfficeDialogsScreen(
                vm = vm,
                onNavigateToDialog = { selected = it },
                onClose = onClose,
                showBack = true,
                selectedDialogId = if (split) selected else null,
            )
        },
        detail = {
            selected?.let { id ->
                // key(id): each conversation gets its own composition state
                // instead of inheriting the previous one's.
                key(id) {
                    // Back clears the selection instead of calling onClose, so the workspace stays
                    // open. The detail is embedded only in Compact, while the list pane is always
                    // embedded.
                    BackOfficeDialogDetailScreen(
                        dialogId = id,
                        vm = vm,
                        onNavigateBack = {
                            selected = null
                            true
                        },
                        showBack = !split,
                    )
                }
            }
        },
        emptyDetail = {
            ContactCenterSelectionEmpty()
        },
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
    )
}
