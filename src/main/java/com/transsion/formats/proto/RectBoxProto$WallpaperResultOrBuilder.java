package com.transsion.formats.proto;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Both the message and its Builder implement this, so the same getters read either one.
 */
public interface RectBoxProto$WallpaperResultOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    int getLabel(int i);

    int getLabelCount();

    List<Integer> getLabelList();

    /**
     * The index must be below getRectboxCount().
     */
    RectBoxProto$RectBox getRectbox(int i);

    int getRectboxCount();

    List<RectBoxProto$RectBox> getRectboxList();

    @Override
    boolean isInitialized();
}
