package com.lanraren.tools.modules.deleteblock;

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
 * Deletes every line containing a given string, together with the comment lines just above it and
 * the brace-balanced block it opens.
 */
public class DeleteBlock implements IModule {
	private static final String DEF_FORMAT = "utf-8";
	

	private List<String> lines = new ArrayList<String>();
	
	private static void showHelp(){
		System.out.println("此命令提供从文件中删除指定内容的能力，") ;
		System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
		System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
		System.out.println()	;
		System.out.println("参数格式：");
		System.out.println("\t [-type 要生成sha1文件的后缀名] path" );
		System.out.println("\t\t-type 要生成sha1文件的后缀名，多后缀以‘;’分割" );
		System.out.println("\t\tpath 文件或文件夹路径" );
		System.out.println("\t如：-type .pom;.aar c:/xxx/yyy" );
		System.out.println()	;
		System.out.println("有问题联系devuser 00000000 修改");
	}
	

	@Override
	public void init() {

	}

	@Override
	public void excute(Map<String, String> optionArgs, List<String> mustArgs) {
		// Needs the file path and the search string; -codeformat and -linechar are optional.
		if( mustArgs.size() < 2 ){
			showHelp();
			return;
		}
		
		String file = mustArgs.get(0);
		String includeStr = mustArgs.get(1);
		
		String format = optionArgs.get("-codeformat");
		if( format == null ){
			format = DEF_FORMAT ;
		}
		
		String linechar = optionArgs.get("-linechar");
		lines.clear();
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),format));
			String readLine;

			while( (readLine=in.readLine()) != null ){
				lines.add(readLine);
			}
			in.close();
			//接下来对lines处理
			List<Integer> needDelLines = new ArrayList<Integer>();
			for( int i=0 ; i<lines.size() ; ++i ){
				String tmp = lines.get(i);
				if( tmp.contains(includeStr) ){
					//if this line contain the str , delete it
					
					//delete '/**/' or '//'  before str 
					for( int j=i-1 ; j>=0 ; --j ){
						String tmp2 = lines.get(j);
						if( tmp2 == null || tmp2.trim().startsWith("/") || tmp2.trim().startsWith("*")  ){
							if( !needDelLines.contains(j) ){
								needDelLines.add(j);
							}
							// Nulling the line keeps a later match from marking it again as a
							// comment; a later match looking back treats it as the comment it was.
							lines.set(j,null);
						}else{
							break;
						}
					}
					
					//delete '{ } '
					int countDakuohao=0;
					boolean hasFound=false;
					
					// Marks lines from the match onward until the first brace seen and all braces
					// close; a line with ';' before any brace (a field, an import) ends it there.
					for( int j=i ; j<lines.size() ; ++j ){
						String tmp2 = lines.get(j);
						for( int k=0 ; k<tmp2.length() ; ++k ){
							char c = tmp2.charAt(k);
							if( c == '{' ){
								++countDakuohao;
								hasFound = true;
							}else if( c == '}' ){
								--countDakuohao;
							}
						}
						if( !needDelLines.contains(j) ){
							needDelLines.add(j);
						}
						
						// Braces inside strings or comments are counted too.
						if( (hasFound && countDakuohao==0) || (!hasFound && tmp2.contains(";")) ){
							break;
						}
					}
					
				}
			}
			
			
			// Removing from the highest index down keeps lower indexes valid; each index is listed
			// once, even where blocks overlap.
			Collections.sort(needDelLines);
			for( int i=needDelLines.size()-1 ; i>=0 ; --i ){
				lines.remove(needDelLines.get(i).intValue());
			}
			
			
			// The source file is overwritten in place with the kept lines.
			BufferedWriter osw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),format));
			for( String tmp : lines ){
				osw.write(tmp);
				if( linechar != null ){
					// Each 'n' becomes a line feed and each 'r' a carriage return, so "rn" writes
					// CRLF.
					osw.write(linechar.replace('n','\n').replace('r','\r') );
				}else{
					osw.newLine();
				}
			}
			
			osw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
