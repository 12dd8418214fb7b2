package com.transsion.formats.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * One detected box of a {@link RectBoxProto$WallpaperResult}: message RectBox { required float
 * left = 1; required float top = 2; required float right = 3; required float bottom = 4; }, the
 * sides as fractions of the picture. All four are required, so a box missing one does not build or
 * parse.
 */
public final class RectBoxProto$RectBox extends GeneratedMessageLite<RectBoxProto$RectBox, RectBoxProto$RectBox.Builder> implements RectBoxProto$RectBoxOrBuilder {
    public static final RectBoxProto$RectBox DEFAULT_INSTANCE;
    public static volatile Parser<RectBoxProto$RectBox> PARSER = null;
    public int bitField0_;
    public float left_;
    public float top_;
    public float right_;
    public float bottom_;
    public byte memoizedIsInitialized = 2;

    private RectBoxProto$RectBox() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RectBoxProto$RectBox, Builder> implements RectBoxProto$RectBoxOrBuilder {
        private Builder() {
            super(RectBoxProto$RectBox.DEFAULT_INSTANCE);
        }

        @Override
        public boolean hasLeft() {
            return ((RectBoxProto$RectBox) this.instance).hasLeft();
        }

        @Override
        public float getLeft() {
            return ((RectBoxProto$RectBox) this.instance).getLeft();
        }

        public Builder setLeft(float value) {
            copyOnWrite();
            ((RectBoxProto$RectBox) this.instance).setLeft(value);
            return this;
        }

        @Override
        public boolean hasTop() {
            return ((RectBoxProto$RectBox) this.instance).hasTop();
        }

        @Override
        public float getTop() {
            return ((RectBoxProto$RectBox) this.instance).getTop();
        }

        public Builder setTop(float value) {
            copyOnWrite();
            ((RectBoxProto$RectBox) this.instance).setTop(value);
            return this;
        }

        @Override
        public boolean hasRight() {
            return ((RectBoxProto$RectBox) this.instance).hasRight();
        }

        @Override
        public float getRight() {
            return ((RectBoxProto$RectBox) this.instance).getRight();
        }

        public Builder setRight(float value) {
            copyOnWrite();
            ((RectBoxProto$RectBox) this.instance).setRight(value);
            return this;
        }

        @Override
        public boolean hasBottom() {
            return ((RectBoxProto$RectBox) this.instance).hasBottom();
        }

        @Override
        public float getBottom() {
            return ((RectBoxProto$RectBox) this.instance).getBottom();
        }

        public Builder setBottom(float value) {
            copyOnWrite();
            ((RectBoxProto$RectBox) this.instance).setBottom(value);
            return this;
        }
    }

    @Override
    public boolean hasLeft() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public float getLeft() {
        return this.left_;
    }

    private void setLeft(float value) {
        this.bitField0_ |= 1;
        this.left_ = value;
    }

    @Override
    public boolean hasTop() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public float getTop() {
        return this.top_;
    }

    private void setTop(float value) {
        this.bitField0_ |= 2;
        this.top_ = value;
    }

    @Override
    public boolean hasRight() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public float getRight() {
        return this.right_;
    }

    private void setRight(float value) {
        this.bitField0_ |= 4;
        this.right_ = value;
    }

    @Override
    public boolean hasBottom() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public float getBottom() {
        return this.bottom_;
    }

    private void setBottom(float value) {
        this.bitField0_ |= 8;
        this.bottom_ = value;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RectBoxProto$RectBox();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "left_", "top_", "right_", "bottom_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0004\u0001\u1501\u0000\u0002\u1501\u0001\u0003\u1501\u0002\u0004\u1501\u0003", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking
                Parser<RectBoxProto$RectBox> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (RectBoxProto$RectBox.class) {
                        tmpPARSER = PARSER;
                        if (tmpPARSER == null) {
                            tmpPARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tmpPARSER;
                        }
                    }
                }
                return tmpPARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf(this.memoizedIsInitialized);
            case SET_MEMOIZED_IS_INITIALIZED:
                this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        RectBoxProto$RectBox defaultInstance = new RectBoxProto$RectBox();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(RectBoxProto$RectBox.class, defaultInstance);
    }
}
