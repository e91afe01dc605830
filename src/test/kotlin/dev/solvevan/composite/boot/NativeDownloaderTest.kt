/*
 * Drives NativeDownloader against a local server from TestGame.serving, each test in its own
 * directory under target that is wiped first. It checks that the first start downloads and the
 * next reuses the native, and that a download failing verification leaves no jar behind. Through
 * reflection on the private extractFromJar, it also checks that a jar lacking the native is
 * refused.
 */
package dev.solvevan.composite.boot

import dev.solvevan.composite.TestGame
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class NativeDownloaderTest {
    /**
     * Matches TestGame.runtimeJar: aarch64 maps to arm64, and every other arch maps to x64.
     */
    private val arch = if (System.getProperty("os.arch") == "aarch64") "arm64" else "x64"

    /**
     * deleteRecursively clears whatever an earlier run left, so each test starts without a cached
     * native.
     */
    private fun gameDir(name: String): Path =
        File("target/natives-test/$name").apply { deleteRecursively() }.toPath()

    @Test
    fun `the first start downloads, verifies and extracts skiko's native, and the next reuses it`() {
        val dir = gameDir("good")
        val natives = dir.resolve("composite/natives")
        val requests = TestGame.serving(TestGame.runtimeJar) { requests ->
            NativeDownloader.ensureNativesPresent(dir)
            NativeDownloader.ensureNativesPresent(dir)
            requests.get()
        }
        // One request for two calls: the second call finds the extracted native and skips the
        // download.
        assertEquals(1, requests)
        // The size bound shows that a real library was extracted, not an empty or short file.
        assertTrue(Files.size(natives.resolve("libskiko-linux-$arch.so")) > 1_000_000)
        // The downloader also points skiko.library.path at the absolute natives directory.
        assertEquals(natives.toAbsolutePath().toString(), System.getProperty("skiko.library.path"))
    }

    @Test
    fun `a jar that fails verification is deleted`() {
        val dir = gameDir("mismatch")
        assertThrows<IllegalStateException> {
            // Bytes that are not the runtime jar fail verification with IllegalStateException.
            TestGame.serving("not skiko".toByteArray()) { NativeDownloader.ensureNativesPresent(dir) }
        }
        assertFalse(Files.exists(dir.resolve("composite/natives/skiko-runtime-linux-$arch.jar")))
    }

    @Test
    fun `a jar without the native entry is refused`() {
        val dir = Files.createDirectories(gameDir("entryless"))
        val jar = dir.resolve("empty.jar")
        // A valid jar whose only entry is a manifest, so the native's name is absent.
        ZipOutputStream(Files.newOutputStream(jar)).use { it.putNextEntry(ZipEntry("META-INF/MANIFEST.MF")) }
        val extract = NativeDownloader::class.java.getDeclaredMethod(
            "extractFromJar", Path::class.java, String::class.java, Path::class.java, Path::class.java
        ).apply { isAccessible = true }
        // Method.invoke wraps whatever the method throws, so the real error is checked as the
        // cause.
        val error = assertThrows<InvocationTargetException> {
            extract.invoke(NativeDownloader, jar, "libskiko-linux-$arch.so", dir.resolve("native.so"), dir)
        }
        assertInstanceOf(IllegalStateException::class.java, error.cause)
    }
}
