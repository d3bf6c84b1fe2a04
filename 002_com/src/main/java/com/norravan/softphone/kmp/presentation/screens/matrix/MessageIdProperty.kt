package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage

// Reference to a message's id, used to key replies.
private val messageIdProperty = MatrixMessage::id
