/*
 * Holds one layer's horizontal drag limits and base position, copied from ModuleLayer by init.
 * setCurrentMoveX records the latest x. For layers with a positive root-move ID that have moved on
 * X, it also publishes the shift from the base position to sTotalMoved. That static value is
 * shared by all instances, so the most recent qualifying layer overwrites it.
 */
package com.transsion.common.actor;

import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.utils.TranLog;

public class TouchInfo {
    public float mBaseMovePosition;   //实际可移动的初始点，区别于配置文件的初始点
    public float mLimitXLeftMove;
    public float mLimitXRightMove;
    public float mCurrentMoveX;
    public boolean mhasMoveX;
    public boolean mRootMove;
    public int mRootMoveID;
    public String mName;


    /**
     * Static, so all TouchInfo instances read and write the same value.
     */
    public static float sTotalMoved;
    public static boolean sHasMoved;

    public void init(ModuleLayer layerInfo) {
        mLimitXLeftMove = layerInfo.getLimitXLeftMove();
        mLimitXRightMove = layerInfo.getLimitXRightMove();
        mBaseMovePosition = layerInfo.getBaseMovePosition();
        mRootMove = layerInfo.isRootMove();
        mRootMoveID = layerInfo.getRootMoveID();
        mName = layerInfo.getPath();
    }

    public float getLimitLeftMove() {
        return mLimitXLeftMove;
    }

    public float getLimitXRightMove() {
        return mLimitXRightMove;
    }

    public float getBaseMovePosition() {
        return mBaseMovePosition;
    }

    public void setHasMoveX(boolean hasMoveX) {
        mhasMoveX = hasMoveX;
    }

    /**
     * Until init runs, the base position is 0. For example, a base of 100 and x of 140 set
     * sTotalMoved to 40.
     */
    public void setCurrentMoveX(float x) {
        mCurrentMoveX = x;
        if (mhasMoveX && mRootMoveID > 0) {
            sTotalMoved = mCurrentMoveX - mBaseMovePosition;
            TranLog.w(mName, "setCurrentMoveX mCurrentMoveX " + mCurrentMoveX + ",totalMoved " + sTotalMoved);
        }
    }

    public int getRootMoveID() {
        return mRootMoveID;
    }

    public float getCurrentMoveX() {
        return mCurrentMoveX;
    }

    public boolean getHasMoveX() {
        return mhasMoveX;
    }


    public boolean getRootMove() {
        return mRootMove;
    }
}
