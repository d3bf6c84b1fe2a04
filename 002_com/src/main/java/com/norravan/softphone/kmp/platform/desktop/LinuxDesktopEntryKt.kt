package com.norravan.softphone.kmp.platform.desktop

import java.io.File

/** Atributo propio (no estándar) de las entradas generadas por esta app: identifica las reescribibles. */
const val DESKTOP_MANAGED_KEY = "X-MCN-Managed"

/** Atributo propio de las entradas escritas desde un AppImage. */
const val DESKTOP_APPIMAGE_LAUNCHER_KEY = "X-MCN-AppImage"

/** Esquemas de marcado de llamadas que la app reclama como handler. */
val CALL_LINK_SCHEMES: List<String> = listOf("tel", "callto", "sip")

/**
 * Escapa un valor según el formato Desktop Entry: barras invertidas, saltos de línea,
 * tabuladores, retornos de carro y un espacio inicial (`\s`).
 */
internal fun desktopStringEscape(value: String): String = buildString(value.length) {
    value.forEachIndexed { index, c ->
        when {
            c == '\\' -> append("\\\\")
            c == '\n' -> append("\\n")
            c == '\t' -> append("\\t")
            c == '\r' -> append("\\r")
            c == ' ' && index == 0 -> append("\\s")
            else -> append(c)
        }
    }
}

/** Deshace [desktopStringEscape]; las secuencias desconocidas quedan tal cual. */
internal fun desktopStringUnescape(value: String): String = buildString(value.length) {
    var index = 0
    while (index < value.length) {
        val escaped = if (value[index] == '\\') {
            when (value.getOrNull(index + 1)) {
                's' -> ' '
                'n' -> '\n'
                't' -> '\t'
                'r' -> '\r'
                '\\' -> '\\'
                else -> null
            }
        } else {
            null
        }
        if (escaped != null) {
            append(escaped)
            index += 2
        } else {
            append(value[index])
            index++
        }
    }
}

/**
 * Cita un argumento para la clave Exec=: entre comillas, con `"`, `$`, `\` y `` ` ``
 * escapados y `%` duplicado como `%%`; el resultado se escapa además como valor de cadena.
 */
internal fun desktopExecQuote(argument: String): String {
    val quoted = buildString(argument.length + 2) {
        append('"')
        argument.forEach { c ->
            when (c) {
                '"', '$', '\\', '`' -> {
                    append('\\')
                    append(c)
                }
                '%' -> append("%%")
                else -> append(c)
            }
        }
        append('"')
    }
    return desktopStringEscape(quoted)
}

/**
 * Programa de una clave Exec (aún con el escape de cadena): el primer argumento, sin
 * comillas si arranca con comilla. Devuelve null si la clave está vacía o la cita no se cierra.
 */
internal fun desktopExecProgram(rawExec: String): String? {
    val exec = desktopStringUnescape(rawExec).replace("%%", "%").trimStart()
    if (exec.isEmpty()) return null
    if (exec.first() != '"') return exec.takeWhile { !it.isWhitespace() }
    val program = StringBuilder()
    var index = 1
    while (index < exec.length) {
        val c = exec[index]
        val next = exec.getOrNull(index + 1)
        when {
            c == '\\' && next != null && next in "\"`\$\\" -> {
                program.append(next)
                index += 2
            }
            c == '"' -> return program.toString()
            else -> {
                program.append(c)
                index++
            }
        }
    }
    return null
}

/**
 * Valor crudo de una clave del grupo `[Desktop Entry]`. Los demás grupos
 * (p. ej. `[Desktop Action x]`) y los comentarios se ignoran.
 */
internal fun desktopEntryValue(content: String, key: String): String? {
    var inMainGroup = false
    content.lineSequence().forEach { raw ->
        val line = raw.removeSuffix("\r").trimStart()
        when {
            line.startsWith("[") -> inMainGroup = line.trimEnd() == "[Desktop Entry]"
            inMainGroup && !line.startsWith("#") -> {
                val separator = line.indexOf('=')
                if (separator > 0 && line.substring(0, separator).trimEnd() == key) {
                    return line.substring(separator + 1).trimStart()
                }
            }
        }
    }
    return null
}

internal fun isManagedDesktopEntry(content: String): Boolean =
    desktopEntryValue(content, DESKTOP_MANAGED_KEY) == "true"

/** Handler heredado propio: nombre "<app> (URI handler)" y NoDisplay=true. */
internal fun isOwnLegacyHandler(content: String, displayName: String): Boolean =
    desktopEntryValue(content, "Name")?.let(::desktopStringUnescape) == "$displayName (URI handler)" &&
        desktopEntryValue(content, "NoDisplay") == "true"

private fun mimeTypeList(schemes: List<String>): String =
    schemes.joinToString(separator = "") { "x-scheme-handler/$it;" }

/** Entrada de menú para el AppImage, registrada como handler de los esquemas indicados. */
internal fun linuxMenuEntry(
    identity: LinuxDesktopIdentity,
    appImage: String,
    schemes: List<String>,
): String =
    listOf(
        "[Desktop Entry]",
        "Name=${desktopStringEscape(identity.name)}",
        "Comment=${desktopStringEscape(identity.name)}",
        "Exec=${desktopExecQuote(appImage)} %u",
        "TryExec=${desktopStringEscape(appImage)}",
        "Icon=${identity.id}",
        "Terminal=false",
        "Type=Application",
        "Categories=${identity.categories}",
        "StartupNotify=true",
        "StartupWMClass=${identity.wmClass}",
        "MimeType=${mimeTypeList(schemes)}",
        "X-AppImage-Version=${desktopStringEscape(identity.version)}",
        "$DESKTOP_MANAGED_KEY=true",
    ).joinToString("\n", postfix = "\n")

/**
 * Handler oculto (NoDisplay) de los esquemas indicados. `command` va tal cual en Exec;
 * TryExec solo se escribe si se da.
 */
internal fun linuxHandlerEntry(
    displayName: String,
    command: String,
    tryExec: String?,
    schemes: List<String>,
): String =
    listOfNotNull(
        "[Desktop Entry]",
        "Type=Application",
        "Name=${desktopStringEscape("$displayName (URI handler)")}",
        "Exec=$command %u",
        tryExec?.let { "TryExec=${desktopStringEscape(it)}" },
        "NoDisplay=true",
        "MimeType=${mimeTypeList(schemes)}",
        "$DESKTOP_MANAGED_KEY=true",
    ).joinToString("\n", postfix = "\n")

/**
 * Entrada de autoinicio marcada como gestionada; con `fromAppImage` lleva además
 * [DESKTOP_APPIMAGE_LAUNCHER_KEY].
 */
internal fun linuxAutostartEntry(
    name: String,
    iconId: String,
    launcher: String,
    fromAppImage: Boolean,
): String =
    listOfNotNull(
        "[Desktop Entry]",
        "Type=Application",
        "Name=${desktopStringEscape(name)}",
        "Exec=${desktopExecQuote(launcher)}",
        "TryExec=${desktopStringEscape(launcher)}",
        "Icon=$iconId",
        "Terminal=false",
        "X-GNOME-Autostart-enabled=true",
        "$DESKTOP_MANAGED_KEY=true",
        "$DESKTOP_APPIMAGE_LAUNCHER_KEY=true".takeIf { fromAppImage },
    ).joinToString("\n", postfix = "\n")

/**
 * La entrada de autoinicio es nuestra si está marcada como gestionada, o si lleva el
 * nombre de la app y el autoinicio encendido.
 */
internal fun isOwnAutostartEntry(content: String, displayName: String): Boolean =
    isManagedDesktopEntry(content) ||
        (desktopEntryValue(content, "Name")?.let(::desktopStringUnescape) == displayName &&
            desktopEntryValue(content, "X-GNOME-Autostart-enabled") == "true")

/**
 * Si hay que reescribir la entrada de autoinicio existente: no si coincide con la
 * esperada; sí si su programa (TryExec o, si falta, el de Exec) no existe; y, si existe,
 * solo cuando se corre desde un AppImage y la entrada ya estaba marcada como de AppImage.
 */
internal fun autostartNeedsRewrite(
    existing: String,
    expected: String,
    runningFromAppImage: Boolean,
    launcherExists: (String) -> Boolean,
): Boolean {
    if (existing == expected) return false
    val target = desktopEntryValue(existing, "TryExec")?.let(::desktopStringUnescape)
        ?: desktopEntryValue(existing, "Exec")?.let(::desktopExecProgram)
    if (target == null || target.isBlank() || !launcherExists(target)) return true
    return runningFromAppImage &&
        desktopEntryValue(existing, DESKTOP_APPIMAGE_LAUNCHER_KEY) == "true"
}

/**
 * mimeapps.list sin las referencias a `desktopFiles` en los tipos `mimeTypes` de
 * `[Default Applications]` y `[Added Associations]`. Las líneas que se quedan sin
 * handlers se eliminan; las que no cambian se conservan tal cual.
 */
internal fun mimeAppsWithout(
    text: String,
    mimeTypes: Collection<String>,
    desktopFiles: Set<String>,
): String {
    var group = ""
    return text.lines().mapNotNull { line ->
        val trimmed = line.trim()
        if (trimmed.startsWith("[")) {
            group = trimmed
            return@mapNotNull line
        }
        val separator = line.indexOf('=')
        val editable = group == "[Default Applications]" || group == "[Added Associations]"
        when {
            !editable || separator <= 0 -> line
            line.substring(0, separator).trim() !in mimeTypes -> line
            else -> {
                val mime = line.substring(0, separator).trim()
                val listed = line.substring(separator + 1)
                    .split(';').map { it.trim() }.filter(String::isNotEmpty)
                val kept = listed.filterNot { it in desktopFiles }
                when {
                    kept.size == listed.size -> line
                    kept.isEmpty() -> null
                    else -> kept.joinToString(";", prefix = "$mime=", postfix = ";")
                }
            }
        }
    }.joinToString("\n")
}

/**
 * El AppImage en ejecución: APPIMAGE debe ser un archivo y APPDIR un directorio, ambos
 * con ruta absoluta, y el lanzador de jpackage debe estar dentro de APPDIR.
 */
internal fun detectAppImage(
    environment: (String) -> String?,
    jpackageAppPath: String?,
    isLinux: Boolean,
): AppImageRuntime? {
    if (!isLinux) return null
    val appImage = environment("APPIMAGE")?.takeIf(String::isNotBlank)
        ?.let(::File)?.takeIf { it.isAbsolute && it.isFile } ?: return null
    val appDir = environment("APPDIR")?.takeIf(String::isNotBlank)
        ?.let(::File)?.takeIf { it.isAbsolute && it.isDirectory } ?: return null
    val launcherPath = jpackageAppPath?.takeIf(String::isNotBlank) ?: return null
    val inRuntime = runCatching {
        File(launcherPath).canonicalFile.startsWith(appDir.canonicalFile)
    }.getOrDefault(false)
    return if (inRuntime) AppImageRuntime(appImage, appDir) else null
}

/**
 * Motivo para avisar de una ubicación poco estable del AppImage (carpeta temporal o
 * montada, descargas o carpeta sin permiso de escritura), o null si no hay nada que avisar.
 */
internal fun appImageLocationWarning(
    appImage: File,
    temporaryRoots: List<File>,
    downloadDirectories: List<File>,
): String? {
    val path = appImage.absoluteFile
    temporaryRoots.firstOrNull { path.startsWith(it) }
        ?.let { return "está en una carpeta temporal o montada (${it.path})" }
    downloadDirectories.firstOrNull { path.startsWith(it) }
        ?.let { return "está en la carpeta de descargas (${it.path})" }
    val parent = path.parentFile
    if (parent != null && !parent.canWrite()) {
        return "está en una carpeta de solo lectura (${path.parent})"
    }
    return null
}

/**
 * Directorio de `key` según el contenido de `user-dirs.dirs` (`$HOME/...` o ruta
 * absoluta). Devuelve null si falta, si no es una de esas formas o si es la propia casa.
 */
internal fun xdgUserDirectory(userDirs: String, key: String, home: File): File? {
    val raw = userDirs.lineSequence()
        .map { it.substringBefore('#').trim() }
        .firstOrNull { it.startsWith("$key=") }
        ?.substringAfter('=')?.trim()?.removeSurrounding("\"") ?: return null
    val directory = when {
        raw.startsWith("\$HOME/") -> File(home, raw.removePrefix("\$HOME/"))
        raw.startsWith("/") -> File(raw)
        else -> return null
    }
    return directory.takeIf { it.absoluteFile != home.absoluteFile }
}
