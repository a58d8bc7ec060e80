/*
 * Adapts a RandomAccessFile to an OutputStream, writing at its current pointer; close leaves the
 * file open.
 */
package com.syrotro.utils

import java.io.OutputStream
import java.io.RandomAccessFile

class DownloadFileStream(private val file: RandomAccessFile) : OutputStream() {
    override fun write(b: Int) {
        file.write(b)
    }

    /**
     * Overriding the bulk write avoids OutputStream's default per-byte loop.
     */
    override fun write(b: ByteArray, off: Int, len: Int) {
        file.write(b, off, len)
    }
}
