package com.transsion.livewallpaper.gradient.data;

/**
 * 选择颜色时的串联传值
 */
public interface CustomGradientData {
    /**
     * 此时的渐变样式
     *
     * @param style 渐变样式
     */
    void onStyleSelect(int style);

    /**
     * 此时选中的颜色
     *
     * @param rgbString 颜色值字符串
     */
    void onColorSelect(String rgbString);
}
