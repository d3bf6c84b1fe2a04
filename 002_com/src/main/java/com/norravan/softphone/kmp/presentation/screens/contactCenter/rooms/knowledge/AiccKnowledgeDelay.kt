/*
 * Wraps coroutine delay to suspend, cancellably, for the given milliseconds.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import kotlinx.coroutines.delay

private suspend fun aiccKnowledgeDelay(millis: Long) = delay(millis)
