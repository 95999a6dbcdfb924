package com.mivevel.handdriver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String handdriver="getui.permission.GetuiService.com.mivevel.handdriver";
  }
}
