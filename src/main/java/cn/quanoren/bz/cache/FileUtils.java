/*
 * Reads a whole file into a byte array by copying it through a buffer in a loop until the end of
 * the stream.
 */
package cn.quanoren.bz.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtils
{
	//读取文件，二进制方式
	public static final byte[] readBytes(File file) throws IOException
	{
	long len=file.length();
		int bufSize=1024;
		// Files over 8192 bytes use an 8192-byte chunk and others 1024. The length only sizes the
		// buffer, so reading still continues to the real end of the stream.
		if(len>8192) bufSize=8192;
		FileInputStream input=new FileInputStream(file);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(bufSize);
		
	byte buffer[] = new byte[bufSize];

	int length;
		while ((length = input.read(buffer)) != -1)
		{
			buf.write(buffer, 0, length);
		}
		// The buffer variable is reused to hold the returned copy of every byte collected.
		buffer = buf.toByteArray();
		buf.close();input.close();
		return buffer;

	}
}
