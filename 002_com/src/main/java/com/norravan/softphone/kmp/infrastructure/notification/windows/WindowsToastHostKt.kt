/*
 * Defines the text protocol shared with the PowerShell toast host. It holds the bootstrap that
 * reads a Base64 script line from stdin, the builders for SHOW and HIDE lines, and a parser that
 * sorts host output into replies, readiness and diagnostics. It also builds the script preamble
 * that injects the AUMIDs.
 */
@file:JvmName("WindowsToastHostKt")

package com.norravan.softphone.kmp.infrastructure.notification.windows

import java.util.Base64

internal const val HOST_RESOURCE = "/notifications/WindowsToastHost.ps1"

internal const val RESTART_BACKOFF_MS = 15_000L

/** Arranque mínimo: lee el cuerpo del script en Base64 desde la entrada estándar y lo ejecuta. */
val TOAST_HOST_BOOTSTRAP: String =
    "\$ProgressPreference = 'SilentlyContinue'; \$ErrorActionPreference = 'Stop'; " +
        "\$r = New-Object IO.StreamReader([Console]::OpenStandardInput(), (New-Object Text.UTF8Encoding(\$false))); " +
        "\$global:ToastHostIn = \$r; " +
        "\$code = [Text.Encoding]::UTF8.GetString([Convert]::FromBase64String(\$r.ReadLine())); " +
        ". ([ScriptBlock]::Create(\$code))"

/**
 * Empty values become "-", so each argument is a single token with no spaces, since Base64 output
 * contains none either.
 */
private fun b64(value: String) = if (value.isEmpty()) "-" else Base64.getEncoder().encodeToString(value.toByteArray(Charsets.UTF_8))

fun toastHostShowCommand(id: Long, xml: String, tag: String, group: String): String =
    "SHOW $id ${b64(xml)} ${b64(tag)} ${b64(group)}"

fun toastHostHideCommand(id: Long): String = "HIDE $id"

fun parseToastHostLine(line: String): ToastHostEvent {
    // A limit of 3 keeps the tail intact: "ERR 7 no such tag" gives ["ERR","7","no such tag"],
    // which becomes the reply "ERR no such tag" for id 7.
    val parts = line.trim().split(' ', limit = 3)
    val id = parts.getOrNull(1)?.toLongOrNull()
    return when {
        parts[0] == "READY" -> ToastHostEvent.Ready
        id == null -> ToastHostEvent.Diagnostic(line)
        parts[0] == "OK" || parts[0] == "DISABLED" || parts[0] == "ERR" ->
            ToastHostEvent.Reply(id, (listOf(parts[0]) + parts.drop(2)).joinToString(" "))
        else -> ToastHostEvent.Diagnostic(line)
    }
}

fun isPowerShellSerializationNoise(line: String): Boolean {
    val trimmed = line.trim()
    return trimmed.startsWith("#< CLIXML") || trimmed.startsWith("<Objs ") || trimmed.startsWith("<Obj ")
}

fun toastHostScript(body: String, ownAumid: String): String {
    // Single-quoted PowerShell literal; embedded quotes are doubled so they cannot end the string
    // early.
    fun literal(value: String) = "'" + value.replace("'", "''") + "'"
    // AUMID de Windows PowerShell, que el script recibe como $PowerShellAumid.
    val powerShellAumid =
        "{1AC14E77-02E7-4E5D-B744-2EB1AE5198B7}\\WindowsPowerShell\\v1.0\\powershell.exe"
    // The variables are assigned ahead of the body, so the script can read them as soon as it
    // runs.
    return "\$OwnAumid = ${literal(ownAumid)}\n\$PowerShellAumid = ${literal(powerShellAumid)}\n$body"
}
