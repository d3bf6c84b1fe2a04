/*
 * Direction categories for a call log entry shown in the UI.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

enum class CallLogDirectionUi { INCOMING, OUTGOING, MISSED }
