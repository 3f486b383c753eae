/*
 * Copies a file or directory tree from one path to another, merging instead of overwriting where a
 * target file already exists. excute passes the two paths to copyFile, which recurses through
 * directories and copies new files byte for byte; for an existing target it calls
 * disposeConflicts, which splices the resource entries of a source .xml file into the target and
 * only reports other duplicates.
 */
package com.lanraren.tools.modules.mergefile;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 合并res文件夹：文件不存在则复制，已存在的xml文件则把from的资源追加到to中
 */
public class MergeResFile implements IModule {

	/** The opening resources tag, with or without attributes. */
	private static final Pattern RESOURCES_TAG = Pattern.compile("<resources(\\s[^>]*)?>");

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
		
		System.out.println("有问题联系devuser 00000000 修改");
	}
	
	/**
	 * res文件复制
	 */
	@Override
	public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
		// Takes source then destination; I/O failures below are printed, but a RuntimeException
		// from a failed mkdirs is not caught here.
		if (mustArgs.size() < 2) {
			showHelp();
		} else {
			String srcFilePath = mustArgs.get(0);
			String destFilePath = mustArgs.get(1);
			try {
				copyFile(new File(srcFilePath), new File(destFilePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void copyFile(File from, File to) throws IOException {
		if (from == null) {
			return;
		}
		// Anything that is not a regular file takes the directory branch; if listFiles then
		// returns null, as for a missing path, the target directory is created and nothing is
		// copied.
		if (from.isFile()) {
			// 如果是文件,且to也是文件
			if (to.exists() && to.isFile()) {
				// 处理冲突
				disposeConflicts(from, to);
			} else {
				// 用于递归情况下，to可以是不存在的，主动创建
				File toParent = to.getAbsoluteFile().getParentFile();
				// getAbsoluteFile keeps the parent non-null for a bare name like "a.txt"; a parent
				// that exists but is not a directory makes mkdirs fail and throws.
				if (!toParent.exists() || !toParent.isDirectory()) {
					if (!toParent.mkdirs()) {
						throw new RuntimeException("mkdir failed:" + toParent.getAbsolutePath());
					}
				}
				// 普通复制
				try (InputStream inStream = new FileInputStream(from);
						FileOutputStream fs = new FileOutputStream(to)) {
					// Only byteread bytes are written per pass, since the last read can fill less
					// than the buffer.
					byte[] buffer = new byte[1024];
					int byteread = 0;
					// Both streams are closed even if read or write throws.
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
					fs.flush();
				}
			}
		} else {
			// 如果from是一个目录，那么to确认后也应该是一个目录
			if (!to.exists() || !to.isDirectory()) {
				to.mkdirs();
			}
			File[] files = from.listFiles();
			if (files != null) {
				for (File f : files) {
					copyFile(f, new File(to.getAbsolutePath() + File.separator + f.getName()));
				}
			}
		}
	}

	/**
	 * Both files are read fully as UTF-8 lines first, because opening the writer on to truncates
	 * it.
	 */
	private void disposeConflicts(File from, File to) throws IOException {
		// 处理不同类型的文件
		if (from.getAbsolutePath().endsWith(".xml")) {
			// 暂按照res的处理方式来合并
			// 删除to中的</resources>， 删除from中<resources>及之前的内容
			String line = null;
			List<String> lstAllFrom = new ArrayList<String>();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(from), "utf-8"))) {
				while((line = br.readLine()) != null) {
					lstAllFrom.add(line);
				}
			}
			List<String> lstAllTo = new ArrayList<String>();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(to), "utf-8"))) {
				while((line = br.readLine()) != null) {
					lstAllTo.add(line);
				}
			}
			// 处理to
			for (int i = lstAllTo.size() - 1; i >= 0; i--) {
				String tmp = lstAllTo.get(i);
				if (tmp.contains("</resources>")) {
					tmp = tmp.replace("</resources>", "");
					lstAllTo.set(i, tmp);
					break;
				}
			}
			// 处理from
			for (int i = 0; i < lstAllFrom.size(); ) {
				String tmp = lstAllFrom.get(i);
				Matcher open = RESOURCES_TAG.matcher(tmp);
				if (!open.find()) {
					lstAllFrom.set(i, "");
					i++;
					continue;
				}
				// Text after the tag on the same line is kept, so "<resources><string/>" keeps
				// "<string/>". The tag may carry attributes, as in "<resources xmlns:tools=...>".
				if (open.end() == tmp.length()) {
					lstAllFrom.set(i, "");
				} else {
					lstAllFrom.set(i, tmp.substring(open.end()));
				}
				break;
			}
			
			// Example: to [<resources>, <a/>, </resources>] and from [<?xml?>, <resources>, <b/>,
			// </resources>] give <resources>, <a/>, three empty lines, <b/>, </resources>.
			try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(to), "utf-8"))) {
				for (int i = 0; i < lstAllTo.size(); i++) {
					String tmp = lstAllTo.get(i);
					bw.write(tmp);
					bw.newLine();
				}
				for (int i = 0; i < lstAllFrom.size(); i++) {
					String tmp = lstAllFrom.get(i);
					bw.write(tmp);
					bw.newLine();
				}
				bw.flush();
			}
		} else {
			// 其他文件类型按error处理
			System.out.println("error!!!!! res are duplicated: 1." + from.getAbsolutePath() + " 2." + to.getAbsolutePath());
		}
	}

}
