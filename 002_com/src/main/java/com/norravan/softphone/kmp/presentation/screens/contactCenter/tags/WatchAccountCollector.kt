package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class WatchAccountCollector(
    private val vm: AiccTagsVM,
) : FlowCollector<String?> {
    private var seen = false
    private var current: String? = null

    override suspend fun emit(value: String?) {
        // On an account switch the repository and state are reset; only the
        // toast serial carries over, then the catalog is fetched again.
        val switched = seen && value != current
        seen = true
        current = value
        if (!switched) return
        // The reset runs first, so the new state reads the repository's catalog after it.
        vm.repository.reset()
        vm._state.update { prior ->
            AiccTagsState(catalog = vm.repository.catalog.value, toastSerial = prior.toastSerial)
        }
        vm.refresh()
    }
}
