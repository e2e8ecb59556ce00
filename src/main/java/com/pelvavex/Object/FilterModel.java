package com.pelvavex.Object;

/**
 * One item of the editor's filter strip and whether it is the selected one.
 */
public class FilterModel {

    public String Filter;
    public boolean isSelected;

    public FilterModel(String filter, boolean isSelected) {
        this.Filter = filter;
        this.isSelected = isSelected;
    }
}
