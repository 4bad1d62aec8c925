/*
 * Tests bit 0x0008 of an int, so 12 yields true and 7 yields false.
 */
package com.mivorio.dev648448.app726206;

public final class BitFlags {

  public static boolean hasFlag8(int flags) {
    return (flags & 0x0008) != 0;
  }

}
