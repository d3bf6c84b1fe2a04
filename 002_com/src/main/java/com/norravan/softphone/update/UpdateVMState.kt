package com.norravan.softphone.update

/**
 * viewType starts as UNKNOWN until a view type is assigned.
 */
internal data class UpdateVMState (
    val viewType: Types = Types.UNKNOWN
){
    internal enum class Types {
        ASK_UPDATE,
        PROCESSING_UPDATE,
        INSTALLING_UPDATE,
        UNKNOWN
    }
}
