/*
 * Throws away written bytes and only sums their lengths, so getCount reports how many bytes a
 * write pass produced.
 */
package com.fensanex.xxq.request;

class ByteCounter implements ByteSink {

	final MultipartForm parent;

	private int count;

	ByteCounter(final MultipartForm parent) {
		super();
		this.parent = parent;
		this.count = 0;
	}

	public int getCount() {
		return count;
	}

	@Override
	public void write(byte[] buffer, int off, int len) {
		count += len;
	}

}
