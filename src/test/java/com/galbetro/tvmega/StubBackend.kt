package com.galbetro.tvmega

import java.io.File
import java.net.Socket

/**
 * Runs stubs/supabase_stub.py, the backend stand-in that the build points the app at, for the
 * tests of this JVM; stop() takes the backend down and start() brings it back, restart() with the
 * stub's options (such as another --key) where given. Robolectric may load this object once per sandbox,
 * so the running stand-in is found by its command line, not kept in a field.
 */
object StubBackend {
    private val port = System.getProperty("stub.port", "54321")
    private val script = File(System.getProperty("stub.dir", "stubs"), "supabase_stub.py").path

    fun start(vararg options: String) {
        if (reachable()) return
        ProcessBuilder("python3", script, "--port", port, *options)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        repeat(100) { if (reachable()) return else Thread.sleep(100) }
        error("the backend stand-in did not start on port $port")
    }

    fun stop() {
        ProcessHandle.allProcesses().filter { process ->
            val arguments = process.info().arguments().orElse(emptyArray())
            arguments.any { it.endsWith("supabase_stub.py") } && port in arguments
        }.forEach { it.destroy(); it.onExit().get() }
    }

    fun restart(vararg options: String) {
        stop()
        start(*options)
    }

    /** Restarts the stand-in on a copy of its seed changed by [edit]. */
    fun restartWithSeed(edit: (String) -> String) {
        val seed = File.createTempFile("seed", ".sql").apply { deleteOnExit() }
        seed.writeText(edit(File(script).resolveSibling("seed.sql").readText()))
        restart("--seed", seed.path)
    }

    private fun reachable() = runCatching { Socket("127.0.0.1", port.toInt()).close() }.isSuccess

    init {
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
    }
}
