/*
 * Holds the update view model's single view type, starting at UNKNOWN when none is given.
 */
package com.norravan.softphone.update

data class UpdateVMState (
    val viewType: com.norravan.softphone.update.Types = com.norravan.softphone.update.Types.UNKNOWN
){
    internal enum class Types {
        ASK_UPDATE,
        PROCESSING_UPDATE,
        INSTALLING_UPDATE,
        UNKNOWN
    }
}
