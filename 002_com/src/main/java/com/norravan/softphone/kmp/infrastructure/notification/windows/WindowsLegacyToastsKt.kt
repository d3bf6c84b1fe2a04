/*
 * Builds the one-line PowerShell script that WindowsLegacyToasts runs, plus the timeouts and reply
 * test it uses. The script decodes the toast XML and tries the app's own AUMID first, then
 * PowerShell's. It prints one status line: OK with the identity used, DISABLED with the notifier
 * setting, or ERR with the joined failures. Each failed identity also prints an IDERR line. With
 * waitForHide, the script then blocks on stdin, hides the toast and removes it from history.
 */
@file:JvmName("WindowsLegacyToastsKt")

package com.norravan.softphone.kmp.infrastructure.notification.windows

import java.util.Base64

/**
 * Seconds show waits for a call's reply before treating the call toast as shown.
 */
internal const val LEGACY_OK_CALL_S = 3L

/**
 * Seconds show waits for a notice's reply before counting it as failed.
 */
internal const val LEGACY_OK_NOTICE_S = 20L

internal fun windowsLegacyToastScript(
    toastXml: String,
    tag: String,
    ownAumid: String,
    waitForHide: Boolean,
    group: String = "mcncalls",
): String {
    // Base64 keeps quotes and newlines in the XML from breaking the single-quoted script literal.
    val xmlB64 = Base64.getEncoder().encodeToString(toastXml.toByteArray(Charsets.UTF_8))
    val tm = "[Windows.UI.Notifications.ToastNotificationManager]"
    // AUMID of Windows PowerShell, used as fallback identity
    val powershellAumid = "{1AC14E77-02E7-4E5D-B744-2EB1AE5198B7}\\WindowsPowerShell\\v1.0\\powershell.exe"
    val groupLit = literal(group)
    // Tag and Group are set only when a tag is given. The hold loop removes the toast from history
    // by that same tag and group.
    val tagSetup =
        if (tag.isEmpty()) {
            ""
        } else {
            "\$t.Tag = ${literal(tag)}; \$t.Group = $groupLit; "
        }
    // ReadLine returns once a line such as clear's "hide" arrives. The script then hides the toast
    // through the notifier and identity that showed it.
    val holdLoop =
        if (!waitForHide) {
            ""
        } else {
            "\$null = [Console]::In.ReadLine(); " +
                "try { \$notifier.Hide(\$toast) } catch {}; " +
                "try { " + tm + "::History.Remove(${literal(tag)}, " + groupLit + ", \$usedId) } catch {}; "
        }
    // With ErrorActionPreference set to Stop, errors become exceptions the per-identity catch can
    // record. UTF-8 output matches the UTF-8 reader in WindowsLegacyToasts.
    return "\$ErrorActionPreference = 'Stop'; " +
        "\$ProgressPreference = 'SilentlyContinue'; " +
        "try { [Console]::OutputEncoding = [Text.UTF8Encoding]::new(\$false) } catch {}; " +
        "try { " +
        "\$xml = [Text.Encoding]::UTF8.GetString([Convert]::FromBase64String('$xmlB64')); " +
        "[Windows.UI.Notifications.ToastNotificationManager, Windows.UI.Notifications, ContentType=WindowsRuntime] | Out-Null; " +
        "[Windows.Data.Xml.Dom.XmlDocument, Windows.Data.Xml.Dom.XmlDocument, ContentType=WindowsRuntime] | Out-Null; " +
        "\$doc = New-Object Windows.Data.Xml.Dom.XmlDocument; " +
        "\$doc.LoadXml(\$xml); " +
        "\$toast = \$null; \$notifier = \$null; \$usedId = \$null; \$fallos = @(); " +
        "foreach (\$id in @(" +
        "${literal(ownAumid)}, " +
        "${literal(powershellAumid)})) { " +
        "try { " +
        "if (\$id -ne ${literal(powershellAumid)}) { " +
        "\$null = " + tm + "::History.GetHistory(\$id) }; " +
        "\$n = " + tm + "::CreateToastNotifier(\$id); " +
        "\$setting = [string]\$n.Setting; " +
        "if (\$setting -ne 'Enabled') { Write-Output ('DISABLED ' + \$setting); exit 0 }; " +
        "\$t = New-Object Windows.UI.Notifications.ToastNotification(\$doc); " +
        "try { \$t.Priority = [Windows.UI.Notifications.ToastNotificationPriority]::High } catch {}; " +
        tagSetup +
        "\$n.Show(\$t); \$toast = \$t; \$notifier = \$n; \$usedId = \$id; break " +
        "} catch { \$m = (\$_.Exception.Message -replace '\\s+', ' '); " +
        "\$etiqueta = \$id; if (\$id -eq ${literal(powershellAumid)}) { \$etiqueta = 'PowerShell' }; " +
        "Write-Output ('IDERR ' + \$id + ' ' + \$m); " +
        "\$fallos += (\$etiqueta + ': ' + \$m) } }; " +
        "if (\$null -eq \$toast) { Write-Output ('ERR ' + (\$fallos -join ' | ')); exit 1 }; " +
        "Write-Output ('OK ' + \$usedId) " +
        "} catch { Write-Output ('ERR ' + (\$_.Exception.Message -replace '\\s+', ' ')); exit 1 }; " +
        holdLoop +
        "exit 0"
}

/**
 * Wraps the value in single quotes and doubles any quote inside, so it's becomes 'it''s', a
 * literal that PowerShell does not expand.
 */
private fun literal(value: String): String =
    "'" + value.replace("'", "''") + "'"

/**
 * Matches the status lines that end the wait. IDERR lines do not match, so they never end it.
 */
internal fun isWindowsLegacyToastReply(line: String): Boolean =
    line == "OK" || line.startsWith("OK ") || line.startsWith("DISABLED") || line.startsWith("ERR")
