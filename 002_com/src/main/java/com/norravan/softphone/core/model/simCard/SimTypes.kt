/*
 * Maps numeric SIM type ids to SIM or ESIM; any other id, such as 5, becomes UNKNOWN.
 */
package com.norravan.softphone.core.model.simCard

enum class SimTypes(val id:Int) {
    SIM(1),
    ESIM(2),
    UNKNOWN(0);

    companion object {
        fun from(id: Int): SimTypes = entries.find { it.id == id } ?: UNKNOWN
    }
}
