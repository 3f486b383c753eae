/*
 * Fetches a file from an http or https URL, or copies a local file, to a destination path. When
 * the destination is an existing directory, the last segment of the source is appended as the file
 * name. Web sources go through HttpTool with a FileDownload, and local ones through
 * FileCpy.copyFile with overwriting on.
 */
package com.lanraren.tools.modules.download;

import com.lanraren.tools.IModule;
import com.lanraren.tools.libs.http.HttpTool;
import com.lanraren.tools.modules.filecopy.FileCpy;
import com.lanraren.tools.modules.mavendownload.FileDownload;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 下载工具
 * 用于从网络或本地下载文件到本地文件系统
 *
 */
public class Download implements IModule
{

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

	@Override
	public void excute(final Map<String, String> optionArgs, final List<String> mustArgs)
	{
		if (mustArgs.size() < 2) {
			showHelp();
		} else {
			String url = mustArgs.get(0);

			String destPath = mustArgs.get(1);

			File destFile = new File(destPath);

			// 如果只指定了下载文件到的目录名，则以原文件名存储
			if (destFile.exists() && destFile.isDirectory()) {
				String downFileName = url.substring(url.lastIndexOf('/') + 1);

				destPath = destPath.trim();

				if (!(destPath.endsWith("\\") || destPath.endsWith("/"))) {
					destPath += "/";
				}

				destPath += downFileName;
			}

			// The scheme check ignores case; any exception from the download only has its message
			// printed.
			if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
				try
				{
					// 去下载
					HttpTool.INST.synchSend(new FileDownload(url, new File(destPath)));
					
				}
				catch (Exception e)
				{
					System.out.println(e.getMessage());
					
				}

			} else {
				// A missing local source or a directory is skipped silently, and the copy result
				// is ignored.
				if (new File(url).exists() && new File(url).isFile()) {
					// 本地文件系统文件，直接复制
					FileCpy.copyFile(url, destPath, true);
				}
			}
		}
	}

}
