/*
 * Base libGDX listener that owns five gradient drawers and draws one of them on each frame. create
 * builds the drawers and a default color, and switches off continuous rendering, so frames are
 * drawn only on request. Each render clears the screen to white and passes the shared color to the
 * drawer chosen by the subclass's getStylePosition. setColor updates that shared color and the
 * chosen drawer.
 */
package com.transsion.livewallpaper.gradient;

import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.transsion.common.utils.TranLog;

public abstract  class  AbsRender implements  ApplicationListener {


    public  Color  color;

    public UpDownMixColor upDownMixColor;

    public CornerSquare cornerSquare;

    public   OneCircle oneCircle;

    public   MultiVerticMixColor multiVerticMixColor;

    public CustomEllipse customEllipse;

    @Override
    public void create() {
        TranLog.d("AbsRender"," AbsRender create..");
        upDownMixColor  = new UpDownMixColor();
        cornerSquare =  new   CornerSquare();
        oneCircle  = new   OneCircle();
        multiVerticMixColor = new   MultiVerticMixColor() ;
        customEllipse = new CustomEllipse();
        color  =   Color.valueOf("#4179ea");
        // With continuous rendering off, render runs only after a rendering request.
        Gdx.graphics.setContinuousRendering(false);

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void render() {

        TranLog.d("AbsRender","enter render..");
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT| GL20.GL_DEPTH_BUFFER_BIT);
        Log.i("devlog", "render");
        // Each frame applies the shared field color, not a color held per drawer, so a color set
        // earlier carries over when the style position changes.
        render(getStylePosition(),  color);
        TranLog.d("AbsRender","end render..");

    }

    public void render(int position, Color color){
        BaseDrawer  baseDrawer;
        baseDrawer =    getBaseDrawer(position);
        baseDrawer.setColor(color);
        baseDrawer.draw();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose () {
        TranLog.d("AbsRender"," AbsRender dispose..");
        upDownMixColor.dispose();
        cornerSquare.dispose();
        oneCircle.dispose();
        multiVerticMixColor.dispose();
        customEllipse.dispose();
    }

    /**
     * Maps a style position to its drawer: 0 upDownMixColor, 1 oneCircle, 2 cornerSquare, 3
     * customEllipse, 4 multiVerticMixColor. Any other position returns null.
     */
    private BaseDrawer getBaseDrawer(int position){

        BaseDrawer  baseDrawer =  null;
        switch (position){
            case 0:
                baseDrawer =upDownMixColor;
                break;
            case  1:
                baseDrawer =  oneCircle;
                break;
            case  2:
                baseDrawer =cornerSquare;
                break;
            case  3:
                baseDrawer =  customEllipse;
                break;
            case  4:
                baseDrawer =   multiVerticMixColor;
                break;
        }
        return baseDrawer;
    }

    public  abstract int getStylePosition();

    public   void   setColor(int postion, Color color){
        // A null color is ignored, so both the shared color and the drawers keep their current
        // values.
        if(color == null){
            return ;
        }
        this.color = color;
        BaseDrawer  baseDrawer =   getBaseDrawer(postion);
        baseDrawer.setColor(color);
    }
}
