package com.norravan.softphone.core_data.local.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration

import com.norravan.softphone.core.utils.log

/**
 * Versión actual del esquema de [AppDatabase], la que Room estampa en `PRAGMA user_version`.
 */
const val APP_DATABASE_VERSION = 10

/**
 * Migraciones de Room conocidas. Declararlas en una constante es lo que permite saber, antes
 * de abrir nada, si dos versiones del fichero se pueden reconciliar o no.
 */
val APP_DATABASE_MIGRATIONS: List<Migration> = emptyList()

private const val TAG = "AppDatabase"

/**
 * Decide qué hacer con un fichero ya existente con versión [storedVersion] (o `null` si no
 * se supo leer): se abre si la versión no se conoce, coincide con [currentVersion] o hay ruta
 * de migración hasta ella; si no, se aparta.
 */
fun decideStoredDatabase(
    storedVersion: Int?,
    currentVersion: Int,
    migrations: Collection<Pair<Int, Int>>,
): StoredDatabaseDecision {
    // SQLite reports 0 for a file that never had a version set, so 0, negatives and unreadable
    // versions all go straight to Room.
    if (storedVersion == null || storedVersion <= 0 || storedVersion == currentVersion) {
        return StoredDatabaseDecision.Open
    }
    return if (migrationPathExists(storedVersion, currentVersion, migrations)) {
        StoredDatabaseDecision.Open
    } else {
        StoredDatabaseDecision.SetAside(storedVersion)
    }
}

/**
 * `true` si [migrations] encadena [from] hasta [to], tomando en cada paso el salto más largo
 * que no se pase de [to].
 */
fun migrationPathExists(from: Int, to: Int, migrations: Collection<Pair<Int, Int>>): Boolean {
    // Greedy walk: with (3,4),(3,5),(5,10) and 3→10 it goes 3→5→10 and returns true; it returns
    // false as soon as a step finds no candidate.
    if (from == to) return true
    var current = from
    if (to > from) {
        while (current < to) {
            current = migrations
                .filter { it.first == current && it.second in (current + 1)..to }
                .maxOfOrNull { it.second }
                ?: return false
        }
    } else {
        // Downgrades take the lowest target not below `to`, the longest step down.
        while (current > to) {
            current = migrations
                .filter { it.first == current && it.second in to until current }
                .minOfOrNull { it.second }
                ?: return false
        }
    }
    return true
}

/** Sufijos de journals SQLite que se mueven/copian junto al fichero principal. */
private val SQLITE_COMPANION_SUFFIXES = listOf("-wal", "-shm", "-journal")

/**
 * Ruta libre para el respaldo de una base de versión [storedVersion]: `<path>.bak-<X>`, o
 * `<path>.bak-<X>-<N>` desde N = 2 si ese nombre o alguno de sus companions
 * (-wal/-shm/-journal) ya existe.
 */
fun backupPathFor(path: String, storedVersion: Int, exists: (String) -> Boolean): String {
    val base = "$path.bak-$storedVersion"
    // A name is taken if even one companion exists, so a leftover `-wal` is never paired with a
    // new backup.
    fun taken(candidate: String) =
        SQLITE_COMPANION_SUFFIXES.any { exists("$candidate$it") } || exists(candidate)
    if (!taken(base)) return base
    var attempt = 2
    // E.g. `app.db.bak-7`, then `app.db.bak-7-2`, `-3`, and so on until a name is free.
    while (true) {
        val candidate = "$base-$attempt"
        if (!taken(candidate)) return candidate
        attempt++
    }
}

/**
 * Si el fichero de Room en [path] es de una versión sin ruta de migración a [currentVersion],
 * lo aparta, junto a sus companions, antes de que Room lo abra: lo mueve a un nombre de
 * respaldo o, si no puede, lo copia. Si no puede ninguna de las dos cosas, lo deja intacto.
 */
fun guardDatabaseFile(
    path: String,
    currentVersion: Int,
    migrations: Collection<Pair<Int, Int>>,
    files: DatabaseFiles,
    readVersion: (String) -> Int? = ::readSqliteUserVersion,
    checkpoint: (String) -> Unit = ::checkpointSqliteWal,
): DatabaseFileState {
    if (!files.exists(path)) return DatabaseFileState.READY
    val decision = decideStoredDatabase(readVersion(path), currentVersion, migrations)
    // Only SetAside goes on to touch the file; every other case returns READY.
    if (decision !is StoredDatabaseDecision.SetAside) return DatabaseFileState.READY
    val storedVersion = decision.storedVersion
    // Vuelca el `-wal` al archivo principal antes de apartarlo; si falla se sigue igual.
    runCatching { checkpoint(path) }
    val backup = backupPathFor(path, storedVersion, files.exists)
    val name = fileNameOf(path)
    val backupName = fileNameOf(backup)
    // Los companion files (`-wal`/`-shm`/`-journal`) se mueven o copian con el principal.
    val companions =
        SQLITE_COMPANION_SUFFIXES.filter { files.exists("$path$it") }
    val moved = files.move(path, backup)
    // Copying is tried only if the move failed. A companion is copied only after the main file was
    // copied, and `all` stops at the first companion that fails.
    val copied = !moved && files.copy(path, backup) &&
        companions.all { files.copy("$path$it", "$backup$it") }
    when {
        moved -> {
            // Companion move results are ignored; SET_ASIDE is returned once the main file moved.
            companions.forEach { suffix -> files.move("$path$suffix", "$backup$suffix") }
            log.w(TAG) {
                "$name es de la versión $storedVersion y no hay " +
                    "migración a $currentVersion: apartada como $backupName"
            }
            return DatabaseFileState.SET_ASIDE
        }
        copied -> {
            log.w(TAG) {
                "$name es de la versión $storedVersion y no hay " +
                    "migración a $currentVersion: no se pudo renombrar, copiada como " +
                    "$backupName y se rehace"
            }
            return DatabaseFileState.COPIED
        }
        else -> {
            log.e(TAG) {
                "$name es de la versión $storedVersion sin " +
                    "migración a $currentVersion y no se pudo apartar: se deja intacta"
            }
            return DatabaseFileState.UNTOUCHED
        }
    }
}

/**
 * Aplica [guardDatabaseFile] al fichero en [path] con las migraciones de
 * [APP_DATABASE_MIGRATIONS] antes de construir la base.
 */
fun RoomDatabase.Builder<AppDatabase>.guardedAppDatabase(
    path: String,
    files: DatabaseFiles,
): RoomDatabase.Builder<AppDatabase> =
    when (
        guardDatabaseFile(
            path,
            APP_DATABASE_VERSION,
            APP_DATABASE_MIGRATIONS.map { it.startVersion to it.endVersion },
            files,
        )
    ) {
        // El fichero original sigue en su sitio tras copiarlo: Room debe rehacerlo al abrirlo.
        DatabaseFileState.COPIED -> fallbackToDestructiveMigration(dropAllTables = true)
        else -> this
    }

/** Versión de esquema estampada en `PRAGMA user_version`, o `null` si no se pudo leer. */
internal fun readSqliteUserVersion(path: String): Int? = try {
    // Opens its own connection, closed by `use` before Room opens the file.
    androidx.sqlite.driver.bundled.BundledSQLiteDriver().open(path).use { connection ->
        connection.prepare("PRAGMA user_version").use { statement ->
            if (statement.step()) statement.getLong(0).toInt() else null
        }
    }
} catch (e: Exception) {
    log.w(TAG) {
        "No se pudo leer la versión de ${fileNameOf(path)} " +
            "(${e::class.simpleName}): la abre Room"
    }
    null
}

/** Vuelca las páginas del WAL al archivo principal y lo trunca. */
internal fun checkpointSqliteWal(path: String) {
    // TRUNCATE also shrinks the `-wal` file to zero length.
    androidx.sqlite.driver.bundled.BundledSQLiteDriver().open(path).use { connection ->
        connection.prepare("PRAGMA wal_checkpoint(TRUNCATE)").use { it.step() }
    }
}

/** Nombre del fichero sin directorio, con separadores `/` o `\`. */
private fun fileNameOf(path: String): String =
    path.substringAfterLast('/').substringAfterLast('\\')
