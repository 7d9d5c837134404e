/*
 * Defines the protocol buffer messages for workout statistics and moves them to and from the
 * protobuf wire format through the nano runtime. SportStatistics is the top-level record. It nests
 * SportAcmInfo accumulators, SportAvgInfo averages, SwimInfo, RiddingInfo and SportSetStatistics.
 * Its static parseFrom hands a byte array to the runtime, which drives mergeFrom down through the
 * nested messages. Each class records which scalar fields are present in bitField0_, one bit per
 * field, while a nested message counts as present when it is non-null. writeTo and
 * computeSerializedSize handle only present fields, in ascending field order, followed by unknown
 * fields kept by the base class. Every constructor calls clear first, so defaults and the cached
 * size of -1 are in place before any parse.
 */
package com.normezo.watch.sensorhub;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The interface declares no methods of its own; it is a namespace for the static nested message
 * classes, which reach each other through it.
 */
public interface SensorHubProtos {
    /**
     * An accumulator message with seven optional fields: field 3 is an unsigned varint step count,
     * and fields 1, 2 and 4 to 7 are floats sent as 4-byte fixed32 values.
     */
    public static final class SportAcmInfo extends ExtendableMessageNano<SportAcmInfo> {
        /**
         * Presence mask where bit value 1 << (n - 1) marks field n as set. For example, 5 (binary
         * 101) means timer and step are present and the other five fields are absent.
         */
        private int bitField0_;
        private float mAscendMeter_;
        private float mBasicCalories_;
        private float mDescendMeter_;
        private float mDistance_;
        private float mSportCalories_;
        /**
         * Carried as uint32 on the wire but held in a Java int, so a wire value above 2147483647
         * reads back as a negative number.
         */
        private int mStep_;
        private float mTimer_;

        /**
         * Calling clear here puts every field at its default and sets the cached size to -1 before
         * the object is used.
         */
        public SportAcmInfo() {
            clear();
        }

        /**
         * Resets every field and clears the whole presence mask, then returns this for chaining.
         * After clear, writeTo emits nothing but unknown fields, and none remain either, so the
         * serialized size is zero.
         */
        public SportAcmInfo clear() {
            this.bitField0_ = 0;
            this.mTimer_ = 0.0f;
            this.mDistance_ = 0.0f;
            this.mStep_ = 0;
            this.mSportCalories_ = 0.0f;
            this.mBasicCalories_ = 0.0f;
            this.mAscendMeter_ = 0.0f;
            this.mDescendMeter_ = 0.0f;
            // Drops any unrecognised fields kept by an earlier mergeFrom, so they are not written
            // out again.
            this.unknownFieldData = null;
            // -1 marks the size as not yet computed, so the runtime calls computeSerializedSize
            // again on the next size request instead of reusing a stale value.
            this.cachedSize = -1;
            return this;
        }

        /**
         * Presence is decided by the bit, not the value. A timer of 0.0 with bit 1 set is still
         * written as 5 bytes (a one-byte tag plus 4 bytes), while a non-zero value with its bit
         * clear is skipped.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeFloat(1, this.mTimer_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFloat(2, this.mDistance_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeUInt32(3, this.mStep_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeFloat(4, this.mSportCalories_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeFloat(5, this.mBasicCalories_);
            }
            if ((this.bitField0_ & 32) != 0) {
                output.writeFloat(6, this.mAscendMeter_);
            }
            if ((this.bitField0_ & 64) != 0) {
                output.writeFloat(7, this.mDescendMeter_);
            }
            // Unknown fields captured during mergeFrom are appended after the known ones.
            super.writeTo(output);
        }

        /**
         * Must add up exactly the bytes writeTo produces, field by field, because a parent uses
         * this size as the length prefix of the nested message. For example, with timer and step =
         * 300 set: timer costs 1 + 4 = 5 bytes, and step costs 1 tag byte + 2 varint bytes = 3,
         * for 8 in total.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(1, this.mTimer_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(2, this.mDistance_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.mStep_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(4, this.mSportCalories_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(5, this.mBasicCalories_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(6, this.mAscendMeter_);
            }
            if ((this.bitField0_ & 64) != 0) {
                // Returning early on the last field gives the same total as adding it and falling
                // through.
                return size + CodedOutputByteBufferNano.computeFloatSize(7, this.mDescendMeter_);
            }
            return size;
        }

        /**
         * Reads tags until readTag returns 0. Each tag is the field number shifted left by 3, ORed
         * with the wire type: 13 is field 1 with type 5 (fixed32), and 24 is field 3 with type 0
         * (varint). A field that appears twice ends up with the later value. Fields missing from
         * the input keep whatever this object already held.
         */
        public SportAcmInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Zero comes back at the end of the buffer, or at the end of the limit pushed for
                // a nested message, so a nested parse stops at its own length.
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 13:
                        this.mTimer_ = input.readFloat();
                        this.bitField0_ |= 1;
                        break;
                    case 21:
                        this.mDistance_ = input.readFloat();
                        this.bitField0_ |= 2;
                        break;
                    case 24:
                        this.mStep_ = input.readUInt32();
                        this.bitField0_ |= 4;
                        break;
                    case 37:
                        this.mSportCalories_ = input.readFloat();
                        this.bitField0_ |= 8;
                        break;
                    case 45:
                        this.mBasicCalories_ = input.readFloat();
                        this.bitField0_ |= 16;
                        break;
                    case 53:
                        this.mAscendMeter_ = input.readFloat();
                        this.bitField0_ |= 32;
                        break;
                    case 61:
                        this.mDescendMeter_ = input.readFloat();
                        this.bitField0_ |= 64;
                        break;
                    // Covers both unknown field numbers and known numbers sent with a different
                    // wire type, such as field 3 arriving as fixed32 with tag 29. These are kept
                    // as unknown fields and re-emitted by the base writeTo. A false return ends
                    // the parse and returns what was read so far.
                    default:
                        if (storeUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns the stored value without checking bit 2, so an absent distance and an explicit
         * 0.0 look the same to the caller.
         */
        public float getMDistance() {
            return this.mDistance_;
        }
    }

    /**
     * An averages message with six fields: field 4 (heart rate) is an unsigned varint, and the
     * other five are fixed32 floats.
     */
    public static final class SportAvgInfo extends ExtendableMessageNano<SportAvgInfo> {
        /**
         * Bits 1, 2, 4, 8, 16 and 32 mark fields 1 to 6 in order: speed, pace, cadence, heart
         * rate, altitude and vertical speed.
         */
        private int bitField0_;
        private float mAltitude_;
        private float mCadence_;
        /**
         * Unsigned 32-bit on the wire but stored as a Java int, so values past 2147483647 appear
         * negative.
         */
        private int mHeartRate_;
        private float mPace_;
        private float mSpeed_;
        private float mVerticalSpeed_;

        /**
         * Defaults are applied through clear so that construction and reuse share one reset path.
         */
        public SportAvgInfo() {
            clear();
        }

        /**
         * All values return to zero and every presence bit is cleared, so a cleared instance
         * serializes to zero bytes.
         */
        public SportAvgInfo clear() {
            this.bitField0_ = 0;
            this.mSpeed_ = 0.0f;
            this.mPace_ = 0.0f;
            this.mCadence_ = 0.0f;
            this.mHeartRate_ = 0;
            this.mAltitude_ = 0.0f;
            this.mVerticalSpeed_ = 0.0f;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes the set fields in ascending field order, testing each presence bit in turn; a
         * zero value is still written when its bit is set.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeFloat(1, this.mSpeed_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFloat(2, this.mPace_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeFloat(3, this.mCadence_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeUInt32(4, this.mHeartRate_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeFloat(5, this.mAltitude_);
            }
            if ((this.bitField0_ & 32) != 0) {
                output.writeFloat(6, this.mVerticalSpeed_);
            }
            // Any unknown fields kept from parsing follow the known ones.
            super.writeTo(output);
        }

        /**
         * Has to match writeTo. For example, speed and a heart rate of 72 set gives 5 bytes for
         * the float plus 1 tag byte and 1 varint byte for 72, for 7 in total.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(1, this.mSpeed_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(2, this.mPace_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(3, this.mCadence_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.mHeartRate_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(5, this.mAltitude_);
            }
            if ((this.bitField0_ & 32) != 0) {
                return size + CodedOutputByteBufferNano.computeFloatSize(6, this.mVerticalSpeed_);
            }
            return size;
        }

        /**
         * Tag 29 is field 3 with wire type 5 (cadence as fixed32), and tag 32 is field 4 with wire
         * type 0 (heart rate as a varint). Fields absent from the input keep their current values.
         */
        public SportAvgInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 13:
                        this.mSpeed_ = input.readFloat();
                        this.bitField0_ |= 1;
                        break;
                    case 21:
                        this.mPace_ = input.readFloat();
                        this.bitField0_ |= 2;
                        break;
                    case 29:
                        this.mCadence_ = input.readFloat();
                        this.bitField0_ |= 4;
                        break;
                    case 32:
                        this.mHeartRate_ = input.readUInt32();
                        this.bitField0_ |= 8;
                        break;
                    case 45:
                        this.mAltitude_ = input.readFloat();
                        this.bitField0_ |= 16;
                        break;
                    case 53:
                        this.mVerticalSpeed_ = input.readFloat();
                        this.bitField0_ |= 32;
                        break;
                    // Unrecognised tags are stored through the base class so they survive a round
                    // trip; a false return stops parsing early.
                    default:
                        if (storeUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Swim metrics with eleven fields. Fields 1, 2, 8, 9 and 11 are unsigned varint counts, and
     * fields 3 to 7 and 10 are fixed32 floats.
     */
    public static final class SwimInfo extends ExtendableMessageNano<SwimInfo> {
        /**
         * Uses eleven bits, 1 through 1024, mapped to fields 1 through 11 in order.
         */
        private int bitField0_;
        private float mAvgDistancePerStroke_;
        private float mAvgStrokeSpeed_;
        private float mLapStrokeSpeed_;
        private int mLapStrokes_;
        private int mLapSwolf_;
        private float mMaxStrokeSpeed_;
        private float mRtDistancePerStroke_;
        private float mRtStrokeSpeed_;
        private int mSwolfPerFixedMeters_;
        private int mTotalStrokes_;
        private int mTotalTrips_;

        /**
         * Runs clear so all eleven fields start at zero with their presence bits cleared.
         */
        public SwimInfo() {
            clear();
        }

        /**
         * Every count and float goes back to zero, and the mask goes to 0 so nothing but later-set
         * fields will be written.
         */
        public SwimInfo clear() {
            this.bitField0_ = 0;
            this.mTotalStrokes_ = 0;
            this.mTotalTrips_ = 0;
            this.mRtDistancePerStroke_ = 0.0f;
            this.mRtStrokeSpeed_ = 0.0f;
            this.mAvgDistancePerStroke_ = 0.0f;
            this.mAvgStrokeSpeed_ = 0.0f;
            this.mMaxStrokeSpeed_ = 0.0f;
            this.mSwolfPerFixedMeters_ = 0;
            this.mLapStrokes_ = 0;
            this.mLapStrokeSpeed_ = 0.0f;
            this.mLapSwolf_ = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Emits fields 1 to 11 in order, each only when its bit is set; the base class appends
         * unknown fields last.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeUInt32(1, this.mTotalStrokes_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.mTotalTrips_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeFloat(3, this.mRtDistancePerStroke_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeFloat(4, this.mRtStrokeSpeed_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeFloat(5, this.mAvgDistancePerStroke_);
            }
            if ((this.bitField0_ & 32) != 0) {
                output.writeFloat(6, this.mAvgStrokeSpeed_);
            }
            if ((this.bitField0_ & 64) != 0) {
                output.writeFloat(7, this.mMaxStrokeSpeed_);
            }
            if ((this.bitField0_ & 128) != 0) {
                output.writeUInt32(8, this.mSwolfPerFixedMeters_);
            }
            if ((this.bitField0_ & 256) != 0) {
                output.writeUInt32(9, this.mLapStrokes_);
            }
            if ((this.bitField0_ & 512) != 0) {
                output.writeFloat(10, this.mLapStrokeSpeed_);
            }
            if ((this.bitField0_ & 1024) != 0) {
                output.writeUInt32(11, this.mLapSwolf_);
            }
            super.writeTo(output);
        }

        /**
         * All field numbers here are at most 15, so each tag is one byte. A float field therefore
         * costs 5 bytes, and a count costs 1 byte plus its varint length, for example 1 + 1 for
         * 100 strokes.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.mTotalStrokes_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.mTotalTrips_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(3, this.mRtDistancePerStroke_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(4, this.mRtStrokeSpeed_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(5, this.mAvgDistancePerStroke_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(6, this.mAvgStrokeSpeed_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(7, this.mMaxStrokeSpeed_);
            }
            if ((this.bitField0_ & 128) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(8, this.mSwolfPerFixedMeters_);
            }
            if ((this.bitField0_ & 256) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(9, this.mLapStrokes_);
            }
            if ((this.bitField0_ & 512) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(10, this.mLapStrokeSpeed_);
            }
            if ((this.bitField0_ & 1024) != 0) {
                return size + CodedOutputByteBufferNano.computeUInt32Size(11, this.mLapSwolf_);
            }
            return size;
        }

        /**
         * Tag 8 is field 1 as a varint, 85 is field 10 as fixed32 (10 << 3 | 5), and 88 is field
         * 11 as a varint. The last occurrence of a repeated scalar wins.
         */
        public SwimInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 8:
                        this.mTotalStrokes_ = input.readUInt32();
                        this.bitField0_ |= 1;
                        break;
                    case 16:
                        this.mTotalTrips_ = input.readUInt32();
                        this.bitField0_ |= 2;
                        break;
                    case 29:
                        this.mRtDistancePerStroke_ = input.readFloat();
                        this.bitField0_ |= 4;
                        break;
                    case 37:
                        this.mRtStrokeSpeed_ = input.readFloat();
                        this.bitField0_ |= 8;
                        break;
                    case 45:
                        this.mAvgDistancePerStroke_ = input.readFloat();
                        this.bitField0_ |= 16;
                        break;
                    case 53:
                        this.mAvgStrokeSpeed_ = input.readFloat();
                        this.bitField0_ |= 32;
                        break;
                    case 61:
                        this.mMaxStrokeSpeed_ = input.readFloat();
                        this.bitField0_ |= 64;
                        break;
                    case 64:
                        this.mSwolfPerFixedMeters_ = input.readUInt32();
                        this.bitField0_ |= 128;
                        break;
                    case 72:
                        this.mLapStrokes_ = input.readUInt32();
                        this.bitField0_ |= 256;
                        break;
                    case 85:
                        this.mLapStrokeSpeed_ = input.readFloat();
                        this.bitField0_ |= 512;
                        break;
                    case 88:
                        this.mLapSwolf_ = input.readUInt32();
                        this.bitField0_ |= 1024;
                        break;
                    // A mismatched or unknown tag is kept through storeUnknownField rather than
                    // rejected.
                    default:
                        if (storeUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Ride metrics with seven fields alternating in type: fields 1, 2, 4 and 6 are fixed32 floats,
     * and fields 3, 5 and 7 are unsigned varints.
     */
    public static final class RiddingInfo extends ExtendableMessageNano<RiddingInfo> {
        /**
         * Bits 1 to 64 correspond to fields 1 to 7 in declaration order, not in the order the
         * private fields are listed.
         */
        private int bitField0_;
        private float mDistance3DAscend_;
        private float mSpeed3D_;
        private int mTimeAscend_;
        private float mDistance3DDescend_;
        private int mTimeDescend_;
        private float mDistance3DFlat_;
        private int mTimeFlat_;

        /**
         * Construction delegates to clear so the presence mask starts at zero.
         */
        public RiddingInfo() {
            clear();
        }

        /**
         * Zeroes the three distances, the speed and the three times, and clears all seven presence
         * bits.
         */
        public RiddingInfo clear() {
            this.bitField0_ = 0;
            this.mDistance3DAscend_ = 0.0f;
            this.mSpeed3D_ = 0.0f;
            this.mTimeAscend_ = 0;
            this.mDistance3DDescend_ = 0.0f;
            this.mTimeDescend_ = 0;
            this.mDistance3DFlat_ = 0.0f;
            this.mTimeFlat_ = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * The unsigned varint fields are written with writeUInt32, so a negative Java int would be
         * encoded as its unsigned 32-bit value.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeFloat(1, this.mDistance3DAscend_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFloat(2, this.mSpeed3D_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeUInt32(3, this.mTimeAscend_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeFloat(4, this.mDistance3DDescend_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeUInt32(5, this.mTimeDescend_);
            }
            if ((this.bitField0_ & 32) != 0) {
                output.writeFloat(6, this.mDistance3DFlat_);
            }
            if ((this.bitField0_ & 64) != 0) {
                output.writeUInt32(7, this.mTimeFlat_);
            }
            super.writeTo(output);
        }

        /**
         * Float fields add a fixed 5 bytes each, and the varint fields add 1 tag byte plus 1 to 5
         * bytes depending on magnitude.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(1, this.mDistance3DAscend_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(2, this.mSpeed3D_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.mTimeAscend_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(4, this.mDistance3DDescend_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.mTimeDescend_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(6, this.mDistance3DFlat_);
            }
            if ((this.bitField0_ & 64) != 0) {
                return size + CodedOutputByteBufferNano.computeUInt32Size(7, this.mTimeFlat_);
            }
            return size;
        }

        /**
         * Tag 40 is field 5 with wire type 0 (5 << 3), and 56 is field 7 with wire type 0. The
         * float tags 13, 21, 37 and 53 carry wire type 5.
         */
        public RiddingInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 13:
                        this.mDistance3DAscend_ = input.readFloat();
                        this.bitField0_ |= 1;
                        break;
                    case 21:
                        this.mSpeed3D_ = input.readFloat();
                        this.bitField0_ |= 2;
                        break;
                    case 24:
                        this.mTimeAscend_ = input.readUInt32();
                        this.bitField0_ |= 4;
                        break;
                    case 37:
                        this.mDistance3DDescend_ = input.readFloat();
                        this.bitField0_ |= 8;
                        break;
                    case 40:
                        this.mTimeDescend_ = input.readUInt32();
                        this.bitField0_ |= 16;
                        break;
                    case 53:
                        this.mDistance3DFlat_ = input.readFloat();
                        this.bitField0_ |= 32;
                        break;
                    case 56:
                        this.mTimeFlat_ = input.readUInt32();
                        this.bitField0_ |= 64;
                        break;
                    // Tags not handled above are kept as unknown fields so writeTo can reproduce
                    // them.
                    default:
                        if (storeUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Set-level totals: field 1 is an int32 status limited to a fixed set of values, field 2 is a
     * uint64 time, and fields 3 and 4 are floats.
     */
    public static final class SportSetStatistics extends ExtendableMessageNano<SportSetStatistics> {
        private int bitField0_;
        /**
         * mergeFrom only ever stores 1, 2, 4, 8 or 16 here; clear sets it to 1.
         */
        private int mSportSetStatus_;
        private float mSportSetTotalCalories_;
        private float mSportSetTotalDistance_;
        /**
         * Unsigned 64-bit on the wire held in a Java long, so values above Long.MAX_VALUE read
         * back negative.
         */
        private long mSportSetTotalTime_;

        public SportSetStatistics() {
            clear();
        }

        public SportSetStatistics clear() {
            this.bitField0_ = 0;
            // The default is 1 rather than 0. Because bit 1 is cleared at the same time, the value
            // is not written, and a reader relying on its own clear also sees 1.
            this.mSportSetStatus_ = 1;
            this.mSportSetTotalTime_ = 0;
            this.mSportSetTotalDistance_ = 0.0f;
            this.mSportSetTotalCalories_ = 0.0f;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                // The accepted status values 1 to 16 all fit in a one-byte varint, so this field
                // costs 2 bytes when present.
                output.writeInt32(1, this.mSportSetStatus_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt64(2, this.mSportSetTotalTime_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeFloat(3, this.mSportSetTotalDistance_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeFloat(4, this.mSportSetTotalCalories_);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.mSportSetStatus_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, this.mSportSetTotalTime_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(3, this.mSportSetTotalDistance_);
            }
            if ((this.bitField0_ & 8) != 0) {
                return size + CodedOutputByteBufferNano.computeFloatSize(4, this.mSportSetTotalCalories_);
            }
            return size;
        }

        /**
         * The tag-0 test wraps the switch here, but the control flow matches the other messages:
         * zero ends the parse, and anything else is dispatched.
         */
        public SportSetStatistics mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    switch (tag) {
                        case 8:
                            // The varint is read before it is checked, so a rejected value is
                            // consumed from the input and parsing moves on to the next tag.
                            // Neither the field nor its presence bit changes, and the value is not
                            // kept as an unknown field, so writeTo will not reproduce it.
                            int value = input.readInt32();
                            switch (value) {
                                case 1:
                                case 2:
                                case 4:
                                case 8:
                                case 16:
                                    this.mSportSetStatus_ = value;
                                    this.bitField0_ |= 1;
                                    // continue jumps straight to the next readTag, skipping the
                                    // outer break that the other cases use.
                                    continue;
                                default:
                                    // unknown enum values are dropped
                                    continue;
                            }
                        // Tag 16 is field 2 as a varint, 29 is field 3 as fixed32, and 37 is field
                        // 4 as fixed32.
                        case 16:
                            this.mSportSetTotalTime_ = input.readUInt64();
                            this.bitField0_ |= 2;
                            break;
                        case 29:
                            this.mSportSetTotalDistance_ = input.readFloat();
                            this.bitField0_ |= 4;
                            break;
                        case 37:
                            this.mSportSetTotalCalories_ = input.readFloat();
                            this.bitField0_ |= 8;
                            break;
                        // Other tags, including field 1 sent with an unexpected wire type, go to
                        // the unknown-field store.
                        default:
                            if (storeUnknownField(input, tag)) {
                                break;
                            } else {
                                return this;
                            }
                    }
                } else {
                    return this;
                }
            }
        }
    }

    /**
     * Top-level workout record: uint64 timestamps, an elapsed-time float, enum-like int32 type and
     * status fields, about two dozen nested accumulator and average messages, a repeated int32
     * list and several counters.
     */
    public static final class SportStatistics extends ExtendableMessageNano<SportStatistics> {
        /**
         * Covers only the twelve scalar fields. Bits 1 to 128 mark fields 1 to 8, 256 marks field
         * 18, 512 marks field 21, 1024 marks field 24 and 2048 marks field 33. Nested messages and
         * the repeated list use null or emptiness instead.
         */
        private int bitField0_;
        /**
         * Public nested messages are present when non-null. Assigning a freshly built empty
         * message still makes writeTo emit it as a tag plus a zero length byte: 2 bytes for field
         * numbers up to 15, 3 bytes from 16 up.
         */
        public SportAvgInfo mRealtimeAvg;
        public RiddingInfo mRiddingInfo;
        public SwimInfo mSwimInfo;
        public SportAcmInfo mTodayAcm;
        public SportAcmInfo mTotalAcm;
        public SportAcmInfo mTotalTempAcm;
        private int mCurSportGpsStatus_;
        private int mCurSportStatus_;
        /**
         * mergeFrom only stores values 0 to 15 here; anything else in the input is consumed and
         * ignored.
         */
        private int mCurSportType_;
        private float mSportElapsedTime_;
        /**
         * These uint64 timestamps are held in Java longs; mergeFrom and writeTo pass the 64 bits
         * through unchanged.
         */
        private long mSportStartTimestamp_;
        private long mSportEndTimestamp_;
        private long mSportCurSubStartTimestamp_;
        private int mReminder_;
        /**
         * Repeated int32 field 32. clear leaves it as an empty array rather than null, and empty
         * means absent; writeTo and computeSerializedSize also tolerate null.
         */
        public int[] mOutStepModel;
        public SportAcmInfo mSportAcm;
        public SportAvgInfo mSportAvg;
        public SportAvgInfo mSportKiloAvg;
        public SportAvgInfo mSportLapAvg;
        public SportAvgInfo mSportMaxAvg;
        public SportAvgInfo mSportMinAvg;
        public SportAvgInfo mSportMileAvg;
        public SportAvgInfo mRtSportLapAvg;
        public SportAcmInfo mSportCurSubAcm;
        public SportAcmInfo mSportKiloAcm;
        public SportAcmInfo mSportLapAcm;
        public SportAcmInfo mSportMileAcm;
        public SportAcmInfo mRtSportLapAcm;
        public SportAcmInfo mSportPreSubAcm;
        public SportAcmInfo mSportTempAcm;
        public SportSetStatistics mSportSetStat;
        private int mSportKiloNum_;
        private int mSportLapNum_;
        private int mSportMileNum_;
        private int mTodayFloorCount_;
        public SportAvgInfo mSportMaxLapAvg;

        /**
         * Runs clear so that nested messages start as null and the list starts empty.
         */
        public SportStatistics() {
            clear();
        }

        /**
         * Nested messages are set to null rather than cleared in place, so any instance a caller
         * still holds is detached, not reset. Type defaults to 0, while current status and GPS
         * status default to 1.
         */
        public SportStatistics clear() {
            this.bitField0_ = 0;
            this.mSportStartTimestamp_ = 0;
            this.mSportEndTimestamp_ = 0;
            this.mSportCurSubStartTimestamp_ = 0;
            this.mSportElapsedTime_ = 0.0f;
            this.mReminder_ = 0;
            this.mCurSportType_ = 0;
            this.mCurSportStatus_ = 1;
            this.mCurSportGpsStatus_ = 1;
            this.mTotalAcm = null;
            this.mTotalTempAcm = null;
            this.mTodayAcm = null;
            this.mRealtimeAvg = null;
            this.mSportAcm = null;
            this.mSportTempAcm = null;
            this.mSportAvg = null;
            this.mSportPreSubAcm = null;
            this.mSportCurSubAcm = null;
            this.mSportLapNum_ = 0;
            this.mSportLapAcm = null;
            this.mSportLapAvg = null;
            this.mSportKiloNum_ = 0;
            this.mSportKiloAcm = null;
            this.mSportKiloAvg = null;
            this.mSportMileNum_ = 0;
            this.mSportMileAcm = null;
            this.mSportMileAvg = null;
            this.mSportMaxAvg = null;
            this.mSportMinAvg = null;
            this.mRtSportLapAcm = null;
            this.mRtSportLapAvg = null;
            this.mRiddingInfo = null;
            // A shared constant; mergeFrom always builds a new array before adding elements, so
            // this shared instance is never written into.
            this.mOutStepModel = WireFormatNano.EMPTY_INT_ARRAY;
            this.mTodayFloorCount_ = 0;
            this.mSportSetStat = null;
            this.mSwimInfo = null;
            this.mSportMaxLapAvg = null;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Walks fields 1 to 36 in ascending order, mixing bit-checked scalars with null-checked
         * messages and the list, so the output follows field-number order.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeUInt64(1, this.mSportStartTimestamp_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt64(2, this.mSportEndTimestamp_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeUInt64(3, this.mSportCurSubStartTimestamp_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeFloat(4, this.mSportElapsedTime_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeUInt32(5, this.mReminder_);
            }
            if ((this.bitField0_ & 32) != 0) {
                output.writeInt32(6, this.mCurSportType_);
            }
            if ((this.bitField0_ & 64) != 0) {
                output.writeInt32(7, this.mCurSportStatus_);
            }
            if ((this.bitField0_ & 128) != 0) {
                output.writeInt32(8, this.mCurSportGpsStatus_);
            }
            if (this.mTotalAcm != null) {
                // writeMessage writes the tag and then a length prefix taken from the size cached
                // for the nested message, before its body. That size is filled in when this
                // message's size is computed, so serialization should go through the runtime's
                // entry points, which compute the size first.
                output.writeMessage(9, this.mTotalAcm);
            }
            if (this.mTotalTempAcm != null) {
                output.writeMessage(10, this.mTotalTempAcm);
            }
            if (this.mTodayAcm != null) {
                output.writeMessage(11, this.mTodayAcm);
            }
            if (this.mRealtimeAvg != null) {
                output.writeMessage(12, this.mRealtimeAvg);
            }
            if (this.mSportAcm != null) {
                output.writeMessage(13, this.mSportAcm);
            }
            if (this.mSportTempAcm != null) {
                output.writeMessage(14, this.mSportTempAcm);
            }
            if (this.mSportAvg != null) {
                output.writeMessage(15, this.mSportAvg);
            }
            if (this.mSportPreSubAcm != null) {
                output.writeMessage(16, this.mSportPreSubAcm);
            }
            if (this.mSportCurSubAcm != null) {
                output.writeMessage(17, this.mSportCurSubAcm);
            }
            // Field 18 onward has a two-byte tag, so the lap count costs 2 bytes plus its varint.
            if ((this.bitField0_ & 256) != 0) {
                output.writeUInt32(18, this.mSportLapNum_);
            }
            if (this.mSportLapAcm != null) {
                output.writeMessage(19, this.mSportLapAcm);
            }
            if (this.mSportLapAvg != null) {
                output.writeMessage(20, this.mSportLapAvg);
            }
            if ((this.bitField0_ & 512) != 0) {
                output.writeUInt32(21, this.mSportKiloNum_);
            }
            if (this.mSportKiloAcm != null) {
                output.writeMessage(22, this.mSportKiloAcm);
            }
            if (this.mSportKiloAvg != null) {
                output.writeMessage(23, this.mSportKiloAvg);
            }
            if ((this.bitField0_ & 1024) != 0) {
                output.writeUInt32(24, this.mSportMileNum_);
            }
            if (this.mSportMileAcm != null) {
                output.writeMessage(25, this.mSportMileAcm);
            }
            if (this.mSportMileAvg != null) {
                output.writeMessage(26, this.mSportMileAvg);
            }
            if (this.mSportMaxAvg != null) {
                output.writeMessage(27, this.mSportMaxAvg);
            }
            if (this.mSportMinAvg != null) {
                output.writeMessage(28, this.mSportMinAvg);
            }
            if (this.mRtSportLapAcm != null) {
                output.writeMessage(29, this.mRtSportLapAcm);
            }
            if (this.mRtSportLapAvg != null) {
                output.writeMessage(30, this.mRtSportLapAvg);
            }
            if (this.mRiddingInfo != null) {
                output.writeMessage(31, this.mRiddingInfo);
            }
            // Field 32 is written unpacked, with its own tag per element. For example, {3, -1}
            // writes tag 256 (2 bytes) and then 1 byte for 3, followed by the tag again and 10
            // bytes for -1, because negative int32 values are sign-extended to 64 bits.
            if (this.mOutStepModel != null && this.mOutStepModel.length > 0) {
                for (int i = 0; i < this.mOutStepModel.length; i++) {
                    output.writeInt32(32, this.mOutStepModel[i]);
                }
            }
            if ((this.bitField0_ & 2048) != 0) {
                output.writeUInt32(33, this.mTodayFloorCount_);
            }
            if (this.mSportSetStat != null) {
                output.writeMessage(34, this.mSportSetStat);
            }
            if (this.mSwimInfo != null) {
                output.writeMessage(35, this.mSwimInfo);
            }
            if (this.mSportMaxLapAvg != null) {
                output.writeMessage(36, this.mSportMaxLapAvg);
            }
            // Unknown fields captured during parsing go last, after field 36.
            super.writeTo(output);
        }

        /**
         * Adds the same pieces that writeTo emits, in the same order, so that the length prefix a
         * parent writes from this total matches the bytes produced.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.mSportStartTimestamp_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, this.mSportEndTimestamp_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // For example, a timestamp of 1000 costs 1 tag byte plus 2 varint bytes, for 3 in
                // total.
                size += CodedOutputByteBufferNano.computeUInt64Size(3, this.mSportCurSubStartTimestamp_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeFloatSize(4, this.mSportElapsedTime_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.mReminder_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.mCurSportType_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.mCurSportStatus_);
            }
            if ((this.bitField0_ & 128) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.mCurSportGpsStatus_);
            }
            if (this.mTotalAcm != null) {
                // computeMessageSize covers the tag, the length varint and the nested body, and it
                // asks the nested message for its size, which also caches that size for
                // writeMessage.
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.mTotalAcm);
            }
            if (this.mTotalTempAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.mTotalTempAcm);
            }
            if (this.mTodayAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.mTodayAcm);
            }
            if (this.mRealtimeAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.mRealtimeAvg);
            }
            if (this.mSportAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.mSportAcm);
            }
            if (this.mSportTempAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.mSportTempAcm);
            }
            if (this.mSportAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.mSportAvg);
            }
            if (this.mSportPreSubAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, this.mSportPreSubAcm);
            }
            if (this.mSportCurSubAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, this.mSportCurSubAcm);
            }
            if ((this.bitField0_ & 256) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(18, this.mSportLapNum_);
            }
            if (this.mSportLapAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.mSportLapAcm);
            }
            if (this.mSportLapAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.mSportLapAvg);
            }
            if ((this.bitField0_ & 512) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(21, this.mSportKiloNum_);
            }
            if (this.mSportKiloAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(22, this.mSportKiloAcm);
            }
            if (this.mSportKiloAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(23, this.mSportKiloAvg);
            }
            if ((this.bitField0_ & 1024) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(24, this.mSportMileNum_);
            }
            if (this.mSportMileAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(25, this.mSportMileAcm);
            }
            if (this.mSportMileAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(26, this.mSportMileAvg);
            }
            if (this.mSportMaxAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(27, this.mSportMaxAvg);
            }
            if (this.mSportMinAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(28, this.mSportMinAvg);
            }
            if (this.mRtSportLapAcm != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(29, this.mRtSportLapAcm);
            }
            if (this.mRtSportLapAvg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(30, this.mRtSportLapAvg);
            }
            if (this.mRiddingInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(31, this.mRiddingInfo);
            }
            // Both a null array and an empty array add nothing, matching writeTo, which skips the
            // field in those cases.
            if (this.mOutStepModel != null && this.mOutStepModel.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.mOutStepModel.length; i++) {
                    // Element sizes are summed without tags, with negative values counting 10
                    // bytes each. For example, {3, 300} gives 1 + 2 = 3 data bytes, and the
                    // two-byte tag per element brings the total to 7.
                    dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.mOutStepModel[i]);
                }
                // field 32 takes a two-byte tag per element
                size = size + dataSize + this.mOutStepModel.length * 2;
            }
            if ((this.bitField0_ & 2048) != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(33, this.mTodayFloorCount_);
            }
            if (this.mSportSetStat != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(34, this.mSportSetStat);
            }
            if (this.mSwimInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(35, this.mSwimInfo);
            }
            if (this.mSportMaxLapAvg != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(36, this.mSportMaxLapAvg);
            }
            return size;
        }

        /**
         * Here tag 0 is one of the switch cases. A nested message that appears again in the input
         * is merged into the existing instance rather than replaced, so fields from both
         * occurrences combine, and the later value wins for each scalar.
         */
        public SportStatistics mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.mSportStartTimestamp_ = input.readUInt64();
                        this.bitField0_ |= 1;
                        break;
                    case 16:
                        this.mSportEndTimestamp_ = input.readUInt64();
                        this.bitField0_ |= 2;
                        break;
                    case 24:
                        this.mSportCurSubStartTimestamp_ = input.readUInt64();
                        this.bitField0_ |= 4;
                        break;
                    case 37:
                        this.mSportElapsedTime_ = input.readFloat();
                        this.bitField0_ |= 8;
                        break;
                    case 40:
                        this.mReminder_ = input.readUInt32();
                        this.bitField0_ |= 16;
                        break;
                    case 48:
                        // The varint is consumed before validation; values outside 0 to 15 leave
                        // both the field and bit 32 unchanged and are not kept as unknown data.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                                this.mCurSportType_ = value;
                                this.bitField0_ |= 32;
                                // continue moves on to the next tag without reaching any break and
                                // without falling into the next case.
                                continue;
                            default:
                                continue;
                        }
                    case 56:
                        // Current status accepts the same five values (1, 2, 4, 8 and 16) as the
                        // set status in SportSetStatistics; others are dropped.
                        int value2 = input.readInt32();
                        switch (value2) {
                            case 1:
                            case 2:
                            case 4:
                            case 8:
                            case 16:
                                this.mCurSportStatus_ = value2;
                                this.bitField0_ |= 64;
                                continue;
                            default:
                                continue;
                        }
                    case 64:
                        // GPS status uses the same accepted set of five values, and the same rule
                        // of consuming and dropping anything else.
                        int value3 = input.readInt32();
                        switch (value3) {
                            case 1:
                            case 2:
                            case 4:
                            case 8:
                            case 16:
                                this.mCurSportGpsStatus_ = value3;
                                this.bitField0_ |= 128;
                                continue;
                            default:
                                continue;
                        }
                    case 74:
                        // The message is created only when its tag is first seen, so absent
                        // messages stay null and writeTo skips them. readMessage reads the length,
                        // limits input to it and runs the nested mergeFrom, so the nested tag-0
                        // check stops at that boundary.
                        if (this.mTotalAcm == null) {
                            this.mTotalAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mTotalAcm);
                        break;
                    case 82:
                        if (this.mTotalTempAcm == null) {
                            this.mTotalTempAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mTotalTempAcm);
                        break;
                    case 90:
                        if (this.mTodayAcm == null) {
                            this.mTodayAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mTodayAcm);
                        break;
                    case 98:
                        if (this.mRealtimeAvg == null) {
                            this.mRealtimeAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mRealtimeAvg);
                        break;
                    case 106:
                        if (this.mSportAcm == null) {
                            this.mSportAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mSportAcm);
                        break;
                    case 114:
                        if (this.mSportTempAcm == null) {
                            this.mSportTempAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mSportTempAcm);
                        break;
                    case 122:
                        if (this.mSportAvg == null) {
                            this.mSportAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mSportAvg);
                        break;
                    // Tag 130 is field 16 with wire type 2 (16 << 3 | 2); on the wire it takes two
                    // varint bytes, but readTag returns the full value.
                    case 130:
                        if (this.mSportPreSubAcm == null) {
                            this.mSportPreSubAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mSportPreSubAcm);
                        break;
                    case 138:
                        if (this.mSportCurSubAcm == null) {
                            this.mSportCurSubAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mSportCurSubAcm);
                        break;
                    // Tag 144 is field 18 as a varint, read straight into the lap count with bit
                    // 256 set.
                    case 144:
                        this.mSportLapNum_ = input.readUInt32();
                        this.bitField0_ |= 256;
                        break;
                    case 154:
                        if (this.mSportLapAcm == null) {
                            this.mSportLapAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mSportLapAcm);
                        break;
                    case 162:
                        if (this.mSportLapAvg == null) {
                            this.mSportLapAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mSportLapAvg);
                        break;
                    case 168:
                        this.mSportKiloNum_ = input.readUInt32();
                        this.bitField0_ |= 512;
                        break;
                    case 178:
                        if (this.mSportKiloAcm == null) {
                            this.mSportKiloAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mSportKiloAcm);
                        break;
                    case 186:
                        if (this.mSportKiloAvg == null) {
                            this.mSportKiloAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mSportKiloAvg);
                        break;
                    case 192:
                        this.mSportMileNum_ = input.readUInt32();
                        this.bitField0_ |= 1024;
                        break;
                    case 202:
                        if (this.mSportMileAcm == null) {
                            this.mSportMileAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mSportMileAcm);
                        break;
                    case 210:
                        if (this.mSportMileAvg == null) {
                            this.mSportMileAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mSportMileAvg);
                        break;
                    case 218:
                        if (this.mSportMaxAvg == null) {
                            this.mSportMaxAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mSportMaxAvg);
                        break;
                    case 226:
                        if (this.mSportMinAvg == null) {
                            this.mSportMinAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mSportMinAvg);
                        break;
                    case 234:
                        if (this.mRtSportLapAcm == null) {
                            this.mRtSportLapAcm = new SportAcmInfo();
                        }
                        input.readMessage(this.mRtSportLapAcm);
                        break;
                    case 242:
                        if (this.mRtSportLapAvg == null) {
                            this.mRtSportLapAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mRtSportLapAvg);
                        break;
                    case 250:
                        if (this.mRiddingInfo == null) {
                            this.mRiddingInfo = new RiddingInfo();
                        }
                        input.readMessage(this.mRiddingInfo);
                        break;
                    // Tag 256 is field 32 with wire type 0, the unpacked form writeTo produces.
                    // getRepeatedFieldArrayLength counts this element plus how many directly
                    // following tags are also 256, then rewinds, so repeatedLength is at least 1.
                    // For example, 2 existing elements and 3 incoming ones give an array of 5,
                    // with j starting at 2.
                    case 256: {
                        // unpacked repeated int32
                        int repeatedLength = WireFormatNano.getRepeatedFieldArrayLength(input, 256);
                        int j = this.mOutStepModel == null ? 0 : this.mOutStepModel.length;
                        int[] newValues = new int[(j + repeatedLength)];
                        if (j != 0) {
                            System.arraycopy(this.mOutStepModel, 0, newValues, 0, j);
                        }
                        // Each pass reads a value and then the next tag, which the count
                        // guarantees is another 256. The final element is read on its own below,
                        // so the outer readTag picks up whatever field follows. In the example
                        // above, the loop fills indexes 2 and 3, and index 4 is read after it.
                        while (j < newValues.length - 1) {
                            newValues[j] = input.readInt32();
                            input.readTag();
                            j++;
                        }
                        newValues[j] = input.readInt32();
                        // New elements are appended after any collected earlier, so several runs
                        // of field 32 build one combined list.
                        this.mOutStepModel = newValues;
                        break;
                    }
                    // Tag 258 is field 32 with wire type 2, the packed form. It is accepted on
                    // input even though writeTo always writes the unpacked form.
                    case 258:
                        // packed repeated int32
                        int length = input.readRawVarint32();
                        // pushLimit confines reads to the packed bytes and returns the previous
                        // limit, which popLimit restores afterwards.
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        // The first pass only counts elements, because varints differ in length,
                        // and the count cannot come from the byte length. For example, a 3-byte
                        // block holding 1 and 300 counts 2.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt32();
                            arrayLength++;
                        }
                        // Rewinding lets the second pass read the same bytes again and store the
                        // values.
                        input.rewindToPosition(startPos);
                        int i = this.mOutStepModel == null ? 0 : this.mOutStepModel.length;
                        int[] newArray = new int[(i + arrayLength)];
                        if (i != 0) {
                            System.arraycopy(this.mOutStepModel, 0, newArray, 0, i);
                        }
                        // Fills the new slots after any existing elements until the array is full,
                        // which consumes exactly the bytes counted in the first pass.
                        while (i < newArray.length) {
                            newArray[i] = input.readInt32();
                            i++;
                        }
                        this.mOutStepModel = newArray;
                        // Restoring the outer limit lets the parse continue with the fields after
                        // the packed block.
                        input.popLimit(limit);
                        break;
                    // Tag 264 is field 33 as a varint, the floor count, marked by bit 2048.
                    case 264:
                        this.mTodayFloorCount_ = input.readUInt32();
                        this.bitField0_ |= 2048;
                        break;
                    case 274:
                        if (this.mSportSetStat == null) {
                            this.mSportSetStat = new SportSetStatistics();
                        }
                        input.readMessage(this.mSportSetStat);
                        break;
                    case 282:
                        if (this.mSwimInfo == null) {
                            this.mSwimInfo = new SwimInfo();
                        }
                        input.readMessage(this.mSwimInfo);
                        break;
                    case 290:
                        if (this.mSportMaxLapAvg == null) {
                            this.mSportMaxLapAvg = new SportAvgInfo();
                        }
                        input.readMessage(this.mSportMaxLapAvg);
                        break;
                    // Unknown or mismatched tags are kept by the base class; a false return ends
                    // the parse with the fields read so far.
                    default:
                        if (storeUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Parses the whole array as one SportStatistics into a fresh instance, so absent fields
         * keep the defaults from clear. The runtime throws InvalidProtocolBufferNanoException when
         * the bytes are malformed or truncated.
         */
        public static SportStatistics parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SportStatistics(), data);
        }
    }
}
