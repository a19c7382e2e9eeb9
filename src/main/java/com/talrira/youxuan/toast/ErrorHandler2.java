package com.talrira.youxuan.toast;

import com.talrira.youxuan.model.biz.MaterialModel;

import java.util.List;

/**
 * Material helpers (its error showing is ErrorHandler's): the kind of a promotional material and
 * the remote key of an uploaded file.
 */
public class ErrorHandler2 {

    /** 1 = video, 2 = pictures, 0 = text only. */
    public static int getMaterialType(MaterialModel material) {
        if (material == null) {
            return 0;
        }
        if (material.getVideo() != null) {
            return 1;
        }
        if (material.getPictures() != null && !material.getPictures().isEmpty()) {
            return 2;
        }
        return 0;
    }

    /** What can be done with the material: 1 save the video, 2 save the pictures or a poster. */
    public static int getOperateType(MaterialModel material) {
        return getMaterialType(material);
    }

    /**
     * Remote key of an upload: the name factors joined by '_', the time in ms and the file's
     * extension (".jpg" when it has none).
     */
    public static String buildRemoteKey(String path, List<Object> nameFactors) {
        StringBuilder key = new StringBuilder();
        if (nameFactors != null) {
            for (Object factor : nameFactors) {
                key.append(factor).append('_');
            }
        }
        key.append(System.currentTimeMillis());
        int dot = path.lastIndexOf('.');
        key.append(dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : ".jpg");
        return key.toString();
    }
}
