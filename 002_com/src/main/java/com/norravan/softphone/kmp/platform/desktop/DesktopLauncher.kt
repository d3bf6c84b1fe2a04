package com.norravan.softphone.kmp.platform.desktop

import java.io.File

object DesktopLauncher {
    /**
     * AppImage en ejecución, detectado a partir del entorno y de `jpackage.app-path`
     * (solo en Linux); `null` si no se ejecuta como AppImage.
     */
    val appImage: AppImageRuntime? by lazy {
        // Lazy, so the environment and property are read once, on first access.
        detectAppImage(System::getenv, System.getProperty("jpackage.app-path"), DesktopOs.isLinux())
    }

    /**
     * Ejecutable de la instalación empaquetada (jpackage), según `jpackage.app-path`.
     * Sin la propiedad o si no es un archivo → `null` (modo dev).
     */
    fun packaged(): File? = System.getProperty("jpackage.app-path")?.let { File(it) }?.takeIf { it.isFile }

    /**
     * Lanzador del modo que realmente está en ejecución: el archivo del AppImage si se ejecuta
     * como AppImage; si no, el ejecutable jpackage.
     */
    fun current(): File? {
        // When running as an AppImage, a missing AppImage file gives null rather than falling back
        // to the jpackage executable.
        appImage?.let { return it.file.takeIf { file -> file.isFile } }
        return packaged()
    }
}
