/*
 * Concrete renderer that applies color and style choices on the render thread and can save the
 * current gradient as the system wallpaper. onColorSelect, onStyleSelect and setWallpaper each
 * queue work through mTranAppl.postRunnable and then request a frame, since continuous rendering
 * is off. setWallpaper draws the chosen style into an offscreen FrameBuffer the size of the
 * current window. It then reads the pixels back, encodes them as PNG and passes them to
 * WallpaperManager. A main-looper Handler can instead set the wallpaper from an image file at
 * path.
 */
package com.transsion.livewallpaper.gradient;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.gradient.data.CustomGradientData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

public class ColorRender   extends  AbsRender  implements CustomGradientData {
    public final  String TAG  = ColorRender.class.getSimpleName();
    /**
     * Style index passed to AbsRender's drawer lookup, 0 to 4.
     */
    public  int stylePosition;
    public TranApplication mTranAppl;
    /**
     * Created on the first wallpaper save and reused after that.
     */
    public FrameBuffer  mFBOWrite;
    public Context mContext;

    public String   path = "";
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 decodes the image file at path and hands the bitmap to
                // WallpaperManager on the main thread.
                case 0:
                    Bitmap   bitmap = BitmapFactory.decodeFile(path);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
                    try {
                        wallpaperManager.setBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                 break;
            }
        }
    };


    public  ColorRender( Context   context, TranApplication  application) {
        mContext =  context;
        mTranAppl  = application;
        TranLog.i(TAG, "ColorRender contruct..");
    }

    private  void  renderStyleByPostion(int  postion, Color  color){
        render( postion, color);
    }

    /**
     * Example: '#FF4179EA' is read as r=FF, g=41, b=79, a=EA and becomes r=41, g=79, b=EA, a=FF. A
     * seven-character '#4179ea' needs no change. The result goes to the drawer for the current
     * stylePosition.
     */
    private void setColorByPosition(String  hexColor){
        Color  color =   Color.valueOf(hexColor);
        // Color.valueOf reads RRGGBBAA, so an #AARRGGBB string is rotated into place
        if(hexColor.length() > 7) {
            Color  argbColor = new Color();
            argbColor.r =  color.g;
            argbColor.g =  color.b;
            argbColor.b =  color.a;
            argbColor.a =  color.r;
            color =  argbColor;
        }
        setColor(stylePosition, color);
    }

    /**
     * The buffer size is fixed by the window bounds at the first call. The pixels must be read
     * between begin and end, while the buffer is still bound, so that glReadPixels reads the
     * offscreen frame just drawn.
     */
    private  void   rendertoFBO(){
        if(mFBOWrite ==  null) {
            WindowManager windowManager =(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics  windowMetrics;
            windowMetrics =   windowManager.getCurrentWindowMetrics();
            final  int  width  = windowMetrics.getBounds().width();
            final  int  height =  windowMetrics.getBounds().height();
            TranLog.d(TAG, "bounds:" + windowMetrics.getBounds() +  "render w:"  +  width + " h:" + height);
            mFBOWrite = new FrameBuffer(Pixmap.Format.RGB888, width, height,  false);
        }
        mFBOWrite.begin();
        super.render();
        savePicture(mFBOWrite.getWidth(), mFBOWrite.getHeight());
        mFBOWrite.end();
    }

    private void  savePicture( int  width, int  height){
        // With alignment 1, each RGB row is packed at 3 bytes per pixel with no padding, which
        // matches the Pixmap's RGB888 layout.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGB888);
        ByteBuffer pixelData = pixmap.getPixels();
        Gdx.gl.glReadPixels(0, 0, width, height, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, pixelData);

        TranLog.i(TAG, "after  glReadPixels");
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream   =null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
        PixmapIO.PNG writer = null;
        try{
            // The initial buffer holds 1.5 bytes per pixel, for example 1080x2400 gives 3,888,000.
            writer = new PixmapIO.PNG((int) ((float) (pixmap.getWidth() * pixmap.getHeight()) * 1.5f));
            // GL rows start at the bottom of the image, so flipping on write gives an upright PNG.
            writer.setFlipY(true);
            writer.setCompression(Deflater.DEFAULT_COMPRESSION);
            byteArrayOutputStream = new ByteArrayOutputStream();
            writer.write(byteArrayOutputStream, pixmap);
            byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            Rect cropHint = new Rect(0, 0, width, height);
            // The crop hint covers the whole image, and false keeps the wallpaper from being
            // marked for backup.
            wallpaperManager.setStream(byteArrayInputStream, cropHint, false);
            //end  set bitmap to wallpaper
       } catch (IOException e) {
             e.printStackTrace();
            TranLog.e(TAG, "Error writing PNG: " + e);
        }finally {
            if (writer != null) {
                writer.dispose();
            }
            try {
                if(byteArrayInputStream!=null)
                    byteArrayInputStream.close();
                if(byteArrayOutputStream!=null)
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                TranLog.e(TAG, "Error IOException PNG: " + e);
            }
        }
        pixmap.dispose();
        TranLog.i(TAG, "after setBitmap");



    }


    public   void  destory(){
        if(mFBOWrite!=null){
            mFBOWrite.dispose();
        }

    }

    @Override
    public int getStylePosition() {
        return stylePosition;
    }



    @Override
    public void onColorSelect(String color) {
          TranLog.i(TAG, "onColorSelect: " + color);
          mTranAppl.postRunnable(()->{
            setColorByPosition(color);
          });
        mTranAppl.getGraphics().requestRendering();

    }

    @Override
    public void onStyleSelect(int  position) {
        // stylePosition is set at once on the calling thread, while the drawing runs later on the
        // render thread.
        this.stylePosition =  position;
        mTranAppl.postRunnable(()->{
           renderStyleByPostion(position, color);
       });
        mTranAppl.getGraphics().requestRendering();
    }

    public void setWallpaper(){
        // The offscreen render and save run on the render thread, where the GL context is
        // available.
        mTranAppl.postRunnable(()->{
              rendertoFBO();
        });
        mTranAppl.getGraphics().requestRendering();
    }
}
