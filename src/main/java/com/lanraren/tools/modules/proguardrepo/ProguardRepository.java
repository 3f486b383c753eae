package com.lanraren.tools.modules.proguardrepo;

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

public class ProguardRepository implements IModule {

	/**
	 * Counts directories finished across the whole run; it is never reset, so repeated calls keep
	 * counting upward.
	 */
	private int recursionCount = 1; // 第1层递归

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
	
	private void zip(String zipFileName, File inputFile) throws Exception {
		System.out.println("压缩中...");
		// All entry data passes through this buffer, so it must be flushed before each
		// putNextEntry. Otherwise bytes still held in it would land in the next entry. Both
		// streams are closed even when zipping fails.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
				BufferedOutputStream bo = new BufferedOutputStream(out)) {
			// Entry names are relative to the input's own name, e.g. input "dir" gives entries
			// like "dir/a.txt".
			zip(out, inputFile, inputFile.getName(), bo);
		}
		System.out.println("压缩完成");
	}

	private void zip(ZipOutputStream out, File f, String base, BufferedOutputStream bo) throws Exception { // 方法重载
		
		if (f.isDirectory()) {
			// listFiles returns null for an unreadable directory; it is left out, and the rest of
			// the tree is still zipped.
			File[] fl = f.listFiles();
			if (fl == null) {
				System.out.println("无法列出目录，已跳过：" + f.getPath());
				return;
			}
			if (fl.length == 0) {
				bo.flush();
				// An empty directory gets an explicit "base/" entry, because otherwise it would
				// not appear in the archive at all.
				out.putNextEntry(new ZipEntry(base + "/")); // 创建zip压缩进入点base
				System.out.println(base + "/");
			}
			for (int i = 0; i < fl.length; i++) {
				zip(out, fl[i], base + "/" + fl[i].getName(), bo); // 递归遍历子文件夹
			}
			System.out.println("第" + recursionCount + "次递归");
			recursionCount++;
		} else {
			// 先写出上一个条目缓冲中的数据
			bo.flush();
			out.putNextEntry(new ZipEntry(base)); // 创建zip压缩进入点base
			System.out.println(base);
			try (FileInputStream in = new FileInputStream(f); // 创建文件输入流
					BufferedInputStream bi = new BufferedInputStream(in)) { // 创建缓冲输入流
				int b;
				// Bytes are copied one at a time, but both sides are buffered, so the per-byte cost
				// stays in memory.
				while ((b = bi.read()) != -1) {
					bo.write(b); // 将字节流写入当前zip目录
				}
			}
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
		// Expects a source file or directory followed by the output zip path.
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
