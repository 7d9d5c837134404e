/*
 * Run-length encodes int arrays into a fixed buffer of 10000 ints as pairs of value and count;
 * getBuffer hands out the pairs and empties the buffer.
 */
package com.solvodor.iwds.slpt;

import java.util.Arrays;

public class RleBuffer {
    private static final int RLE_BUF_SIZE = 10000;

    private int[] rleBuf = new int[RLE_BUF_SIZE];
    private int rleOffset = 0;

    public RleBuffer() {
    }

    /**
     * Returns the index of the first element not yet encoded, so a caller can drain getBuffer and
     * resume there when the buffer fills. Returns 0 when start lies past the array or the buffer
     * is full. Example: [5,5,7] from 0 to 3 stores 5,2,7,1 and returns 3.
     */
    public int add(int[] array, int start, int end) {
        if (array.length <= start || rleBuf.length <= rleOffset)
            return 0;

        int count = 0;
        int value = array[start];

        int i;
        for (i = start; i < end; i++) {
            if (array[i] != value) {
                rleBuf[rleOffset++] = value;
                rleBuf[rleOffset++] = count;

                //两次判断放这里可能不准确，但是该方法会多一次判断
                if (rleOffset >= rleBuf.length)
                    return i;

                value = array[i];
                count = 1;
                continue;
            }

            count++;
        }

        if (rleOffset < rleBuf.length) {
            rleBuf[rleOffset++] = value;
            rleBuf[rleOffset++] = count;
        }

        return i;
    }

    public void clear() {
        rleOffset = 0;
    }

    public int[] getBuffer() {
        int[] mem;

        if (rleOffset == 0) {
            mem = null;
        } else if (rleOffset != rleBuf.length) {
            mem = Arrays.copyOfRange(rleBuf, 0, rleOffset);
        } else {
            // A full buffer is returned without a copy, so the next add overwrites it.
            mem = rleBuf;
        }

        clear();
        return mem;
    }

    public int getOffset() {
        return rleOffset;
    }
}
