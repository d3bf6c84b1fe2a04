package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.Deferred

/**
 * An in-flight thread load, tagged with its start time.
 */
private class ThreadLoad(val at: Long, val run: Deferred<Unit>)
