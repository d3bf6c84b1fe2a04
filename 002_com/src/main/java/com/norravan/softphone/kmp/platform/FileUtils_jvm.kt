/*
 * Thin java.io.File helpers for text and binary I/O plus wall-clock time; readers return null for
 * a missing file or any exception.
 */
package com.norravan.softphone.kmp.platform

import java.io.File

/**
 * Replaces existing content; exceptions propagate to the caller.
 */
fun writeTextFile(path: String, content: String) {
    File(path).writeText(content)
}

fun readTextFile(path: String): String? {
    return try {
        val f = File(path)
        if (f.exists()) f.readText() else null
    } catch (_: Exception) {
        null
    }
}

fun readBinaryFile(path: String): ByteArray? {
    return try {
        val f = File(path)
        if (f.exists()) f.readBytes() else null
    } catch (_: Exception) {
        null
    }
}

fun currentTimeMillis(): Long = System.currentTimeMillis()
