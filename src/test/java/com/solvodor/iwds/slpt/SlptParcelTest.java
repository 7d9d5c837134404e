/*
 * Tests RleBuffer, which packs pixel ints as value/count pairs into a fixed-size batch, and the
 * PictureInfo and ByteArrayForParcel parcelables, by writing them to a Parcel and reading them
 * back through their CREATORs.
 */
package com.solvodor.iwds.slpt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run-length coding and the parcels that carry pictures to the low-power clock service. */
@RunWith(RobolectricTestRunner.class)
public class SlptParcelTest {

    @Test
    public void rleEncodesRunsAsValueCountPairsAndGetBufferResets() {
        RleBuffer rle = new RleBuffer();
        int[] pixels = {7, 7, 7, 1, 5, 5};
        assertEquals(6, rle.add(pixels, 0, 6));
        // 7 × 3, 1 × 1 and 5 × 2 give three pairs; add returned 6, the index where it stopped.
        assertArrayEquals(new int[] {7, 3, 1, 1, 5, 2}, rle.getBuffer());
        // getBuffer hands the batch out once and resets it, so a second call with nothing added
        // gives null.
        assertNull(rle.getBuffer());
        // An empty range returns 0, not its start index of 6.
        assertEquals(0, rle.add(pixels, 6, 6));
    }

    @Test
    public void rleStopsAtTheFullBufferAndReportsWhere() {
        RleBuffer rle = new RleBuffer();
        int[] alternating = new int[6000];
        for (int i = 0; i < alternating.length; i++) {
            alternating[i] = i % 2;
        }
        int stop = rle.add(alternating, 0, alternating.length);
        // Every pixel is its own run, so it costs 2 ints; a batch of 10000 ints holds 5000 runs
        // and stops at index 5000.
        assertEquals(5000, stop);
        assertEquals(10000, rle.getOffset());
        // A full batch accepts nothing and returns 0.
        assertEquals(0, rle.add(alternating, stop, alternating.length));
        assertEquals(10000, rle.getBuffer().length);
        // After the reset, the last 1000 pixels need 2000 ints and fit, so add returns 6000.
        assertEquals(1000, rle.add(alternating, stop, alternating.length) - stop);
    }

    @Test
    public void pictureInfoParcelLeavesPixelsBehind() {
        PictureInfo info = new PictureInfo("hand.png", 20, 30, 0xff00ff00);
        info.mem = new int[] {1, 2, 3};
        Parcel p = Parcel.obtain();
        info.writeToParcel(p, 0);
        p.setDataPosition(0);
        PictureInfo back = PictureInfo.CREATOR.createFromParcel(p);
        assertEquals("hand.png", back.pictureName);
        assertEquals(20, back.width);
        assertEquals(30, back.height);
        assertEquals(0xff00ff00, back.backgroundColor);
        // writeToParcel does not write mem, so the copy that is read back has none.
        assertNull(back.mem);
        p.recycle();
    }

    @Test
    public void byteArrayParcelCarriesOnlyTheSlice() {
        Parcel empty = Parcel.obtain();
        empty.writeInt(0);
        empty.setDataPosition(0);
        // A parcel holding only an int 0 reads back with a null array; the empty-array case below
        // shows that writeToParcel writes an empty array in another form.
        assertNull(ByteArrayForParcel.CREATOR.createFromParcel(empty).array);

        Parcel p = Parcel.obtain();
        p.writeInt(0);
        p.setDataPosition(0);
        ByteArrayForParcel bytes = ByteArrayForParcel.CREATOR.createFromParcel(p);
        bytes.array = new byte[] {9, 8, 7, 6, 5};
        bytes.offset = 1;
        bytes.length = 3;
        Parcel out = Parcel.obtain();
        // Only array[offset, offset + length) is written: offset 1 and length 3 of {9, 8, 7, 6, 5}
        // give {8, 7, 6}.
        bytes.writeToParcel(out, 0);
        out.setDataPosition(0);
        assertArrayEquals(new byte[] {8, 7, 6}, ByteArrayForParcel.CREATOR.createFromParcel(out).array);

        // an empty array is read back whole, and what follows it stays in step
        bytes.array = new byte[0];
        bytes.offset = 0;
        bytes.length = 0;
        Parcel two = Parcel.obtain();
        bytes.writeToParcel(two, 0);
        two.writeInt(42);
        two.setDataPosition(0);
        assertEquals(0, ByteArrayForParcel.CREATOR.createFromParcel(two).array.length);
        // The int after the empty array still reads as 42, so the reader consumed exactly what the
        // writer wrote.
        assertEquals(42, two.readInt());
    }
}
