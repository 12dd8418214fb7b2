package com.transsion.livewallpaper.mondrian.models;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.livewallpaper.mondrian.Mondrian;
import com.transsion.livewallpaper.mondrian.MondrianRender;

public class TranDirector implements ApplicationListener {

	public MondrianRender mMondrianRender;
	public Mondrian mMondrian;
	public AnimationInfo mAnimationInfo;
	public long item = -1;

	@Override
	public void create() {
		mMondrianRender = new MondrianRender();
		mMondrian = new Mondrian(mMondrianRender);
		// The presenter's info, handed on before the Mondrian existed, is drawn from the first frame.
		mMondrian.updateAnimation(mAnimationInfo);
		// Frames draw only on request until continuous rendering is switched on again.
		Gdx.graphics.setContinuousRendering(false);
		// An animation is started here only if startAnimation() or updateAnimation() delivered info
		// before create() ran. Preview info is stored but not played.
		if (mAnimationInfo != null && !mAnimationInfo.isPreview()) {
			mMondrian.startAnimation(mAnimationInfo);
		}
	}

	@Override
	public void resize(int width, int height) {

	}
	
	public boolean isFinished() {
		return false;
	}
	
	@Override
	public void render() {
		// glClear uses the clear color that is already set, so the color set on the next line
		// takes effect from the following frame.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		if(mMondrian.getGrid() != null){
			mMondrian.draw(mMondrian.getGrid());
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	public void startAnimation(AnimationInfo animationInfo) {
		this.mAnimationInfo = animationInfo;
		// Before create() there is no Mondrian yet, so the info is only kept for create() to use.
		if (mMondrian != null) {
			mMondrian.startAnimation(animationInfo);
		}
	}

	public void updateAnimation(AnimationInfo animationInfo) {
		this.mAnimationInfo = animationInfo;
		if (mMondrian != null) {
			mMondrian.updateAnimation(animationInfo);
		}
	}

	public void stopAnimation() {

	}
}
