package com.transsion.common.contract;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.math.Vector3;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.CurtainInfo;

import java.util.ArrayList;

/**
 * The contract between a wallpaper engine (the renderer) and its presenter. The presenter hands
 * itself to the renderer through setILifeCycle and setPresenter, then drives it.
 */
public interface WallpaperContract {

    interface IWallpaperPresenter {
        void start();

        void loadSettings();
    }

    interface IWallpaperRenderer {
        void setPresenter(IWallpaperPresenter presenter);

        void setILifeCycle(IWallpaperLifeCycle lifeCycle);

        boolean isPreview();

        boolean isCreated();

        boolean isFinished();

        AndroidLiveWallpaper getServiceApp();

        void startAnimation(AnimationInfo info);

        void updateAnimation(AnimationInfo info);

        void stopAnimation();

        /**
         * Lets the actors' actions run (true) or holds them (false).
         */
        void playAnimation(boolean play);

        void changeTimeAnimation();

        void onGyroScopeChange(Vector3 rotate);

        void setSkinColor(float red, float green, float blue, float alpha);

        ArrayList<CurtainInfo> getCurtainInfo();
    }
}
