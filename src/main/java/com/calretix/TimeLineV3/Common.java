/*
 * File and stream copy helpers, plus three static ints sY, sM and sD that start at -1.
 */
package com.calretix.TimeLineV3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class Common {

	static int sY=-1;
	static int sM=-1;
	static int sD=-1;

	static public void fileCopy(File src ,File dst ) throws IOException 
	{
	 FileInputStream inStream = new FileInputStream(src);
	                FileOutputStream outStream = new FileOutputStream(dst);
	                FileChannel inChannel = inStream.getChannel();
	                FileChannel outChannel = outStream.getChannel();
	                // The whole file is passed in one transferTo call from position 0; the streams
	                // are closed only when no exception is thrown.
	                inChannel.transferTo(0, inChannel.size(), outChannel);
	                inStream.close();
	                outStream.close();
	 
	}
	


    /**
     * バッファに読み込むためのバイトサイズ
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     *  End-of-File。(終端文字)
     */
    private static final int EOF = -1;

    /**
     * 
     * InputStreamの内容をすべてOutputStreamへコピーします。
     * 
     * @param input コピー元のInputStreamのオブジェクト
     * @param output コピー先のOutputStreamのオブジェクト
     * @return コピーしたバイト数
     * @throws IOException 
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        // The method reads up to 4 KB at a time and writes exactly the n bytes read, stopping when
        // read returns -1. The total is kept in a long, and neither stream is closed, so the
        // caller keeps ownership of both.
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0L;
        int n;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
