/*
 * Enumerates four operating system notifier kinds, including a console fallback.
 */
package com.norravan.softphone.kmp.infrastructure

enum class OsNotifierKind { WINDOWS_TOAST, MAC, LINUX, CONSOLE }
