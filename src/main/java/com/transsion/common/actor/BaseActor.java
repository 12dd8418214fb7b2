/*
 * Abstract base for animated layer actors. It holds the context, type, name and finish listener,
 * and declares the lifecycle hooks that subclasses implement. Completion is reported at most once
 * through callbackFinish, guarded by isFinish.
 */
package com.transsion.common.actor;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.contract.IFinish;

public abstract class BaseActor implements IFinish {
    public Context mContext;
    public OnActorListener listener;
    /**
     * Once true, callbackFinish does nothing; setFinish(false) lets it fire again.
     */
    public boolean isFinish;
    public String mType;
    public String mName;

    /**
     * 清理资源
     */
    public abstract void dispose();

    public abstract void switchScreenDirection(boolean landscape, int w);

    public abstract void animationTo(ModuleLayer endLayer, AodStatus newStatus, AnimationInfo info);

    /**
     * 绘制
     */
    public abstract void render();

    /**
     * 动画执行中
     */
    public abstract void update();

    public abstract void init(ModuleData moduleData, ModuleLayer layer, Context context);

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void changeTexture(ModuleLayer moduleLayer) {

    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setCommonTexture(Texture texture, String texturePath){

    }

    public void setType(String type){
        this.mType=type;
    }

    /**
     * True for the actors drawn as stage images, whatever their mType (effect actors take the
     * layer's filter as mType, backward videos its file name).
     */
    public boolean is2dActor(){
        return this instanceof Base2dActor;
    }

    public String getName() {
        return mName;
    }

    public void setOnActorListener(OnActorListener listener){
        this.listener = listener;
    }

    @Override
    public void callbackFinish() {
        if (!isFinish){
            isFinish = true;
            if (listener != null){
                listener.onFinish(this);
            }
        }
    }
}
