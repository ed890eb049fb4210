/*
 * Builds OkHttp request bodies for multipart uploads: text fields become text/plain parts, and
 * files become form-data parts that share one key.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传用的请求体工具
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * 文本参数转成multipart里的一段，null当作空串
     */
    public static RequestBody convertToRequestBody(String param) {
        // A null value becomes an empty body rather than an error.
        return RequestBody.create(MediaType.parse("text/plain"), param == null ? "" : param);
    }

    /**
     * 文件路径列表转成同一个key的多段文件；空路径（例如选图列表最后的"添加"项）和不存在的文件跳过
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(String key, List<String> filePaths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (filePaths == null) {
            return parts;
        }
        for (String path : filePaths) {
            if (StringUtils.isBlank(path)) {
                continue;
            }
            File file = new File(path);
            // isFile is false both for missing paths and for directories, so both are left out. If
            // every path is skipped, an empty list is returned.
            if (!file.isFile()) {
                continue;
            }
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData(key, file.getName(), body));
        }
        return parts;
    }
}
