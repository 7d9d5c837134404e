/*
 * Moves a PreDrawedPictureGroup across Parcels in pieces of at most 30 KB of picture bytes each.
 * The sender calls setSendGroup, then writes the same object repeatedly until isSendOk. The first
 * parcel opens with a header of per-picture sizes, and every parcel holds tagged byte chunks
 * closed by an end tag. The receiving constructor rebuilds the group from the header, and later
 * parcels without a header resume it through the static sReceiving, so parcels must be read in the
 * order they were written.
 */
package com.solvodor.iwds.slpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup.PreDrawedPicture;
import com.solvodor.iwds.utils.IwdsAssert;

import java.util.ArrayList;

public class PreDrawedPictureInfo implements Parcelable {
    /**
     * Send side: the group, the picture to send next, and how many of its bytes have already gone
     * out.
     */
    private PreDrawedPictureGroup group = null;
    private int picIndex = 0;
    private int picOffset = 0;

    /**
     * Receive side: the rebuilt group, this parcel's chunks, and the picture and byte position
     * that the next chunk fills.
     */
    private PreDrawedPictureGroup rgroup = null;
    private ArrayList<byte[]> memList = new ArrayList<byte[]>();
    private int rpicIndex = 0;
    private int rpicOffset = 0;
    /** The last parcel read, whose group the next parcel without a header goes on filling. */
    private static PreDrawedPictureInfo sReceiving;

    public PreDrawedPictureInfo() {}

    public PreDrawedPictureInfo(Parcel in) {
        final int TYPE_GROUP = 0;
        final int TYPE_PIC = 1;
        final int TYPE_END = 2;

        boolean end = false;

        do {
            int type = in.readInt();
            switch (type) {
            case TYPE_GROUP:
                // Only one header is allowed per parcel.
                IwdsAssert.dieIf("PreDrawedPictureInfo", rgroup != null, "error: too many group");

                String groupName = in.readString();
                int groupSize = in.readInt();
                rgroup = new PreDrawedPictureGroup();
                rgroup.setName(groupName);

                // Pictures get only their metadata here; mergeMemListToPicture fills their mem
                // arrays.
                for (int i = 0; i < groupSize; i++) {
                    PreDrawedPicture picture = new PreDrawedPicture();
                    rgroup.add(picture);
                    picture.index = in.readInt();
                    picture.width = in.readInt();
                    picture.height = in.readInt();
                    picture.data_count = in.readInt();
                    picture.memLen = in.readInt();
                }
                break;
            case TYPE_PIC:
                memList.add(in.createByteArray());
                break;
            case TYPE_END:
                end = true;
                break;
            default:
                IwdsAssert.dieIf("PreDrawedPictureInfo", true, "unknow type " + type);
            }
        } while (!end);

        // A parcel without a header carries the rest of the previous parcel's group.
        if (rgroup == null && sReceiving != null) {
            rgroup = sReceiving.rgroup;
            rpicIndex = sReceiving.rpicIndex;
            rpicOffset = sReceiving.rpicOffset;
        }
        // With neither a header nor an earlier parcel, the chunks stay unmerged in memList.
        if (rgroup != null)
            mergeMemListToPicture(memList);
        // Later parcels share this rgroup object and fill it in place.
        sReceiving = this;
    }

    /**
     * Assigns this parcel's chunks to pictures in order, starting at the carried rpicIndex and
     * rpicOffset. A chunk that completes a picture moves on to the next picture; a partial chunk
     * must be the last in the list, and its position is kept for the next parcel. Example: memLen
     * is 20480 and 10240 bytes have already arrived; a 10240-byte chunk gives neededBytes 20480,
     * is copied at offset 10240, and rpicIndex advances.
     */
    private void mergeMemListToPicture(ArrayList<byte[]> memList) {
        IwdsAssert.dieIf("PreDrawedPictureInfo", memList.size() > (rgroup.size() - rpicIndex),
                "error: too many byte array");

        for (int i = 0; i < memList.size(); i++) {
            byte[] mem = memList.get(i);

            int neededBytes = rpicOffset + mem.length;

            PreDrawedPicture picture = rgroup.get(rpicIndex);

            //一个mem填充picture的过程可以分多次，但是绝不能超出picture
            IwdsAssert.dieIf("PreDrawedPictureInfo", neededBytes > picture.memLen,
                    "error: too many bytes " + mem.length);

            //一个picture必须完全用完该组中的所有mem
            IwdsAssert.dieIf("PreDrawedPictureInfo", (neededBytes < picture.memLen && i != memList.size() - 1),
                    "error: too many byte array for a picture " + mem.length);

            if (neededBytes >= picture.memLen) {
                if (rpicOffset == 0) {
                    // A chunk that covers a whole picture is used as it is, without a copy.
                    picture.mem = mem;
                } else {
                    System.arraycopy(mem, 0, picture.mem, rpicOffset, mem.length);
                }
                rpicIndex++;
                rpicOffset = 0;
            } else {
                if (rpicOffset == 0)
                    picture.mem = new byte[picture.memLen];
                System.arraycopy(mem, 0, picture.mem, rpicOffset, mem.length);
                rpicOffset += mem.length;
                break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSendOk() {
        return group == null || group.size() == picIndex;
    }

    public void setSendGroup(PreDrawedPictureGroup group) {
        this.group = group;

        picIndex = 0;
        picOffset = 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        final int TYPE_GROUP = 0;
        final int TYPE_PIC = 1;
        final int TYPE_END = 2;

        // A zero index and offset mean nothing of this group has been sent yet, so only the first
        // parcel carries the header.
        if (picIndex == 0 && picOffset == 0) {
            out.writeInt(TYPE_GROUP);
            out.writeString(group.getName());
            out.writeInt(group.size());

            for (int i = 0; i < group.size(); i++) {
                out.writeInt(group.get(i).index);
                out.writeInt(group.get(i).width);
                out.writeInt(group.get(i).height);
                out.writeInt(group.get(i).data_count);
                out.writeInt(group.get(i).mem.length);
            }
        }

        final int maxWriteCount = 30 * 1024;
        int currentCount = 0;
        boolean breakLoop = false;

        while (picIndex < group.size()) {
            byte[] mem = group.get(picIndex).mem;
            int needWriteCount = mem.length - picOffset;
            int writeCount = 0;

            // Example: two pictures of 20480 bytes each. After the first picture, currentCount is
            // 20480, so the second gets 10240 bytes, picOffset becomes 10240, and the next parcel
            // starts there without a header.
            if (currentCount + needWriteCount <= maxWriteCount) {
                writeCount = needWriteCount;
            } else {
                writeCount = maxWriteCount - currentCount;
                breakLoop = true;
            }

            out.writeInt(TYPE_PIC);
            out.writeByteArray(mem, picOffset, writeCount);

            if (breakLoop) {
                picOffset += writeCount;
                break;
            } else {
                currentCount += writeCount;
                picIndex++;
                picOffset = 0;
            }
        }

        out.writeInt(TYPE_END);
    }

    public static Parcelable.Creator<PreDrawedPictureInfo> CREATOR =
        new Parcelable.Creator<PreDrawedPictureInfo>() {
            public PreDrawedPictureInfo createFromParcel(Parcel source) {
                return new PreDrawedPictureInfo(source);
            }

            public PreDrawedPictureInfo[] newArray(int size) {
                return new PreDrawedPictureInfo[size];
            }
    };
}
