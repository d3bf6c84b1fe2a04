/*
 * Turns each settings emission into the softphone-enabled flag, then recomputes the flow-enabled
 * state.
 */
package unnamed

import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.app.StartAppModes
import kotlinx.coroutines.flow.FlowCollector

internal object SoftphoneSettingsCollector : FlowCollector<AppSettings> {
    override suspend fun emit(value: AppSettings) {
        // True if the super app is disabled, or if the default start app is the softphone.
        KotlinBackgroundHandler.isSoftphoneFlowEnabledFromSettings =
            !value.isSuperAppEnabled || value.defaultStartApp == StartAppModes.SOFTPHONE
        KotlinBackgroundHandler.refreshSoftphoneFlowEnabledState()
    }
}
