// Stand-in for Simple Facebook's com.sromku.simple.fb.utils.PictureAttributes (Facebook sign-in service,
// not available here).
package com.sromku.simple.fb.utils;

public class PictureAttributes {

    public enum PictureType {
        /**
         * Only SQUARE here; the library has more picture types.
         */
        SQUARE
    }

    private PictureType type;
    private int height;
    private int width;

    public void setType(PictureType type) {
        this.type = type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "type=" + type + ", height=" + height + ", width=" + width;
    }
}
