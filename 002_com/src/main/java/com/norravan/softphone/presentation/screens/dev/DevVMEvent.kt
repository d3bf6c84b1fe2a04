/*
 * Defines the closed set of actions the dev screen's view model can receive. Because the class is
 * sealed, a when over it can be checked for covering every case.
 */
package com.norravan.softphone.presentation.screens.dev

sealed class DevVMEvent {
    data object RefreshData : DevVMEvent()
    data object CopyDeviceInfo : DevVMEvent()
    data object ClearCache : DevVMEvent()
    data object ExportLogs : DevVMEvent()
    data object SendDiagnosticReport : DevVMEvent()
    data object TriggerTestCrash : DevVMEvent()
    data object ClearToast : DevVMEvent()
    data object ClearLogs : DevVMEvent()
    /**
     * This is the only event with a payload: the category used to filter the logs.
     */
    data class FilterLogs(val category: LogCategory) : DevVMEvent()
    data object ToggleManualSipEnabled : DevVMEvent()
    data object RequestToggleExperimental : DevVMEvent()
    data object DismissExperimentalDialog : DevVMEvent()
    data object CopyPushDiagnostic : DevVMEvent()
}
