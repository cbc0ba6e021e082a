/*
 * Binder handed to bound clients, giving them the FileServer that the owning PlayFileService
 * creates in onCreate.
 */
package tv.dorvafen.client.service;

import android.os.Binder;

import tv.dorvafen.settings.utils.FileServer;

public class PlayFileBinder extends Binder {
	final PlayFileService fileService;
	
	public PlayFileBinder(PlayFileService service) {
		fileService = service;
	}
    public FileServer getHttpServer(){
    	return fileService.mServer;
	}
}
