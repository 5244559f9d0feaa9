package basics.application;

import static org.junit.jupiter.api.Assertions.*;

import basics.unexpected.Failure;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class BinderTest {

    public interface Shape {}
    public static class Circle implements Shape {}
    public static class Square implements Shape {}
    interface Unbound {}

    /** Binder reads basedir once a JVM, when first used: this test starts it on a basedir of its own. */
    @Test
    void l29BinderConfig() throws Exception {
        Path tmp = Files.createTempDirectory("binder-basedir");
        Path lib = Files.createDirectories(tmp.resolve("lib"));
        Path bindings = Files.writeString(lib.resolve(Binder.BINDINGS),
            "# bindings\nbind java.util.concurrent.CopyOnWriteArrayList\nbinder.text  java.lang.StringBuilder\nbinder.lonely\n");
        // deleteOnExit removes in reverse order of registration, so the file goes first, then lib,
        // then the folder.
        for (Path p : new Path[]{tmp, lib, bindings}) p.toFile().deleteOnExit(); // Binder may keep it to the end
        // The old value is restored in the finally, so later tests see the project basedir again.
        String old = System.setProperty("basedir", tmp.toString()); // Surefire sets it to the project folder
        File basedir;
        try {
            basedir = Binder.getBasedir();
        } finally {
            if (old == null) System.clearProperty("basedir");
            else System.setProperty("basedir", old);
        }
        Properties read = Binder.loadProperties(Binder.BINDINGS); // "name class" lines read as properties
        assertEquals(tmp.toFile(), basedir);
        // Three entries: "bind", "binder.text" and "binder.lonely" with a blank value.
        assertEquals(3, read.size());
        List<Class<?>> auto = new ArrayList<>();
        Binder.autoBoundClassesIterator().forEachRemaining(auto::add);
        // Each name is checked in its own way: auto-bound, binding nothing, or creating its class.
        for (String name : read.stringPropertyNames()) {
            if (name.equals("bind")) assertTrue(auto.contains(Class.forName(read.getProperty(name))), name);
            else if (name.equals("binder.lonely")) assertNull(Binder.createNewFailSilently(name)); // a word alone binds nothing
            else assertEquals(read.getProperty(name), Binder.createNew(name).getClass().getName(), name);
        }
        // A missing properties file yields an empty set instead of a failure.
        assertTrue(Binder.loadProperties("binder-missing.properties").isEmpty());

        // by name: a new instance each call; by interface: the first registered class
        Binder.register("binder.date", "java.util.Date");
        Object date = Binder.createNew("binder.date");
        assertInstanceOf(Date.class, date);
        assertNotSame(date, Binder.createNew("binder.date"));
        Binder.register(Circle.class);
        Binder.register(Square.class.getName());
        // Circle was registered first, so it is chosen over Square.
        assertInstanceOf(Circle.class, Binder.createNew(Shape.class));

        // An unbound interface yields null, while an unknown name throws unless the fail-silent
        // call is used.
        assertNull(Binder.createNew(Unbound.class));
        assertNull(Binder.createNewFailSilently("binder.none"));
        assertThrows(Failure.class, () -> Binder.createNew("binder.none"));
        assertThrows(Failure.class, () -> Binder.register("binder.x", "binder.NoSuchClass"));
    }
}
