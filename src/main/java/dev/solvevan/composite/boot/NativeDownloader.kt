/*
 * Ensures a Skiko native library for the current OS and architecture exists under the game
 * directory, and points `skiko.library.path` at it. `ensureNativesPresent` reads a bundled JSON
 * manifest and picks the entry for the detected platform tag. It reuses a cached runtime jar whose
 * SHA-256 matches; otherwise it downloads the jar, shows progress in a Swing window, verifies the
 * hash and extracts the native library plus `icudtl.dat`. The manifest is read by plain string
 * scanning, not a JSON library.
 */
package dev.solvevan.composite.boot

import java.net.HttpURLConnection
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.util.zip.ZipFile
import org.slf4j.LoggerFactory

object NativeDownloader {

    private val log = LoggerFactory.getLogger("Composite/NativeDownloader")

    /**
     * Locking on the object stops two callers from writing the same jar or extracted files at
     * once.
     */
    @Synchronized
    fun ensureNativesPresent(gameDir: Path) {
        val manifest = loadManifest()
        val platform = detectPlatform()
        val platformEntry = manifest.platforms[platform.tag]
            ?: throw UnsupportedOperationException("Unsupported platform: ${platform.tag}")

        val nativeDir = gameDir.resolve("composite/natives")
        Files.createDirectories(nativeDir)
        val nativeFile = nativeDir.resolve(platformEntry.nativePath)
        val jarFile = nativeDir.resolve("skiko-runtime-${platform.tag}.jar")

        // The fast path needs both an existing jar and a matching hash. A jar that fails the check
        // falls through and is overwritten by the download.
        if (Files.exists(jarFile)) {
            if (sha256File(jarFile) == platformEntry.sha256) {
                if (!Files.exists(nativeFile)) {
                    extractFromJar(jarFile, platformEntry.nativePath, nativeFile, nativeDir)
                }
                System.setProperty("skiko.library.path", nativeDir.toAbsolutePath().toString())
                return
            }
        }

        // The window opens only on the download path, and the `finally` block closes it after
        // success or failure.
        SwingProgressWindow.show("Downloading Composite natives (${platform.tag})...")

        try {
            download(platformEntry.url, jarFile) { progress ->
                SwingProgressWindow.update(progress, "Downloading ${platform.tag} natives...")
            }

            // Progress runs 0 to 85 during the download, then 90 for verifying and 95 for
            // extracting.
            SwingProgressWindow.update(90, "Verifying...")
            val actualSha = sha256File(jarFile)
            if (actualSha != platformEntry.sha256) {
                // The jar is deleted before throwing, so a rejected download leaves no jar behind
                // in the natives directory.
                Files.deleteIfExists(jarFile)
                throw IllegalStateException("SHA-256 mismatch, expected ${platformEntry.sha256} got $actualSha")
            }

            SwingProgressWindow.update(95, "Extracting...")
            extractFromJar(jarFile, platformEntry.nativePath, nativeFile, nativeDir)
            
            System.setProperty("skiko.library.path", nativeDir.toAbsolutePath().toString())
        } catch (e: Exception) {
            log.error("Failed to download natives", e)
            throw e
        } finally {
            SwingProgressWindow.close()
        }
    }

    private fun extractFromJar(jarFile: Path, nativePath: String, nativeTarget: Path, targetDir: Path) {
        val icuTarget = targetDir.resolve("icudtl.dat")
        // The check runs before the zip is opened, so an existing `icudtl.dat` is never replaced.
        // A jar without that entry is accepted, while a missing native entry throws.
        val needsIcu = !Files.exists(icuTarget)

        ZipFile(jarFile.toFile()).use { zip ->
            val entry = zip.getEntry(nativePath) ?: throw IllegalStateException("Native entry not found in JAR: $nativePath")
            zip.getInputStream(entry).use { input ->
                Files.copy(input, nativeTarget, StandardCopyOption.REPLACE_EXISTING)
            }

            if (needsIcu) {
                val icuEntry = zip.getEntry("icudtl.dat")
                if (icuEntry != null) {
                    zip.getInputStream(icuEntry).use { input ->
                        Files.copy(input, icuTarget, StandardCopyOption.REPLACE_EXISTING)
                    }
                }
            }
        }
    }

    /**
     * For example, os.name "Windows 10" with os.arch "amd64" gives "windows-x64", and "Mac OS X"
     * with "aarch64" gives "macos-arm64". Any other architecture, such as "x86", throws.
     */
    private fun detectPlatform(): PlatformInfo {
        val os = System.getProperty("os.name").lowercase()
        val arch = System.getProperty("os.arch").lowercase()
        val osTag = when {
            os.contains("win") -> "windows"
            os.contains("mac") || os.contains("darwin") -> "macos"
            os.contains("linux") -> "linux"
            else -> throw IllegalStateException("Unsupported OS: $os")
        }
        val archTag = when {
            arch.contains("aarch64") || arch.contains("arm64") -> "arm64"
            arch == "x86_64" || arch == "amd64" -> "x64"
            else -> throw IllegalStateException("Unsupported arch: $arch")
        }
        return PlatformInfo("$osTag-$archTag")
    }

    private fun loadManifest(): Manifest {
        val json = javaClass.classLoader.getResourceAsStream("native-manifest.json")?.readAllBytes()?.decodeToString()
            ?: throw IllegalStateException("native-manifest.json not found in classpath")
        return parseManifest(json)
    }

    // Minimal hand-rolled parsing of the manifest: each platform block is read up to its first '}'
    private fun parseManifest(json: String): Manifest {
        // The first "version" key anywhere in the text is used, wherever it sits.
        val version = parseManifestAfter(json, "version")

        val platformsSectionStart = json.indexOf("\"platforms\"")
        val platformsSection = json.substring(platformsSectionStart)
        val platforms = mutableMapOf<String, PlatformEntry>()
        // This matches tags such as "linux-x64" followed by an opening brace.
        val platformPattern = "\"([a-z]+-[a-z0-9]+)\"\\s*:\\s*\\{".toRegex()
        for (match in platformPattern.findAll(platformsSection)) {
            val tag = match.groupValues[1]
            // The match range is relative to the substring, so the section offset is added back.
            // For example, a section at 40 with a match ending at 20 gives a block starting at 61,
            // just after the '{'.
            val absStart = platformsSectionStart + match.range.last + 1
            val absEnd = json.indexOf('}', absStart)
            val block = json.substring(absStart, absEnd)
            
            platforms[tag] = PlatformEntry(
                url = parseManifestAfter(block, "url"),
                sha256 = parseManifestAfter(block, "sha256"),
                nativePath = parseManifestAfter(block, "nativePath")
            )
        }
        return Manifest(version, platforms)
    }

    private fun download(url: String, target: Path, onProgress: (Int) -> Unit) {
        val conn = URI(url).toURL().openConnection() as HttpURLConnection
        conn.connectTimeout = 15000
        conn.readTimeout = 45000
        conn.connect()
        // When the length is unknown, this value is -1 and no progress callbacks are made.
        val total = conn.contentLengthLong
        conn.inputStream.use { input ->
            Files.newOutputStream(target, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING).use { output ->
                val buf = ByteArray(65536)
                var read: Int
                var accumulated = 0L
                while (input.read(buf).also { read = it } != -1) {
                    output.write(buf, 0, read)
                    accumulated += read
                    // For example, 50,000,000 bytes read of 100,000,000 reports 42.
                    if (total > 0) onProgress((accumulated * 85 / total).toInt().coerceIn(0, 85))
                }
            }
        }
        conn.disconnect()
    }

    private fun sha256File(path: Path): String {
        val md = MessageDigest.getInstance("SHA-256")
        Files.newInputStream(path).use { stream ->
            val buf = ByteArray(65536)
            var read: Int
            while (stream.read(buf).also { read = it } != -1) md.update(buf, 0, read)
        }
        // This yields 64 lowercase hex characters. The comparison with the manifest is exact, so
        // manifest hashes must also be lowercase.
        return md.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }

    /**
     * The tag is both the manifest key and part of the cached jar name.
     */
    private data class PlatformInfo(val tag: String)
    private data class Manifest(val version: String, val platforms: Map<String, PlatformEntry>)
    private data class PlatformEntry(val url: String, val sha256: String, val nativePath: String)

    /**
     * Returns the text between the first pair of quotes after the colon that follows the key. It
     * returns an empty string when any piece is missing, and escaped quotes are not handled.
     */
    private fun parseManifestAfter(s: String, key: String): String {
        val i = s.indexOf("\"$key\"")
        if (i < 0) return ""
        /**
         * The offset skips the key and its two surrounding quotes.
         */
        val colon = s.indexOf(':', i + key.length + 2)
        if (colon < 0) return ""
        val start = s.indexOf('"', colon + 1)
        if (start < 0) return ""
        val end = s.indexOf('"', start + 1)
        if (end < 0) return ""
        return s.substring(start + 1, end)
    }
}
