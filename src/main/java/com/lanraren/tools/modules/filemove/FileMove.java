/*
 * Moves a file or directory by copying it to the second required argument with FileCpy and then
 * recursively deleting the original with FileDelete.delFiles, so the move is two separate steps
 * rather than one rename.
 */
package com.lanraren.tools.modules.filemove;

import com.lanraren.tools.IModule;
import com.lanraren.tools.modules.filecopy.FileCpy;
import com.lanraren.tools.modules.filedelete.FileDelete;

import java.util.List;
import java.util.Map;

public class FileMove implements IModule {
    private static void showHelp() {
        System.out.println("此命令提供删除文件的能力，");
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


    @Override
    public void init() {

    }

    @Override
    public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
        // Both a source and a destination path are needed; with fewer, usage text is printed.
        if (mustArgs.size() < 2) {
           showHelp();
        } else {
            String fromPath = mustArgs.get(0);
            String toPath = mustArgs.get(1);
            // Overwriting is on only when -overwrite is exactly "true"; "TRUE", "yes" or a missing
            // option all give false.
            boolean overWrite="true".equals(optionArgs.get("-overwrite"));
            move(fromPath,toPath, overWrite);
        }
    }

    public static void move(String oldPath, String newPath, boolean overWrite) {
        // The source is deleted only when everything was copied; a skipped or failed copy keeps it.
        if (FileCpy.copy(oldPath, newPath, overWrite)) {
            FileDelete.delFiles(oldPath);
        }
    }
}
