/*
 * Lists the two ways to install an update: write a named script and run the command built for it,
 * or open an installer with a fixed command.
 */
package com.norravan.softphone.update

sealed interface DesktopInstallPlan {
    data class InstallAndRelaunch(
        val scriptFileName: String,
        val script: String,
        val command: (String) -> List<String>,
    ) : DesktopInstallPlan

    data class OpenInstaller(val command: List<String>) : DesktopInstallPlan
}
