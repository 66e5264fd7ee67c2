package com.alteto.reportsdk.http.toolbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps returned byte arrays for reuse, up to a total size; past it the least recently returned
 * are dropped. getBuf gives the smallest kept array that is long enough, or a new one.
 */
public class ByteArrayPool {
    private static final Comparator<byte[]> BUF_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            // Lengths are never negative, so the subtraction cannot overflow.
            return lhs.length - rhs.length;
        }
    };

    /**
     * Both lists hold the same arrays: one in return order for eviction, one sorted by length for
     * lookup.
     */
    private final List<byte[]> mBuffersByLastUse = new LinkedList<>();
    private final List<byte[]> mBuffersBySize = new ArrayList<>();
    private int mCurrentSize = 0;
    private final int mSizeLimit;

    public ByteArrayPool(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuf(int len) {
        // The list is sorted, so the first fit is the smallest. With 512 and 2048 kept,
        // getBuf(1024) gives the 2048 array, so the caller may get a longer array.
        for (int i = 0; i < mBuffersBySize.size(); i++) {
            byte[] buf = mBuffersBySize.get(i);
            if (buf.length >= len) {
                mCurrentSize -= buf.length;
                mBuffersBySize.remove(i);
                // List.remove uses equals, which for arrays is identity, so exactly this array
                // goes.
                mBuffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    /** A null or an over-large array is not kept. */
    public synchronized void returnBuf(byte[] buf) {
        // An array over the limit would be evicted at once anyway.
        if (buf == null || buf.length > mSizeLimit) {
            return;
        }
        mBuffersByLastUse.add(buf);
        // An equal length gives a found position, and the array is inserted there; a miss gives
        // -(insertion point) - 1.
        int pos = Collections.binarySearch(mBuffersBySize, buf, BUF_COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }
        mBuffersBySize.add(pos, buf);
        mCurrentSize += buf.length;
        // Limit 4096, with 2048 and 2048 kept: returning 1024 drops the first 2048 returned,
        // leaving 3072.
        while (mCurrentSize > mSizeLimit) {
            byte[] oldest = mBuffersByLastUse.remove(0);
            mBuffersBySize.remove(oldest);
            mCurrentSize -= oldest.length;
        }
    }
}
