package com.transsion.common.controller;

import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.bean.module.SpriteAnimInfo;
import com.transsion.common.contract.IFinish;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.BezierCubic;

/**
 * Battery rules of a layer in a module that supports the battery: a layer marked isChargeStatus
 * shows only while the device charges. The charge type is a BatteryManager plug type (0 when
 * unplugged, -1 when unknown), the level a percentage.
 */
public class BatteryController {
    public TranImage mImage;
    public IFinish mFinish;
    public int mChargeType = -1;
    public int mBatteryLevel = 100;

    public void init(TranImage image, IFinish finish) {
        mImage = image;
        mFinish = finish;
    }

    public void setChargeStatusAndBatteryLevel(int type, int level) {
        mChargeType = type;
        mBatteryLevel = level;
    }

    public boolean isCharging() {
        return mChargeType > 0;
    }

    /**
     * The pose to animate to. A charge layer while not charging is hidden and reported finished
     * at once, and null is returned so that it does not animate.
     */
    public SpriteAnimInfo batteryStatus(ModuleLayer layer, SpriteAnimInfo info, AodStatus status, float originX,
            float originY, float width, float height, BezierCubic bezier) {
        if (layer.isChargeStatus() && !isCharging()) {
            mImage.setColor(1f, 1f, 1f, 0f);
            mFinish.callbackFinish();
            return null;
        }
        return info;
    }

    /**
     * Called each frame: keeps a charge layer hidden while not charging.
     */
    public void updateVisible(ModuleLayer layer) {
        if (layer.isChargeStatus() && !isCharging() && mImage.getColor().a > 0f) {
            mImage.setColor(1f, 1f, 1f, 0f);
        }
    }
}
