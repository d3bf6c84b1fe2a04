/*
 * Turns a downloaded installer into a plan for applying it on the detected desktop OS. The plan
 * either just opens the installer or writes a script that waits for this process to exit,
 * installs, and relaunches the app. desktopInstallPlan picks the per-OS builder by file extension.
 * Each builder falls back to opening the installer when it lacks a launcher, a supported extension
 * or, on Linux, a privilege helper. Paths are embedded through the quoting helpers, and each
 * script is paired with the command that runs it.
 */
package com.norravan.softphone.update

import java.io.File
import java.util.Locale

/**
 * Seconds to wait for the old process to exit; the shell loop sleeps one second per iteration.
 */
private const val WAIT_FOR_EXIT_SECONDS = 120

internal fun currentInstallOs(): DesktopInstallOs? {
    // Missing property yields "" and so null; checks run in order and the first match wins.
    val name = System.getProperty("os.name", "").lowercase(Locale.ROOT)
    return when {
        name.contains("win") -> DesktopInstallOs.WINDOWS
        name.contains("mac") -> DesktopInstallOs.MAC
        name.contains("nux") || name.contains("nix") -> DesktopInstallOs.LINUX
        else -> null
    }
}

internal fun desktopInstallPlan(
    os: DesktopInstallOs,
    installer: File,
    launcher: File?,
    pid: Long,
    privilegeHelper: String? = null,
): DesktopInstallPlan {
    // Text after the last dot, lowercased: "Setup.MSI" gives "msi"; no dot gives "", which no
    // builder installs.
    val extension = installer.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
    return when (os) {
        DesktopInstallOs.WINDOWS -> windowsPlan(extension, installer, launcher, pid)
        DesktopInstallOs.MAC -> macPlan(extension, installer, launcher, pid)
        DesktopInstallOs.LINUX -> linuxPlan(extension, installer, launcher, pid, privilegeHelper)
    }
}

/**
 * Expects Name.app/Contents/MacOS/exe: /Applications/Foo.app/Contents/MacOS/foo gives
 * /Applications/Foo.app; otherwise null.
 */
internal fun macBundleOf(launcher: File): File? {
    val bundle = launcher.parentFile?.parentFile?.parentFile ?: return null
    return bundle.takeIf { it.name.endsWith(".app") }
}

private fun windowsPlan(extension: String, installer: File, launcher: File?, pid: Long): DesktopInstallPlan {
    // The empty argument fills start's window-title slot so the installer path is not taken as the
    // title.
    val open = DesktopInstallPlan.OpenInstaller(listOf("cmd.exe", "/d", "/c", "start", "", installer.path))
    if (launcher == null || extension !in listOf("msi", "exe")) return open
    // -Wait blocks until the installer finishes, so the relaunch runs after installation.
    val install = when (extension) {
        "msi" -> "Start-Process -FilePath 'msiexec.exe' -ArgumentList @('/i', ${psLiteral("\"${installer.path}\"")}, '/passive', '/norestart') -Wait"
        else -> "Start-Process -FilePath ${psLiteral(installer.path)} -Wait"
    }
    // SilentlyContinue lets later steps run even if waiting or installing fails; lines end with
    // CRLF.
    val script = listOf(
        "\$ErrorActionPreference = 'SilentlyContinue'",
        "Wait-Process -Id $pid -Timeout $WAIT_FOR_EXIT_SECONDS",
        install,
        "Start-Process -FilePath ${psLiteral(launcher.path)}",
    ).joinToString("\r\n", postfix = "\r\n")
    return DesktopInstallPlan.InstallAndRelaunch("install-update.ps1", script) { path -> windowsLauncherArgs(path) }
}

private fun macPlan(extension: String, installer: File, launcher: File?, pid: Long): DesktopInstallPlan {
    val open = DesktopInstallPlan.OpenInstaller(listOf("open", installer.path))
    // A launcher outside a .app bundle cannot be swapped, so the installer is opened instead.
    val bundle = launcher?.let { macBundleOf(it) } ?: return open
    // Only a DMG can be swapped in place; anything else just opens the installer.
    if (extension != "dmg") return open
    val app = shLiteral(bundle.path)
    val staged = shLiteral(bundle.path + ".new")
    val previous = shLiteral(bundle.path + ".old")
    // Copies the first top-level .app on the mounted image into .new. It then moves the current
    // bundle to .old and moves .new into place. If that second move fails, .old is restored. The
    // app is reopened on every path, including a failed mktemp.
    val script = """
        |#!/bin/sh
        |${waitForExitSh(pid)}
        |MOUNT=${'$'}(mktemp -d /tmp/superapp-update.XXXXXX) || { open $app; exit 0; }
        |if hdiutil attach -nobrowse -readonly -quiet -mountpoint "${'$'}MOUNT" ${shLiteral(installer.path)}; then
        |  SRC=${'$'}(find "${'$'}MOUNT" -maxdepth 1 -name '*.app' -print | head -n 1)
        |  rm -rf $staged $previous
        |  if [ -n "${'$'}SRC" ] && ditto "${'$'}SRC" $staged; then
        |    if mv $app $previous; then
        |      if mv $staged $app; then rm -rf $previous; else mv $previous $app; fi
        |    fi
        |  fi
        |  rm -rf $staged
        |  hdiutil detach -quiet "${'$'}MOUNT"
        |fi
        |rmdir "${'$'}MOUNT" 2>/dev/null
        |open $app
        |""".trimMargin()
    return DesktopInstallPlan.InstallAndRelaunch("install-update.sh", script) { path -> macLauncherArgs(path) }
}

private fun linuxPlan(
    extension: String,
    installer: File,
    launcher: File?,
    pid: Long,
    privilegeHelper: String?,
): DesktopInstallPlan {
    val open = DesktopInstallPlan.OpenInstaller(listOf("xdg-open", installer.path))
    // The privilege helper prefixes the package tool, so without it no install is attempted.
    if (launcher == null || privilegeHelper == null) return open
    // --replacepkgs lets rpm reinstall an already installed version.
    val packageTool = when (extension) {
        "deb" -> "dpkg -i"
        "rpm" -> "rpm -U --replacepkgs"
        else -> return open
    }
    val script = """
        |#!/bin/sh
        |${waitForExitSh(pid)}
        |${shLiteral(privilegeHelper)} $packageTool ${shLiteral(installer.path)}
        |nohup ${shLiteral(launcher.path)} >/dev/null 2>&1 &
        |""".trimMargin()
    return DesktopInstallPlan.InstallAndRelaunch("install-update.sh", script) { path -> linuxLauncherArgs(path) }
}

/**
 * Polls once a second: a process exiting after 5 seconds ends the loop at i=5.
 */
private fun waitForExitSh(pid: Long): String =
    "i=0; while kill -0 $pid 2>/dev/null && [ ${'$'}i -lt $WAIT_FOR_EXIT_SECONDS ]; do sleep 1; i=${'$'}((i+1)); done"

// Single-quoted POSIX shell literal; embedded quotes become '\''.
internal fun shLiteral(value: String): String = "'" + value.replace("'", "'\\''") + "'"

// Single-quoted PowerShell literal; embedded quotes are doubled.
internal fun psLiteral(value: String): String = "'" + value.replace("'", "''") + "'"

private fun windowsLauncherArgs(path: String): List<String> =
    listOf("powershell.exe", "-NoProfile", "-NonInteractive", "-ExecutionPolicy", "Bypass", "-WindowStyle", "Hidden", "-File", path)

/**
 * Running through /bin/sh means the script file needs no execute permission.
 */
private fun macLauncherArgs(path: String): List<String> = listOf("/bin/sh", path)

private fun linuxLauncherArgs(path: String): List<String> = listOf("/bin/sh", path)
