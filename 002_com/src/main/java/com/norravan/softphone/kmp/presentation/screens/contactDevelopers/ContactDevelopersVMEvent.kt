/*
 * Defines the closed set of events sent to ContactDevelopersVM. Because the class is sealed, a
 * when over these events can be exhaustive without an else branch.
 */
package com.norravan.softphone.kmp.presentation.screens.contactDevelopers

import com.norravan.softphone.kmp.platform.EmailAppOption

sealed class ContactDevelopersVMEvent {
    data object Init : ContactDevelopersVMEvent()
    data object SendLogs : ContactDevelopersVMEvent()
    /**
     * Unlike SendLogs, this event carries the package name to send the logs with.
     */
    data class SendLogsWithPackage(val packageName: String) : ContactDevelopersVMEvent()
    data object DismissEmailAppChooser : ContactDevelopersVMEvent()
    data class SelectEmailApp(val app: EmailAppOption) : ContactDevelopersVMEvent()
    /**
     * value is the new toggle state, not a request to flip the current one.
     */
    data class ChangeAppLogcatIncluded(val value: Boolean) : ContactDevelopersVMEvent()
    data class ChangeSipLogRecording(val value: Boolean) : ContactDevelopersVMEvent()
    data object ResetToastNotification : ContactDevelopersVMEvent()
    data object DismissSavedDialog : ContactDevelopersVMEvent()
}
