/*
 * Bundles a coroutine Job with a Channel carrying TelecomAction values.
 */
package com.norravan.softphone.core.model.sip

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

data class CallController(
    val job: Job,
    val actions: Channel<TelecomAction>,
)
