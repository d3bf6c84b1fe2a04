/*
 * Resolves a single AES key for local storage and keeps it in memory. It looks first in the key
 * file, then in a legacy file, and otherwise generates new random bytes. New or migrated bytes go
 * through writeOwnerOnly, which creates the directory, writes an owner-only temp file and moves it
 * into place without replacing anything. On POSIX file systems the restriction comes from
 * permission strings; elsewhere the temp file gets an ACL with a single allow entry for its owner.
 * Reads accept only 16, 24 or 32 byte files, and an existing file that fails to read is never
 * overwritten.
 */
package com.norravan.softphone.core_data.utils

import com.norravan.softphone.core.utils.log
import java.io.File
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.AclEntry
import java.nio.file.attribute.AclEntryPermission
import java.nio.file.attribute.AclEntryType
import java.nio.file.attribute.AclFileAttributeView
import java.nio.file.attribute.PosixFilePermissions
import java.security.SecureRandom
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Local-storage encryption key used on Desktop.
 *
 * The directory and key file are created restricted to the current OS user. The key material is
 * cached after the first filesystem access to avoid repeatedly reading and validating the file.
 */
class DesktopEncryptionKeyFile(
    private val keyFile: File,
    private val legacyKeyFile: File?
) {
    /**
     * A null result is stored as well, which leaves the cache empty, so a later key() call looks
     * at the filesystem again, for example with createIfMissing set to true.
     */
    @Volatile
    private var cached: SecretKey? = null

    /**
     * Returns whether the key directory exists or can be created, and is readable and writable by
     * the current user.
     */
    fun isAvailable(): Boolean = try {
        // If keyFile has no parent directory, this is null and the next call throws, and the catch
        // turns that into false.
        val directory = keyFile.parentFile
        ensureOwnerOnlyDirectory(directory)
        // A directory that already exists is not given tighter permissions; only its read and
        // write access is checked.
        directory.canRead() && directory.canWrite()
    } catch (e: Exception) {
        log.w(TAG) { "Carpeta de la clave no disponible (${e::class.simpleName})" }
        false
    }

    @Synchronized
    fun key(createIfMissing: Boolean): SecretKey? {
        // Reuse the key resolved by an earlier call.
        cached?.let { return it }

        // If keyFile exists but cannot be read or has the wrong size, the result is null, and
        // neither the legacy file nor a new key is tried.
        val key = if (keyFile.exists()) {
            readKey(keyFile)?.also { restrictExisting(keyFile.toPath()) }
        } else if (legacyKeyFile?.exists() == true) {
            migrateLegacyKey(legacyKeyFile)
        } else if (createIfMissing) {
            createKey()
        } else {
            null
        }

        cached = key
        return key
    }

    @Synchronized
    fun delete(): Boolean {
        // The cache is cleared first, so the next key() call goes back to disk even if the delete
        // fails.
        cached = null
        // The legacy file is left in place, so a later key() call can migrate it again.
        return keyFile.exists() && keyFile.delete()
    }

    /**
     * Only the file length is reported; the contents are not read or checked here.
     */
    fun describe(): String = if (keyFile.exists()) {
        "Key exists: $ALGORITHM/GCM, size: ${keyFile.length()} bytes"
    } else {
        "Key not found"
    }

    private fun migrateLegacyKey(legacy: File): SecretKey? {
        val bytes = readKeyBytes(legacy) ?: return null
        // On POSIX the legacy file is narrowed to owner-only before its bytes are copied.
        restrictExisting(legacy.toPath())
        return try {
            writeOwnerOnly(bytes)
            log.i(TAG) {
                "Clave de cifrado copiada a la carpeta de datos de la marca y el entorno"
            }
            SecretKeySpec(bytes, ALGORITHM)
        } catch (_: FileAlreadyExistsException) {
            // The key file was created in the meantime, and its contents take precedence over the
            // legacy bytes.
            readKey(keyFile)
        } catch (e: Exception) {
            // If the key cannot be copied, keep using the legacy key from its original location.
            log.w(TAG) {
                "No se pudo copiar la clave antigua (${e::class.simpleName}): se usa desde su sitio"
            }
            SecretKeySpec(bytes, ALGORITHM)
        }
    }

    private fun createKey(): SecretKey? {
        val generator = KeyGenerator.getInstance(ALGORITHM)
        generator.init(KEY_SIZE_BITS, SecureRandom())
        // A 256-bit key encodes to 32 bytes, which is in VALID_KEY_SIZES_BYTES, so a later readKey
        // accepts it.
        val bytes = generator.generateKey().encoded
        return try {
            writeOwnerOnly(bytes)
            log.i(TAG) { "Clave de cifrado nueva creada" }
            SecretKeySpec(bytes, ALGORITHM)
        } catch (_: FileAlreadyExistsException) {
            // The key file was created in the meantime; use that key instead of replacing it.
            readKey(keyFile)
        } catch (e: Exception) {
            log.e(TAG) { "No se pudo guardar la clave de cifrado (${e::class.simpleName})" }
            // With null here, key() caches nothing, and the next call tries to create a key again.
            null
        }
    }

    private fun readKey(file: File): SecretKey? = readKeyBytes(file)?.let { SecretKeySpec(it, ALGORITHM) }

    private fun readKeyBytes(file: File): ByteArray? = try {
        // For example, a 31-byte file fails takeIf and gives null; the file is left untouched.
        file.readBytes().takeIf { it.size in VALID_KEY_SIZES_BYTES }.also {
            if (it == null) {
                log.e(TAG) {
                    "Clave de cifrado con tamaño inesperado (${file.length()} bytes): " +
                        "no se usa ni se sustituye"
                }
            }
        }
    } catch (e: Exception) {
        // Do not replace an existing key after an I/O failure.
        log.e(TAG) {
            "No se pudo leer la clave de cifrado (${e::class.simpleName}): no se sustituye"
        }
        null
    }

    private fun writeOwnerOnly(bytes: ByteArray) {
        val directory = keyFile.parentFile
        ensureOwnerOnlyDirectory(directory)

        // Write to a temporary file first and move it into place so a partially written key does
        // not become the active key.
        val temp = File(directory, "${keyFile.name}.${System.nanoTime()}.tmp").toPath()
        // createFile fails if the name already exists, so two writers never share a temp file.
        createOwnerOnlyFile(temp)
        try {
            Files.write(temp, bytes)
            // Without REPLACE_EXISTING, the move throws FileAlreadyExistsException if keyFile
            // already exists, and both callers then read that file instead.
            Files.move(temp, keyFile.toPath())
        } finally {
            // After a successful move the temp path no longer exists, so this only removes
            // leftovers from a failed write or move.
            Files.deleteIfExists(temp)
        }
    }

    private fun ensureOwnerOnlyDirectory(directory: File) {
        if (directory.exists()) return
        val path = directory.toPath()
        // A root path has no parent, so the path itself is used to find the file system.
        val parent = path.parent ?: path
        if (parent.supportsPosix()) {
            Files.createDirectories(
                path,
                PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------"))
            )
        } else {
            Files.createDirectories(path)
        }
    }

    private fun createOwnerOnlyFile(path: Path) {
        val parent = path.parent
        // The parent is never null here, because temp is always built inside the key directory.
        if (parent.supportsPosix()) {
            Files.createFile(
                path,
                PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------"))
            )
            return
        }

        Files.createFile(path)
        // Until the ACL is set, the empty file has the default permissions of its directory.
        restrictToOwnerAcl(path)
    }

    private fun restrictExisting(path: Path) {
        // On non-POSIX systems an existing file keeps its current access, and a failure to change
        // permissions is ignored.
        if (!path.supportsPosix()) return
        runCatching {
            Files.setPosixFilePermissions(path, PosixFilePermissions.fromString("rw-------"))
        }
    }

    private fun restrictToOwnerAcl(path: Path) {
        val acl = Files.getFileAttributeView(
            path,
            AclFileAttributeView::class.java,
            LinkOption.NOFOLLOW_LINKS
        ) ?: return
        val owner = acl.owner
        val ownerOnly = AclEntry.newBuilder()
            .setType(AclEntryType.ALLOW)
            .setPrincipal(owner)
            .setPermissions(
                AclEntryPermission.READ_DATA,
                AclEntryPermission.WRITE_DATA,
                AclEntryPermission.APPEND_DATA,
                AclEntryPermission.READ_ATTRIBUTES,
                AclEntryPermission.WRITE_ATTRIBUTES,
                AclEntryPermission.READ_NAMED_ATTRS,
                AclEntryPermission.WRITE_NAMED_ATTRS,
                AclEntryPermission.READ_ACL,
                AclEntryPermission.WRITE_ACL,
                AclEntryPermission.DELETE,
                AclEntryPermission.SYNCHRONIZE
            )
            .build()
        // This replaces the whole ACL with one entry, so every other listed or inherited principal
        // loses access.
        acl.acl = listOf(ownerOnly)
    }

    /**
     * This checks what the path's whole file system supports, not the individual file.
     */
    private fun Path.supportsPosix(): Boolean =
        fileSystem.supportedFileAttributeViews().contains("posix")

    private companion object {
        const val TAG = "[ENCRYPTION]"
        const val ALGORITHM = "AES"
        const val KEY_SIZE_BITS = 256

        // Accepted AES key lengths: 128, 192 and 256 bits.
        val VALID_KEY_SIZES_BYTES = setOf(16, 24, 32)
    }
}
