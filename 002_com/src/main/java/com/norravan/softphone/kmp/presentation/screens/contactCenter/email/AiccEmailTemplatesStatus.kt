/*
 * Enum with exactly three states: still loading, ready, or failed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

enum class AiccEmailTemplatesStatus { LOADING, READY, FAILED }
