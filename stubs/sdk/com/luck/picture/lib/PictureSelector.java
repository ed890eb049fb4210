// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector (the library is not served by
// any registry). Instead of the library's own gallery, forResult() starts the platform's image
// picker (ACTION_GET_CONTENT) for a result, and obtainMultipleResult() turns that result's Uris
// into LocalMedia items.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Where obtainMultipleResult copies content Uris to; set by create(). */
    private static Context appContext;

    /** How many pictures the last forResult() asked for at most. */
    static int maxSelectNum = 9;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Opens the picker for the given kind of media (PictureMimeType.ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The pictures of a picker result, no more than maxSelectNum: the result's ClipData items when
     * there are several, else its data Uri. A file Uri gives its file as the compress path; a content
     * Uri is copied into the app's cache directory, whose file becomes the compress path.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && i < maxSelectNum; i++) {
            Uri uri = uris.get(i);
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                result.add(new LocalMedia(uri.getPath()));
            } else {
                result.add(new LocalMedia(copyToCache(uri, i)));
            }
        }
        return result;
    }

    /** The copy's path, or the Uri itself when it cannot be read. */
    private static String copyToCache(Uri uri, int index) {
        if (appContext == null) return uri.toString();
        File file = new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return uri.toString();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return uri.toString();
        }
    }
}
