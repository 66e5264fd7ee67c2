package com.alteto.reportsdk.http.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

//对数组就行回收处理
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    /**
     * If the {@link #PoolingByteArrayOutputStream(com.alteto.reportsdk.http.toolbox.ByteArrayPool)} constructor is called, this
     * is the default size to which the buffer will be initialized.
     */
    private static final int DEFAULT_SIZE = 256;

    /** The buffer pool to get and return buffers from. */
    private final ByteArrayPool mPool;

    /** Creates a new instance with the default size. */
    public PoolingByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    /**
     * Creates a new instance with the given size.
     *
     * @param size The initial size of the internal buffer.
     */
    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        mPool = pool;
        // The buffer is never smaller than 256 bytes, even if a smaller size is asked for.
        buf = mPool.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() {
        // The buffer goes back to the pool and is dropped, so writing after close fails.
        mPool.returnBuf(buf);
        buf = null;
        try {
            super.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void finalize() {
        // Covers streams never closed; after close buf is already null and null is passed to the
        // pool.
        mPool.returnBuf(buf);
        try {
            super.finalize();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Ensures there is enough space in the buffer for the given number of additional bytes. */
    private void expand(int i) {
        /* Can the buffer handle @i more bytes, if not expand it */
        if (count + i <= buf.length) {
            return;
        }
        // Grows to twice the needed size: 200 bytes held plus 100 written asks the pool for 600.
        byte[] newBuf = mPool.getBuf((count + i) * 2);
        // Only the count bytes written so far are copied; the old buffer is returned after the
        // copy.
        System.arraycopy(buf, 0, newBuf, 0, count);
        mPool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        // Room is made first so the superclass write never allocates its own array outside the
        // pool.
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }

    // 不经声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
