/*
 * Holds a department's numeric id, its name and the numeric ids of its users.
 */
package com.norravan.softphone.core.model.aicc.chat

data class AiccOrgDepartment(val id: Long, val name: String, val userIds: List<Long>)
