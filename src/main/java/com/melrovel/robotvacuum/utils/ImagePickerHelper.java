package com.melrovel.robotvacuum.utils;

import com.lzy.imagepicker.ImagePicker;

/**
 * The image picker's selection settings for the next pick.
 */
public class ImagePickerHelper {
    public static void setMultiMode(boolean multiMode) {
        ImagePicker.getInstance().setMultiMode(multiMode);
    }

    public static void setImagePickerLimit(int limit) {
        ImagePicker.getInstance().setSelectLimit(limit);
    }
}
