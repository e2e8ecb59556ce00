package com.pelvavex.Object;

/**
 * One item of the editor's pixel strip and whether it is the selected one.
 */
public class PixelModel {

    public String Pixel;
    public boolean isSelected;

    public PixelModel(String pixel, boolean isSelected) {
        this.Pixel = pixel;
        this.isSelected = isSelected;
    }
}
