/*
 * A multipart/form-data request body for uploads, built on the httpmime MultipartEntity. addFile
 * adds a file part from a path, and addField adds a text part encoded with the charset given to
 * the constructor.
 */
package com.fensanex.xxq.request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 上传文件用的multipart/form-data请求体
 */
public class MultipartForm extends MultipartEntity {
	private Charset charset = null;

	public MultipartForm(Charset charset) {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, charset);
		this.charset = charset;
	}

	public void addFile(String name, String filePath) {
		addPart(name, new FileBody(new File(filePath)));
	}

	public void addField(String name, String value) {
		try {
			addPart(name, new StringBody(value, charset));
		} catch (UnsupportedEncodingException e) {
			// The checked encoding exception is rethrown unchecked, so callers of addField need no
			// try block.
			throw new IllegalArgumentException(e);
		}
	}
}
