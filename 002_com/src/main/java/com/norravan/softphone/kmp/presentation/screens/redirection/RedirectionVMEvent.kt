/*
 * Sealed set of redirection view-model events, each a data class carrying its ids and values, so a
 * when over them can be exhaustive.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

sealed class RedirectionVMEvent {
    data class GetCompositeDids(val userId: String) : RedirectionVMEvent()
    data class RemoveTarget(val didId: String) : RedirectionVMEvent()
    data class AddTarget(val didId: String, val phone: String) : RedirectionVMEvent()
    data class UpdateTarget(val didId: String, val phone: String) : RedirectionVMEvent()
    data class ToggleForward(val didId: String, val enabled: Boolean) : RedirectionVMEvent()
}
