/*
 * Stream helpers: drainStream reads a stream to its end and then closes it, copyStream copies with
 * progress reporting and a cancel hook, and closeQuietly closes while ignoring errors. copyStream
 * closes neither stream.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream工具类
 */
public final class StreamUtils {

	public static void drainStream(InputStream aInputStream) {
		byte[] buffer = new byte[1024 * 32];
		try {
			int read;

			do {
				read = aInputStream.read(buffer, 0, buffer.length);
			} while (read != -1);
		} catch (IOException ex) {
			// the stream is closed in finally
		} finally {
			closeQuietly(aInputStream);
		}
	}

	public static boolean copyStream(InputStream aInputStream, OutputStream aOutputStream, ProgressListener aProgressListener, int aBufferSize) throws IOException {
		// available() is only an estimate; when it gives 0 or less, progress is measured against
		// 512000 bytes, so it can pass 100 percent.
		int contentLength = aInputStream.available();
		int totalWritten = 0;

		if (contentLength <= 0) {
			contentLength = 1024 * 500;
		}

		// aBufferSize must be positive; a zero-length read returns 0, and the loop never sees -1.
		final int BUFFER_SIZE = aBufferSize;
		byte[] buffer = new byte[BUFFER_SIZE];

		int bytesRead;

		// Progress is first reported with 0 bytes, so a listener can cancel before anything is
		// written.
		boolean lIsCanceled = reportProgress(aProgressListener, totalWritten, contentLength);
		if (lIsCanceled) {
			return false;
		}

		while ((bytesRead = aInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
			totalWritten += bytesRead;

			aOutputStream.write(buffer, 0, bytesRead);

			lIsCanceled = reportProgress(aProgressListener, totalWritten, contentLength);
			if (lIsCanceled) {
				return false;
			}
		}

		aOutputStream.flush();

		return true;
	}

	public static void closeQuietly(Closeable aStream) {
		if (aStream != null) {
			try {
				aStream.close();
			} catch (Exception e) {
				// Can safely ignore this exception
			}
		}
	}

	// Cancelling is only honoured while less than 75% has been copied
	private static boolean reportProgress(ProgressListener aListener, int aTotalWritten, int aContentLength) {
		if (aListener == null) {
			return false;
		}

		boolean isCancelled = (!aListener.onBytesCopied(aTotalWritten, aContentLength));

		if (!isCancelled) {
			return false;
		}

		// Example: 400000 of 512000 bytes is 78 percent, so a cancel request is ignored and
		// copying continues.
		int percentage = aTotalWritten * 100 / aContentLength;

		return (percentage < 75);
	}

	public interface ProgressListener {
		public boolean onBytesCopied(int aBytesCopied, int aTotalBytes);
	}

}
