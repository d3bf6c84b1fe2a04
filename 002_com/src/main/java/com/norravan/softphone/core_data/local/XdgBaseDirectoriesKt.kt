/*
 * Creates a directory tree. Where the default filesystem supports POSIX, each new folder gets
 * owner-only permissions; elsewhere plain mkdirs is used. Returns whether the target ends up as a
 * directory.
 */
@file:JvmName("XdgBaseDirectoriesKt")

package com.norravan.softphone.core_data.local

import java.io.File
import java.nio.file.FileAlreadyExistsException
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

fun createPrivateDirectories(directory: File): Boolean {
    if (directory.isDirectory) return true

    val target = directory.toPath().toAbsolutePath()
    if (FileSystems.getDefault().supportedFileAttributeViews().contains("posix").not()) {
        // mkdirs returns false when the folder already exists, so isDirectory also counts creation
        // by someone else as success.
        return directory.mkdirs() || directory.isDirectory
    }

    // Create each missing ancestor, outermost first, accessible only by the owner.
    generateSequence(target, Path::getParent)
        .takeWhile { Files.exists(it).not() }
        .toList()
        .asReversed()
        .forEach { directory ->
            runCatching {
                Files.createDirectory(
                    directory,
                    PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")),
                )
            }.getOrElse { failure ->
                if (failure !is FileAlreadyExistsException) throw failure
            }
        }

    return Files.isDirectory(target)
}
