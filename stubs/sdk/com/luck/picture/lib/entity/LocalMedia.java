// Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia (the library is not served
// by any registry): one chosen picture.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    /** A file holding the picture, ready to upload. */
    public String getCompressPath() {
        return compressPath;
    }
}
