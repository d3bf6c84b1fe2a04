package com.norravan.softphone.kmp.platform.desktop

/** Marcas que imprime el script del registro: si escribió algo o lo encontró igual. */
private const val REGISTRY_WRITTEN = "WRITTEN"
private const val REGISTRY_UNCHANGED = "UNCHANGED"

/** Quotes one argument of a Windows command line, e.g. a launcher path with spaces. */
internal fun windowsQuote(value: String): String = "\"" + value.replace("\"", "\\\"") + "\""

/** A PowerShell single-quoted literal; a quote inside is doubled. */
private fun psLiteral(value: String): String = "'" + value.replace("'", "''") + "'"

/**
 * PowerShell that writes [values] under HKCU, touching only values that differ, and prints
 * WRITTEN when it changed anything, otherwise UNCHANGED.
 */
internal fun windowsRegistryScript(values: List<WindowsRegistryValue>): String = buildString {
    appendLine("\$ErrorActionPreference = 'Stop'")
    appendLine("\$changed = \$false")
    for (v in values) {
        val path = psLiteral("HKCU:\\" + v.key)
        // An empty name is the key's default value.
        val name = if (v.name.isEmpty()) "'(default)'" else psLiteral(v.name)
        appendLine("if (-not (Test-Path $path)) { New-Item -Path $path -Force | Out-Null }")
        appendLine("\$current = (Get-ItemProperty -Path $path -Name $name -ErrorAction SilentlyContinue).$name")
        appendLine(
            "if (\$current -ne ${psLiteral(v.value)}) { " +
                "Set-ItemProperty -Path $path -Name $name -Value ${psLiteral(v.value)}; \$changed = \$true }",
        )
    }
    appendLine("if (\$changed) { '$REGISTRY_WRITTEN' } else { '$REGISTRY_UNCHANGED' }")
}

/** The result the registry script printed last, or null when it printed neither mark. */
internal fun windowsRegistryResult(output: String): String? =
    output.lineSequence().map { it.trim() }.lastOrNull { it == REGISTRY_WRITTEN || it == REGISTRY_UNCHANGED }

/**
 * PowerShell that removes each of [keys] from HKCU only while its open command still points at one
 * of [ownedPaths], so a handler another program installed since is left alone.
 */
internal fun windowsRemoveOwnedKeysScript(keys: List<String>, ownedPaths: List<String>): String = buildString {
    appendLine("\$owned = @(${ownedPaths.joinToString(", ") { psLiteral(it) }})")
    for (key in keys) {
        val path = psLiteral("HKCU:\\$key")
        val command = psLiteral("HKCU:\\$key\\shell\\open\\command")
        appendLine("\$cmd = (Get-ItemProperty -Path $command -Name '(default)' -ErrorAction SilentlyContinue).'(default)'")
        appendLine(
            "if (\$cmd -and (\$owned | Where-Object { \$cmd.Contains(\$_) })) { " +
                "Remove-Item -Path $path -Recurse -Force -ErrorAction SilentlyContinue }",
        )
    }
}
