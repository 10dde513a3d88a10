package com.lib.common.product.command;

import struct.StructClass;
import struct.StructField;

/**
 * The robot's voice pack report (body of the voice data frame): pack id, status (0 failed,
 * 1 downloading with schedu percent, 2 installed, 3 in use) and progress.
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
