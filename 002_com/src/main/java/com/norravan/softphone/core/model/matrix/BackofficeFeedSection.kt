package com.norravan.softphone.core.model.matrix

/**
 * The six feed section keys. These strings are the backoffice wire values:
 * keep them verbatim.
 */
object BackofficeFeedSection {
    /**
     * Three in- keys, then three out- keys; out-unaddressed takes the slot in-others has.
     */
    const val IN_PEOPLE = "in-people"
    const val IN_BOTS = "in-bots"
    const val IN_OTHERS = "in-others"
    const val OUT_PEOPLE = "out-people"
    const val OUT_BOTS = "out-bots"
    const val OUT_UNADDRESSED = "out-unaddressed"
}
