package com.norravan.softphone.core.utils

/**
 * Filter state for the log console query.
 */
data class LogFilter(val selectedTags: Set<String> = emptySet(),
                     val selectedLevels: Set<String> = setOf("DEBUG", "INFO", "WARN", "ERROR"),
                     val searchText: String = "",)
