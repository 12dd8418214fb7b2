package com.transsion.livewallpaper.gradient;

import com.badlogic.gdx.graphics.Color;

 /**
  * Common base for the style drawers; each keeps its own color and draws with it.
  */
 public  abstract  class BaseDrawer {

    public  Color mColor;

     /**
      * Keeps the hue within a 360 degree range and clamps saturation and value to [0, 1].
      * @param hsv hue, saturation and value, adjusted in place
      */
     public  void  checkHSVBound( float[]  hsv){

          // A hue of exactly 360 is kept; 725 becomes 5.
          if(hsv[0] > 360) {
              hsv[0] =  hsv[0] % 360;
          } else if(hsv[0] < 0){
              // For example, -30 becomes 330.
              hsv[0] =  hsv[0] + 360;
          }

          if(hsv[1] > 1) {
               hsv[1] =  1;
          }else  if(hsv[1] <  0){
               hsv[1] =  0;
          }

          if( hsv[2] >1){
              hsv[2]  =  1;
          }else  if( hsv[2] < 0){
              hsv[2]  =  0;
          }

     }

     public  abstract  void draw();
     public abstract void setColor(Color  color);


}
