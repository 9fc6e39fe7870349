/*
 * Maps each handled dangerous Android permission string to a Chinese group label shown to users,
 * and fromValue looks an entry up by its permission string.
 */
package com.obnoria.applypermission;

import android.Manifest;
import android.text.TextUtils;

/**
 * android危险权限
 *
 */

public enum AndroidPermission {
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "电话"),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"),
    CAMERA(Manifest.permission.CAMERA, "相机"),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, "麦克风"),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "位置"),
    ;
    private String value;
    private String groupName;

    AndroidPermission(String value, String groupName) {
        this.value = value;
        this.groupName = groupName;
    }

    public String getValue() {
        return value;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Scans every constant in turn and returns null when none has that string, so callers that
     * dereference the result must pass only the permissions listed here.
     */
    public static AndroidPermission fromValue(String value) {
        for (AndroidPermission permission : AndroidPermission.values()) {
            if (TextUtils.equals(permission.value, value))
                return permission;
        }
        return null;
    }
}
