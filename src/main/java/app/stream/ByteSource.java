/*
 * Defines byte-at-a-time reading, where a read pulls more input on demand. BufferedByteSource
 * serves bytes from one fixed buffer. That buffer is filled either bit by bit from an InputStream
 * or given up front as a slice. reset rewinds so the same bytes can be read again. Bytes never
 * leave the buffer, so total input is capped at its size.
 */
package app.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public interface ByteSource {
    /** Reads a single byte, loading more input if needed */
    byte readByte() throws IOException;

    /** Ensures at least one more byte is available in the buffer */
    boolean ensureAvailable() throws IOException;

    abstract class BufferedByteSource implements ByteSource
    {
        public final InputStream stream;
        public final byte[] buffer;

        /**
         * The readable bytes are buffer[pos, limit), and reset moves pos back to start.
         */
        public final int start;
        public int pos;
        public int limit;

        public BufferedByteSource(InputStream st, byte[] buffer) {
            stream = st;
            this.buffer = buffer;
            start = 0;
            pos = start;
            limit = start;
        }

        public BufferedByteSource(byte[] buffer, int inputPtr, int length) {
            stream = null;
            this.buffer = buffer;
            pos = inputPtr;
            start = inputPtr;
            limit = inputPtr + length;
        }

        @Override
        public byte readByte() throws IOException {
            if (pos >= limit && !ensureAvailable()) {
                throw new EOFException("Failed auto-detect: could not read more than "+pos+" bytes (max buffer size: "+buffer.length+")");
            }
            return buffer[pos++];
        }

        @Override
        public boolean ensureAvailable() throws IOException {
            int readCount;
            if (pos < limit) {
                return true;
            }

            if (stream == null) {
                return false;
            }

            // This point is reached only with pos == limit, so reading into buffer at pos and
            // adding the count to limit keeps the filled region contiguous. Example: with an
            // 8-byte buffer and 5 bytes read so far, at most 3 more are requested. Once all 8 are
            // used, readCount is 0, and readByte throws EOFException.
            readCount = buffer.length-pos;

            if (readCount < 1) {
                return false;
            }

            readCount = stream.read(buffer, pos, readCount);
            if (readCount <= 0) {
                return false;
            }

            limit += readCount;

            return true;
        }

        public void reset() {
            pos = start;
        }
    }
}
