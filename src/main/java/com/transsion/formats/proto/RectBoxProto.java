package com.transsion.formats.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * The protocol-buffer (lite) messages of a wallpaper's detection result: a {@link WallpaperResult}
 * holds the detected boxes and their labels.
 */
public final class RectBoxProto {
    /**
     * Both the box and its Builder implement this, so the same getters read either one. A box's sides
     * are fractions of the picture it was found in.
     */
    public interface RectBoxOrBuilder extends MessageLiteOrBuilder {
        boolean hasLeft();

        float getLeft();

        boolean hasTop();

        float getTop();

        boolean hasRight();

        float getRight();

        boolean hasBottom();

        float getBottom();
    }

    /**
     * One detected box of a {@link WallpaperResult}: message RectBox { required float
     * left = 1; required float top = 2; required float right = 3; required float bottom = 4; }, the
     * sides as fractions of the picture. All four are required, so a box missing one does not build or
     * parse.
     */
    public static final class RectBox extends GeneratedMessageLite<RectBox, RectBox.Builder> implements RectBoxOrBuilder {
        public static final RectBox DEFAULT_INSTANCE;
        public static volatile Parser<RectBox> PARSER = null;
        public int bitField0_;
        public float left_;
        public float top_;
        public float right_;
        public float bottom_;
        public byte memoizedIsInitialized = 2;

        private RectBox() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<RectBox, Builder> implements RectBoxOrBuilder {
            private Builder() {
                super(RectBox.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasLeft() {
                return this.instance.hasLeft();
            }

            @Override
            public float getLeft() {
                return this.instance.getLeft();
            }

            public Builder setLeft(float value) {
                copyOnWrite();
                this.instance.setLeft(value);
                return this;
            }

            @Override
            public boolean hasTop() {
                return this.instance.hasTop();
            }

            @Override
            public float getTop() {
                return this.instance.getTop();
            }

            public Builder setTop(float value) {
                copyOnWrite();
                this.instance.setTop(value);
                return this;
            }

            @Override
            public boolean hasRight() {
                return this.instance.hasRight();
            }

            @Override
            public float getRight() {
                return this.instance.getRight();
            }

            public Builder setRight(float value) {
                copyOnWrite();
                this.instance.setRight(value);
                return this;
            }

            @Override
            public boolean hasBottom() {
                return this.instance.hasBottom();
            }

            @Override
            public float getBottom() {
                return this.instance.getBottom();
            }

            public Builder setBottom(float value) {
                copyOnWrite();
                this.instance.setBottom(value);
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
                    return new RectBox();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"bitField0_", "left_", "top_", "right_", "bottom_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0004\u0001\u1501\u0000\u0002\u1501\u0001\u0003\u1501\u0002\u0004\u1501\u0003", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazily create the parser with double-checked locking
                    Parser<RectBox> tmpPARSER = PARSER;
                    if (tmpPARSER == null) {
                        synchronized (RectBox.class) {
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
            RectBox defaultInstance = new RectBox();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(RectBox.class, defaultInstance);
        }
    }

    /**
     * Both the message and its Builder implement this, so the same getters read either one.
     */
    public interface WallpaperResultOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        int getLabel(int i);

        int getLabelCount();

        List<Integer> getLabelList();

        /**
         * The index must be below getRectboxCount().
         */
        RectBox getRectbox(int i);

        int getRectboxCount();

        List<RectBox> getRectboxList();

        @Override
        boolean isInitialized();
    }

    public static final class WallpaperResult extends GeneratedMessageLite<WallpaperResult, WallpaperResult.Builder> implements WallpaperResultOrBuilder {
        public static final WallpaperResult DEFAULT_INSTANCE;
        public static volatile Parser<WallpaperResult> PARSER = null;
        public byte memoizedIsInitialized = 2;
        public Internal.ProtobufList<RectBox> rectbox_ = GeneratedMessageLite.emptyProtobufList();
        public Internal.IntList label_ = GeneratedMessageLite.emptyIntList();

        private WallpaperResult() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<WallpaperResult, Builder> implements WallpaperResultOrBuilder {
            private Builder() {
                super(WallpaperResult.DEFAULT_INSTANCE);
            }

            @Override
            public List<RectBox> getRectboxList() {
                return Collections.unmodifiableList(this.instance.getRectboxList());
            }

            @Override
            public int getRectboxCount() {
                return this.instance.getRectboxCount();
            }

            public Builder clearRectbox() {
                copyOnWrite();
                this.instance.clearRectbox();
                return this;
            }

            @Override
            public RectBox getRectbox(int index) {
                return this.instance.getRectbox(index);
            }

            public Builder addAllRectbox(Iterable<? extends RectBox> values) {
                copyOnWrite();
                this.instance.addAllRectbox(values);
                return this;
            }

            public Builder setRectbox(int index, RectBox value) {
                copyOnWrite();
                this.instance.setRectbox(index, value);
                return this;
            }

            public Builder setRectbox(int index, RectBox.Builder builderForValue) {
                copyOnWrite();
                this.instance.setRectbox(index, builderForValue.build());
                return this;
            }

            public Builder addRectbox(RectBox value) {
                copyOnWrite();
                this.instance.addRectbox(value);
                return this;
            }

            public Builder addRectbox(int index, RectBox value) {
                copyOnWrite();
                this.instance.addRectbox(index, value);
                return this;
            }

            public Builder addRectbox(RectBox.Builder builderForValue) {
                copyOnWrite();
                this.instance.addRectbox(builderForValue.build());
                return this;
            }

            public Builder addRectbox(int index, RectBox.Builder builderForValue) {
                copyOnWrite();
                this.instance.addRectbox(index, builderForValue.build());
                return this;
            }

            public Builder removeRectbox(int index) {
                copyOnWrite();
                this.instance.removeRectbox(index);
                return this;
            }

            @Override
            public List<Integer> getLabelList() {
                return Collections.unmodifiableList(this.instance.getLabelList());
            }

            @Override
            public int getLabelCount() {
                return this.instance.getLabelCount();
            }

            public Builder clearLabel() {
                copyOnWrite();
                this.instance.clearLabel();
                return this;
            }

            @Override
            public int getLabel(int index) {
                return this.instance.getLabel(index);
            }

            public Builder setLabel(int index, int value) {
                copyOnWrite();
                this.instance.setLabel(index, value);
                return this;
            }

            public Builder addLabel(int value) {
                copyOnWrite();
                this.instance.addLabel(value);
                return this;
            }

            public Builder addAllLabel(Iterable<? extends Integer> values) {
                copyOnWrite();
                this.instance.addAllLabel(values);
                return this;
            }
        }

        @Override
        public List<RectBox> getRectboxList() {
            return this.rectbox_;
        }

        public List<? extends RectBoxOrBuilder> getRectboxOrBuilderList() {
            return this.rectbox_;
        }

        @Override
        public int getRectboxCount() {
            return this.rectbox_.size();
        }

        @Override
        public RectBox getRectbox(int index) {
            return this.rectbox_.get(index);
        }

        public RectBoxOrBuilder getRectboxOrBuilder(int index) {
            return this.rectbox_.get(index);
        }

        private void ensureRectboxIsMutable() {
            Internal.ProtobufList<RectBox> tmp = this.rectbox_;
            if (!tmp.isModifiable()) {
                this.rectbox_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setRectbox(int index, RectBox value) {
            if (value != null) {
                ensureRectboxIsMutable();
                this.rectbox_.set(index, value);
                return;
            }
            throw new NullPointerException();
        }

        private void addRectbox(RectBox value) {
            if (value != null) {
                ensureRectboxIsMutable();
                this.rectbox_.add(value);
                return;
            }
            throw new NullPointerException();
        }

        private void addRectbox(int index, RectBox value) {
            if (value != null) {
                ensureRectboxIsMutable();
                this.rectbox_.add(index, value);
                return;
            }
            throw new NullPointerException();
        }

        private void addAllRectbox(Iterable<? extends RectBox> values) {
            ensureRectboxIsMutable();
            AbstractMessageLite.addAll(values, this.rectbox_);
        }

        private void clearRectbox() {
            this.rectbox_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeRectbox(int index) {
            ensureRectboxIsMutable();
            this.rectbox_.remove(index);
        }

        @Override
        public List<Integer> getLabelList() {
            return this.label_;
        }

        @Override
        public int getLabelCount() {
            return this.label_.size();
        }

        @Override
        public int getLabel(int index) {
            return this.label_.getInt(index);
        }

        private void ensureLabelIsMutable() {
            Internal.IntList tmp = this.label_;
            if (!tmp.isModifiable()) {
                this.label_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setLabel(int index, int value) {
            ensureLabelIsMutable();
            this.label_.setInt(index, value);
        }

        private void addLabel(int value) {
            ensureLabelIsMutable();
            this.label_.addInt(value);
        }

        private void addAllLabel(Iterable<? extends Integer> values) {
            ensureLabelIsMutable();
            AbstractMessageLite.addAll(values, this.label_);
        }

        private void clearLabel() {
            this.label_ = GeneratedMessageLite.emptyIntList();
        }

        public static WallpaperResult parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WallpaperResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WallpaperResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WallpaperResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WallpaperResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WallpaperResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WallpaperResult parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WallpaperResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WallpaperResult parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WallpaperResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WallpaperResult parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WallpaperResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(WallpaperResult prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WallpaperResult();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"rectbox_", RectBox.class, "label_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0001\u0001\u041b\u0002\u0016", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazily create the parser with double-checked locking
                    Parser<WallpaperResult> tmpPARSER = PARSER;
                    if (tmpPARSER == null) {
                        synchronized (WallpaperResult.class) {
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
            WallpaperResult defaultInstance = new WallpaperResult();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(WallpaperResult.class, defaultInstance);
        }

        public static WallpaperResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WallpaperResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
