package com.norravan.softphone.update

import java.util.Locale

/**
 * Architecture slug for the macOS installer artifact.
 * Throws on any other `os.arch` instead of silently inventing an artifact name.
 */
internal fun macInstallerArchitecture(osArch: String): String =
    when (osArch.lowercase(Locale.ROOT)) {
        "aarch64", "arm64" -> "arm64"
        "x86_64", "amd64" -> "x86_64"
        else -> error("Arquitectura macOS no soportada: $osArch")
    }
