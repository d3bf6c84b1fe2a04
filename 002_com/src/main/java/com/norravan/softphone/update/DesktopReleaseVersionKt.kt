/*
 * Parses both versions and reports whether the published build is newer, older or equal. An
 * invalid name or non-positive code throws instead of giving a status. Example: 24.03.15/2
 * published over 24.03.15/1 installed gives AVAILABLE.
 */
package com.norravan.softphone.update

fun desktopUpdateStatusForVersions(
    publishedName: String,
    publishedCode: Int,
    installedName: String,
    installedCode: Int,
): DesktopUpdateStatus {
    val published = DesktopReleaseVersion.parse(publishedName, publishedCode)
    val installed = DesktopReleaseVersion.parse(installedName, installedCode)
    return when {
        published > installed -> DesktopUpdateStatus.AVAILABLE
        published < installed -> DesktopUpdateStatus.PUBLISHED_BUILD_OLDER
        else -> DesktopUpdateStatus.CURRENT
    }
}
