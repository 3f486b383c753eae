/*
 * Packs a local file or directory tree into a new zip archive and names every entry under a given
 * prefix inside the archive. excute takes three positional arguments: the archive path, the prefix
 * and the local source. zipin creates the archive's parent directories and opens the zip stream.
 * The recursive beginZipIn then writes one entry per file and per empty subdirectory. Exceptions
 * are printed, not passed on.
 */
package com.lanraren.tools.modules.zipin;

import com.lanraren.tools.IModule;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipIn implements IModule{
	private int index = 1;
    private static void showHelp(){
    	System.out.println("此命令提供zip压缩的能力，");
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
		// optionArgs is not read here; with fewer than three positional arguments only the help
		// text is printed, and extra ones are ignored.
		if(mustArgs.size() < 3){    	
	    	showHelp();
		}else{
		  	String zipFile = mustArgs.get(0);//地址  			  
		  	String zipRelativePath = mustArgs.get(1);//包的相对地址
		  	String localFile = mustArgs.get(2);  				
		  	
			try {
				zipin(zipFile,zipRelativePath,localFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void zipin(String zipFilePath,String zipInRelative,String localPath) throws Exception{
		System.out.println("压缩中...");
		File pathFile = new File(zipFilePath);
	    if(pathFile.getParentFile() != null && !pathFile.getParentFile().exists()) {
	    	pathFile.getParentFile().mkdirs();
		}
	    
		//输出流在出错时也关闭
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pathFile));
				BufferedOutputStream bo=new BufferedOutputStream(out)) {
			// The prefix is the starting entry name: with prefix lib and a source directory
			// holding a.txt the entry becomes lib/a.txt, while a single source file gets the
			// prefix itself as its whole entry name.
			beginZipIn(out, new File(localPath), zipInRelative);
		}
		System.out.println("压缩完成");
	}
	
	private static void  beginZipIn(ZipOutputStream out,File f,String base) throws Exception{
		if (f.isDirectory()) {
			File[] files=f.listFiles();
			// listFiles returns null on an I/O error, and then the directory and everything below
			// it are left out of the archive.
			if(files==null){ //无法列出的目录不打包
				System.out.println("无法列出目录，已跳过：" + f.getPath());
				return;
			}
			// The trailing slash marks a directory entry; the top level with an empty prefix gets
			// none, so an empty source with no prefix yields an archive without entries.
			if(files.length==0 && base.length()>0){
				out.putNextEntry(new ZipEntry(base+"/")); //创建 zip entry
				System.out.println(base+"/");
			}
			for(int i=0;i<files.length;i++){
				// A prefix of only spaces counts as empty here, so child names then start without
				// a leading slash.
				if(base.trim().length()>0){
					beginZipIn(out, files[i], base+"/"+files[i].getName());
				}else{
					beginZipIn(out, files[i], files[i].getName());
				}
				
			}
		} else{
			// putNextEntry closes the previous entry first, so no explicit closeEntry is needed
			// between files.
			out.putNextEntry(new ZipEntry(base));
			System.out.println(base);
			try (FileInputStream in = new FileInputStream(f)) {
				int len;
				byte buffer[] = new byte[1024];
				while((len=in.read(buffer))!=-1){
					out.write(buffer,0,len);
				}
				out.flush();
			}
		}
	}
	
	
	
	 
	private static void beginZipIn(ZipOutputStream out, File f, String base,BufferedOutputStream bo) throws Exception {
	    if (f.isDirectory()) {
			File[] files=f.listFiles();
			if(files.length==0){
				out.putNextEntry(new ZipEntry(base+"/")); //创建 zip entry
				System.out.println(base+"/");
			}
			for(int i=0;i<files.length;i++){   
				beginZipIn(out, files[i], base+"/"+files[i].getName(),bo);		
			}
		} else {
			out.putNextEntry(new ZipEntry(base));
			System.out.println(base);
			FileInputStream in = new FileInputStream(f);
			int len;
			byte buffer[] = new byte[1024];
			while((len = in.read(buffer))>0){
				bo.write(buffer,0,len);
			}
			bo.flush();
			in.close();
		}	
	}  
	
	
}
