package basics.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import basics.application.Args;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Units and Function, each run as its own java process in a temporary folder: Binder reads
 * basedir once per JVM, and both programs write test.log into the working directory.
 */
class UnitsTest {

  @TempDir
  Path tmp;

  /** Runs java with the given arguments in dir; returns stdout and stderr as lines. */
  static List<String> java(Path dir, String... args) throws Exception {
    // The child process uses the same java as the test, taken from java.home.
    List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
    cmd.addAll(List.of(args));
    File out = dir.resolve("out.txt").toFile();
    // stderr is merged into out.txt, so both streams come back as one list of lines.
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
    // A child that hangs is killed, so the test fails rather than waiting forever.
    if (!p.waitFor(5, TimeUnit.MINUTES)) {
      p.destroyForcibly();
      fail("no end after 5 minutes: " + cmd);
    }
    return Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
  }

  static String abs(String path) {
    return Path.of(path).toAbsolutePath().toString();
  }

  @Test
  void p1Units() throws Exception {
    Path src = Path.of("src/test/resources/basedir"), basedir = tmp.resolve("basedir");
    // Files.walk yields each folder before its contents, so basedir and its subfolders exist
    // before any file is copied into them.
    try (Stream<Path> files = Files.walk(src)) {
      for (Path f : (Iterable<Path>) files::iterator)
        Files.copy(f, basedir.resolve(src.relativize(f).toString()));
    }
    Set<String> withTest = new HashSet<>();
    try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
      for (Path f : (Iterable<Path>) files::iterator) {
        String name = f.getFileName().toString();
        // A class has a test when its source contains "void unittest()". The name is the file name
        // without ".java".
        if (name.endsWith(".java") && Files.readString(f).contains("void unittest()"))
          withTest.add(name.substring(0, name.length() - 5));
      }
    }
    List<String> out = java(tmp, "-Dbasedir=" + basedir, "-cp", abs("target/classes"), "basics.testing.Units",
        "-folder", abs("src/main/java"));

    // A class line is "Name time /package " with nothing after it ("TEST ABORTED ..." otherwise). The
    // only other lines the unittests print when they pass: XParser's note, IndexList's and
    // MultiLangIndex's lookups.
    Pattern classLine = Pattern.compile("(\\w+) [\\d.]+\\w+ /[\\w.]+ ");
    Pattern info = Pattern.compile("Abstract class - no tests\\.|(hallo|haus|house|pk hallo|fk\\d \\w+): .*|(\\d )?FUZZY get\\(.*");
    Set<String> tested = new HashSet<>();
    List<String> failures = new ArrayList<>();
    int lines = 0;
    // The last line is the summary, which is checked on its own below.
    for (String line : out.subList(0, out.size() - 1)) {
      Matcher m = classLine.matcher(line);
      if (m.matches()) {
        tested.add(m.group(1));
        lines++;
      } else if (line.startsWith("NOT TESTED: ")) {
        // Units lists here every class without a unittest() (and module-info); none may have one.
        for (String name : line.substring(12).trim().split(" "))
          if (withTest.contains(name)) failures.add("NOT TESTED " + name);
      } else if (!info.matcher(line).matches()) {
        failures.add(line);
      }
    }
    assertEquals(List.of(), failures);
    // Every class with a unittest() must have printed a class line.
    withTest.removeAll(tested);
    assertEquals(Set.of(), withTest, "no line for these classes");
    String last = out.get(out.size() - 1);
    // The count in the summary must equal the number of class lines seen.
    assertTrue(last.startsWith("Tested " + lines + " of "), last);
    // a missing -file is reported, and output after the run reaches the console again
    assertEquals(List.of("Starting tests failed. File with list of classes for test not found: none.txt", "after"),
        java(tmp, "-cp", abs("target/classes") + File.pathSeparator + abs("target/test-classes"), After.class.getName(),
            "-file", "none.txt"));
  }

  /** Runs Units, then prints a line of its own. */
  public static class After {
    public static void main(String[] args) { Units.main(args); System.out.println("after"); }
  }

  /** A Function a caller writes: setup gets the command line, whose first argument is the class. */
  public static class Passing extends Function {
    /**
     * setup succeeds only when this class is named as the first argument.
     */
    public boolean setup(Args args) { return args.getFirstArgument("").equals(getClass().getName()); }
    public boolean testfunction() { return true; }
    public boolean teardown() { return true; }
  }

  public static class Failing extends Passing {
    public boolean testfunction() { return false; }
  }

  @Test
  void p2Function() throws Exception {
    String cp = abs("target/classes") + File.pathSeparator + abs("target/test-classes");
    String ok = Passing.class.getName(), bad = Failing.class.getName();
    List<String> out = java(tmp, "-cp", cp, "basics.testing.Function", ok);
    // A passing function prints exactly one line, starting with its class name and a time.
    assertEquals(1, out.size(), out.toString());
    assertTrue(out.get(0).matches(Pattern.quote(ok) + " [\\d.]+\\w+ .+"), out.get(0));
    // A failing testfunction gives only the FAILED line.
    assertEquals(List.of("FAILED: " + bad), java(tmp, "-cp", cp, "basics.testing.Function", bad));
  }
}
