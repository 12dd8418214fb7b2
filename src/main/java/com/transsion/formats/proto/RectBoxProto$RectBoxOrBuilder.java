package com.transsion.formats.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Both the box and its Builder implement this, so the same getters read either one. A box's sides
 * are fractions of the picture it was found in.
 */
public interface RectBoxProto$RectBoxOrBuilder extends MessageLiteOrBuilder {
    boolean hasLeft();

    float getLeft();

    boolean hasTop();

    float getTop();

    boolean hasRight();

    float getRight();

    boolean hasBottom();

    float getBottom();
}
