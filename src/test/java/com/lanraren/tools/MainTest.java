/*
 * Starts Main as a new java process, using this JVM's java binary and classpath, then checks its
 * exit code, its printed output and the files it writes.
 */
package com.lanraren.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main ends in System.exit, so it runs in a child JVM. */
public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String main(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Stderr is merged into stdout so messages from either stream land in one string; reading
        // to end of stream before waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The output is the failure message, and even the usage-error cases below must exit with
        // 0.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void dispatchesOptionsAndArgumentsToTheModule() throws Exception {
        File src = tmp.newFile("a.txt");
        Files.write(src.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        File dest = tmp.newFile("b.txt");
        // Options come as -name value pairs before the positional arguments; -overwrite true lets
        // copyFile replace the empty b.txt.
        main("-m", "copyFile", "-overwrite", "true", src.getPath(), dest.getPath());
        assertEquals("new", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unknownOrMissingMethodListsMethodsAndMissingValueShowsFormat() throws Exception {
        for (String out : new String[] {main(), main("-m", "nope")}) {
            assertTrue(out, out.contains("支持的方法名有"));
            assertTrue(out, out.contains("remvPrivCode") && out.contains("gitDownload") && out.contains("proguardRepo"));
        }
        // -overwrite with no value breaks the pair format, so Main prints the expected format
        // instead of running copyFile.
        String out = main("-m", "copyFile", "-overwrite");
        assertTrue(out, out.contains("参数格式必须“-A B”的形式"));
    }
}
