/*
 * Marks a login-mode option as selected, awaiting confirmation, or neither.
 */
package com.norravan.softphone.kmp.presentation.screens.more.settings

enum class ModeMark { Selected, Pending, None }
