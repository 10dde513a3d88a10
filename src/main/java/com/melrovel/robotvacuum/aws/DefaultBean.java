/*
 * Reply with an int code, a message and untyped data.
 */
package com.melrovel.robotvacuum.aws;

public class DefaultBean {
  public int code;
  
  public Object data;
  
  public String msg;
}
