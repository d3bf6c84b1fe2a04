/*
 * Places a topic by room id and sort key; relation type defaults to ONE_TO_ONE.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeTopicPlace(
    val roomId: String,
    val sortKey: String,
    val relationType: TopicRelationType = TopicRelationType.ONE_TO_ONE,
)
