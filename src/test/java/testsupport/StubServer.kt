package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Runs the stand-in server (stubs/server/server.py) on a free loopback port for one test class.
 */
class StubServer : AutoCloseable {
    private val process: Process = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, "--port", "0")
        .redirectError(ProcessBuilder.Redirect.INHERIT)
        .start()
    val port: Int = BufferedReader(InputStreamReader(process.inputStream)).readLine()
        ?.removePrefix("listening on ")?.trim()?.toInt()
        ?: error("stub server did not start")
    val url = "http://127.0.0.1:$port"

    /** Sends a request to the server's own admin or API paths and returns the status code and body. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, String> {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        val stream = if (code < 400) connection.inputStream else connection.errorStream
        return code to (stream?.bufferedReader()?.readText() ?: "")
    }

    override fun close() {
        process.destroy()
        process.waitFor(5, TimeUnit.SECONDS)
    }
}

/** Runs the main looper until [done] holds, so callbacks posted from network threads arrive. */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
