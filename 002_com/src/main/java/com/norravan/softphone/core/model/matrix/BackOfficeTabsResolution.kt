/*
 * Result of resolveBackOfficeTabs, where tabs includes CHAT only when matrixEndpoint is non-null.
 */
package com.norravan.softphone.core.model.matrix

data class BackOfficeTabsResolution(
    val tabs: List<BackOfficeTab>,
    val matrixEndpoint: BackOfficeMatrixEndpoint?,
)
