package com.transsion.common;

/**
 * Ordinals follow declaration order: Right 0, Left 1, Initialize 2.
 */
public enum Constant$MoveDir {
    Right,  // to right direction
    Left,   //  to left direction
    Initialize,
}
