/*
 * An IndexList that fills itself from, and writes itself to, a SerializerBase stream made of a
 * count followed by one serialized element per row. New elements are built through the template's
 * create method. load reads the rows in order and indexes each at its row number; save writes the
 * count and then every element.
 */
package basics.collections.index;

import basics.filesystem.serializer.SerializerBase;
import basics.filesystem.serializer.SerializerFileFlat;
import basics.unexpected.Failure;
import basics.utl.ObjectUtl;
import basics.utl.SUtl;
import basics.utl.SysUtl;

import java.io.IOException;

public class IndexListProvider<T extends Indexable> extends IndexList<T> {
  public static final String BADREAD = "Failure reading, %";
  private static final String BADROW = "Failure reading row % of %, %";
  public static final String BADWRITE = "Failure writing dRow % (%), %";
  private T template = null;
  
  public IndexListProvider(T template) {
    this.template = template;
  }
  
  public void enshure(T xd, int i) {
    // The element is appended at the end, so its position matches i only when i equals the current
    // size.
    xd._index = i;
    pkIndex.enshure(xd._key, i);
    indexedList.add(xd);
  }
  
  public synchronized int load(SerializerBase serializer) {
    int size = -1;
    try {
      size = serializer.readInt();
      for (int i=0; i<size; i++) {
        @SuppressWarnings("unchecked")
        T xd = (T) (template.create());
        if (xd.load(serializer)) {
          // Rows are numbered from 0, which matches list positions only when the list starts
          // empty.
          xd._index = i;
          pkIndex.enshure(xd._key, i);
          indexedList.add(xd);
        } else {
          // A row that reports failure aborts the load with Failure; rows already read stay in the
          // list.
          throw new Failure(SUtl.sprint(IndexListProvider.BADROW, i, size, ObjectUtl.getId(serializer)));
        }
      }
    } catch (IOException e) {
      // An IOException is traced and reported as -1; rows read so far also stay.
      SysUtl.trace(BADREAD, ObjectUtl.getId(serializer));
      size = -1;
    }
    return size;
  }
  
  public synchronized int save(SerializerBase serializer) {
    int size = indexedList.size();
    int saved = 0;
    try {
      serializer.write(size);
      for (T xd : indexedList) {
        if (xd.save(serializer)) {
          saved++;
        } else {
          // A row that fails to save is traced and skipped, but the returned value is still the
          // full size written as the count.
          SysUtl.trace(BADWRITE, saved, xd, ObjectUtl.getId(serializer));
        }
      }
    } catch (IOException e) {
      size = -1;
      throw new Failure(SUtl.sprint(BADWRITE, saved, indexedList.size(), ObjectUtl.getId(serializer)));
    }
    return size;
  }
  
  public static void unittest() {
    SerializerFileFlat sz = new SerializerFileFlat();
    Indexable fd = null;
  }
  
}
