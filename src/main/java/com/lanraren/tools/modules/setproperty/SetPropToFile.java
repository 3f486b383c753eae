/*
 * Sets the value of one key in a line-based text file, and appends the entry if the key is absent.
 * All lines are loaded into a list first. Every line whose text before the first separator equals
 * the key (after trimming both) is rewritten in place, keeping its indentation, key text and
 * separator. The list is then written back over the same file in the chosen charset. Line endings
 * come from -linechar, or from the platform when that option is not given.
 */
package com.lanraren.tools.modules.setproperty;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置文件里的特定属性key对应的值，不存在时追加
 * 
 */
public class SetPropToFile implements IModule {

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

    private static final String DEF_FORMAT = "gbk";

    /** {@inheritDoc} */
    @Override
    public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
        if (mustArgs.size() < 4) {
            showHelp();
            return;
        }
        String format = optionArgs.get("-codeformat");
        if (format == null) {
            format = DEF_FORMAT;
        }
        String linechar = optionArgs.get("-linechar");
        String key = mustArgs.get(0);
        String value = mustArgs.get(1);
        // Unlike the regex split used by readPropFromFile, this separator is matched literally
        // with indexOf.
        String splitChar = mustArgs.get(2);
        String filePath = mustArgs.get(3);
        try {
            List<String> lstAll = new ArrayList<String>();
            try (FileInputStream in = new FileInputStream(filePath);
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, format))) {
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    lstAll.add(line);
                }
            }

            boolean hasSet = false;
            for (int i = 0; i < lstAll.size(); i++) {
                String s = lstAll.get(i);
                String trimS = s.trim();
                // idxS is the length of the leading whitespace. Adding it to idxTrim maps the
                // separator position back into the untrimmed line.
                int idxS = s.indexOf(trimS);
                int idxTrim = trimS.indexOf(splitChar);
                if (idxTrim == -1 || idxS == -1) {
                    continue;
                }
                int idx = idxS + idxTrim;
                if (s.substring(0, idx).trim().equals(key.trim())) {
                    hasSet = true;
                    // Everything after the separator is replaced by value. For example, with "="
                    // and value "new", "  name = old" becomes "  name =new". The space after the
                    // separator is dropped.
                    lstAll.set(i, s.substring(0, idx + splitChar.length()) + value);
                }
            }
            if (!hasSet) {
                // An appended entry has no spaces around the separator and uses the key as given.
                lstAll.add(key + splitChar + value);
            }

            try (FileOutputStream out = new FileOutputStream(filePath);
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, format))) {
                for (String s : lstAll) {
                    bw.write(s);
                    if (linechar != null) {
                        // The letters n and r become LF and CR, so "rn" gives CRLF. Other
                        // characters are written as they are. After the first conversion no
                        // letters remain, so repeating it on later lines changes nothing.
                        linechar = linechar.replace('n', '\n');
                        linechar = linechar.replace('r', '\r');
                        bw.append(linechar);
                    } else {
                        // A terminator follows every line, the last one included. The file's
                        // original terminators are not kept, because readLine strips them.
                        bw.newLine();
                    }
                }
                bw.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
