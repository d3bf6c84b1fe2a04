/*
 * Converts audio unit enums and records between the library's models and the app's by matching
 * enum constant names. A name with no match on the other side falls back to UNKNOWN.
 */
package com.norravan.softphone.sip.mappers

import com.eddyslarez.kmpsiprtc.data.models.AudioUnit as EddyAudioUnit
import com.eddyslarez.kmpsiprtc.data.models.AudioUnitCompatibilities as EddyAudioUnitCompatibilities
import com.eddyslarez.kmpsiprtc.data.models.AudioUnitTypes as EddyAudioUnitTypes
import com.norravan.softphone.core.model.sip.AudioUnit as AppAudioUnit
import com.norravan.softphone.core.model.sip.AudioUnitCompatibilities as AppAudioUnitCompatibilities
import com.norravan.softphone.core.model.sip.AudioUnitTypes as AppAudioUnitTypes

fun AppAudioUnitTypes.toLibraryType(): EddyAudioUnitTypes =
    EddyAudioUnitTypes.entries.firstOrNull { it.name == this.name } ?: EddyAudioUnitTypes.UNKNOWN

fun EddyAudioUnitTypes.toAppType(): AppAudioUnitTypes =
    AppAudioUnitTypes.entries.firstOrNull { it.name == this.name } ?: AppAudioUnitTypes.UNKNOWN

fun EddyAudioUnitCompatibilities.toAppType(): AppAudioUnitCompatibilities =
    AppAudioUnitCompatibilities.entries.firstOrNull { it.name == this.name } ?: AppAudioUnitCompatibilities.UNKNOWN

/**
 * Arguments are positional, so their order must follow the parameter order of the app AudioUnit
 * constructor.
 */
fun EddyAudioUnit.toAppAudioUnit() = AppAudioUnit(
    this.type.toAppType(),
    this.capability.toAppType(),
    this.isCurrent,
    this.isDefault
)

/**
 * Mapped values that compare equal merge in the resulting set, so it can hold fewer elements than
 * the input.
 */
fun Set<EddyAudioUnit>.toAppAudioUnits(): Set<AppAudioUnit> = this.map { it.toAppAudioUnit() }.toSet()
