/*
 * Holder of three public fields with no behaviour; callers set and read them directly.
 */
package com.tencent.a;

public class b_2
{
  public com.tencent.tauth.c a;
  public s b;
  public String c;
}
