/*
 * Serializable entry of a directory listing; type 7 counts as a directory, type 8 as a file, and
 * any other value as neither.
 */
package tv.dorvafen.settings.utils;

import java.io.Serializable;

public class SmbItem implements Serializable{
	public int fileType;
	public String id;
	public String path;
	public String name;
	public String thumbnailsPath;
	public int position;
	public int firstChildTop;
	public int type;

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return (type == 7);
	}

	public boolean isFile(){
		return (type == 8);
	}

	public String toString() {    	
		return name;
	}
	
}
