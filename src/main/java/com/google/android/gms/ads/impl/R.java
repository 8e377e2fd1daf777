package com.google.android.gms.ads.impl;

/**
 * Constants only. Compile-time ints are copied into the classes that read them.
 */
public final class R {
  public static final class string {
      public static final int s1 = 2131689615;
      public static final int s2 = 2131689616;
      public static final int s3 = 2131689617;
      public static final int s4 = 2131689618;
      public static final int s5 = 2131689619;
      public static final int s6 = 2131689620;
      public static final int s7 = 2131689621;
  }
}
