/*
 * Exercises each file-tool module directly, inside this JVM, against files built in a temporary
 * folder. run() calls init and then excute with an option map and a mutable argument list. Helpers
 * write and read UTF-8 files, list zip entry names in sorted order, and start a loopback HTTP
 * server for the modules that download. Each test asserts on the files a module leaves behind
 * rather than on return values, so a module's effect on disk is its whole contract here.
 */
package com.lanraren.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanraren.tools.modules.deleteblock.DeleteBlock;
import com.lanraren.tools.modules.deletefromfile.DeleteLine;
import com.lanraren.tools.modules.deletexmlblock.DeleteXmlBlock;
import com.lanraren.tools.modules.download.Download;
import com.lanraren.tools.modules.filecopy.FileCpy;
import com.lanraren.tools.modules.filedelete.FileDelete;
import com.lanraren.tools.modules.filemove.FileMove;
import com.lanraren.tools.modules.gensha1file.WriteSha1File;
import com.lanraren.tools.modules.gitDownload.GitDownload;
import com.lanraren.tools.modules.mavendownload.MavenDownload;
import com.lanraren.tools.modules.mergefile.MergeResFile;
import com.lanraren.tools.modules.proguardrepo.ProguardRepository;
import com.lanraren.tools.modules.readProp.readPropFromFile;
import com.lanraren.tools.modules.removeprivatecode.RemvPrivCode;
import com.lanraren.tools.modules.replace.ReplaceToFile;
import com.lanraren.tools.modules.setproperty.SetPropToFile;
import com.lanraren.tools.modules.zipin.ZipIn;
import com.lanraren.tools.modules.zipout.ZipOut;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Each -m method, run through its module with the options and arguments Main hands it. */
public class ModulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * init must come before excute. Wrapping Arrays.asList in an ArrayList gives a list that
     * supports add and remove, which the fixed-size Arrays.asList view would reject.
     */
    private static void run(IModule module, Map<String, String> options, String... args) {
        module.init();
        module.excute(options, new ArrayList<>(Arrays.asList(args)));
    }

    private static void run(IModule module, String... args) {
        // No options: an empty HashMap that the module may also modify.
        run(module, new HashMap<String, String>(), args);
    }

    private static Map<String, String> opt(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Missing parent folders are created first, so names such as "repo/sub/b.txt" work; an
     * existing file is overwritten.
     */
    private File file(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> lines(File f) throws IOException {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * A TreeSet makes the comparison independent of the order in which the zip stores its entries.
     */
    private static TreeSet<String> entries(File zip) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                names.add(e.getName());
            }
        }
        return names;
    }

    /** A loopback server answering each path of the map with its text, others with 404. */
    private static HttpServer serve(Map<String, String> pages) throws IOException {
        // Port 0 lets the system choose a free port, read back later through
        // getAddress().getPort(); a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is looked up, so a query string does not change the match; unknown
            // paths get status 404 with the body "missing".
            String body = pages.get(exchange.getRequestURI().getPath());
            byte[] bytes = (body == null ? "missing" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void genSha1FileWritesDigestOnlyForListedSuffixes() throws Exception {
        File pom = file("repo/a.pom", "abc");
        File txt = file("repo/sub/b.txt", "x");
        // -type is a semicolon-separated list of suffixes; b.txt in the sub folder matches
        // neither, so it gets no digest file.
        run(new WriteSha1File(), opt("-type", ".pom;.aar"), new File(tmp.getRoot(), "repo").getPath());
        // The expected text is the lowercase hex SHA-1 of "abc", written beside a.pom as
        // a.pom.sha1.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", read(new File(pom.getPath() + ".sha1")));
        assertFalse(new File(txt.getPath() + ".sha1").exists());
    }

    @Test
    public void delFileRemovesTreeDepthFirst() throws Exception {
        file("gone/a/b.txt", "1");
        // Deleting the top folder must also remove the nested a/b.txt, since a non-empty directory
        // can't be deleted before its contents.
        run(new FileDelete(), new File(tmp.getRoot(), "gone").getPath());
        assertFalse(new File(tmp.getRoot(), "gone").exists());
    }

    @Test
    public void moveFileCopiesThenDeletesSource() throws Exception {
        file("src/a/b.txt", "moved");
        File dest = new File(tmp.getRoot(), "dest");
        // dest does not exist yet; the tree is recreated under it as dest/a/b.txt, and src is
        // removed afterwards.
        run(new FileMove(), new File(tmp.getRoot(), "src").getPath(), dest.getPath());
        assertEquals("moved", read(new File(dest, "a/b.txt")));
        assertFalse(new File(tmp.getRoot(), "src").exists());

        File mine = file("mine.txt", "mine");
        File theirs = file("theirs.txt", "theirs");
        // Moving onto an existing file without -overwrite changes neither file: the target keeps
        // its text and the source is not deleted.
        run(new FileMove(), mine.getPath(), theirs.getPath());
        assertEquals("mine", read(mine));
        assertEquals("theirs", read(theirs));
    }

    @Test
    public void copyFileKeepsTargetUnlessOverwriteIsTrue() throws Exception {
        File src = file("from/x.txt", "new");
        File dest = file("to/x.txt", "old");
        // Without -overwrite an existing target keeps its old text.
        run(new FileCpy(), src.getPath(), dest.getPath());
        assertEquals("old", read(dest));
        run(new FileCpy(), opt("-overwrite", "true"), src.getPath(), dest.getPath());
        assertEquals("new", read(dest));
        File deep = new File(tmp.getRoot(), "copy/deep/dir");
        // Copying a folder to a path whose parents don't exist creates copy/deep/dir and places
        // x.txt inside it.
        run(new FileCpy(), new File(tmp.getRoot(), "from").getPath(), deep.getPath());
        assertEquals("new", read(new File(deep, "x.txt")));
    }

    @Test
    public void downMavenFetchesMetadataIntoLocalRepo() throws Exception {
        Map<String, String> pages = new HashMap<>();
        // The groupId's dots become folders, so com.foo maps to com/foo, followed by the
        // artifactId.
        pages.put("/repo/com/foo/lib/maven-metadata-local.xml", "<local/>");
        pages.put("/repo/com/foo/lib/maven-metadata.xml", "<remote/>");
        HttpServer server = serve(pages);
        try {
            File local = tmp.newFolder("m2");
            String remote = "http://127.0.0.1:" + server.getAddress().getPort() + "/repo";
            // Arguments are the remote base URL, groupId and artifactId; -localRepo names the
            // folder the files are saved under.
            run(new MavenDownload(), opt("-localRepo", local.getPath()), remote, "com.foo", "lib");
            // Both files are saved to maven-metadata-local.xml; the second one wins.
            assertEquals("<remote/>", read(new File(local, "com/foo/lib/maven-metadata-local.xml")));
        } finally {
            // stop(0) closes the server without waiting; being in finally, it runs even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void setPropReplacesValueKeepingIndentAndAppendsMissingKey() throws Exception {
        // The first line has an indent and spaces around the separator, which the update must
        // keep.
        File props = file("a.properties", "  version = 1\nname=x\n");
        // Arguments are key, value, separator and file; -codeformat names the file's charset.
        run(new SetPropToFile(), opt("-codeformat", "utf-8"), "version", "2", "=", props.getPath());
        run(new SetPropToFile(), opt("-codeformat", "utf-8"), "added", "yes", "=", props.getPath());
        // The indent and the text up to and including the separator are kept and the old value is
        // replaced, so "  version = 1" becomes "  version =2"; a key that isn't found is appended
        // as key=value on a new last line.
        assertEquals(Arrays.asList("  version =2", "name=x", "added=yes"), lines(props));
    }

    @Test
    public void readPropWritesValueOfKey() throws Exception {
        File props = file("b.properties", "a=1\nkey= two\nc=3\n");
        File dest = new File(tmp.getRoot(), "out.txt");
        // Arguments are key, separator, properties file and output file; the output holds the text
        // after the separator, leading space included, with no line break.
        run(new readPropFromFile(), "key", "=", props.getPath(), dest.getPath());
        assertEquals(" two", read(dest));
    }

    @Test
    public void zipInPacksUnderRelativePathAndZipOutUnpacksIt() throws Exception {
        file("pack/a.txt", "A");
        file("pack/sub/b.txt", "B");
        File zip = new File(tmp.getRoot(), "out/p.zip");
        // Arguments are the zip file, the path prefix inside the zip and the folder to pack; out/
        // doesn't exist yet, so the zip's parent folder gets created.
        run(new ZipIn(), zip.getPath(), "base", new File(tmp.getRoot(), "pack").getPath());
        // Only file entries appear, each named base/ plus its path relative to pack, with no
        // directory entries.
        assertEquals(new TreeSet<>(Arrays.asList("base/a.txt", "base/sub/b.txt")), entries(zip));

        File unpacked = new File(tmp.getRoot(), "unpacked");
        // Unpacking with the same prefix strips it, so base/sub/b.txt lands at unpacked/sub/b.txt.
        run(new ZipOut(), zip.getPath(), "base", unpacked.getPath());
        assertEquals("B", read(new File(unpacked, "sub/b.txt")));

        File slashed = new File(tmp.getRoot(), "slashed");
        // A trailing slash on the prefix gives the same result: base/a.txt lands at slashed/a.txt.
        run(new ZipOut(), zip.getPath(), "base/", slashed.getPath());
        assertEquals("A", read(new File(slashed, "a.txt")));
    }

    @Test
    public void delLineRemovesMatchingLines() throws Exception {
        File f = file("l.txt", "keep\ndrop me\nkeep too\n");
        // The line containing drop is removed together with its line break; the lines around it
        // stay byte for byte.
        run(new DeleteLine(), opt("-linechar", "n"), f.getPath(), "drop");
        assertEquals("keep\nkeep too\n", read(f));
    }

    @Test
    public void delBlockRemovesOverlappingBlocksOnce() throws Exception {
        File f = file("B.java", "class B {\n  // the method\n  void foo() {\n    if (foo) {\n    }\n  }\n  int kept;\n}\n");
        // foo appears both in the method header and in the if nested inside it; the expected text
        // shows the comment above the method and the whole method removed once, leaving int kept
        // intact.
        run(new DeleteBlock(), opt("-linechar", "n"), f.getPath(), "foo");
        assertEquals("class B {\n  int kept;\n}\n", read(f));

        File c = file("C.java", "class C {\n  // note\n  // private helper\n  int privateField;\n  void kept() {\n  }\n}\n");
        // private occurs in the comment line and in the field after it; both go, and so does the
        // "// note" comment above them, while void kept stays.
        run(new DeleteBlock(), opt("-linechar", "n"), c.getPath(), "private");
        assertEquals("class C {\n  void kept() {\n  }\n}\n", read(c));
    }

    @Test
    public void delXmlBlockRemovesEnclosingElement() throws Exception {
        File f = file("a.xml", "<root>\n  <item>\n    <name>drop</name>\n  </item>\n  <other/>\n</root>\n");
        // drop sits in a one-line child element, so only <name>drop</name> is removed and its
        // parent item keeps both of its tags.
        run(new DeleteXmlBlock(), opt("-linechar", "n"), f.getPath(), "drop");
        assertEquals("<root>\n  <item>\n  </item>\n  <other/>\n</root>\n", read(f));

        File m = file("m.xml", "<manifest>\n  <activity android:name=\"Test\"/>\n  <other/>\n</manifest>\n");
        // A self-closing element is complete on one line, so that line alone is removed.
        run(new DeleteXmlBlock(), opt("-linechar", "n"), m.getPath(), "<activity android:name=\"Test\"");
        assertEquals("<manifest>\n  <other/>\n</manifest>\n", read(m));
    }

    @Test
    public void downloadFetchesHttpUrlIntoFolderAndCopiesLocalPath() throws Exception {
        Map<String, String> pages = new HashMap<>();
        pages.put("/files/data.bin", "payload");
        HttpServer server = serve(pages);
        try {
            File folder = tmp.newFolder("dl");
            // An http URL is fetched into the folder and saved under the URL's last path segment,
            // data.bin.
            run(new Download(), "http://127.0.0.1:" + server.getAddress().getPort() + "/files/data.bin", folder.getPath());
            assertEquals("payload", read(new File(folder, "data.bin")));
        } finally {
            server.stop(0);
        }
        File local = file("local.txt", "copied");
        File dest = new File(tmp.getRoot(), "dl2/copy.txt");
        // A plain file path is copied instead, and the missing parent dl2 is created for the
        // target.
        run(new Download(), local.getPath(), dest.getPath());
        assertEquals("copied", read(dest));
    }

    @Test
    public void mergeResCopiesNewFilesAndAppendsXmlResources() throws Exception {
        file("from/values/strings.xml", "<?xml version=\"1.0\"?>\n<resources>\n<string name=\"b\">B</string>\n</resources>\n");
        file("from/drawable/x.txt", "x");
        File to = file("to/values/strings.xml", "<?xml version=\"1.0\"?>\n<resources>\n<string name=\"a\">A</string>\n</resources>\n");
        // Arguments are the source folder and the target folder, each holding resource subfolders.
        run(new MergeResFile(), new File(tmp.getRoot(), "from").getPath(), new File(tmp.getRoot(), "to").getPath());
        // Whitespace is stripped before comparing, so only content and order count: the target's
        // string a stays first and the source's string b is appended inside the same resources
        // element.
        String merged = read(to).replaceAll("\\s+", "");
        assertEquals("<?xmlversion=\"1.0\"?><resources><stringname=\"a\">A</string><stringname=\"b\">B</string></resources>", merged);
        // A file the target lacks is copied over unchanged.
        assertEquals("x", read(new File(tmp.getRoot(), "to/drawable/x.txt")));

        // The source root carries an xmlns attribute, yet the merged file keeps the target's plain
        // resources root and appends item b after item a.
        file("from/values/ids.xml", "<resources xmlns:tools=\"t\">\n<item name=\"b\"/>\n</resources>\n");
        File ids = file("to/values/ids.xml", "<resources>\n<item name=\"a\"/>\n</resources>\n");
        run(new MergeResFile(), new File(tmp.getRoot(), "from").getPath(), new File(tmp.getRoot(), "to").getPath());
        assertEquals("<resources><itemname=\"a\"/><itemname=\"b\"/></resources>", read(ids).replaceAll("\\s+", ""));
    }

    @Test
    public void replaceLiteralAndRegex() throws Exception {
        File f = file("r.txt", "a.c abc a.c");
        // Without -regex the pattern is literal, so the dot matches only a dot and abc stays; $x
        // in the replacement is written as is, not read as a group reference.
        run(new ReplaceToFile(), opt("-codeformat", "utf-8"), f.getPath(), "a.c", "$x");
        assertEquals("$x abc $x", read(f));
        // With -regex true, a[b]c matches only abc; the first run already turned each a.c into $x.
        run(new ReplaceToFile(), opt("-regex", "true"), f.getPath(), "a[b]c", "Z");
        assertEquals("$x Z $x", read(f));
    }

    @Test
    public void gitDownloadProguardRepoAndRemvPrivCodeZipTheirSource() throws Exception {
        file("tree/a.txt", "A");
        file("tree/sub/b.txt", "BB");
        new File(tmp.getRoot(), "tree/empty").mkdirs();
        String src = new File(tmp.getRoot(), "tree").getPath();
        // Directory entries end in "/" and are kept even when empty, and every name starts with
        // the source folder's own name, tree/.
        TreeSet<String> expected = new TreeSet<>(Arrays.asList("tree/a.txt", "tree/empty/", "tree/sub/b.txt"));
        IModule[] zippers = {new GitDownload(), new ProguardRepository(), new RemvPrivCode()};
        for (IModule module : zippers) {
            File zip = new File(tmp.getRoot(), module.getClass().getSimpleName() + ".zip");
            // Each of these modules takes a source folder and a zip path and must pack the folder
            // the same way.
            run(module, src, zip.getPath());
            assertEquals(expected, entries(zip));
            try (ZipFile z = new ZipFile(zip)) {
                // Reading the entry back checks the stored bytes, not just the entry name.
                byte[] b = z.getInputStream(z.getEntry("tree/sub/b.txt")).readAllBytes();
                assertArrayEquals("BB".getBytes(StandardCharsets.UTF_8), b);
            }
        }
        assertTrue(new File(tmp.getRoot(), "RemvPrivCode.zip").length() > 0);
    }
}
