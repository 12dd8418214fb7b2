/*
 * Wraps a single EffectImage whose textures are swapped by layer data. Texture changes are posted
 * to the layer's app runnable queue and applied on the GL thread; the actor is checked for null
 * only when the runnable runs. setFilter applies directly on the calling thread. updateTexture
 * leaves the image unchanged and returns it each frame, and dispose releases the image before the
 * base class.
 */
package com.transsion.common.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.image.EffectImage;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.TranLog;

public class SingleEffectActor extends BaseEffectActor {

    /**
     * Read only by the comparison in updateTexture.
     */
    public float fInterval = 0.033f;

    @Override
    public void initActor(ModuleLayer layerInfo) {
        mActor = new EffectImage(mTexture, layerInfo);
        TranLog.d(mName, "initActor and new EffectImage object");
        mType = layerInfo.getType();
    }


    @Override
    public void changeSecondTexture(ModuleLayer layerInfo) {
        // getApp() is used without a null check, so the layer must carry an app here.
        layerInfo.getApp().postRunnable(() -> {
            TranImage actor = this.mActor;
            if (actor != null) {
                ((EffectImage) actor).changeSecondTexture(layerInfo);
            }
        });
    }

    @Override
    public void changeTexture(ModuleLayer layerInfo) {
        // The base-class update runs at once on the caller's thread; the image change follows
        // later on the posted runnable.
        super.changeTexture(layerInfo);
        layerInfo.getApp().postRunnable(() -> {
            TranImage actor = this.mActor;
            if (actor != null) {
                ((EffectImage) actor).changeTexture(layerInfo);
            }
        });
    }

    @Override
    public void setFilter(ModuleLayer layerInfo) {
        TranImage actor = this.mActor;
        if (actor != null) {
            ((EffectImage) actor).setFilter(layerInfo);
        }
    }

    @Override
    public void animationTo(ModuleLayer layerInfo, AodStatus aodStatus, AnimationInfo info) {
        super.animationTo(layerInfo, aodStatus, info);
    }

    @Override
    public Image updateTexture() {
        if (!(Gdx.graphics.getDeltaTime() > fInterval)) {
            Gdx.graphics.getDeltaTime();
        }
        return mActor;
    }

    @Override
    public void dispose() {
        ((EffectImage) mActor).dispose();
        super.dispose();
    }
}
