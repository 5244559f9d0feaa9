/*
 * Checks how Problem folds its cause into its own message and keeps no cause object, and how
 * DefaultProblemHandler prints a Failure, with its stack trace and cause, to System.err between
 * banner lines.
 */
package basics.unexpected;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ProblemTest {

    @Test
    void l31Problems() {
        // the cause goes into the message as one line, frames as " <= (File.java:n)"; a nested Problem loses its class name
        Problem p = new Problem("Lesen", new IllegalStateException("kaputt"));
        assertTrue(p.getMessage().startsWith("Lesen: java.lang.IllegalStateException: kaputt <= (ProblemTest.java:"),
                   p.getMessage());
        // The cause exists only as text in the message, so getCause is null.
        assertNull(p.getCause());
        assertTrue(new Problem(new Problem("innen")).getMessage().startsWith("innen <= ("));

        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The stream writes UTF-8, and the captured bytes are decoded with the same charset.
        System.setErr(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            DefaultProblemHandler.singleton().handleProblem(new Failure("Datei fehlt", new IOException("x")));
        } finally {
            System.setErr(err);
        }
        String nl = System.lineSeparator(), line = "-----------------------------------------------------" + nl;
        String out = buf.toString(StandardCharsets.UTF_8);
        assertEquals("------------------- P R O B L E M -------------------" + nl + "Datei fehlt" + nl + line
                     + "Exception stack:" + nl + "basics.unexpected.Failure: Datei fehlt" + nl,
                     out.substring(0, out.indexOf("\tat ")));
        assertTrue(out.contains("Caused by: java.io.IOException: x" + nl), out);
        // The output closes with the dash line after the cause.
        assertTrue(out.endsWith(line), out);
    }
}
