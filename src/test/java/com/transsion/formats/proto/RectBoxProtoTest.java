/*
 * Builds a two-box WallpaperResult, serialises it and parses it back, then checks boxes and labels
 * by index. It also checks that a box without its bottom side fails in both directions: build
 * refuses it, and bytes written with buildPartial fail to parse.
 */
package com.transsion.formats.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

/**
 * The detection result's wire format: boxes and labels survive a round trip, and a box missing a
 * required side neither builds nor parses.
 */
public class RectBoxProtoTest {
    /**
     * Sets all four sides, which a RectBox needs before it will build.
     */
    private static RectBoxProto.RectBox.Builder box(float left, float top, float right, float bottom) {
        return RectBoxProto.RectBox.newBuilder().setLeft(left).setTop(top).setRight(right).setBottom(bottom);
    }

    @Test
    public void resultRoundTripsWithBoxesAndLabels() throws Exception {
        // Labels are a separate repeated field and pair with boxes only by position: label 0 goes
        // with the first box and 1 with the second.
        byte[] bytes = RectBoxProto.WallpaperResult.newBuilder()
                .addRectbox(box(0.1f, 0.2f, 0.5f, 0.6f)).addLabel(0)
                .addRectbox(box(0.4f, 0.3f, 0.9f, 0.95f)).addLabel(1)
                .build().toByteArray();

        RectBoxProto.WallpaperResult parsed = RectBoxProto.WallpaperResult.parseFrom(bytes);

        assertEquals(2, parsed.getRectboxCount());
        // A delta of 0 works because protobuf writes floats as fixed 32-bit values, so they come
        // back bit for bit.
        assertEquals(0.4f, parsed.getRectbox(1).getLeft(), 0f);
        assertEquals(0.95f, parsed.getRectbox(1).getBottom(), 0f);
        assertEquals(0.2f, parsed.getRectbox(0).getTop(), 0f);
        assertEquals(java.util.Arrays.asList(0, 1), parsed.getLabelList());
    }

    @Test
    public void boxMissingASideIsRefused() {
        RectBoxProto.WallpaperResult.Builder result = RectBoxProto.WallpaperResult.newBuilder()
                .addRectbox(RectBoxProto.RectBox.newBuilder().setLeft(0.1f).setTop(0.2f).setRight(0.5f).buildPartial());

        assertThrows(UninitializedMessageException.class, result::build);
        byte[] bytes = result.buildPartial().toByteArray();
        // Parsing runs the same check, so bytes from a partial build are rejected.
        assertThrows(InvalidProtocolBufferException.class, () -> RectBoxProto.WallpaperResult.parseFrom(bytes));
    }
}
