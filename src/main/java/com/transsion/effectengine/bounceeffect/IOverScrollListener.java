package com.transsion.effectengine.bounceeffect;

/**
 * Told how far a view is pulled past its scroll edge: positive past the start, negative past the
 * end, 0 at rest.
 */
public interface IOverScrollListener {
    void onOverScrollUpdated(float value);
}
