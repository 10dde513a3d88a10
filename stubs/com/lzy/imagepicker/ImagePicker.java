package com.lzy.imagepicker;

/** Stand-in for the lzy image picker (not served here): the picker's selection settings. */
public class ImagePicker {
  private static final ImagePicker INSTANCE = new ImagePicker();
  private boolean multiMode = true;
  private int selectLimit = 9;

  public static ImagePicker getInstance() {
    return INSTANCE;
  }

  public boolean isMultiMode() {
    return multiMode;
  }

  public void setMultiMode(boolean multiMode) {
    this.multiMode = multiMode;
  }

  public int getSelectLimit() {
    return selectLimit;
  }

  public void setSelectLimit(int selectLimit) {
    this.selectLimit = selectLimit;
  }
}
