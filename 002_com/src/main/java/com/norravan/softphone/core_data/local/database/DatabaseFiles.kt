package com.norravan.softphone.core_data.local.database

/**
 * Local-file operations used by the startup guard, passed in so they can be swapped out.
 */
class DatabaseFiles(
    val exists: (path: String) -> Boolean,
    val move: (from: String, to: String) -> Boolean,
    val copy: (from: String, to: String) -> Boolean,
)
