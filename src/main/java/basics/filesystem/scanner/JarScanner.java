package basics.filesystem.scanner;

import basics.unexpected.Problem;
import basics.utl.StreamUtl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Scanner für Jar- und Zip-Archive: liefert jeden Eintrag (ohne Verzeichnisse) als Text an den
 * JarEventListener.
 */
public class JarScanner {

	private JarEventListener listener = null;

	public JarScanner(JarEventListener listener) {
		this.listener = listener;
	}

	/**
	 * reads every entry of the archive as utf-8 text and hands it to nextEntry
	 */
	public void startScan(String archivePath) throws Problem {
		// The archive is closed even when the listener throws. An IOException from any single
		// entry ends the whole scan as a Problem.
		try (ZipFile zip = new ZipFile(archivePath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Each entry is read fully into memory, and both streams are closed, before the
				// listener sees it.
				StreamUtl.copy(zip.getInputStream(entry), out, true);
				// Every entry is decoded as UTF-8, binary ones too.
				listener.nextEntry(archivePath, entry.getName(), out.toString("utf-8"));
			}
		} catch (IOException e) {
			throw new Problem("Reading " + archivePath + " failed", e);
		}
	}
}
