package com.soldanor.logic;

/**
 * 文件存放设置，见 Util_File.checkFileOperationInSDCard
 */
public class Config {

	/** 文件是否存放在 SD 卡上（没有 SD 卡时改为 false） */
	public static boolean bFileOperationInSDCard = true;

	/** SD 卡上的程序目录，以 "/" 结尾 */
	public static String fileOperationInSDCardPath = "/sjb/";
}
