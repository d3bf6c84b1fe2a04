/*
 * Severity of one access check, held in AiccAccessCheck.status.
 */
package com.norravan.softphone.core.model.aicc

public enum class AiccAccessStatus { OK, WARNING, ERROR }
