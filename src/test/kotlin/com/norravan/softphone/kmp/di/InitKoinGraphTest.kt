package com.norravan.softphone.kmp.di

import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertTrue
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.stopKoin
import org.koin.core.error.NoDefinitionFoundException
import org.koin.mp.KoinPlatform

class InitKoinGraphTest {
    @OptIn(KoinInternalApi::class)
    @Test
    fun `every definition the start loads finds the bindings it asks for`() {
        // The app's data directory (DataStore and Room files) lives under user.home.
        System.setProperty("user.home", Files.createTempDirectory("koin-graph").toString())
        initKoin()
        try {
            val koin = KoinPlatform.getKoin()
            val missing = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
                val failure = runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
                // Only a missing binding counts; a definition that needs call-site parameters or
                // the desktop may fail otherwise here.
                generateSequence(failure) { it.cause }.firstOrNull { it is NoDefinitionFoundException }
                    ?.let { "${definition.primaryType.qualifiedName}: ${it.message}" }
            }
            assertTrue(missing.isEmpty(), missing.joinToString("\n"))
        } finally {
            stopKoin()
        }
    }
}
