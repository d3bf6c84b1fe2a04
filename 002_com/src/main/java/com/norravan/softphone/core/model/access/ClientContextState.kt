package com.norravan.softphone.core.model.access

/**
 * Состояние клиентского контекста доступа.
 *
 *  - [Idle] — загрузка контекста ещё не начиналась.
 *  - [Loading] — контекст ещё подгружается.
 *  - [Ready] — актуальный контекст с продуктовыми ролями.
 *  - [Degraded] — контекст недоступен; права сводятся к [Permissions.MINIMAL].
 *    `generation` — счётчик загрузки, определившей состояние.
 *  - [Unrestricted] — обёртка dev-override поверх реального состояния.
 */
sealed interface ClientContextState {
    data object Idle : ClientContextState
    data object Loading : ClientContextState
    data class Ready(
        val context: ClientContext,
        val permissions: Permissions,
        val generation: Long,
    ) : ClientContextState
    data class Degraded(val generation: Long) : ClientContextState {
        /**
         * A getter rather than a constructor property, so equals, hashCode and copy ignore it; two
         * Degraded values differ only by generation.
         */
        val permissions: Permissions get() = Permissions.MINIMAL
    }
    /**
     * Keeps the real state underneath, so removing the override restores it.
     */
    data class Unrestricted(val underlying: ClientContextState) : ClientContextState
}
