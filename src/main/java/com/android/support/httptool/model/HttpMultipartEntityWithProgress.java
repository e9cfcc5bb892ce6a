/*
 * Wraps a multipart request body so that upload progress is reported as a percentage. Callers add
 * the expected byte count with addTotalSize before sending. writeTo then wraps the output stream
 * in a CountingOutputStream, which forwards each write and calls the abstract transferred with the
 * share of the total written so far. The total is copied when writeTo starts, so sizes added later
 * don't affect that pass.
 */
package com.android.support.httptool.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * HttpClient用来进行Http请求传输的类 ,重写此类 为了得到 multipartEntity文件上传是的上传进度
 */
public abstract class HttpMultipartEntityWithProgress extends
		MultipartEntity {

	private float totalSize = 0;

	public HttpMultipartEntityWithProgress() {
		super();
	}

	public HttpMultipartEntityWithProgress(HttpMultipartMode mode) {
		super(mode);
	}

	public HttpMultipartEntityWithProgress(HttpMultipartMode mode,
			final String boundary, final Charset charset) {
		super(mode, boundary, charset);
	}

	public void addTotalSize(long totalSize) {
		this.totalSize += totalSize;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, this.totalSize));
	}

	public abstract void transferred(int num);

	public class CountingOutputStream extends FilterOutputStream {

		private long transferred = 0;
		private float totalSize;

		public CountingOutputStream(final OutputStream out, float totalSize) {
			super(out);
			this.totalSize = totalSize;
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			// A long divided by a float gives a float ratio: 512 of 2048 bytes gives 0.25, times
			// 100, cast to 25.
			HttpMultipartEntityWithProgress.this
					.transferred((int) ((this.transferred / totalSize) * 100));
		}

		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			HttpMultipartEntityWithProgress.this
					.transferred((int) ((this.transferred / totalSize) * 100));
		}
	}

}
