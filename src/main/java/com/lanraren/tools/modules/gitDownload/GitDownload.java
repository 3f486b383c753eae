/*
 * Zips a file or directory, given as the first required argument, into the archive path given as
 * the second, recursing through directories and printing each entry name as it is added. The
 * public-facing zip opens the streams, and the private overload walks the tree, writing every file
 * through a BufferedOutputStream that wraps the same ZipOutputStream.
 */
package com.lanraren.tools.modules.gitDownload;

import com.lanraren.tools.IModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GitDownload implements IModule {
    /**
     * Counts directories whose contents are finished, for progress output only; it is never reset,
     * so it keeps rising across calls on the same instance.
     */
    private int recursionCount = 1;

    private static void showHelp() {
        System.out.println("此命令提供zip压缩的能力，");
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
     * Entry names start with the input's own name: zipping c:/a/proj gives entries such as
     * proj/src/Main.java.
     */
    private void zip(String zipFileName, File inputFile) throws Exception {
        System.out.println("压缩中...");
        // 输出流在任何情况下都关闭
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
                BufferedOutputStream bo = new BufferedOutputStream(out)) {
            zip(out, inputFile, inputFile.getName(), bo);
        }
        System.out.println("压缩完成");
    }

    /**
     * base is the entry name built so far, always joined with "/" whatever the platform separator.
     */
    private void zip(ZipOutputStream out, File f, String base, BufferedOutputStream bo) throws Exception { // 方法重载
        if (f.isDirectory()) {
            File[] fl = f.listFiles();
            // Only an empty directory gets its own "name/" entry; non-empty ones exist in the
            // archive only through their files' paths. A directory that cannot be listed is left
            // out, and the rest of the tree is still zipped.
            if (fl == null) {
                System.out.println("无法列出目录，已跳过：" + f.getPath());
                return;
            }
            if (fl.length == 0) {
                out.putNextEntry(new ZipEntry(base + "/")); // 创建zip压缩进入点base
                System.out.println(base + "/");
            }
            for (int i = 0; i < fl.length; i++) {
                zip(out, fl[i], base + "/" + fl[i].getName(), bo); // 递归遍历子文件夹
            }
            // Printed after the children are done, so the deepest directories are counted first.
            System.out.println("第" + recursionCount + "次递归");
            recursionCount++;
        } else {
            out.putNextEntry(new ZipEntry(base)); // 创建zip压缩进入点base
            System.out.println(base);
            // A file that cannot be opened throws, which ends the whole archive rather than
            // skipping that file.
            try (FileInputStream in = new FileInputStream(f); // 创建文件输入流
                    BufferedInputStream bi = new BufferedInputStream(in)) {
                int b;
                while ((b = bi.read()) != -1) {
                    bo.write(b);
                }
                // 写入下一个进入点前把缓冲内容写进当前进入点
                bo.flush();
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
        // With fewer than two paths, usage text is printed instead of zipping.
        if (mustArgs.size() < 2) {
            showHelp();
        } else {
            String srcFilePath = mustArgs.get(0);
            String destZipPath = mustArgs.get(1);
            try {
                zip(destZipPath, new File(srcFilePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
