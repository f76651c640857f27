/*
 * Declares an empty final class with no members or behavior.
 */
package com.fensanex.xxq;

public final class EmptyResources {
}
