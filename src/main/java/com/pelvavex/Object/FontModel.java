package com.pelvavex.Object;

/**
 * A font of the text screen's list.
 */
public class FontModel {
}
