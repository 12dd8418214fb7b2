/*
 * Base for 3D actors, where screen rotation does nothing.
 */
package com.transsion.common.actor;

public abstract class Base3dActor extends BaseActor{

    @Override
    public void switchScreenDirection(boolean landscape, int w) {

    }
}
