/*
 * Persists one replay record, a score and the time used, by Java object serialization to a single
 * fixed path in the app's data directory. isReplayExist only checks that the file is there, load
 * reads the object back, and save writes it, creating the directory and file first when they are
 * absent.
 */
package com.melverio.fruit.replay;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GameReplay implements Serializable {

	private static final long serialVersionUID = 1L;

	public int score = 0;
	public long timeUsed = 0;
	public boolean avaiable = false;

	public GameReplay(){
		avaiable = false;
	}

	public static boolean isReplayExist() {
		boolean ret = false;
		try {
			File saved = new File("/data/data/com.melverio.fruit/replay.data");
			ret = saved.exists();
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	public static GameReplay load() throws IOException, ClassNotFoundException {
		GameReplay replay = null;
		File saved = new File("/data/data/com.melverio.fruit/replay.data");
		// A missing file yields null rather than an exception, so callers must check the result.
		if (!saved.exists()) {
			return null;
		}
		
		try (FileInputStream fi = new FileInputStream(saved);
				ObjectInputStream ois = new ObjectInputStream(fi)) {
			replay = (GameReplay) ois.readObject();
		}
		return replay;
	}

	public static void save(GameReplay replay) throws IOException {
		File saved = new File("/data/data/com.melverio.fruit/replay.data");
		if (!saved.exists()) {
			File parentDir = saved.getParentFile();
			if(null != parentDir){
				parentDir.mkdirs();
			}
			saved.createNewFile();
		}
		// Opening the output stream truncates the file, so each save replaces the previous replay.
		try (FileOutputStream fo = new FileOutputStream(saved);
				ObjectOutputStream oos = new ObjectOutputStream(fo)) {
			oos.writeObject(replay);
			oos.flush();
		}
	}


}
