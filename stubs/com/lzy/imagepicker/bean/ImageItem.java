package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** Stand-in for the lzy image picker (not served here): one picked image file. */
public class ImageItem implements Serializable {
  public String path;

  public ImageItem(String path) {
    this.path = path;
  }
}
