package com.pelvavex.Object;

/**
 * One item of the editor's frame strip and whether it is the selected one.
 */
public class FrameModel {

    public String Frame;
    public boolean isSelected;

    public FrameModel(String frame, boolean isSelected) {
        this.Frame = frame;
        this.isSelected = isSelected;
    }
}
