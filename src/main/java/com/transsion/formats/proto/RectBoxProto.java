package com.transsion.formats.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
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
public static final class WallpaperResult extends GeneratedMessageLite<WallpaperResult, WallpaperResult.Builder> implements RectBoxProto$WallpaperResultOrBuilder {
    public static final WallpaperResult DEFAULT_INSTANCE;
    public static volatile Parser<WallpaperResult> PARSER = null;
    public byte memoizedIsInitialized = 2;
    public Internal.ProtobufList<RectBoxProto$RectBox> rectbox_ = GeneratedMessageLite.emptyProtobufList();
    public Internal.IntList label_ = GeneratedMessageLite.emptyIntList();

    private WallpaperResult() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<WallpaperResult, Builder> implements RectBoxProto$WallpaperResultOrBuilder {
        private Builder() {
            super(WallpaperResult.DEFAULT_INSTANCE);
        }

        @Override
        public List<RectBoxProto$RectBox> getRectboxList() {
            return Collections.unmodifiableList(((WallpaperResult) this.instance).getRectboxList());
        }

        @Override
        public int getRectboxCount() {
            return ((WallpaperResult) this.instance).getRectboxCount();
        }

        public Builder clearRectbox() {
            copyOnWrite();
            ((WallpaperResult) this.instance).clearRectbox();
            return this;
        }

        @Override
        public RectBoxProto$RectBox getRectbox(int index) {
            return ((WallpaperResult) this.instance).getRectbox(index);
        }

        public Builder addAllRectbox(Iterable<? extends RectBoxProto$RectBox> values) {
            copyOnWrite();
            ((WallpaperResult) this.instance).addAllRectbox(values);
            return this;
        }

        public Builder setRectbox(int index, RectBoxProto$RectBox value) {
            copyOnWrite();
            ((WallpaperResult) this.instance).setRectbox(index, value);
            return this;
        }

        public Builder setRectbox(int index, RectBoxProto$RectBox.Builder builderForValue) {
            copyOnWrite();
            ((WallpaperResult) this.instance).setRectbox(index, (RectBoxProto$RectBox) builderForValue.build());
            return this;
        }

        public Builder addRectbox(RectBoxProto$RectBox value) {
            copyOnWrite();
            ((WallpaperResult) this.instance).addRectbox(value);
            return this;
        }

        public Builder addRectbox(int index, RectBoxProto$RectBox value) {
            copyOnWrite();
            ((WallpaperResult) this.instance).addRectbox(index, value);
            return this;
        }

        public Builder addRectbox(RectBoxProto$RectBox.Builder builderForValue) {
            copyOnWrite();
            ((WallpaperResult) this.instance).addRectbox((RectBoxProto$RectBox) builderForValue.build());
            return this;
        }

        public Builder addRectbox(int index, RectBoxProto$RectBox.Builder builderForValue) {
            copyOnWrite();
            ((WallpaperResult) this.instance).addRectbox(index, (RectBoxProto$RectBox) builderForValue.build());
            return this;
        }

        public Builder removeRectbox(int index) {
            copyOnWrite();
            ((WallpaperResult) this.instance).removeRectbox(index);
            return this;
        }

        @Override
        public List<Integer> getLabelList() {
            return Collections.unmodifiableList(((WallpaperResult) this.instance).getLabelList());
        }

        @Override
        public int getLabelCount() {
            return ((WallpaperResult) this.instance).getLabelCount();
        }

        public Builder clearLabel() {
            copyOnWrite();
            ((WallpaperResult) this.instance).clearLabel();
            return this;
        }

        @Override
        public int getLabel(int index) {
            return ((WallpaperResult) this.instance).getLabel(index);
        }

        public Builder setLabel(int index, int value) {
            copyOnWrite();
            ((WallpaperResult) this.instance).setLabel(index, value);
            return this;
        }

        public Builder addLabel(int value) {
            copyOnWrite();
            ((WallpaperResult) this.instance).addLabel(value);
            return this;
        }

        public Builder addAllLabel(Iterable<? extends Integer> values) {
            copyOnWrite();
            ((WallpaperResult) this.instance).addAllLabel(values);
            return this;
        }
    }

    @Override
    public List<RectBoxProto$RectBox> getRectboxList() {
        return this.rectbox_;
    }

    public List<? extends RectBoxProto$RectBoxOrBuilder> getRectboxOrBuilderList() {
        return this.rectbox_;
    }

    @Override
    public int getRectboxCount() {
        return this.rectbox_.size();
    }

    @Override
    public RectBoxProto$RectBox getRectbox(int index) {
        return this.rectbox_.get(index);
    }

    public RectBoxProto$RectBoxOrBuilder getRectboxOrBuilder(int index) {
        return this.rectbox_.get(index);
    }

    private void ensureRectboxIsMutable() {
        Internal.ProtobufList<RectBoxProto$RectBox> tmp = this.rectbox_;
        if (!tmp.isModifiable()) {
            this.rectbox_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setRectbox(int index, RectBoxProto$RectBox value) {
        if (value != null) {
            ensureRectboxIsMutable();
            this.rectbox_.set(index, value);
            return;
        }
        throw new NullPointerException();
    }

    private void addRectbox(RectBoxProto$RectBox value) {
        if (value != null) {
            ensureRectboxIsMutable();
            this.rectbox_.add(value);
            return;
        }
        throw new NullPointerException();
    }

    private void addRectbox(int index, RectBoxProto$RectBox value) {
        if (value != null) {
            ensureRectboxIsMutable();
            this.rectbox_.add(index, value);
            return;
        }
        throw new NullPointerException();
    }

    private void addAllRectbox(Iterable<? extends RectBoxProto$RectBox> values) {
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
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static WallpaperResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WallpaperResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static WallpaperResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WallpaperResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static WallpaperResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WallpaperResult parseFrom(InputStream input) throws IOException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static WallpaperResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static WallpaperResult parseDelimitedFrom(InputStream input) throws IOException {
        return (WallpaperResult) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static WallpaperResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (WallpaperResult) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static WallpaperResult parseFrom(CodedInputStream input) throws IOException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static WallpaperResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (WallpaperResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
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
                Object[] objects = {"rectbox_", RectBoxProto$RectBox.class, "label_"};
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
