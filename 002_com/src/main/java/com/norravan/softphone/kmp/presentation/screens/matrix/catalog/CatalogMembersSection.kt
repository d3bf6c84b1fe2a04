package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus

private const val AVATAR_DP = 32

@Composable
private fun rememberMembersLoad(
    controller: BackofficeCatalogController,
    roomId: String,
    status: BackofficeMemberStatus,
    enabled: Boolean,
    reloadKey: Int,
    dataKey: Int?,
): MembersLoad {
    // Keyed only on room and status: reloads keep the previous result visible until the fetch
    // completes, while a new room or status restarts at Loading.
    val state = remember(roomId, status) { mutableStateOf<MembersLoad>(MembersLoad.Loading) }
    // Re-fetches whenever any key changes; nothing is fetched while disabled.
    LaunchedEffect(roomId, status, enabled, reloadKey, dataKey) {
        // When disabled, the last value is kept, which may still be Loading.
        if (!enabled) return@LaunchedEffect
        when (val result = controller.members(roomId, status)) {
            is CatalogResult.Ok -> state.value = MembersLoad.Loaded(result.value)
            is CatalogResult.Failed -> state.value = MembersLoad.Failed(result.failure)
        }
    }
    return state.value
}
