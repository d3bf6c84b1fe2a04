/*
 * Wraps a single integer service id as a parameter value.
 */
package com.norravan.softphone.core.model.sms

data class ConnectOptionAlwaysSendingSmsParam(val serviceId: Int)
