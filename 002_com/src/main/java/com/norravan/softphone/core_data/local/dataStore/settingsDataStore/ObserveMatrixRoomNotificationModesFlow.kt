/*
 * Exposes a Preferences flow as a flow of per-room notification modes. Collecting it collects the
 * upstream flow and feeds each snapshot through ObserveMatrixRoomNotificationModesCollector, so
 * the caller gets one freshly built map per upstream emission.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMatrixRoomNotificationModesFlow(
    private val thisUnsafeTransformInlined: Flow<Preferences>
) : Flow<Map<String, MatrixRoomNotificationMode>> {
    override suspend fun collect(collector: FlowCollector<Map<String, MatrixRoomNotificationMode>>) {
        thisUnsafeTransformInlined.collect(
            ObserveMatrixRoomNotificationModesCollector(
                thisUnsafeFlow = collector
            )
        )
    }
}
