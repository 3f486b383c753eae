/*
 * Deletes a file or a whole directory tree named by the first required argument, printing each
 * path with whether its deletion succeeded; with no argument it prints usage text instead.
 */
package com.lanraren.tools.modules.filedelete;

import com.lanraren.tools.IModule;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileDelete implements IModule {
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
        if (mustArgs.size() < 1) {
            showHelp();
        } else {
            String srcFilePath = mustArgs.get(0);
            delFiles(srcFilePath);
        }
    }

    /**
     * Deletes bottom-up: a directory's children go first, because File.delete fails on a directory
     * that still has entries.
     */
    public static void delFiles(String filePath){
        File root=new File(filePath);
        if(root.isDirectory()){
            File[] files=root.listFiles();
            // listFiles gives null when the directory cannot be read; then nothing below it is
            // removed and the directory's own delete prints false.
            if(files!=null){
                for(File file:files){
                    delFiles(file.getAbsolutePath());
                }
            }
        }
        // A path that does not exist also reaches here and prints false.
        System.out.println(root.getAbsolutePath()+":"+root.delete());
    }
}
