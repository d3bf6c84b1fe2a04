/*
 * Lists the kinds of event an AgentsNotice can report to the screen host.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

enum class AgentsNoticeKind { RESTORED, ARCHIVED, PURGED, RESTORE_FAILED, UNSET_DUTY_FAILED }
