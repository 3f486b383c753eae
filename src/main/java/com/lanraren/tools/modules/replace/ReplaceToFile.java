/*
 * Replaces text inside one file in place. The file is read whole into memory, the pattern is
 * replaced, and the result is written back over the same path in the same charset. Matching is
 * literal unless the -regex option is "true". In that case the pattern is compiled with DOTALL and
 * every match is replaced.
 */
package com.lanraren.tools.modules.replace;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替换文件中的字符串
 * 
 */
public class ReplaceToFile implements IModule {

    /** {@inheritDoc} */
    @Override
    public void init() {

    }

    private static void showHelp() {
        System.out.println("此命令提供替换文件中的字符串的能力，");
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

    /**
     * Used for both reading and writing when -codeformat is absent, so the file keeps its
     * encoding.
     */
    private static final String DEF_FORMAT = "gbk";

    /**
     * DOTALL lets '.' match line terminators, so a regex can span several lines of the file. This
     * field is static and shared by every instance.
     */
    private static int regxMode = Pattern.DOTALL;

    /** {@inheritDoc} */
    @Override
    public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
        if (mustArgs.size() < 3) {
            showHelp();
            return;
        }

        // Any option value other than exactly "true" selects literal replacement.
        boolean needRegex = "true".equals(optionArgs.get("-regex"));
        String filePath = mustArgs.get(0);
        String regexStr = mustArgs.get(1);
        String destStr = mustArgs.get(2);

        String format = optionArgs.get("-codeformat");
        try {
            if (format == null) {
                format = DEF_FORMAT;
            }
            StringBuilder sb = new StringBuilder();
            // The entire content is read before the output stream is opened. FileOutputStream
            // truncates the file as it opens, so the order matters.
            try (FileInputStream in = new FileInputStream(filePath);
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, format))) {
                char[] buffer = new char[512];
                while (true) {
                    int count = br.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    sb.append(buffer, 0, count);
                }
            }

            String rst; // 最终结果
            if (!needRegex) {
                // 查找 regexStr ，若找到，则替换为 desc，若没找到，说明找完了。
                int nextIndex = 0;
                while (true) {
                    int index = sb.indexOf(regexStr, nextIndex);
                    int size = regexStr.length();
                    if (index >= 0 && index + size <= sb.length()) {
                        sb.replace(index, index + size, destStr);
                        // The search resumes after the inserted text, so replacement text is never
                        // scanned again. For example, replacing "a" with "aa" in "aa" gives "aaaa"
                        // and then stops.
                        nextIndex = index + destStr.length();
                    } else {
                        break;
                    }
                }
                rst = sb.toString();
            } else {
                Pattern p = Pattern.compile(regexStr, regxMode);
                Matcher m = p.matcher(sb.toString());
                // quoteReplacement makes '$' and '\' in destStr literal, so group references such
                // as "$1" are not expanded.
                rst = m.replaceAll(Matcher.quoteReplacement(destStr));
            }
            try (FileOutputStream out = new FileOutputStream(filePath);
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, format))) {
                bw.write(rst);
                bw.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Failures are printed and not propagated to the caller.
            e.printStackTrace();
        }
    }

}
