// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType (the library is not
// served by any registry).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** 只选图片 */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
