/*
 * Names the initialization states, with ERROR kept distinct from NONE_CRITICAL_ERROR.
 */
package com.norravan.softphone.core.enums

enum class InitStates {
    DEFAULT,
    INIT,
    NEED_UPDATE,
    NEED_FETCH,
    NEED_MORE,
    ERROR,
    NONE_CRITICAL_ERROR
}
