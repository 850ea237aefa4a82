package com.pelrizo.gamemod.md

import android.content.Context
import java.io.File
import kotlin.concurrent.thread

/**
 * Looks for Frida off the main thread: its agent in this process's memory maps, its threads, or
 * its server on the device. The callback always runs, on the checking thread.
 */
class EnvironmentChecker(private val context: Context, private val callback: (Boolean) -> Unit) {
    fun start() {
        // Any exception during the checks counts as not detected, so the callback still gets
        // false.
        thread(name = "env-check") { callback(runCatching { detectFrida() }.getOrDefault(false)) }
    }

    private fun detectFrida(): Boolean {
        val maps = File("/proc/self/maps")
        // Any line of the memory maps that contains either substring, such as a library path,
        // counts as a match.
        if (maps.canRead() && maps.useLines { lines -> lines.any { it.contains("frida") || it.contains("gadget") } }) {
            return true
        }
        // listFiles gives null when the directory cannot be listed; orEmpty treats that as no
        // threads.
        val threads = File("/proc/self/task").listFiles().orEmpty()
        // An unreadable comm file is skipped rather than failing the check.
        if (threads.any { runCatching { File(it, "comm").readText().trim() }.getOrNull() in FRIDA_THREADS }) {
            return true
        }
        return FRIDA_FILES.any { File(it).exists() }
    }

    private companion object {
        val FRIDA_THREADS = setOf("gum-js-loop", "gmain", "gdbus", "pool-frida")
        val FRIDA_FILES = listOf("/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server", "/system/bin/frida-server")
    }
}
