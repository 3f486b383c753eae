/*
 * Copies a file or a whole directory tree. excute takes the source and destination from the
 * required arguments and the -overwrite option, and copy picks copyFolder or copyFile by whether
 * the source is a directory. copyFolder creates the target directory and recurses through the
 * entries, combining each child's result. copyFile creates missing parent directories and streams
 * the bytes. Failures are printed and turned into a false result rather than thrown.
 */
package com.lanraren.tools.modules.filecopy;

import com.lanraren.tools.IModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class FileCpy implements IModule {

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

        System.out.println("有问题联系devuser 00000000 修改");

    }

    @Override
    public void init() {

    }

    /**
     * @param optionArgs 一般用于指定各种选项
     * @param mustArgs 一般用于指定必须的参数
     */
    @Override
    public void excute(
            final Map<String, String> optionArgs,
            final List<String> mustArgs) {
        if (mustArgs.size() < 2) {
            showHelp();
        } else {
            // Only the exact string "true" enables overwriting; an absent or any other value means
            // false. The copy result is not reported.
            boolean overWrite = "true".equals(optionArgs.get("-overwrite"));
            String srcFilePath = mustArgs.get(0);

            String destPath = mustArgs.get(1);
            copy(srcFilePath, destPath, overWrite);
        }
    }

    /**
     * choose file or dir copy method
     *
     * @return true when every file was copied, false when any was skipped or failed
     */
    public static boolean copy(String oldPath, String newPath, boolean overWrite) {
        // A missing source is not a directory, so it reaches copyFile, which returns false.
        if (new File(oldPath).isDirectory()) {
            return copyFolder(oldPath, newPath, overWrite);
        } else {
            return copyFile(oldPath, newPath, overWrite);
        }
    }

    /**
     * copy one file to another
     *
     * @param oldPath must be file
     * @return true when the file was copied
     */
    public static boolean copyFile(String oldPath, String newPath, boolean overWrite) {
        try {
            File oldfile = new File(oldPath);
            // A missing source returns false without touching the target.
            if (oldfile.exists()) {
                File newFile = new File(newPath);
                if (!overWrite && newFile.exists()
                        && newFile.isDirectory() == oldfile.isDirectory()) {
                    // 不覆盖，而且目标与源同为文件或同为文件夹
                    return false;
                }
                // getParentFile is null for a bare name such as a.txt, so nothing is created; a
                // failed mkdirs throws, which the outer catch turns into false.
                File parentFile = newFile.getParentFile();
                if (parentFile != null && (!parentFile.exists() || !parentFile.isDirectory())) {
                    if (!parentFile.mkdirs()) {
                        //各创建了多少个文件夹是不定的，但是创建文件夹失败抛异常是一定要的
                        throw new RuntimeException("mkdir failed:" + parentFile.getAbsolutePath());
                    }
                }
                // Both streams are closed by try-with-resources even when reading or writing
                // fails.
                try (InputStream inStream = new FileInputStream(oldPath);
                        FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Only byteread bytes are written, since the last read may be partial: a
                    // 2500-byte file goes out as 1024, 1024 and 452.
                    byte[] buffer = new byte[1024];
                    int byteread = 0;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                    fs.flush();
                }
                return true;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * copy one folder to another, to a new folder, with overWrite
     *
     * @return true when every file under the folder was copied
     */
    public static boolean copyFolder(String oldPath, String newPath, boolean overWrite) {
        // Stays false when the source is missing or listFiles returns null; an empty directory
        // yields true.
        boolean copied = false;
        try {
            File oldfile = new File(oldPath);
            // 如果文件夹不存在 则不处理
            if (oldfile.exists()) {
                // 目标文件夹不存在则新建
                File newFile = new File(newPath);
                newFile.mkdirs();
                File[] fs = oldfile.listFiles();
                if (fs != null) {
                    copied = true;
                    for (File f : fs) {
                        if (f.isDirectory()) {
                            // &= evaluates its right side every time, so later entries are still
                            // copied after one fails.
                            copied &= copyFolder(f.getAbsolutePath(),
                                   newFile.getAbsolutePath() + File.separator + f.getName(),
                                   overWrite);
                        } else {
                            copied &= copyFile(f.getAbsolutePath(),
                                   newFile.getAbsolutePath() + File.separator + f.getName(),
                                   overWrite);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();
            // Any exception makes the whole folder report false, even if some entries were already
            // copied.
            copied = false;
        }
        return copied;
    }

}
