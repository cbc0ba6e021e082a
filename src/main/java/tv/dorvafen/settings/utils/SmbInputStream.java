package tv.dorvafen.settings.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class SmbInputStream extends InputStream {
	private String path = "";
	private SmbHelper smb = null;
	private int fileHandle = -1;
	
	/**
	 * Opens the file at once; if openFile returns -1, the session is released at once and later
	 * reads, skip and close throw IOException.
	 */
	public SmbInputStream(String fileName) {
		path = fileName;
		smb = new SmbHelper();
		smb.init();
		fileHandle = smb.openFile(path);
		if (fileHandle == -1) {
			smb.deinit();
		}
	}

	@Override
	public void close() throws IOException {
		if (fileHandle == -1) {
			throw new IOException("Bad file descriptor");
		}
		smb.closeFile(fileHandle);
		smb.deinit();
	}
	
    @Override
    public int read() throws IOException {
		Log.d("SmbInputStream","SmbInputStream::read()");
        byte[] b = new byte[1];
        // Masks the byte to 0 to 255 so a data byte of 0xFF is not confused with end of stream.
        return read(b, 0, 1) != -1 ? b[0] & 0xff : -1;
    }
    
    @Override
    public int read(byte[] buffer) throws IOException {
		Log.d("SmbInputStream","SmbInputStream::read(byte[])");
        return read(buffer, 0, buffer.length);
    }
    
    /**
	 * Read bytes into a buffer
	 * 
	 * @param buffer
	 *            the read buffer
	 * @param ofs
	 *            the offset in the buffer at which to store the data
	 * @param count
	 *            the number of bytes to read
	 * @return the result of the native read, or 0 if count is not positive
	 * @throws IOException
	 */

    @Override
    public int read(byte[] buffer, int ofs, int count) throws IOException {
		Log.d("SmbInputStream","SmbInputStream::read(byte[],int,int)");
        if (fileHandle == -1) {
			throw new IOException("Bad file descriptor");
		}
		// A non-positive count returns 0 without a native call.
		if(count <= 0)
			return 0;

		// Reads into a temporary array, then copies readNum bytes into buffer starting at ofs.
		byte[] temp = new byte[count];
		int readNum = smb.read(fileHandle,temp,count);
		if(readNum > 0){
			for(int i=0; i<readNum;i++){
				buffer[ofs+i] = temp[i];
			}
		}
		return readNum;
    }
    
    /**
	 * Skips bytes of the stream.
	 * 
	 * @param ofs
	 *            the number of bytes to skip from the current position.
	 * @return the number of bytes skipped
	 * @throws IOException
	 */
    @Override
	public long skip(long ofs)  throws IOException {
		Log.d("SmbInputStream",String.format("SmbInputStream::skip( %d )",ofs));
		
		if (fileHandle == -1) {
			throw new IOException("Bad file descriptor");
		}
		
		// Whence 1 seeks ofs bytes on from the current position; a native -1 is reported as 0
		// bytes skipped.
		long newofs = smb.seek(fileHandle,ofs , 1);
		return newofs == -1 ? 0 : ofs;
	}
}
