/*
 * Thin Java front for native SMB calls. init opens a session on the static smbUrl and keeps its
 * handle, which every wrapper passes to its native method. deinit closes the session and resets
 * handle to -1. So smbUrl must be set and init called before any file or directory call. File
 * handles from openFile are then passed to read, seek and closeFile.
 */
package tv.dorvafen.settings.utils;

import java.util.ArrayList;

public class SmbHelper {
	public int handle = -1;
	public static String smbUrl = "";
	public native int InitSmb(String smbUrl);
	public native void DeinitSmb(int handle);
	public native ArrayList<SmbItem> GetDirectory(int handle,String path);
	public native int OpenFile(int handle,String file);
	public native int ReadFile(int handle,int file,byte[] buffer, int count);
	public native int CloseFile(int handle,int file);
	public native long Seek(int handle,int file,long pos,int whence);
	public native int Size(int handle,String file);

	public int read(int filehandle,byte[] buffer,int count){
		return this.ReadFile(handle, filehandle, buffer, count);
	}

	public long seek(int filehandle,long pos,int whence){
		return this.Seek(handle, filehandle, pos, whence);
	}
	
	public int closeFile(int filehandle){
		return this.CloseFile(handle, filehandle);
	}

	public ArrayList<SmbItem> listDirectory(String path){
		return this.GetDirectory(handle,path);
	}

	public int openFile(String path){
		return this.OpenFile(handle,path);
	}

	public int getFileSize(String path){
		return this.Size(handle,path);
	}

	public void init(){
		handle = InitSmb(smbUrl);
	}

	public void deinit(){
		DeinitSmb(handle);
		handle = -1;
	}
}
