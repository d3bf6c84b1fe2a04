/*
 * Wraps a base URL that resolveBackOfficeTabs takes from remote config or a fixed default.
 */
package com.norravan.softphone.core.model.matrix

data class BackOfficeMatrixEndpoint(val baseUrl: String)
