package com.norravan.superapp.gallery

/** Компонент и ради чего на него смотришь. */
data class GalleryGroup(
    val component: String,
    val watchFor: String,
    val cases: List<GalleryCase>,
)
