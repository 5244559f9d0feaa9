package basics.utl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Kopieren von Streams.
 */
public class StreamUtl {

  // ===========================================================================================
  private StreamUtl() {
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Kopiert alles aus in nach out.
   *
   * @param in - quelle
   * @param out - ziel
   * @param close - beide Streams danach schließen
   * @return Anzahl kopierter Bytes
   * @throws IOException
   */
  public static int copy(InputStream in, OutputStream out, boolean close) throws IOException {
    int count = 0;
    try {
      // Copies in chunks of at most 8192 bytes.
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
        // The count is an int and wraps after 2147483647 bytes.
        count += n;
      }
      out.flush();
    } finally {
      // Runs in finally, so streams close on failure too. With close false, the caller keeps
      // ownership of both streams.
      if (close) {
        in.close();
        out.close();
      }
    }
    return count;
  }

}
