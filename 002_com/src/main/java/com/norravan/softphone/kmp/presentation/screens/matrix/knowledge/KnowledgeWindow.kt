package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNoticeScope
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.ProvideWindowLayout
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_absent
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The body of the Knowledge Base window. It provides the brand and theme itself and
 * keeps its own view-model store, so the window gets its own [RoomKnowledgeVM] instance.
 */
@Composable
fun KnowledgeWindowContent(window: KnowledgeWindowState, dark: Boolean) {
    // When room turns null, the calls below leave the composition, so the store is cleared and the
    // VM disposed.
    val room = window.room ?: return
    // The store for this window's own VM instance. Cleared the moment the window's
    // content leaves the composition, which disposes the VM and cancels its scope.
    val owner = remember { KnowledgeWindowViewModels() }
    DisposableEffect(owner) { onDispose { owner.viewModelStore.clear() } }
    val vm: RoomKnowledgeVM = koinViewModel(viewModelStoreOwner = owner)
    val state by vm.state.collectAsState()
    // Bind when the catalog changes, and reopen the entry the window hub shows for it.
    LaunchedEffect(vm, room.catalogId) {
        vm.bind(room.catalogId, room.archived)
        // The hub is read once rather than collected, after bind, so an entry is reopened only on
        // binding and only if the hub shows this catalog.
        val descriptor = KnowledgeWindowHub.state.value.takeIf { it.shows(room.catalogId) }
        descriptor?.entryId?.let { vm.openEntry(it) }
    }
    // Re-bind when only the archived flag flips, since the catalog id stays the same.
    LaunchedEffect(vm, room.archived) { vm.bind(room.catalogId, room.archived) }
    // Publish the viewed entry to the window hub.
    LaunchedEffect(state.roomId, state.view) {
        // An open editor publishes nothing, so the hub keeps the last browsed or viewed entry for
        // this room.
        when (val v = state.view) {
            // Browsing publishes a null entry, so a later rebind opens the list rather than a
            // stale entry.
            KnowledgeView.Browse -> KnowledgeWindowHub.viewing(state.roomId, null)
            is KnowledgeView.Entry -> KnowledgeWindowHub.viewing(state.roomId, v.entryId)
            is KnowledgeView.Editor -> Unit
        }
    }
    CompositionLocalProvider(LocalSuperAppBrand provides "MCN") {
    SuperAppTheme(dark) {
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 48.dp) {
        ProvideWindowLayout(Modifier.fillMaxSize()) {
            MatrixCopyNoticeScope {
                Box(
                    Modifier.fillMaxSize().background(SuperAppTheme.colors.background),
                    contentAlignment = Alignment.TopStart,
                ) {
                    when {
                        // Availability is checked first, so a loaded base is shown whatever the
                        // account id is.
                        state.available -> RoomKnowledgePanel(vm, state)
                        // No account yet: still loading.
                        state.accountId == null -> KnowledgeLoader()
                        // An account but no knowledge base for it: say so.
                        else -> KnowledgeFullSizeMessage(stringResource(Res.string.backoffice_knowledge_absent))
                    }
                }
            }
        }
        }
    }
    }
}
