package com.norravan.softphone.kmp.presentation.screens.matrix.feed

/**
 * Presentation-local read status for the feed.
 */
enum class FeedReadStatus { READ, UNREAD, PENDING }
