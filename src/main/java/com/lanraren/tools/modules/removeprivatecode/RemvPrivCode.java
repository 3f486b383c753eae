package com.lanraren.tools.modules.removeprivatecode;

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

/**
 * 将文件或文件夹压缩为zip文件
 * 
 */
public class RemvPrivCode implements IModule {

    /** {@inheritDoc} */
    @Override
    public void init() {
    }

    private static void showHelp() {
        System.out.println("此命令提供zip压缩的能力，");
        System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
        System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
        System.out.println();
        System.out.println("参数格式：");
        System.out.println("	 [-type 要生成sha1文件的后缀名] path");
        System.out.println("		-type 要生成sha1文件的后缀名，多后缀以‘;’分割");
        System.out.println("		path 文件或文件夹路径");
        System.out.println("	如：-type .pom;.aar c:/xxx/yyy");

        System.out.println();
        System.out.println("有问题联系zhangsan 00000000 修改");
    }

    private int recursionCount = 1;

    /**
     * 将文件或文件夹压缩到zip文件
     * 
     * @param zipFileName 压缩后的文件名
     */
    private void zip(String zipFileName, File inputFile) throws Exception {
        System.out.println("压缩中...");
        // The entry tree is rooted at the input's own name. Zipping c:/a/dir produces entries like
        // "dir/x.txt", not absolute paths.
        // All file bytes go through this buffer, which sits on top of the zip stream. It must be
        // flushed before each new entry starts. Closing it, on success or failure, also closes
        // the zip stream beneath it, which writes the central directory.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
                BufferedOutputStream bo = new BufferedOutputStream(out)) {
            zip(out, inputFile, inputFile.getName(), bo);
        }
        System.out.println("压缩完成");
    }

    /**
     * Entry names are joined with '/' whatever the platform separator is, as zip entry names
     * require.
     */
    private void zip(ZipOutputStream out, File f, String base, BufferedOutputStream bo) throws Exception { // 方法重载
        if (f.isDirectory()) {
            File[] fl = f.listFiles();
            // A directory that cannot be listed is left out, and the rest of the tree is zipped.
            if (fl == null) {
                System.out.println("无法列出目录，已跳过：" + f.getPath());
                return;
            }
            // An empty directory would otherwise leave no trace in the archive. A name ending in
            // '/' marks it as a directory entry.
            if (fl.length == 0) {
                out.putNextEntry(new ZipEntry(base + "/")); // 创建zip压缩进入点base
                System.out.println(base + "/");
            }
            for (int i = 0; i < fl.length; i++) {
                zip(out, fl[i], base + "/" + fl[i].getName(), bo); // 递归遍历子文件夹
            }
            // recursionCount counts directories finished, across the whole lifetime of this
            // instance.
            System.out.println("第" + recursionCount + "次递归");
            recursionCount++;
            return;
        } else {
            // Opening a new entry closes the previous one. That previous one must already hold all
            // of its bytes, which is why the flush below exists.
            out.putNextEntry(new ZipEntry(base)); // 创建zip压缩进入点base
            System.out.println(base);
            try (FileInputStream in = new FileInputStream(f); // 创建文件输入流
                    BufferedInputStream bi = new BufferedInputStream(in)) {
                int b;

                while (true) {
                    b = bi.read();
                    if (b == -1) {
                        break;
                    }
                    bo.write(b);
                }
                // 写入当前条目，再开始下一个条目
                bo.flush();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
        // Two arguments are required: the source file or folder, then the zip path to write.
        if (mustArgs.size() < 2) {
            showHelp();
            return;
        }
        String srcFilePath = mustArgs.get(0);
        String destZipPath = mustArgs.get(1);

        try {
            zip(destZipPath, new File(srcFilePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
