package com.norravan.superapp.screenshots

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.unit.Density
import com.norravan.softphone.kmp.presentation.screens.main.LayoutConfiguration
import java.io.File
import kotlin.math.roundToInt
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.Surface

/**
 * Motor del generador de capturas. Renderiza, sin emulador ni "run",
 * cada vista del catálogo a PNGs en cada combo tamaño × tema.
 *
 * Salidas bajo `<outDir>` (por defecto `build/screenshots`):
 *  - `<nombre>__<tamaño>__<tema>.png` — una imagen por vista
 *  - `index.html` — página de revisión agrupada por área
 *  - `manifest.txt` — tabla tab-separada de todo lo generado
 *  - `<nombre>__ERROR.txt` — errores acumulados de las variantes
 *    que han fallado
 *
 * Una vista que falla NO aborta la tanda: se registra, se marca en
 * el índice y el script sigue con el resto. Optativo: una subcadena
 * como segundo argumento filtra por nombre.
 *
 * Tras terminar fuerza la salida de la JVM (System.exit).
 */

private const val DEFAULT_OUTPUT_DIR = "build/screenshots"

// Tope de altura de la escena para las vistas a altura completa.
private const val FULL_HEIGHT_MAX_DP = 6000

// Conversión de ms a ns para render() y pausa real entre fotogramas.
private const val NANOS_PER_MS = 1_000_000L
private const val REAL_PAUSE_MS = 25L

// Instantes (ms) en que se dibuja cada fotograma tras el inicial:
// 16 · 100 · 250 · 500 · 1 s · 2 s · 4 s.
private val FRAME_TIMES_MS: LongArray =
    longArrayOf(16L, 100L, 250L, 500L, 1_000L, 2_000L, 4_000L)

fun main(args: Array<String>) {
    // A blank first argument falls back to the default directory.
    val outDir = File(args.getOrNull(0)?.takeIf { it.isNotBlank() } ?: DEFAULT_OUTPUT_DIR).absoluteFile
    val filter = args.getOrNull(1)?.trim().orEmpty()
    outDir.mkdirs()
    cleanPreviousRun(outDir)

    startScreenshotKoin()

    // An empty filter keeps every shot. The match is a case-insensitive substring test.
    val shots = screenshotCatalog().filter { filter.isEmpty() || it.name.contains(filter, ignoreCase = true) }
    // Si se repite un nombre, los PNG se pisarían: se avisa.
    shots.groupBy { it.name }.filterValues { it.size > 1 }.keys.forEach { duplicated ->
        println("AVISO: nombre de captura repetido «$duplicated»; los PNG se pisan")
    }
    // total only drives the [n/total] progress counter.
    val total = shots.sumOf { variantsFor(it).size }
    println("Capturas: ${shots.size}, imágenes: $total → $outDir")

    val results = mutableListOf<ShotResult>()
    for (shot in shots) {
        for (variant in variantsFor(shot)) {
            val ok =
                try {
                    File(outDir, variant.fileName(shot)).writeBytes(renderPng(shot, variant))
                    true
                } catch (error: Throwable) {
                    appendError(outDir, shot, variant, error)
                    false
                }
            results.add(ShotResult(shot, variant, ok))
            println("[${results.size}/$total] ${if (ok) "ok   " else "FALLO"} ${variant.fileName(shot)}")
        }
    }

    writeManifest(outDir, results)
    writeIndex(outDir, results)
    val failed = results.count { !it.ok }
    println("${results.size - failed} ok, $failed failed")
    println("Índice: ${File(outDir, "index.html")}")
    // The exit code is 0 even when some variants failed.
    exitProcess(0)
}

/** Renderiza una vista y la codifica a PNG dentro de una corrutina. */
private fun renderPng(
    shot: Shot,
    variant: ShotVariant,
): ByteArray =
    runBlocking {
        val size = variant.size
        // Example: 360 dp at density 2.75 rounds to 990 px.
        val widthPx = (size.widthDp * size.density).roundToInt()
        val viewportPx = (size.heightDp * size.density).roundToInt()
        // Full-height views render into a 6000 dp tall scene; at density 2 that is 12000 px.
        val sceneHeightPx = if (shot.fullHeight) (FULL_HEIGHT_MAX_DP * size.density).roundToInt() else viewportPx
        val layout = LayoutConfiguration.calculateForWindow(widthPx, viewportPx, size.density, isDesktop = true)
        var contentHeightPx = 0

        // Los efectos que lanzan fallos no deben tumbar la corrutina de
        // fondo: se capturan y convierten en error de la vista en curso.
        var effectFailure: Throwable? = null
        // Only the first effect failure is kept; later ones are dropped.
        val handler = CoroutineExceptionHandler { _, error -> if (effectFailure == null) effectFailure = error }

        // La escena usa el contexto de la corrutina sin su Job y con el
        // manejador de fallos de los efectos.
        val baseContext = coroutineContext.minusKey(Job) + handler
        val scene =
            ImageComposeScene(widthPx, sceneHeightPx, density = Density(size.density), coroutineContext = baseContext) {
                ShotFrame(shot, variant.dark, layout) { heightPx -> contentHeightPx = heightPx }
            }
        try {
            // Primer fotograma a t=0; luego, con una pausa real antes de
            // cada uno, los instantes pedidos.
            var image = scene.render(nanoTime = 0L)
            for (targetMs in FRAME_TIMES_MS) {
                // The scene shares runBlocking's dispatcher, so its effects only run while this
                // coroutine suspends. The real delay gives them that chance between frames.
                delay(REAL_PAUSE_MS)
                // Only the last frame is kept, so each earlier image is closed before it is
                // replaced.
                image.close()
                image = scene.render(nanoTime = targetMs * NANOS_PER_MS)
            }
            // Rethrown after all frames, so a failure from any frame makes the whole variant fail
            // in main.
            effectFailure?.let { throw it }
            // Las vistas a altura completa se recortan a la altura medida
            // del contenido; las demás capturan el viewport entero.
            val heightPx = if (shot.fullHeight) contentHeightPx.coerceIn(viewportPx, sceneHeightPx) else viewportPx
            try {
                encodePng(image, heightPx)
            } finally {
                image.close()
            }
        } finally {
            scene.close()
        }
    }

/**
 * Codifica la imagen del fotograma a PNG. Si [heightPx] es menor que
 * la altura de la imagen, se conserva solo su parte superior.
 */
private fun encodePng(
    image: Image,
    heightPx: Int,
): ByteArray {
    // Equal heights need no crop, so the image is encoded as it is.
    if (heightPx >= image.height) {
        return image.encodeToData(EncodedImageFormat.PNG)?.bytes
            ?: error("Skia no pudo codificar el PNG")
    }
    val surface = Surface.makeRasterN32Premul(image.width, heightPx)
    try {
        // Drawn at the origin onto a shorter surface, so everything below heightPx is cut off.
        surface.canvas.drawImage(image, 0f, 0f)
        val cropped = surface.makeImageSnapshot()
        try {
            return cropped.encodeToData(EncodedImageFormat.PNG)?.bytes
                ?: error("Skia no pudo codificar el PNG")
        } finally {
            cropped.close()
        }
    } finally {
        surface.close()
    }
}

/** Borra PNGs, resultados de fallo, índice y manifiesto del intento anterior. */
private fun cleanPreviousRun(outDir: File) {
    outDir.listFiles()?.forEach { file ->
        val name = file.name
        // Only top-level files that match the generated names are deleted. Other files and
        // directories stay.
        val ours =
            (name.contains("__") && (name.endsWith(".png") || name.endsWith("__ERROR.txt"))) ||
                file.name == "index.html" || file.name == "manifest.txt"
        if (file.isFile && ours) file.delete()
    }
}

/**
 * There is one error file per shot name, shared by all its variants and by shots with the same
 * name.
 */
private fun errorFileName(shot: Shot) = "${shot.name}__ERROR.txt"

private fun appendError(
    outDir: File,
    shot: Shot,
    variant: ShotVariant,
    error: Throwable,
) {
    // Appends, so each failed variant of a shot adds its own section. cleanPreviousRun removes the
    // file left by the last run.
    File(outDir, errorFileName(shot)).appendText(
        "== ${variant.size.label} / ${variant.themeLabel} ==\n${error.stackTraceToString()}\n",
    )
}

/** Tabla plana de todo lo generado. */
private fun writeManifest(
    outDir: File,
    results: List<ShotResult>,
) {
    val lines =
        results.map { result ->
            val status = if (result.ok) "ok" else "failed"
            // Failed rows point to the error file instead of a PNG that was never written.
            val file = if (result.ok) result.variant.fileName(result.shot) else errorFileName(result.shot)
            listOf(
                result.shot.area,
                result.shot.name,
                result.variant.size.label,
                result.variant.themeLabel,
                status,
                file,
            ).joinToString("\t")
        }
    File(outDir, "manifest.txt").writeText((listOf("area\tshot\tsize\ttheme\tstatus\tfile") + lines).joinToString(separator = "\n", postfix = "\n"))
}

/** Escapa el texto para insertarlo en HTML. */
private fun String.html() =
    this
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")
        .replace("\"", "&quot;")

/** HTML mínimo, escapado, agrupado por área; sin frameworks. */
private fun writeIndex(
    outDir: File,
    results: List<ShotResult>,
) {
    val failed = results.count { !it.ok }
    val body =
        buildString {
            // groupBy keeps the order of first appearance, so areas and shots follow catalogue
            // order.
            results.groupBy { it.shot.area }.forEach { (area, areaResults) ->
                append("<h2>${area.html()}</h2>\n")
                areaResults.groupBy { it.shot.name }.forEach { (name, shotResults) ->
                    val shot = shotResults.first().shot
                    append("<section id=\"${name.html()}\"><h3>${name.html()}</h3>\n")
                    if (shot.note.isNotBlank()) append("<p class=\"note\">${shot.note.html()}</p>\n")
                    if (shotResults.any { !it.ok }) {
                        append("<p class=\"err\"><a href=\"${errorFileName(shot).html()}\">Errores</a></p>\n")
                    }
                    append("<div class=\"row\">\n")
                    shotResults.forEach { result ->
                        val label = "${result.variant.size.label} · ${result.variant.themeLabel}"
                        if (result.ok) {
                            val file = result.variant.fileName(shot).html()
                            append(
                                "<figure><a href=\"$file\"><img src=\"$file\" loading=\"lazy\" alt=\"$label\"></a>" +
                                    "<figcaption>$label</figcaption></figure>\n",
                            )
                        } else {
                            append("<figure class=\"failed\"><div>FALLO</div><figcaption>$label</figcaption></figure>\n")
                        }
                    }
                    append("</div></section>\n")
                }
            }
        }
    File(outDir, "index.html").writeText(
        """
        |<!doctype html>
        |<html lang="es">
        |<head>
        |<meta charset="utf-8">
        |<title>Capturas SuperApp</title>
        |<style>
        |body { font-family: system-ui, sans-serif; margin: 16px; background: #f4f5f7; color: #1b1f24; }
        |h2 { margin-top: 32px; border-bottom: 2px solid #c9ced6; }
        |section { margin: 16px 0 24px; }
        |.note { color: #5b6470; margin: 4px 0; }
        |.err a { color: #c62828; font-weight: 600; }
        |.row { display: flex; flex-wrap: wrap; gap: 12px; }
        |figure { margin: 0; background: #fff; padding: 6px; border-radius: 6px; box-shadow: 0 1px 2px #0002; }
        |figure img { display: block; max-width: 300px; max-height: 260px; }
        |figure.failed div { width: 200px; height: 120px; display: grid; place-items: center; color: #c62828; }
        |figcaption { font-size: 12px; color: #5b6470; margin-top: 4px; }
        |</style>
        |</head>
        |<body>
        |<h1>Capturas SuperApp</h1>
        |<p>${results.size - failed} ok, $failed failed</p>
        |$body
        |</body>
        |</html>
        |
        """.trimMargin(),
    )
}
