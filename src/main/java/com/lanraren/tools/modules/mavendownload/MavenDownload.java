/*
 * Fetches Maven metadata files from a remote repository into a local repository directory. excute
 * finds the local root, puts the remote root and group id into path form, then for each
 * semicolon-separated artifact entry builds two metadata URLs and hands a FileDownload for each to
 * HttpTool.INST.synchSend, keeping the remote path layout under the local root.
 */
package com.lanraren.tools.modules.mavendownload;

import com.lanraren.tools.IModule;
import com.lanraren.tools.libs.http.HttpTool;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MavenDownload implements IModule {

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
	 * 从maven仓库下载人家的包
	 * 
	 */
	@Override
	public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
		// Needs remote root, group id and artifact list in that order; with fewer, only the help
		// text is printed.
		if (mustArgs.size() < 3) {
			showHelp();
		} else {
			String localRepoPath = optionArgs.get("-localRepo");
			
			String repository = null;
			if (localRepoPath != null) {
				// Backslashes become '/' and a trailing '/' is added, so "C:\m2\repo" yields
				// "C:/m2/repo/".
				repository = localRepoPath.replaceAll("\\\\", "/");
				if (!repository.endsWith("/")) {
					repository = repository + "/";
				}
			} else {
				String userHome = System.getProperty("user.home").replaceAll("\\\\", "/");
				if (!userHome.endsWith("/")) {
					userHome = userHome + "/";
				}
				repository = userHome + ".m2/" + "repository/";
			}
			

			String rmtRepositoryPath = mustArgs.get(0);
			String groupid = mustArgs.get(1);
			String modelids = mustArgs.get(2);
			
			if (!rmtRepositoryPath.endsWith("/")) {
				rmtRepositoryPath = rmtRepositoryPath + "/";
			}
			
			// Dots become path separators, so "com.a.b" maps to "com/a/b".
			groupid = groupid.replaceAll("\\.", "/");
			String[] modelidWithVersionArray = modelids.split(";");
			for (String modelidWithVersion : modelidWithVersionArray) {
				String rootPath = rmtRepositoryPath + groupid + "/" + modelidWithVersion;
				// With remote root "R/", group "com/a" and entry "lib/1.0", the URL is
				// "R/com/a/lib/1.0/maven-metadata-local.xml"; its leading "R/" is swapped for the
				// local root to give the target file.
				String metadataLocalUrl = rootPath + "/" + "maven-metadata-local.xml";
				// The remote root and the local root are quoted, so characters such as '.', '?' or
				// '$' in them are taken literally.
				String localPath = metadataLocalUrl.replaceFirst(Pattern.quote(rmtRepositoryPath), Matcher.quoteReplacement(repository));
				HttpTool.INST.synchSend(new FileDownload(metadataLocalUrl, new File(localPath)));
				
				// maven-metadata.xml is saved to the same local file
				metadataLocalUrl = rootPath + "/" + "maven-metadata.xml";
				HttpTool.INST.synchSend(new FileDownload(metadataLocalUrl, new File(localPath)));
			}
		}
	}

}
