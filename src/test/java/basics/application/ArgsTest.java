/*
 * Checks the command-line parser twice: once through main, whose report of arguments, options and
 * switches is captured from standard out, and once through the accessors of a parsed instance.
 */
package basics.application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArgsTest {

    @Test
    void p9Args() throws Exception {
        // Keeps the real stream so that the finally block can restore it even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            Args.main(new String[]{"a", "-x", "1", "/s"});
        } finally {
            System.setOut(out);
        }
        // The report ends every line with the platform separator, so the expected text is built
        // with it.
        String nl = System.lineSeparator();
        assertEquals("Arguments:" + nl + " a" + nl + "Options:" + nl + " x=1" + nl + "Switches:" + nl + " s" + nl,
                     buf.toString(StandardCharsets.UTF_8));

        // "" is skipped, the token after "-a" is its value even with a leading '-', placeholders are expanded
        Args cl = new Args(new String[]{"arg0", "", "-name", "k{SP}s", "/login", "-a", "-b", "b{Q}{E}"});
        // "-b" was taken as the value of "-a", so "b{Q}{E}" stays a plain argument, expanded to
        // b"=.
        assertEquals(List.of("arg0", "b\"="), cl.arguments);
        assertEquals(List.of("login"), cl.switches);
        assertEquals("k s", cl.getOption("name", ""));
        assertEquals("-b", cl.getOption("a", ""));
        assertEquals("none", cl.getOption("b", "none"));
        assertTrue(cl.getSwitch("login", false));
        assertFalse(cl.getSwitch("b", false));
        assertEquals("arg0", cl.getFirstArgument("d"));
        // After getFirstArgument, each call steps to the next argument; once past the last one,
        // the default comes back.
        assertEquals("b\"=", cl.getNextArgument("d"));
        assertEquals("d", cl.getNextArgument("d"));
    }
}
