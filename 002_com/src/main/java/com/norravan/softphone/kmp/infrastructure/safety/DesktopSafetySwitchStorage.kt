/*
 * Keeps each safety switch entry as a UTF-8 text file in a directory that the lambda resolves
 * again on every call. A read returns null until a write has created the file. A write first fills
 * a sibling ".tmp" file and then moves it over the target. Both methods lock the instance, so
 * calls on one object never interleave.
 */
package com.norravan.softphone.kmp.infrastructure.safety

import com.norravan.softphone.core.safety.SafetySwitchStorage
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import java.io.File
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlin.text.Charsets

/**
 * `Interruptores de seguridad (desktop)` — persistencia de los interruptores respaldada por un
 * pequeño directorio dentro del support de la app.
 */
class DesktopSafetySwitchStorage(
    private val directory: () -> File = { DesktopAppDataStorage.supportDirectory().resolve("safety") },
) : SafetySwitchStorage {

    @Synchronized
    override fun read(entry: String): String? {
        val file = file(entry)
        // A missing path or a directory at that path yields null, not an exception.
        return if (file.isFile) file.readText(Charsets.UTF_8) else null
    }

    @Synchronized
    override fun write(entry: String, value: String) {
        val target = file(entry)
        target.parentFile?.mkdirs()
        val temporary = File(target.parentFile, "${target.name}.tmp")

        temporary.writeText(value, Charsets.UTF_8)
        try {
            // Where the file system supports ATOMIC_MOVE, the finished text replaces the old file
            // in one step.
            Files.move(
                temporary.toPath(),
                target.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (_: AtomicMoveNotSupportedException) {
            // Without atomic support, the target is still replaced, just not in one step.
            Files.move(temporary.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }

    // The entry goes into the name verbatim: "flag" becomes flag.txt.
    private fun file(entry: String): File = directory().resolve("$entry.txt")
}
