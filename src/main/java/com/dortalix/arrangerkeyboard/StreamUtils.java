/*
 * Copies an input stream to an output stream through 2048-byte buffers and returns the number of
 * bytes copied, closing both streams afterwards even when the copy fails.
 */
package com.dortalix.arrangerkeyboard;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	
	  public static int copyStream(final InputStream in, final OutputStream out)
		      throws Exception {
		    final byte buf[] = new byte[2048];
		    final BufferedInputStream bin = new BufferedInputStream(in, buf.length);
		    final BufferedOutputStream bout = new BufferedOutputStream(out,
		        buf.length);
		    // An int, so a copy past Integer.MAX_VALUE bytes wraps around.
		    int size = 0;
		    int len = 0;
		    try {
		      while ((len = bin.read(buf, 0, buf.length)) != -1) {
		        bout.write(buf, 0, len);
		        size += len;
		      }
		      bout.flush();
		    } finally {
		      try {
		        bout.close();
		      } catch (final IOException e) {
		        Log.e(e.getMessage(),e.toString());
		      }
		      try {
		        bin.close();
		      } catch (final IOException e) {
		          Log.e(e.getMessage(),e.toString());
		      }
		    }
		    return size;
		  }

}
