package basics.filesystem.scanner;

import java.io.File;

/**
 * An implementation of the the FolderEvent Consumer and the FileEvent Consumer.
 *
 * This semi abstract class will do nothing if
 * any method is called.
 * Sub classes must structure their code an only implement the
 * method required.
 */
public class FileFolderEventAdapter
    implements FileEventListener, FolderEventListener {

   /**
    * Default accepts every file, so a subclass that only overrides nextFile receives all of them.
    */
   public boolean acceptFile(File file) {
			return true;
		}

   public void nextFile(File file) {}

  public void changeDown(File file) {}

  public void changeUp(File file) {}

  public void nextFolder(File file) {}

  public static void unittest() {}

}
