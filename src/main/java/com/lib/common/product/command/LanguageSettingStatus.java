package com.lib.common.product.command;

import struct.StructClass;
import struct.StructField;

/**
 * The robot's voice pack report (the body of its voice data frame): pack id, status (0 failed,
 * 1 downloading, 2 or 3 done) and schedu, the download's percent.
 */
@StructClass
public class LanguageSettingStatus {
    @StructField(order = 0)
    public int languageId;
    @StructField(order = 1)
    public int status;
    @StructField(order = 2)
    public int schedu;

    @Override
    public String toString() {
        return "LanguageSettingStatus{languageId=" + languageId + ", status=" + status + ", schedu=" + schedu + "}";
    }
}
