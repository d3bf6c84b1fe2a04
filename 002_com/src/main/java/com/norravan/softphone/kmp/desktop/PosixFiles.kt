/*
 * Declares the POSIX open, dup2 and close calls for JNA to bind, each returning an int.
 */
package com.norravan.softphone.kmp.desktop

import com.sun.jna.Library

/**
 * JNA binding to POSIX `open`/`dup2`/`close`.
 */
internal interface PosixFiles : Library {
    fun open(path: String, flags: Int, mode: Int): Int

    fun dup2(oldFd: Int, newFd: Int): Int

    fun close(fd: Int): Int
}
