/*
 * Exposes one custom permission name as a string constant, nested under a permission class.
 */
package com.pelratro.ydxgy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.pelratro.ydxgy.permission.JPUSH_MESSAGE";
  }
}
