/*
 * Forwards written slices to an OutputStream. It passes an IOException through unchanged, even
 * though ByteSink.write declares no checked exceptions.
 */
package com.fensanex.xxq.request;

import java.io.IOException;
import java.io.OutputStream;

class OutputStreamSink implements ByteSink {

	final MultipartForm parent;

	private OutputStream stream;

	public OutputStreamSink(final MultipartForm parent,
			final OutputStream stream) {
		super();
		this.parent = parent;
		this.stream = stream;
	}

	@Override
	public void write(byte[] buffer, int off, int len) {
		try {
			stream.write(buffer, off, len);
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Declared to return RuntimeException only so that write can use "throw". throw0 casts to the
	 * erased type parameter, so the original checked exception escapes without wrapping.
	 */
	private RuntimeException rethrow(final Throwable e) {
		throw OutputStreamSink.<RuntimeException> throw0(e);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throw0(
			final Throwable e) throws T {
		throw (T) e;
	}
}
