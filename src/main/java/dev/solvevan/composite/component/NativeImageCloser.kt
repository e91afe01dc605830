/*
 * Closes a decoded image whose upload will not run, using a closer shaped as a cancellation
 * handler that ignores its cause.
 */
package dev.solvevan.composite.component

import com.mojang.blaze3d.platform.NativeImage

private class NativeImageCloser(private val nativeImage: NativeImage) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        this.nativeImage.close()
    }
}

internal fun cancelUpload(nativeImage: NativeImage) = NativeImageCloser(nativeImage)(null)
