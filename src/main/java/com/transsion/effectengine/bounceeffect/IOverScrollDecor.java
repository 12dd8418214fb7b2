/*
 * Declares the operations an over-scroll bounce decorator offers: enabling and disabling it,
 * registering a listener, reporting nested-scroll edges, switching layout modes, and tuning its
 * springs.
 */
package com.transsion.effectengine.bounceeffect;

public interface IOverScrollDecor {
    void enable();

    void disable();

    void setOverScrollListener(IOverScrollListener listener);

    void enableNestedScrollMode(boolean isNestedScroll);

    /**
     * The boolean says whether the nested scroll reached its start edge.
     */
    void notifyNestedScrollEdgeReached(boolean isStartEdge);

    void notifyNestedScrollFarEdgeReached(boolean isEndEdge);

    void setCardMode(boolean enable);

    void setCenterDisplayMode(boolean enable);

    void setGridMode(boolean enable);

    void setDialogMode(boolean enable);

    void setDoubleFriction(boolean needDoubleFriction);

    boolean isInIdleState();

    void setDragSpringParameters(float dampingRatio, float stiffness);

    void setFlingBounceParameters(float dampingRatio, float stiffness);

    /**
     * Takes six floats in a fixed order, so callers must match their arguments by position.
     */
    void setDragBounceParameters(float maxDragDistance, float dragSensitivity, float dragDampingRatio, float dragStiffness, float dragSpringDamping, float dragSpringStiffness);

}
