/*
 * Stores each runtime-active value, clears the session-stopped flag when active, then recomputes
 * whether the softphone flow is enabled.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal object SoftphoneRuntimeCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        KotlinBackgroundHandler.isSoftphoneRuntimeActive = value
        if (value) {
            KotlinBackgroundHandler.sessionStopped.value = false
        }
        KotlinBackgroundHandler.refreshSoftphoneFlowEnabledState()
    }
}
