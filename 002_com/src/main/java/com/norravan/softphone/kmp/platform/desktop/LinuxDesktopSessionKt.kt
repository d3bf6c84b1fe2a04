@file:JvmName("LinuxDesktopSessionKt")

package com.norravan.softphone.kmp.platform.desktop

import java.io.File

private const val TAG = "[DesktopIntegration]"

/**
 * Busca [program] en los directorios de [path], en orden, y devuelve el primer fichero
 * ejecutable.
 */
fun findOnPath(program: String, path: String?): File? =
    path
        .orEmpty()
        .split(File.pathSeparatorChar)
        .asSequence()
        .filter(String::isNotBlank)
        .map { directory -> File(directory, program) }
        .firstOrNull { candidate -> candidate.isFile && candidate.canExecute() }
