// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureConfig (the library is not
// served by any registry): the constants the app passes.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int TYPE_IMAGE = 1;
    public static final int MULTIPLE = 2;

    public static final int LUBAN_COMPRESS_MODE = 2;

    /** The request code of the picker's result. */
    public static final int CHOOSE_REQUEST = 188;
}
