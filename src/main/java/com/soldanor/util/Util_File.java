/*
 * Static file helpers that build paths from appFilePathInSDCard, which checkFileOperationInSDCard
 * must set first; until then every concatenated path starts with "null".
 * Config.bFileOperationInSDCard decides whether writeFile and readFile use the external-storage
 * root or the app's private files directory. saveFile, isFileExists and the img/text/video helpers
 * always join onto the external root. The download helpers keep only the last "/" segment of a
 * name and store it under the img/, text/ or video/ subfolder. Object serialization and
 * stream-to-string helpers complete the class.
 */
package com.soldanor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.soldanor.logic.Config;
import com.soldanor.logic.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

public class Util_File {

	/**
	 * Every path helper joins names straight onto this value, so it needs a trailing separator.
	 * The fallback branch below adds "/"; the other branch depends on
	 * Config.fileOperationInSDCardPath.
	 */
	public static String appFilePathInSDCard = null;
	/**
	 * 检查文件存放
	 */
	public static void checkFileOperationInSDCard() {
		// If external storage was requested but is not mounted, the flag is switched off for the
		// rest of the process, so later reads and writes go to private storage.
		if (Config.bFileOperationInSDCard && !isSDCardExit()) {
			Config.bFileOperationInSDCard = false;
		}
		// The root is computed only once. Later calls keep it even if the flag changes, and with
		// the flag off it still points at the external storage root.
		if (Config.bFileOperationInSDCard && appFilePathInSDCard == null) {
			File file = Environment.getExternalStorageDirectory();
			appFilePathInSDCard =  Util_G.strAddStr(new String[]{file.getPath(), Config.fileOperationInSDCardPath});
			
			debug("appFilePathInSDCard:" + appFilePathInSDCard);

		}else if (appFilePathInSDCard == null) {
			appFilePathInSDCard = Environment.getExternalStorageDirectory().getPath() + "/";// SDCARD
		}
	}

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return 存在返回true，否则返回false
	 */
	public static boolean isSDCardExit() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取程序私有目录中文件的输出流对象
	 * 
	 * @param name
	 *            要打开的文件的名字
	 * @param MODE
	 *            文件打开方式
	 * @return name所对应的文件的输出流，若获取失败则返回null
	 */
	private static FileOutputStream getStreamFileOutput(String name,
			int MODE) {
		FileOutputStream fileOutputstream = null;
		try {
			// Any failure is swallowed, so callers receive null.
			fileOutputstream = MyApplication.getInstance().openFileOutput(name, MODE);
			return fileOutputstream;
		} catch (Exception e) {
		}
		return fileOutputstream;
	}

	/**
	 * 获取程序私有目录中文件的输入流对象
	 * 
	 * @param name
	 *            要打开的文件的名字
	 * @return name所对应的文件的读操作流FileInputStream，若获取失败则返回null
	 */
	private static FileInputStream getSystemFileInputStream(String name) {
		FileInputStream fileInputstream = null;
		try {
			fileInputstream = MyApplication.getInstance().openFileInput(name);
			return fileInputstream;
		} catch (Exception e) {
		}
		return fileInputstream;
	}

	// ////////////以下为内部应用，其中包括SDCARD文件获取

	private static File getCurProjectFileInSDCard(String name) {
		File f = null;
		try {
			// Both directories and the file are created on demand. Even a read of a missing name
			// therefore leaves an empty file on external storage.
			File dir = new File(appFilePathInSDCard);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			f =  new File(Util_G.strAddStr(new String[]{appFilePathInSDCard, name}));
			if (!f.exists()) 
				// 文件不存在则新建一个
				f.createNewFile();
		} catch (Exception e) {
			// On failure the null File makes the FileOutputStream or FileInputStream constructor
			// throw NullPointerException. The stream getters catch it and return null.
			f = null;
		}
		return f;
	}

	/**
	 * 获取SDCARD中当前程序文件中输出文件流对象
	 * 
	 * @param name
	 *            要打开的文件的名字
	 * @param MODE
	 *            文件打开方式
	 * @return name所对应的文件的输出流，若获取失败则返回null
	 */
	private static FileOutputStream getSDCardFileOutput(String name, int MODE) {
		FileOutputStream fileOutPutStream = null;
		try {
			// 获取一个输出流，通过I/O流将数据写入到name对应的文件中。
			fileOutPutStream = new FileOutputStream(getCurProjectFileInSDCard(name),  MODE == Context.MODE_APPEND); // 节点流 输出

		} catch (Exception e) {
		}
		return fileOutPutStream;
	}

	/**
	 * 获取SDCARD中当前程序文件中输入文件流对象
	 * 
	 * @param name
	 *            要打开的文件的名字
	 * @return name所对应的文件的读取时的操作流FileInputStream，若获取失败则返回null
	 */
	private static FileInputStream getSDCardFileInputStream(String name) {
		FileInputStream fileInputstream = null;
		try {
			fileInputstream = new FileInputStream(getCurProjectFileInSDCard(name)); // 在内存中通过文件 得到读取数据流  
		} catch (Exception e) {
		}
		return fileInputstream;
	}

	/**
	 * 字节流对象写文件
	 * 
	 * @param datas
	 *            要写入到文件中的字节数据
	 * @param name
	 *            写入目标文件的文件名
	 * @param MODE
	 *            文件打开方式
	 * @return true 表示成功，false表示没有写成功
	 */
	public static boolean writeFile(byte[] datas, String name, int MODE) {
		if (datas == null) {
			return false;
		}
		boolean bOK = false;
		FileOutputStream fileOutPutSteam = null;
		try {
			if (Config.bFileOperationInSDCard) {
				fileOutPutSteam = getSDCardFileOutput(name, MODE);
			} else {
				fileOutPutSteam = getStreamFileOutput( name, MODE);
			}
			// A null stream from either getter throws here, is caught, and leaves bOK false.
			fileOutPutSteam.write(datas);
			bOK = true;
		} catch (Exception e) {
		} finally {
			try {
				if (fileOutPutSteam != null) {
					fileOutPutSteam.close();
				}
			} catch (Exception e) {
			}
		}
		return bOK;
	}

	/**
	 * 字符流对象写文件  
	 * 
	 * @param content
	 *            要写入到文件中的字符数据  
	 * @param name
	 *            写入目标文件的文件名
	 * @param MODE
	 *            文件打开方式
	 * @return true 表示成功，false表示没有写成功
	 */
	public static boolean writeFile(String content, String name, int MODE) {
		Util_G.debug("writeFile(), fileName=" + name + ", content=" + content);
		return writeFile(Util_G.utf8Encode(content), name, MODE);
	}
 
	/**
	 * 读文件全部内容
	 * 
	 * @param name
	 *            文件名
	 */
	public static byte[] readFile(String name) {
		FileInputStream fileInput = null;
		
		byte[] contents = null;
		try {
			if (Config.bFileOperationInSDCard) {
				fileInput = getSDCardFileInputStream(name);
			} else {
				fileInput = getSystemFileInputStream(name);
			}
			// On any exception contents stays null.
			contents = Util_G.getByteArrayFromInputstream(fileInput, -1);
		} catch (Exception e) {
		} finally {
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (Exception e) {
				}
			}
		}
		return contents;
	}
	
	/**
	 * 读取文件内容   转字符串
	 * 
	 * @param name
	 *            文件名
	 */
	public static String readFile2String(String name) {
		return Util_G.utf8Decode(readFile(name));
	}
	
	public static String readFile3String(String name) {
		String result = null;
		try {
			// Reads only the first line, always from the external root regardless of the flag.
			// Returns null if the file is missing or empty.
			BufferedReader br = new BufferedReader(new FileReader(new File(appFilePathInSDCard,name)));
			result = br.readLine();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void debug(String str) {
		System.out.println( str);
	}
/**
	 * 读取txt文件的内容
	 * @param strFilePath 要读取文件的路径
	 * @return 返回文件内容，出错时返回null
	 */
	public static String readTxt(String strFilePath,String CodeFormat) {
		try {
			String path = strFilePath;
			String content = ""; //文件内容字符串
			String encoding = CodeFormat; //读取的编码格式
			//打开文件
			File file = new File(path);
			// A missing path returns "", not null; only an exception gives null.
			if (file.isFile() && file.exists()) { //判断文件是否存在
				InputStreamReader read = new InputStreamReader(new FileInputStream(file),
						encoding); //考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTXT = null;
				while ((lineTXT = bufferedReader.readLine()) != null) {
					// Each line is trimmed and ends with "\n", so the lines "  x " and "y" give
					// "x\ny\n".
					content += lineTXT.toString().trim() + "\n";
				}
				read.close();
			} else {
				System.out.println("找不到指定的文件！");
			}
			return content;
		} catch (Exception e) {
			System.out.println("读取文件内容操作出错");
			e.printStackTrace();
			return null;
		}
	}
	public static void saveMyBitmap(String bitName, Bitmap mBitmap, int mode)
			throws IOException {
		
		// Creates the parent folders first. For example, "img/a/p.jpg" splits into
		// ["img","a","p.jpg"], and every part but the last joins into "img/a/".
		if(bitName.contains("/")){
			String tempPath = "";
			final String[] arrs = bitName.split("/");
			for(int i = 0;i<arrs.length;i++){
				if(i != arrs.length-1){
					tempPath += arrs[i]+"/";
				}
			}
			final String path = appFilePathInSDCard + tempPath;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		final String path = appFilePathInSDCard + bitName;
		File file = new File(path);
		FileOutputStream fOut = null;
		// With the flag off, the method returns before writing, though any folders above were
		// already created. Otherwise the file is truncated and written as JPEG at quality 80.
		if(Config.bFileOperationInSDCard){
			fOut = new FileOutputStream(file,false);
		}else{
			return;
		}
		try {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	 
		/**
		 * 保存信息到path对应的文件
		 */
		public static void saveSystemInfo(String path,String info){
			FileOutputStream fos;
			try {
				// Overwrites the file, encoding with the platform default charset.
				fos = new FileOutputStream(path,false);
				fos.write(info.getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * 读取path对应文件中的信息
		 * @return String
		 */
		public static String readSystemInfo(String path){
			FileInputStream fis;
			// A single read of at most 1024 bytes, so longer files are cut off. An empty file
			// makes read return -1, and Math.max turns that into "".
			byte[] buf = new byte[1024];
			String str =  null;
			try {
				fis = new FileInputStream(path);
				int len =fis.read(buf);
				str = new String(buf,0,Math.max(len,0));
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return str;
		}
		
		public static File getAppFile(String fileName){
			return new File(Util_File.appFilePathInSDCard + fileName);
		}
		
		 public static boolean saveFile(String c ,String path,int MODE){
			 return saveFile(Util_G.utf8Encode(c), path, MODE);
		 }
		 	/**
			 * 保存下载的资源
			 */
		 public static boolean saveFile(byte[] c ,String path,int MODE){
			 boolean temp = false;
			 // Null data returns false without touching the disk. The path is relative to the root
			 // and may contain subfolders, created in the same way as in saveMyBitmap.
			 if (c != null) {
					if(path.contains("/")){
						String tempPath = "";
						final String[] arrs = path.split("/");
						for(int i = 0;i<arrs.length;i++){
							if(i != arrs.length-1){
								tempPath += arrs[i]+"/";
							}
						}
						final String dir = appFilePathInSDCard + tempPath;
						File file = new File(dir);
						if (!file.exists()) {
							file.mkdirs();
						}
					}
					final String sPath = appFilePathInSDCard + path;
					File f = new File(sPath);
					FileOutputStream fos = null;
					// Both branches write the same way. MODE_APPEND appends, and any other mode,
					// including the MODE_PRIVATE passed by the download helpers, overwrites.
					if (!f.exists()) // 文件不存在
					{
						try {
							f.createNewFile();
							fos = new FileOutputStream(f, MODE == Context.MODE_APPEND);
							fos.write(c);
							fos.flush();
							// The stream is closed here and again in finally; a second close of a
							// FileOutputStream has no effect.
							fos.close();
							temp = true;
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							fos = new FileOutputStream(f, MODE == Context.MODE_APPEND);
							fos.write(c);
							fos.flush();
							fos.close();
							temp = true;
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					return temp;
				}
			 return temp;
		 }
		 /**
		  * 判断文件是否存在
		  */
		 public static boolean isFileExists(String name){
			 final String sPath = appFilePathInSDCard + name;
			 File files = new File(sPath);
			 return files.exists();
		 }
		 
		 public static boolean isAppFilesExists(String url,String fileName){
			 try {
					String[] arr = fileName.split("/");
					final String path = appFilePathInSDCard + url + arr[arr.length-1];
					File file = new File(path);
					// A zero-length file counts as missing. For example, url "img/" with fileName
					// "a/b/p.png" checks root + "img/p.png".
					if(file.exists() && file.length() > 0){
						return true;
					}
			 		} catch (Exception e) {
			 			e.printStackTrace();
			 		}
				return false;
		 }
		 
		 /**
		  * 保存下载的文件
		  */
		 public static boolean imgDownLoad(String f, byte[] c) {
				boolean temp = false;
				try {
					String[] arr = f.split("/");
					// Only the last segment is kept, so two names ending in the same file name
					// overwrite each other.
					final String path = "img/" + arr[arr.length-1];
					temp = saveFile(c, path,Context.MODE_PRIVATE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return temp;
			}
		 
		 //原样保存
		 public static boolean txtDownLoad(String f, byte[] c){
			 	// Unlike imgDownLoad there is no try, so an exception from split reaches the
			 	// caller.
			 	String[] arr = f.split("/");
				final String path = "text/" + arr[arr.length-1];
				return saveFile(c, path,Context.MODE_PRIVATE);
		 }
		 
		/**
		 * 读取本地图片
		 * @return bitmap
		 */
		public static Bitmap getLocalImg(String f){
			Bitmap bitmap = null;
			try {
				String[] arr = f.split("/");
				final String path = getAppFile("img/" + arr[arr.length-1]).getPath();
				bitmap = BitmapFactory.decodeFile(path);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		/**
		 * 读取本地缩略图，不存在时读取原图
		 * @return bitmap
		 */
		public static Bitmap getLocalThumbImg(String f){
			final String[] arr = f.split("/");
			Bitmap bmp = null;
			try {

				// The thumbnail sits in img/ under a "$" prefix. decodeFile returns null for a
				// missing or undecodable file, which triggers the fallback to the full image.
				bmp = BitmapFactory.decodeFile(getAppFile("img/$" + arr[arr.length-1]).getPath());
				if(bmp == null){
					bmp = getLocalImg(f);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;
		}
		
		/**
		 * 获取到txt文件下的下载文件
		 */
		public static File getLocalTxt(String f){
			final String[] arr = f.split("/");
			File file = getAppFile("text/" + arr[arr.length-1]);
			return file;
		}
		
		 /**
		  * 获取目录下与url同名的本地文件
		  */
		public static File getLocalFile(String url2,String DicName){
			// url2 is joined to the last segment without a separator, so it must end with "/". For
			// example, "video/" and "x/y.mp4" give root + "video/y.mp4".
			final String[] arr = DicName.split("/");
			File file = getAppFile(url2 + arr[arr.length-1]);
			return file;
		}
		 
		/**
		 * 删除目录下的缓存文件
		 */
	   public static void delLocalFile(String url2,String DicName){
			final String[] arr = DicName.split("/");
			File file = getAppFile(url2 + arr[arr.length-1]);
			if (file.exists()) {
				// The result of delete is ignored.
				file.delete();
			}
		}
	   
	   
		/**
		 * 获取目录下与url同名的本地文件路径
		 */
		public static String getLocalFilePath(String url2,String DicName){
			final String[] arr = DicName.split("/");
			File file = getAppFile(url2 + arr[arr.length-1]);
			String path = file.toString();
			return path;
		}
		
		/**
		 * 获取视频文件路径
		 */
		public static String getLocalVideoPath(String f){
			final String[] arr = f.split("/");
			final String path = getAppFile("video/" + arr[arr.length-1]).toString();
			return path;
		}
		
		/**
		 * 转换文件大小K
		 */
		public static double formetFileSize(long fileS) {
			// Plain division by 1024 with no rounding; 1536 gives 1.5.
			double result = (double) fileS / 1024;
			return result;
		}
		
		/**
		 * obj must be Serializable. Otherwise NotSerializableException, an IOException, is caught
		 * and null is returned.
		 */
		public static byte[] toByteArray (Object obj) {  
		        byte[] bytes = null;  
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
	        try {  
	            ObjectOutputStream oos = new ObjectOutputStream(bos);   
	            oos.writeObject(obj);  
	            oos.flush();   
	            bytes = bos.toByteArray ();   
	            oos.close();   
	            bos.close();   
	        } catch (IOException ex) {   
	            ex.printStackTrace();   
	        }   
	        return bytes;   
	    }   
		
		 /**
		  * Returns null on stream or class-loading errors; the caller casts the result.
		  */
		 public static Object toObject (byte[] bytes) {  
		        Object obj = null;  
		        try {  
		            ByteArrayInputStream bis = new ByteArrayInputStream (bytes);  
		            ObjectInputStream ois = new ObjectInputStream (bis);  
		            obj = ois.readObject();  
		            ois.close();  
		            bis.close();  
		        } catch (IOException ex) {  
		            ex.printStackTrace();  
		        } catch (ClassNotFoundException ex) {  
		            ex.printStackTrace();  
		        }  
		        return obj;  
		    }  
		 
		
			    /** 把流转换成字符集 */
			    public static String InputStreamTOString(InputStream in,
			                                            String encoding)  {
			        ByteArrayOutputStream outStream = new ByteArrayOutputStream(); //由数据源输入  由数据目的地输出    方向
			        byte[] data = new byte[1024];  //最大 1024
			        int count = -1;
			        try
					{
						// Reads 1024-byte chunks until end of stream and leaves the stream open
						// for the caller to close. An unsupported encoding or read error returns
						// null.
						while ((count = in.read(data, 0, 1024 )) != -1)
							outStream.write(data, 0, count);
						 
						data = null;
					    return new String(outStream.toByteArray(), encoding) ; // 字节转字符串
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					} catch (IOException e) 
					{
						e.printStackTrace();
					} 
			        return null;
			    }
 
}
