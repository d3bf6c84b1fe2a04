/*
 * Declares what shared code can ask of the device: device, permission and network snapshots, a
 * services status string, email and text sharing, email app choices, and temp file writing.
 * Own-process logcat capture is opt-in: the flag defaults to false and the capture method defaults
 * to null, so an implementation that does not support it need not override either.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.model.platform.DeviceInfo
import com.norravan.softphone.core.model.platform.NetworkInfo
import com.norravan.softphone.core.model.platform.PermissionsStatus

interface PlatformInfo {
    /** Whether [captureOwnProcessLogcat] is available on this platform. */
    val supportsOwnProcessLogcatCapture: Boolean get() = false
    fun getDeviceInfo(): DeviceInfo
    suspend fun getPermissionsStatus(): PermissionsStatus
    suspend fun getNetworkInfo(): NetworkInfo
    fun getServicesStatus(): String
    fun sendEmail(to: String, subject: String, body: String): Boolean
    fun shareText(text: String, subject: String): Boolean
    /**
     * preferredAppPackage defaults to null, so callers may leave it out.
     */
    suspend fun sendEmailWithAttachments(
        to: String,
        subject: String,
        body: String,
        attachmentPaths: List<String>,
        preferredAppPackage: String? = null
    ): EmailSendResult
    suspend fun getEmailAppOptions(): List<EmailAppOption>
    /**
     * The result is nullable, so callers must handle the null case.
     */
    fun writeTempFile(name: String, content: String): String?
    suspend fun captureOwnProcessLogcat(): String? = null
}
