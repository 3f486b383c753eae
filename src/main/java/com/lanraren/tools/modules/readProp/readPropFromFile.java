/*
 * Copies the value of one key out of a text file into a separate file. The caller supplies, in
 * order, the key, a separator pattern, the source path and the destination path. Each line is
 * split on the separator, and only lines that yield exactly a key and a value are checked against
 * the key.
 */
package com.lanraren.tools.modules.readProp;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 读取文件里的特定属性key对应的值
 * 
 */
public class readPropFromFile implements IModule {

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

    /** {@inheritDoc} */
    @Override
    public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
        // With fewer than four required arguments, only the help text is printed and no file is
        // opened.
        if (mustArgs.size() < 4) {
            showHelp();
            return;
        }
        String key = mustArgs.get(0);
        String splitChar = mustArgs.get(1);
        String filePath = mustArgs.get(2);
        String destPath = mustArgs.get(3);

        try (FileReader fr = new FileReader(new File(filePath));
                BufferedReader br = new BufferedReader(fr)) {

            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                // String.split treats splitChar as a regular expression and drops trailing empty
                // parts. So "a=" yields one part and is skipped, and "a=b=c" yields three parts
                // and is skipped too.
                String[] strArr = line.trim().split(splitChar);
                if (strArr.length != 2) {
                    continue;
                }
                if (strArr[0].trim().equals(key)) {
                    // FileWriter truncates the destination each time a line matches. When several
                    // lines match, only the value from the last one is kept.
                    try (FileWriter fw = new FileWriter(new File(destPath));
                            BufferedWriter bw = new BufferedWriter(fw)) {
                        bw.write(strArr[1]);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Errors are printed and not rethrown, so the caller cannot tell that nothing was
            // written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
