// Stand-in for Simple Facebook's com.sromku.simple.fb.utils.Attributes (Facebook sign-in service, not available here).
package com.sromku.simple.fb.utils;

public class Attributes {

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }
}
