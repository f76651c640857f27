/*
 * A minimal write target that takes a slice of a byte array, given by offset and length.
 */
package com.fensanex.xxq.request;

interface ByteSink {

	void write(byte[] buffer, int off, int len);

}
