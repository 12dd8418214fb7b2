package com.transsion.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's subject detector (vendor SDK), which the picture chooser asks where the
 * subject of a picture is. This one finds the subjects plainly: it samples the picture on a grid of
 * at most GRID cells a side, takes the mean colour of the border cells as the background, and
 * returns the bounding box of each 4-connected group of cells that differ from it, as fractions of
 * the picture, all with label 0. A plain picture gives no box.
 */
public class WallPaperHelper {
    private static final int GRID = 64;
    /** Smallest mean difference of the red, green and blue values from the background. */
    private static final int THRESHOLD = 40;
    private boolean mCreated;

    /**
     * One detected subject: its box as fractions (0..1) of the picture, and its class.
     */
    public static class DetectResult {
        public RectF rectF;
        public int label;

        public DetectResult(RectF rectF, int label) {
            this.rectF = rectF;
            this.label = label;
        }
    }

    /**
     * Receives the results of a detection.
     */
    public interface DetectCallback {
        void onDetected(List<DetectResult> results);
    }

    /**
     * Readies the detector; detection and close need it first.
     */
    public void create(Context context) {
        mCreated = true;
    }

    /**
     * Detects the subjects of the bitmap and hands them to the callback on the calling thread,
     * before returning.
     */
    public void detectSync(Bitmap bitmap, DetectCallback callback) {
        if (!mCreated) {
            throw new IllegalStateException("WallPaperHelper not created");
        }
        int step = Math.max(1, (Math.max(bitmap.getWidth(), bitmap.getHeight()) + GRID - 1) / GRID);
        int cols = bitmap.getWidth() / step;
        int rows = bitmap.getHeight() / step;
        int[][] colours = new int[rows][cols];
        long red = 0, green = 0, blue = 0, border = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int colour = bitmap.getPixel(c * step + step / 2, r * step + step / 2);
                colours[r][c] = colour;
                if (r == 0 || c == 0 || r == rows - 1 || c == cols - 1) {
                    red += Color.red(colour);
                    green += Color.green(colour);
                    blue += Color.blue(colour);
                    border++;
                }
            }
        }
        boolean[][] subject = new boolean[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int colour = colours[r][c];
                long difference = Math.abs(Color.red(colour) * border - red) + Math.abs(Color.green(colour) * border - green)
                        + Math.abs(Color.blue(colour) * border - blue);
                subject[r][c] = difference > 3L * THRESHOLD * border;
            }
        }
        List<DetectResult> results = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (subject[r][c]) {
                    int[] box = {c, r, c, r};
                    fill(subject, r, c, box);
                    results.add(new DetectResult(new RectF((float) box[0] / cols, (float) box[1] / rows,
                            (float) (box[2] + 1) / cols, (float) (box[3] + 1) / rows), 0));
                }
            }
        }
        callback.onDetected(results);
    }

    /**
     * Clears the group of subject cells holding (row, col) and grows box (left, top, right, bottom
     * cells) over it.
     */
    private static void fill(boolean[][] subject, int row, int col, int[] box) {
        ArrayList<int[]> stack = new ArrayList<>();
        stack.add(new int[]{row, col});
        subject[row][col] = false;
        while (!stack.isEmpty()) {
            int[] cell = stack.remove(stack.size() - 1);
            box[0] = Math.min(box[0], cell[1]);
            box[1] = Math.min(box[1], cell[0]);
            box[2] = Math.max(box[2], cell[1]);
            box[3] = Math.max(box[3], cell[0]);
            int[][] next = {{cell[0] - 1, cell[1]}, {cell[0] + 1, cell[1]}, {cell[0], cell[1] - 1}, {cell[0], cell[1] + 1}};
            for (int[] n : next) {
                if (n[0] >= 0 && n[1] >= 0 && n[0] < subject.length && n[1] < subject[0].length && subject[n[0]][n[1]]) {
                    subject[n[0]][n[1]] = false;
                    stack.add(n);
                }
            }
        }
    }

    /**
     * Releases the detector; closing one that is not ready throws IllegalStateException.
     */
    public void close() {
        if (!mCreated) {
            throw new IllegalStateException("WallPaperHelper not created");
        }
        mCreated = false;
    }
}
