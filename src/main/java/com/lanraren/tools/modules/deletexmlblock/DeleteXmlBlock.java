/*
 * Deletes from a text file each element block containing a given string, using character counting
 * instead of an XML parser. excute loads the file into lines, and for each matching line it scans
 * backward, counting tag openings and closings, to the line of the enclosing start tag. It then
 * scans forward with the same counts to the line where that element closes. All such line ranges
 * are removed and the remaining lines are written back to the same file in the same charset.
 */
package com.lanraren.tools.modules.deletexmlblock;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 删除 XML 文件中的一个节点
 *
 */
public class DeleteXmlBlock implements IModule
{
	/**
	 * Charset for both reading and rewriting the file when -codeformat is absent.
	 */
	private static final String DEF_FORMAT = "utf-8";

	/**
	 * Whole file, one entry per line; cleared at the start of each run.
	 */
	private List<String> lines = new ArrayList<String>();

	private static void showHelp() {
		System.out.println("此命令提供从文件中删除指定内容的能力，");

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

	@Override
	public void excute(final Map<String, String> optionArgs, final List<String> mustArgs) {
		if (mustArgs.size() < 2) {
			showHelp();
		} else {
			String file = mustArgs.get(0);

			String includeStr = mustArgs.get(1);

			String format = optionArgs.get("-codeformat");

			if (format == null)
				format = DEF_FORMAT;

			String linechar = optionArgs.get("-linechar");

			lines.clear();

			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(file), format));

				while (true)
				{
					String readLine = in.readLine();

					if (readLine == null)
						break;

					lines.add(readLine);
				}

				in.close();

				List<Integer> needDelLines = new ArrayList<>();

				for (int i = 0; i < lines.size(); i++)
				{
					String tmp = lines.get(i);

					if (tmp.contains(includeStr))
					{
						int idx = tmp.indexOf(includeStr);

						// The counts carry over from the backward scan into the forward one, so
						// the forward scan closes the element whose start tag was found.
						int countBegin = 0;
						int countEnd = 0;

						// 向上校验
						int beginLineIndx = -1;

						int k = idx;
						// Example: in <dep id="x"/> searched for id="x", the '<' at position 0
						// makes countBegin 1 against countEnd 0, so the start is this line; a
						// complete sibling like <a/> met on the way adds one to each count and
						// cancels out.
						for (; k >= 0; k--)
						{
							char c = tmp.charAt(k);

							// Closings are "/>", "</" and "-->"; any '<' not followed by '/' is an
							// opening, including "<!--".
							if ((c == '/' && k + 1 < tmp.length() && tmp.charAt(k + 1) == '>')
									|| (c == '<' && k + 1 < tmp.length() && tmp.charAt(k + 1) == '/')
									|| (c == '-' && k + 2 < tmp.length() && tmp.charAt(k + 1) == '-' && tmp.charAt(k + 2) == '>')
									)
								countEnd++;

							if (c == '<' && (k + 1 >= tmp.length() || tmp.charAt(k + 1) != '/'))
								countBegin++;

							if (countBegin == countEnd + 1) {
								beginLineIndx = i;
								break;
							}
						}

						if (beginLineIndx == - 1) {
							// if not find then continue to find up lines
							for (int j = i - 1; j >= 0; j--) {
								String tmp2 = lines.get(j);

								for (k = tmp2.length() - 1; k >= 0; k--) {
									char c = tmp2.charAt(k);

									if ((c == '/' && k + 1 < tmp2.length() && tmp2.charAt(k + 1) == '>')
											|| (c == '<' && k + 1 < tmp2.length() && tmp2.charAt(k + 1) == '/')
											|| (c == '-' && k + 2 < tmp2.length() && tmp2.charAt(k + 1) == '-' && tmp2.charAt(k + 2) == '>')
											)
										countEnd++;

									if (c == '<' && (k + 1 >= tmp2.length() || tmp2.charAt(k + 1) != '/'))
										countBegin++;

									if (countBegin == countEnd + 1) {
										beginLineIndx = j;
										break;
									}
								}

								if (beginLineIndx != -1)
									break;
							}
						}

						// 向下校验
						int endLineIndx = -1;

						// The downward scan reuses the counts from the upward search, so balance
						// is reached when the start tag found above is closed. On the matching
						// line it starts after the match's first character, which the upward scan
						// counted, and must also stop on a '>', so "/>" or "</x>" ends the element
						// only once its bracket is reached.
						for (k = idx + 1; k < tmp.length(); k++)
						{
							char c = tmp.charAt(k);

							if ((c == '/' && k + 1 < tmp.length() && tmp.charAt(k + 1) == '>')
									|| (c == '<' && k + 1 < tmp.length() && tmp.charAt(k + 1) == '/')
									|| (c == '-' && k + 2 < tmp.length() && tmp.charAt(k + 1) == '-' && tmp.charAt(k + 2) == '>')
									)
								countEnd++;

							if (c == '<' && (k + 1 >= tmp.length() || tmp.charAt(k + 1) != '/'))
								countBegin++;

							// In the example the '/' of "/>" balances the counts at 1 each, but
							// only the next '>' ends the scan, so the block is this one line.
							if (countBegin == countEnd && c == '>') {
								endLineIndx =  i;
								break;
							}
						}

						if (endLineIndx == -1) {
							// if not find then continue to find down lines
							for (int j = i + 1; j < lines.size(); j++) {
								String tmp2 = lines.get(j);

								for (k = 0; k < tmp2.length(); k++) {
									char c = tmp2.charAt(k);

									if ((c == '/' && k + 1 < tmp2.length() && tmp2.charAt(k + 1) == '>')
											|| (c == '<' && k + 1 < tmp2.length() && tmp2.charAt(k + 1) == '/')
											|| (c == '-' && k + 2 < tmp2.length() && tmp2.charAt(k + 1) == '-' && tmp2.charAt(k + 2) == '>')
											)
										countEnd++;

									if (c == '<' && (k + 1 >= tmp2.length() || tmp2.charAt(k + 1) != '/'))
										countBegin++;

									// On later lines balance alone ends the search without waiting
									// for '>', as only the line index is kept.
									if (countBegin == countEnd) {
										endLineIndx = j;
										break;
									}
								}

								if (endLineIndx != -1)
									break;
							}
						}

						// Thrown before any write, so the file stays unchanged; being unchecked,
						// it is not caught by the IOException handler and leaves excute.
						if (beginLineIndx == -1 || endLineIndx == -1) {
							throw new RuntimeException("error: not find begin block");
						}

						// Inclusive range; the contains check keeps one entry per line when
						// several matches share one block.
						for (int m = beginLineIndx; m <= endLineIndx; m++) {
							if (!needDelLines.contains(m))
								needDelLines.add(m);
						}
					}
				}

				// Deleting from the highest index down keeps the pending indices valid, since each
				// removal shifts only later lines.
				Collections.sort(needDelLines);

				for (int i = needDelLines.size() - 1; i >= 0; i--) {
					// intValue selects remove by index rather than remove(Object).
					lines.remove(needDelLines.get(i).intValue());
				}

				BufferedWriter osw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), format));
				for (String tmp : lines)
				{
					osw.write(tmp);
					if (linechar != null)
						osw.write(linechar.replace('n', '\n').replace('r', '\r'));
					else
						osw.newLine();
				}
				osw.close();

			} catch (IOException e) {
				// Read and write errors are only printed; the method returns normally.
				e.printStackTrace();
			}

		}
	}

}
