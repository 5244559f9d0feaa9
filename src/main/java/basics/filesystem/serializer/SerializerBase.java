package basics.filesystem.serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sequential record stream: values are read back in the order they were written.
 */
public abstract class SerializerBase {

	public abstract int readInt() throws IOException;

	/** @return the string written, null if null was written */
	public abstract String readString() throws IOException;

	public abstract void write(int i) throws IOException;

	/** A null string is written too and read back as null. */
	public abstract void write(String s) throws IOException;

	/** Reads the count, then that many strings, as writeListOfStrings wrote them. */
	public List<String> readStringList() throws IOException {
		// Reads must mirror the writes in order and type. The count comes first, so an empty list
		// is just a 0.
		int size = readInt();
		List<String> list = new ArrayList<String>(size);
		for (int i=0; i<size; i++) list.add(readString());
		return list;
	}

	public void writeListOfStrings(List<String> list) throws IOException {
		// Null elements are allowed. Each one is written and read back as null.
		write(list.size());
		for (String s : list) write(s);
	}
}
