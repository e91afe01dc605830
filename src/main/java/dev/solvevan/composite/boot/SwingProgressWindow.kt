/*
 * Shows a borderless, always-on-top Swing window with a label and progress bar during boot. show
 * builds it later on the event dispatch thread, update sets the bar and text on that thread, and
 * close disposes it and clears the fields. Posting all work with invokeLater keeps these steps in
 * call order.
 */
package dev.solvevan.composite.boot

import java.awt.BorderLayout
import java.awt.Dimension

import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JProgressBar
import javax.swing.SwingConstants
import javax.swing.SwingUtilities

import org.slf4j.LoggerFactory

/**
 * Borderless always-on-top window showing boot progress. [show], [update] and [close] do their
 * Swing work on the EDT; failures are logged or ignored so the window never breaks the caller.
 */
object SwingProgressWindow {

    private val log = LoggerFactory.getLogger("Composite/Boot")

    private var frame: JFrame? = null
    private var label: JLabel? = null
    private var bar: JProgressBar? = null

    fun show(title: String) {
        log.info(title)
        // Allow AWT windows even if headless mode was set earlier.
        System.setProperty("java.awt.headless", "false")
        // Construction is deferred, so show returns before the window exists. If construction
        // throws, frame stays null and later updates do nothing.
        SwingUtilities.invokeLater {
            try {
                val f = JFrame("Composite")
                f.defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE
                f.isResizable = false
                f.isAlwaysOnTop = true
                f.isUndecorated = true
                f.layout = BorderLayout(10, 10)
                f.minimumSize = Dimension(420, 120)

                val l = JLabel(title)
                l.horizontalAlignment = SwingConstants.CENTER
                label = l

                val b = JProgressBar(0, 100)
                b.isIndeterminate = true
                bar = b

                f.add(l, BorderLayout.NORTH)
                f.add(b, BorderLayout.CENTER)

                f.pack()
                f.setLocationRelativeTo(null)
                f.isVisible = true
                f.toFront()
                frame = f
            } catch (e: Exception) {
                log.warn("Swing window unavailable, progress shown in log", e)
            }
        }
    }

    fun update(progress: Int, status: String) {
        // This check runs on the calling thread, so updates sent before show's queued task has
        // built the window are dropped, not queued.
        if (frame == null) return
        if (!SwingUtilities.isEventDispatchThread()) {
            // The re-posted call passes both checks on the EDT. For example, update(40, "") then
            // sets the bar to 40 and keeps the current label text.
            SwingUtilities.invokeLater { update(progress, status) }
            return
        }
        try {
            bar?.apply {
                isIndeterminate = false
                value = progress
            }
            if (status.isNotEmpty()) label?.text = status
        } catch (_: Exception) {
            // ignored
        }
    }

    fun close() {
        log.info("done")
        SwingUtilities.invokeLater {
            try {
                frame?.apply {
                    isVisible = false
                    dispose()
                }
            } catch (_: Exception) {
                // ignored
            }
            // These fields are cleared outside the try, so a failed dispose still stops later
            // updates from touching the window.
            frame = null
            label = null
            bar = null
        }
    }
}
