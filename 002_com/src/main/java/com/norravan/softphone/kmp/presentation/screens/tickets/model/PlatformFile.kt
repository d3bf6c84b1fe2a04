/*
 * Wraps a java.io.File behind suspend calls for reading bytes, checking existence and deleting.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.model

import java.io.File

class PlatformFile(val file: File) {
    val name:String
        get() = file.name

    suspend fun readBytes():ByteArray = file.readBytes()

    suspend fun exists():Boolean = file.exists()

    suspend fun delete(): Boolean = file.delete()
}
