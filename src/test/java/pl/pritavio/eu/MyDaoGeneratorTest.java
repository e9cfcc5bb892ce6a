/*
 * Runs MyDaoGenerator in a separate JVM inside a temporary directory and checks that the session
 * and DAO sources it writes match the committed ones. Comments, imports and white space are
 * ignored in the comparison. The generator's exit code must be zero, and its combined output goes
 * to a log file.
 */
package pl.pritavio.eu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the schema generator the way the README says and compares its output with the committed files. */
public class MyDaoGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void regeneratesTheCommittedSessionsAndDaos() throws Exception {
        File run = tmp.newFolder("run");
        // The output tree sits beside the run directory, where the compared files are expected to
        // appear after running from it.
        File out = tmp.newFolder("app", "src", "main", "java");
        // A new JVM with the test's own class path runs the generator's main method, with the run
        // directory as its working directory.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), MyDaoGenerator.class.getName())
                .directory(run).redirectErrorStream(true).redirectOutput(tmp.newFile("log")).start();
        assertEquals(0, p.waitFor());
        for (String f : new String[] {"dataModel/DaoSession.java", "dataModel/UserAddressModelDao.java",
                "dataimpl/beans/DaoSession.java", "dataimpl/beans/GetUpTokenBeanDao.java"}) {
            // Committed paths resolve against the test's working directory, and the file name is
            // the failure message.
            assertEquals(f, code(new File("src/main/java/com/zenvenia/mami/" + f)),
                    code(new File(out, "com/zenvenia/mami/" + f)));
        }
    }

    /** The code alone: no comments, imports or white space. */
    private static String code(File f) throws Exception {
        // Block comments are dropped non-greedily across lines, then line comments, import lines
        // and all white space, so "import a.B;\nclass X { // hi\n}" becomes "classX{}".
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                .replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "")
                .replaceAll("(?m)^import .*$", "").replaceAll("\\s+", "");
    }
}
