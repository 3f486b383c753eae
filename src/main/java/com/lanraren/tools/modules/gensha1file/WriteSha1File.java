/*
 * Writes a SHA1 digest beside each matching file under a path, in a sibling file named with
 * ".sha1" appended. excute reads the optional ";"-separated -type suffix list into typeArr, then
 * LoopFiles walks the tree depth-first and hands every non-directory to an anonymous callback.
 * That callback filters by suffix, removes any older checksum file and writes the digest obtained
 * from DigestUtil. An error on one file is printed and the walk goes on.
 */
package com.lanraren.tools.modules.gensha1file;

import com.lanraren.tools.IModule;
import com.lanraren.tools.utils.DigestUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class WriteSha1File implements IModule {
    /**
     * Set only when -type is given and never reset, so on a reused instance a later call without
     * -type keeps the earlier filter.
     */
    String[] typeArr = null;

    private static void showHelp() {
        System.out.println("此命令提供生成现有文件的sha1文件，");
        System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
        System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
        System.out.println();
        System.out.println("参数格式：");
        System.out.println("\t [-type 要生成sha1文件的后缀名] path");
        System.out.println("\t\t-type 要生成sha1文件的后缀名，多后缀以‘;’分割");
        System.out.println("\t\tpath 文件或文件夹路径");
        System.out.println("\t如：-type .pom;.aar c:/xxx/yyy");
        System.out.println();
        System.out.println("有问题联系zhangsan 00000000 修改");
    }

    /**
     * Directories are only descended into and never passed to the callback; one that cannot be
     * listed is skipped silently, while a path that does not exist is not a directory and so is
     * passed on.
     */
    static void LoopFiles(String filePath, IFindFileCallback callback) {
        File root = new File(filePath);
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    LoopFiles(file.getAbsolutePath(), callback);
                }
            }
        } else {
            callback.onFile(root);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
        if (mustArgs.isEmpty()) {
            showHelp();
        } else {
            String types = optionArgs.get("-type");
            if (types != null) {
                // Splitting ".pom;.aar" yields [".pom", ".aar"]; an empty piece, as in
                // ".pom;;.aar", yields "", which every name ends with, so every file matches.
                typeArr = types.split(";");
            }
            String rootDir = mustArgs.get(0);
            if (rootDir == null || rootDir.length() == 0) {
                showHelp();
            } else {
                LoopFiles(rootDir, new IFindFileCallback() {
                    @Override
                    public void onFile(File f) {
                        if (f != null) {
                            String name = f.getName();
                            if (name != null && name.length() != 0) {
                                boolean cando = false;
                                if (typeArr != null) {
                                    for (String type : typeArr) {
                                        // Matching ignores case, so "lib.POM" passes a ".pom"
                                        // filter.
                                        if (name.toLowerCase().endsWith(type.toLowerCase())) {
                                            cando = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // Without a filter every file but an earlier checksum is hashed.
                                    cando = !name.toLowerCase().endsWith(".sha1");
                                }
                                if (cando) {
                                    // For c:\a\x.pom the digest goes to c:\a\x.pom.sha1.
                                    String sha1Path = f.getAbsolutePath() + ".sha1";
                                    File sha1File = new File(sha1Path);
                                    // An existing .sha1 is removed before being rewritten.
                                    if (sha1File.exists() && sha1File.isFile()) {
                                        sha1File.delete();
                                    }
                                    // FileWriter uses the platform default charset; an IOException
                                    // is printed and the callback returns, so the walk continues
                                    // with the next file.
                                    try (FileWriter fw = new FileWriter(sha1File)) {
                                        fw.write(DigestUtil.getFileDigest(f, "SHA1"));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

    }
}
