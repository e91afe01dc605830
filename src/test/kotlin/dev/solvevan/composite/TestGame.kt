package dev.solvevan.composite

import androidx.compose.runtime.Composable
import com.mojang.brigadier.CommandDispatcher
import com.sun.net.httpserver.HttpServer
import dev.solvevan.composite.core.ComposeScreen
import host.Host
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.JarURLConnection
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicInteger
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.network.chat.Component

/**
 * The game as the host example runs it, in a 640 x 480 window at GUI scale 2.
 */
object TestGame {
    /** Skiko's runtime jar of this machine's arch, which the tests have on their classpath. */
    val runtimeJar: ByteArray by lazy {
        // Any arch other than aarch64 is taken as x64.
        val arch = if (System.getProperty("os.arch") == "aarch64") "arm64" else "x64"
        val native = javaClass.classLoader.getResource("libskiko-linux-$arch.so")!!
        // The native's URL points into a jar; that whole jar file is read and served as the
        // download.
        Files.readAllBytes(Path.of((native.openConnection() as JarURLConnection).jarFileURL.toURI()))
    }

    /** Serves [body] where native-manifest.json points while [block] runs, counting the requests. */
    fun <T> serving(body: ByteArray, block: (requests: AtomicInteger) -> T): T {
        val requests = AtomicInteger()
        // Loopback only, on the fixed port that native-manifest.json names; a second server at the
        // same time would fail to bind.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 47815), 0)
        // Every path gets this body with status 200, whatever URL the downloader asks for.
        server.createContext("/") { exchange ->
            requests.incrementAndGet()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            return block(requests)
        } finally {
            // Stopped even when block throws, freeing the port for the next server.
            server.stop(0)
        }
    }

    /**
     * A running instance is reused; otherwise a 640 x 480 game at GUI scale 2 is made in
     * target/test-game.
     */
    fun minecraft(): Minecraft = Minecraft.getInstance() ?: Minecraft(File("target/test-game"), 640, 480, 2)

    /** Starts the game with the loader's entry of the mod. */
    fun start(loader: String): CommandDispatcher<Any> {
        minecraft()
        // The entry fetches Skiko's native as it starts, so the jar is served for the whole of
        // Host.start.
        return serving(runtimeJar) { Host.start(loader) }
    }

    fun open(content: @Composable () -> Unit): ComposeScreen {
        val minecraft = minecraft()
        return ComposeScreen(Component.literal("test"), content).also { minecraft.setScreen(it) }
    }

    fun frames(loader: String = "fabric"): GuiGraphicsExtractor = Host.frames(loader)

    /** The opaque colours of the frame, as RGB. */
    fun colours(frame: GuiGraphicsExtractor): Set<Int> {
        val image = Host.image(frame)
        // getRGB returns ARGB ints: alpha 0xFF keeps only opaque pixels and the mask drops it, so
        // 0xFFD6BE46 becomes 0xD6BE46.
        return image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
            .filter { it ushr 24 == 0xFF }.map { it and 0xFFFFFF }.toSet()
    }
}
