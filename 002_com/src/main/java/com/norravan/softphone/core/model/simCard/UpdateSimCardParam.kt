/*
 * Names the SIM card to update and an optional number id, which is empty when not given.
 */
package com.norravan.softphone.core.model.simCard

data class UpdateSimCardParam(val simCardId: String, val didId: String = "")
