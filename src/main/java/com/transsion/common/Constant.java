package com.transsion.common;

/**
 * Constants shared by the wallpapers.
 */
public class Constant {

    /**
     * Ordinals follow declaration order: Right 0, Left 1, Initialize 2.
     */
    public enum MoveDir {
        Right,  // to right direction
        Left,   //  to left direction
        Initialize,
    }
}
