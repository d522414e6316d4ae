/*
 * Decrypts the AES-encrypted images bundled under the assets folder "imgEn/play" and writes them
 * as plain files under external storage. DecriptImage drives the flow. It sets the
 * package-prefixed output folders, derives the key from the SHA hash of the app's signing
 * certificate, lists the assets, and passes each one to decodeFile. decodeFile reads the asset
 * with getFile, decrypts it and saves it with saveImage. The key and folder names are static
 * fields shared by these methods, so DecriptImage must run first. readFile and saveFile use the
 * separate encrypted folder.
 */
package com.free.control;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.free.model.Share;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAndecrypt {
	/**
	 * Both folders are relative to the external storage directory; DecriptImage replaces both
	 * defaults with package-prefixed ones.
	 */
	public static String DIRECT_SDCARD_DE = "/Decrypted";
	public static String DIRECT_SDCARD_EN = "/Encrypted/";
	/**
	 * Set by DecriptImage and read by decodeFile(String); it stays null if key creation throws.
	 */
	static SecretKey yourKey = null;
	static String KeyPassword = "";
	public static String PACKAGE_NAME ;

	public static void DecriptImage() {
		PACKAGE_NAME = Share.activity.getApplicationContext().getPackageName();
		DIRECT_SDCARD_DE = PACKAGE_NAME + "/Decrypted";
		DIRECT_SDCARD_EN = PACKAGE_NAME + "/Encrypted";
		// The key must be built after KeyPassword is set, because makeKeyfromString reads that
		// static field.
		KeyPassword = getHashKey();
		try {
			yourKey = makeKeyfromString();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		String filename = "";
		String[] myfilesfolderlist = listAssetFiles();
		if (myfilesfolderlist.length > 0) {
			for (int i = 0; i < myfilesfolderlist.length; i++) {
				filename += myfilesfolderlist[i] + "\n";
				Log.d("thangnt", "decodeFile:");
				decodeFile(myfilesfolderlist[i]);
			}
		}
	}

	public static void decodeFile(String nameFile) {
		try {
			// Exceptions from reading or decrypting, such as a wrong key or bad padding, are
			// caught below and only printed, so one bad asset does not stop the loop in
			// DecriptImage.
			byte[] decodedData = decodeFile(yourKey, getFile(nameFile));

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			BitmapFactory.decodeByteArray(decodedData, 0, decodedData.length,
					options);
			saveImage(decodedData, nameFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveImage(byte[] ImageByteArray, String nameImage) {
		try {
			File folder = new File(Environment.getExternalStorageDirectory(),
					DIRECT_SDCARD_DE);

			String pathName = folder.getPath() + "/" + nameImage;
			// Strips the last path segment to get the parent folder: for nameImage
			// "imgEn/play/a.png" the "/a.png" ending is removed, leaving
			// ".../Decrypted/imgEn/play".
			String fds = pathName.replace(
					"/" + pathName.split("/")[pathName.split("/").length - 1],
					"");
			File fd = new File(fds);
			if (!fd.exists())
				fd.mkdirs();
			File file = new File(pathName);
			// Existing files are kept, so later runs write nothing for images already decrypted.
			if (!file.exists()) {

				FileOutputStream fos = new FileOutputStream(pathName);
				fos.write(ImageByteArray);
				fos.close();
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static byte[] decodeFile(SecretKey yourKey, byte[] fileData)
			throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is a block-size array of zero bytes (16 for AES), so the encrypting side must use
		// the same IV.
		cipher.init(Cipher.DECRYPT_MODE, yourKey, new IvParameterSpec(
				new byte[cipher.getBlockSize()]));
		byte[] decrypted = cipher.doFinal(fileData);
		return decrypted;
	}

	public static byte[] readFile(String nameFile) {
		File folder = new File(Environment.getExternalStorageDirectory(),
				DIRECT_SDCARD_EN);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder.getPath() + "/" + nameFile);
		Log.d("thangnt", "readFile::url = " + file.getAbsolutePath());

		int size = (int) file.length();
		byte[] bytes = new byte[size];
		try {
			BufferedInputStream buf = new BufferedInputStream(
					new FileInputStream(file));
			try {
				// Reads the whole file in a single read call into a buffer sized from
				// file.length().
				buf.read(bytes, 0, bytes.length);
				buf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static byte[] getFile(String namefile) throws FileNotFoundException {
		byte[] inarry = null;
		AssetManager am = Share.activity.getAssets();
		InputStream is;
		try {
			is = am.open(namefile);
			// The chunk buffer is sized from available(), and the loop keeps collecting chunks
			// until read returns -1.
			int length = is.available();
			byte[] audio_data = new byte[length];

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int bytesRead;
			while (true) {
				bytesRead = is.read(audio_data);
				if (bytesRead == -1)
					break;
				output.write(audio_data, 0, bytesRead);
			}
			inarry = output.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the asset cannot be opened or read.
		return inarry;
	}

	public static void saveFile(byte[] stringToSave, String nameFile) {
		try {
			File folder = new File(Environment.getExternalStorageDirectory(),DIRECT_SDCARD_EN);

			File file = new File(folder.getPath() + "/" + nameFile);
			String  path = folder.getPath() + "/" + nameFile;
			String fds = path.replace(
					"/" + path.split("/")[path.split("/").length - 1],
					"");
			File fd = new File(fds);
			if (!fd.exists())
				fd.mkdirs();
			

			Log.d("thangnt", "saveFile::url = " + file.getAbsolutePath());
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bos.write(stringToSave);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String[] listAssetFiles() {

		String[] files;
		List<String> l = new ArrayList<String>();
		try {
			files = Share.activity.getAssets().list("imgEn/play");
			if (files.length > 0) {
				for (int i = 0; i < files.length; i++)
					if (files[i].contains("."))
						l.add("imgEn/play/" + files[i]);

			}
			files = new String[l.size()];
			l.toArray(files);
			return files;
		} catch (IOException e) {
		}
		// Reached only when listing the assets throws.
		return null;
	}

	static SecretKey makeKeyfromString() throws NoSuchAlgorithmException {

		byte[] keyBytes = new byte[16];
		Arrays.fill(keyBytes, (byte) 0x0);

		byte[] passwordBytes = null;
		try {
			passwordBytes = KeyPassword.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Copies at most 16 bytes, and a shorter password leaves trailing zero bytes. For example,
		// a SHA-1 digest is 20 bytes, which Base64 DEFAULT encodes as 28 characters plus a
		// newline, 29 UTF-8 bytes in all, so the key is made of its first 16 characters.
		int length = passwordBytes.length < keyBytes.length ? passwordBytes.length
				: keyBytes.length;
		System.arraycopy(passwordBytes, 0, keyBytes, 0, length);

		SecretKey key = new SecretKeySpec(keyBytes, "AES");
		return key;
	}

	public static String getHashKey() {
		PackageInfo info;
		String hase = null;
		try {
			info = Share.activity.getPackageManager().getPackageInfo(
					Share.activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// When there are several signatures, the hash of the last one wins; hase stays null if
			// the package lookup or the SHA digest fails.
			for (Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				hase = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		Share.LogNam("MY_KEY_HASH:" + hase);
		return hase;
	}
}
