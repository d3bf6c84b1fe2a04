package com.norravan.softphone.core_data.network.session

import com.norravan.softphone.core.model.auth.UnauthorizedSource

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Горячая шина источников 401-ответов: плагин [UnauthorizedResponsePlugin] вызывает `report`
 * при каждом 401, подписчики получают события через [reports].
 */
internal class UnauthorizedResponses {

    /**
     * With replay 0 and no subscribers, emitted sources are dropped; a collector sees only 401s
     * reported after it subscribes.
     */
    private val _reports = MutableSharedFlow<UnauthorizedSource>(
        replay = 0,
        // При переполнении отбрасываются самые старые события, так что `tryEmit`
        // никогда не блокирует эмиттер.
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val reports: SharedFlow<UnauthorizedSource> = _reports.asSharedFlow()

    fun report(source: UnauthorizedSource) {
        // The tryEmit result is ignored; with DROP_OLDEST it never fails.
        _reports.tryEmit(source)
    }

}
