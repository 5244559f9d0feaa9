package basics.collections.index;

import basics.filesystem.serializer.SerializerBase;
import basics.utl.SUtl;

import java.io.IOException;

/**
 * Base element: _key is the unique lookup key and _index its list position, which is not
 * serialized.
 */
public class Indexable {
  private static final String TOSTRING = "[%/%]";
  /** an index is the position in the IndexList */
  public transient int _index = -1;
  /** the unique record key */
  public String _key = null;
  
  public Indexable(String key) {
    this._key = key;
  }
  
  // factory method (overwrite in concret classes)
  public Indexable create() {
    return new Indexable(null);
  }
  
  /** read the object from the serializer stream, overwrite for saveable classes
   *  return: final success (true) or major failure (false)
   */
  public boolean load(SerializerBase serializer) {
    try {
      this._key = serializer.readString();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** write the object to the serializer stream, overwrite for saveable classes
   *  return: final success (true) or major failure (false)
   */
  public boolean save(SerializerBase serializer) {
    try {
      serializer.write(this._key);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
  
  public String toString() {
    return SUtl.sprint(TOSTRING, _index, _key);
  }

}
