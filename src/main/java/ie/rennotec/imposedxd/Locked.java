package ie.rennotec.imposedxd;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import org.apache.commons.io.FileUtils;

public class Locked {

	/**
	 * Three checks run in turn. Only the channel lock result is returned; the earlier results are
	 * only printed.
	 */
	public static boolean isFileOpen(String pathToFile, String os) {

		boolean result = true;
		System.out.println("TEST IS file is OPEN or CLOSED -> : " + pathToFile);

		result = isLockedByTouch(pathToFile);
		System.out.println("FILE is OPEN? " + result);

		// Try to rename the file to itself
		File source = null;
		File dest = null;

		dest = source = new File(pathToFile);
		if (!source.exists())
			result = false;
		else
			// Try to rename to itself; failure means the file is open
			result = !source.renameTo(dest);

		System.out.println("FILE is OPEN? " + result);

		result = isLockedByChannel(pathToFile);

		System.out.println("FILE is OPEN? " + result);
		return result;
	}

	/**
	 * Boolean test that checks whether a file is locked
	 * 
	 * First we define a File object using the filename provided
	 * 
	 * If it isn't there return false, otherwise touch it; if touching fails
	 * the file is locked
	 * 
	 * @param filename
	 * @return
	 */
	private static boolean isLockedByTouch(String filename) {
		boolean fail = false;
		File file = new File(filename);
		if (!file.exists()) {
			return false;
		}
		try {
			FileUtils.touch(file);
		} catch (IOException e) {
			// error touching the file
			fail = true;
		}
		return fail;
	}

	/**
	 * Boolean test that checks whether a file is locked (no isOpen() method)
	 */
	private static boolean isLockedByChannel(String filename) {

		File file = new File(filename);
		if (!file.exists()) {
			return false;
		}

		FileLock lock = null;
		// Get the file en lock it
		RandomAccessFile fichier = null;
		boolean fail = false;

		try {
			fichier = new RandomAccessFile(file, "rw");
			FileChannel canal = fichier.getChannel();
			// tryLock gives null at once when another program holds a lock on the file.
			lock = canal.tryLock();

			fail = lock == null;
		} catch (OverlappingFileLockException e) {
			fail = true;
		} catch (IOException e) {
			// An I/O error, such as failing to open the file for writing, counts as not locked.
			fail = false;
		} finally {
			try {
				if (lock != null) {
					lock.release();
				}
				if (fichier != null) {
					fichier.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return fail;
	}
}
