/*
 * Direction of a call, carried by AiccCallNotice as its optional direction field.
 */
package com.norravan.softphone.core.model.aicc.chat

enum class AiccCallDirection { IN, OUT }
