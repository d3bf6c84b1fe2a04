package com.norravan.softphone.kmp.platform

import java.awt.image.BufferedImage

/** Imagen elegida con el selector, ya convertida a BufferedImage. */
internal class PickedQrImage(val image: BufferedImage?)
