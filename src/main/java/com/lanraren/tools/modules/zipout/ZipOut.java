/*
 * Extracts the entries of a zip archive whose names begin with a given prefix and writes them
 * under a local directory with the prefix cut off. excute takes three positional arguments
 * (archive path, prefix, output directory) and prints help when fewer are given. unZipFiles walks
 * the entries once and refuses any name with a .. segment. It turns each remaining name into a
 * local path, creates directories and copies file bytes. myMkdirs is a fallback for making
 * directories and prints the outcome of each step.
 */
package com.lanraren.tools.modules.zipout;

import com.lanraren.tools.IModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipOut implements IModule{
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
		if(mustArgs.size() < 3){    	
	    	showHelp();
		}else{
		  	String type = optionArgs.get("-type");//后缀
		  	
		  	String zipFile = mustArgs.get(0);//地址  			  
		  	String zipRelativePath = mustArgs.get(1);//包的相对地址
		  	String localFile = mustArgs.get(2);  					
			
			try {
				unZipFiles(zipFile,zipRelativePath,localFile,null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将zip中以zipInRelative开头的条目解压到localPath
	 * @param zipFilePath zip文件路径
	 * @param zipInRelative zip内的相对路径
	 * @param localPath 本地输出路径
	 * @param isFile 未使用
	 * @throws IOException
	 */
	public static void unZipFiles(String zipFilePath,String zipInRelative,String localPath,Boolean isFile) throws IOException{    
		//创建输出目录  
		File pathFile = new File(localPath);
	    // Only the parent of the output directory is made here; the output directory itself
	    // appears when the first entry below it is created.
	    if(pathFile.getParentFile() != null && !pathFile.getParentFile().exists()) {
	    	pathFile.getParentFile().mkdirs();
		}
	    
	    //读取zip文件
		try (ZipFile zip = new ZipFile(zipFilePath)) {
		    Enumeration<? extends ZipEntry> entries = zip.entries();   
		    while (entries.hasMoreElements())  
		    {    
		    	ZipEntry entry = entries.nextElement();  
		    	String zipEntryName = entry.getName(); 
		    	// The test is a plain string prefix: prefix lib/ with entry lib/a/b.txt gives
		    	// a/b.txt and the file output/a/b.txt, while prefix lib would also take library/x
		    	// as rary/x.
		    	if(zipEntryName.startsWith(zipInRelative)){  
			    	String relativeName = zipEntryName.substring(zipInRelative.length());
			    	// One bad name aborts the whole run with an IOException, and files extracted
			    	// before it stay on disk.
			    	if(hasParentSegment(relativeName)){
			    		throw new IOException("非法的zip条目: " + zipEntryName);
			    	}
			    	// The separator is always added; File folds a doubled one when the name starts with '/'.
			    	String outPath = pathFile.getAbsolutePath() + File.separator + relativeName.replace('/', File.separatorChar);
			    	File file = new File(outPath); 
			        if(entry.isDirectory())//文件夹
			        {  
			        	file.mkdirs();//递归创建所有未创建的目录
			        	if(!file.mkdirs())
			            {  
			        		myMkdirs(file);  
			            }
			        }
			        else  
			        {   
			        	// The entry stream is opened before the parent check and is closed by the
			        	// try-with-resources below together with the output file.
			        	InputStream in=zip.getInputStream(entry);
			        	File parentFlie = file.getParentFile();
			        	//文件
			        	if (parentFlie.exists() && parentFlie.isDirectory() || parentFlie.mkdirs()) {  
			                //目录已存在或创建成功
			            } else {  
			                myMkdirs(parentFlie);  
			            }
		        	  
			        	// FileOutputStream replaces any existing file of the same name.
			        	try (in; OutputStream out=new FileOutputStream(outPath)) {
				        	int len;
				        	byte buffer[]=new byte[1024];
				        	while((len=in.read(buffer))!=-1){
				        	out.write(buffer, 0, len);  
				        	 }
			        	}
			       }	    
		    	} 	
		    }//end while    	
		}
	  System.out.println("******************解压完毕********************");
	  
	}
	
	private static boolean hasParentSegment(String name) {
		// Splits on both slash kinds, so a/../b and a\..\b are caught while a..b is not.
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}
	
	private static void myMkdirs(File f) { 
		String path=f.getAbsolutePath();
	    int startIdx = 0;  
	    while (true) {  
	        // For d:\test\apps the loop tries d:, then d:\test; the part after the last separator
	        // is not made here, and a failed step only shows as a printed false.
	        int idx = path.indexOf(File.separator,startIdx); //d:\\test777\\applications  
	        if(idx==-1){  
	            break;  
	        }
	        startIdx=idx+1;

	        String pathTmp=path.substring(0, idx);  
	        File fileTmp = new File(pathTmp);  
	        System.out.println(fileTmp.mkdir()+"=="+pathTmp);  
	    }  
	    return;  
	}

}
