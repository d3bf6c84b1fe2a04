package com.norravan.softphone.kmp.presentation.screens.matrix

/** Source to pick an attachment from. */
enum class MatrixAttachOption { CAMERA, GALLERY, FILE }
