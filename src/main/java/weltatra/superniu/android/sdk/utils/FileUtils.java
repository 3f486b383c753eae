/*
 * Reads a whole file into a string, and writes strings or bytes after creating the directory and
 * file. Paths are formed by plain concatenation of directory and file name, so the directory must
 * end with a separator, as getFilesDirPath's result does.
 */
package weltatra.superniu.android.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static final String TAG = FileUtils.class.getSimpleName();

	/**
	 * Sizes the buffer from available() and reads once, decoding with the platform default
	 * charset. Any exception is printed and the empty default is returned.
	 */
	public static String readFile(String fileName) {
		String res = "";
		File file = null;
		FileInputStream in = null;
		try {
			file = new File(fileName);
			if ((!file.exists()) && (!file.isFile()) && (!file.canRead())) {
				return res;
			}
			in = new FileInputStream(file);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	/**
	 * Returns the concatenated path. IOException is declared, but ensureFile and writeBytes catch
	 * their own I/O errors.
	 */
	public static String writeFile(String content, String filePath, String fileName) throws IOException{

		ensureFile(filePath, fileName);
		
		File file = new File(filePath + fileName);
		
		writeBytes(content.getBytes(), file);
		
		return filePath+fileName;
	}

	/**
	 * Returns true only when the file did not exist beforehand and creation was attempted, even if
	 * createNewFile then threw. An existing but unwritable path is deleted and recreated with
	 * mkdirs.
	 */
	public static boolean ensureFile(String path, String fileName) {

		boolean result = false;

		File pathFile=new File(path);

		if(!pathFile.exists()){
			if(!pathFile.mkdirs()){
				System.gc();//呼叫gc函式
				pathFile = new File(path);
				pathFile.mkdir();
			}
		}else if (!pathFile.canWrite()){
			pathFile.delete();
			pathFile=new File(path);
			pathFile.mkdirs();
		}

		File outputFile = new File(path+fileName);
		if(!outputFile.exists() && !outputFile.isFile()){
			try {
				outputFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			result = true;
		}

		return result;
	}

	public static void writeBytes(byte[] content, File file){

		// For a byte array, isNotEmpty only rejects null, because an array's toString is never "".
		// An empty array therefore still opens the file, which truncates it to zero bytes.
		if(ObjectUtils.isNotEmpty(content)) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(content);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Logger.error(TAG,"FileNotFoundException:"+e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Logger.error(TAG,"IOException:"+e.getMessage());
			}
			if(ObjectUtils.isNotNull(fos)){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					Logger.error(TAG,"写入文件出错"+e.getMessage());
				}
			}
		}

	}

	public static String getFilesDirPath(){
		return AppHelper.getContext().getFilesDir().getAbsolutePath().concat(File.separator);
	}

}
