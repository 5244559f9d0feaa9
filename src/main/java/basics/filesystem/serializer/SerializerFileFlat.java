package basics.filesystem.serializer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * SerializerBase on one flat binary file. The first write of an instance empties the file, later
 * writes append; reads start at the file's beginning and go on where the last read stopped.
 * Every call opens and closes the file, so nothing needs closing.
 */
public class SerializerFileFlat extends SerializerBase {
	private final File file;
	/**
	 * False until the first write. This makes that write truncate the file instead of appending.
	 */
	private boolean written = false;
	/**
	 * Byte offset of the next read. Writes never move it, so reads always start from the file's
	 * beginning.
	 */
	private long readPos = 0;

	/** Uses "serializer.flat" in the working directory. */
	public SerializerFileFlat() {
		this(new File("serializer.flat"));
	}

	public SerializerFileFlat(File file) {
		this.file = file;
	}

	public int readInt() throws IOException {
		try (RandomAccessFile in = reader()) {
			// readPos moves only after a complete read. An EOFException leaves it where it was.
			int i = in.readInt();
			readPos = in.getFilePointer();
			return i;
		}
	}

	public String readString() throws IOException {
		try (RandomAccessFile in = reader()) {
			// A leading boolean marks null. writeUTF stores a two-byte length, so one string may
			// take at most 65535 encoded bytes.
			String s = in.readBoolean() ? in.readUTF() : null;
			readPos = in.getFilePointer();
			return s;
		}
	}

	public void write(int i) throws IOException {
		try (DataOutputStream out = writer()) {
			out.writeInt(i);
		}
	}

	public void write(String s) throws IOException {
		try (DataOutputStream out = writer()) {
			out.writeBoolean(s!=null);
			if (s!=null) out.writeUTF(s);
		}
	}

	private RandomAccessFile reader() throws IOException {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		in.seek(readPos);
		return in;
	}

	private DataOutputStream writer() throws IOException {
		// Append is false only on the first write of this instance, dropping older content of the
		// file.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file, written));
		written = true;
		return out;
	}
}
