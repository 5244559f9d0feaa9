/*
 * Builds a folder with files of known size and date, then checks the filtered file model's type
 * list, size sort and both iteration directions. It also checks that the three readFolder variants
 * group files under a type node in name, size or date order.
 */
package basics.filesystem.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderModelTest {

    /** Names of the files under the type node at index i. */
    static List<String> names(DefaultMutableTreeNode root, int i) {
        DefaultMutableTreeNode type = (DefaultMutableTreeNode) root.getChildAt(i);
        List<String> names = new ArrayList<>();
        for (int k = 0; k < type.getChildCount(); k++)
            names.add(((File) ((DefaultMutableTreeNode) type.getChildAt(k)).getUserObject()).getName());
        return names;
    }

    @Test
    void l27FolderModels(@TempDir Path dir) throws Exception {
        // name order a b c, size order (largest first) b a c, date order (newest first) b c a
        String[][] files = {{"a.txt", "12", "1000"}, {"b.txt", "123", "3000"}, {"c.txt", "1", "2000"},
                            {"d.zip", "1234", "1000"}, {".hidden", "1", "1000"}, {"sub/e.txt", "1", "1000"}};
        for (String[] f : files) {
            Files.createDirectories(dir.resolve(f[0]).getParent());
            // Times are scaled to distinct epoch milliseconds, which makes the date order b, c, a
            // deterministic.
            Files.writeString(dir.resolve(f[0]), f[1]).toFile().setLastModified(Long.parseLong(f[2]) * 1000000);
        }
        FolderModelUsingFileTypeFilter m = new FolderModelUsingFileTypeFilter(dir.toFile());
        // Only txt and zip appear: the hidden file adds no type of its own.
        assertEquals(List.of("txt", "zip"), m.getTypes());
        // Type selection ignores case.
        m.selectType("TXT");
        m.sortBySize();
        List<String> seen = new ArrayList<>();
        m.initBackwardIterator();
        while (m.hasPrevious()) seen.add(m.next().getName());
        assertEquals(List.of("c.txt", "a.txt", "b.txt"), seen);
        m.selectType("*"); // keeps the size order
        seen.clear();
        m.initForwardIterator();
        while (m.hasNext()) seen.add(m.next().getName());
        // With every type selected, the 4-byte d.zip leads the size order.
        assertEquals(List.of("d.zip", "b.txt", "a.txt", "c.txt"), seen);

        DefaultMutableTreeNode byName = new DefaultMutableTreeNode(), bySize = new DefaultMutableTreeNode(),
            byDate = new DefaultMutableTreeNode();
        FileModelUtl.readFolder(byName, dir.toFile());
        FileModelUtl.readFolderSortedBySize(bySize, dir.toFile());
        FileModelUtl.readFolderSortedByDate(byDate, dir.toFile());
        // Type nodes follow name order, so txt sits at index 0 and zip at index 1.
        assertEquals("zip", ((DefaultMutableTreeNode) byName.getChildAt(1)).getUserObject());
        assertEquals(List.of("d.zip"), names(byName, 1));
        assertEquals(List.of("a.txt", "b.txt", "c.txt"), names(byName, 0));
        assertEquals(List.of("b.txt", "a.txt", "c.txt"), names(bySize, 0));
        assertEquals(List.of("b.txt", "c.txt", "a.txt"), names(byDate, 0));
    }
}
