/*
 * Keeps one signature and one set of initials on the device, each as a file in the app's files
 * directory. The file's path, type, size and update time are kept in a private SharedPreferences
 * file. A background task saves an item: it writes the data to a per-intent temp file (a PNG for
 * bitmaps, Gson JSON for vectors), encrypts that into a fixed per-intent file, and on success
 * records the metadata. A read decrypts the file back into the temp file, loads it and deletes the
 * temp copy. The AES key is created on first need, cached statically and stored in a second prefs
 * file, wrapped by a keystore key pair when one can be made; it is removed once neither item
 * remains. An in-memory holder is checked before prefs and is cleared after saves, deletes and
 * cancelled workflows.
 */
package com.adobe.libs.signature;

import static com.adobe.libs.signature.utils.SGSignatureUtils.logit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import com.adobe.libs.buildingblocks.utils.BBAsyncTask;
import com.adobe.libs.buildingblocks.utils.BBImageUtils;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBSecurityUtils;
import com.adobe.libs.signature.SGSignatureData.SIGNATURE_INTENT;
import com.adobe.libs.signature.SGSignatureData.SIGNATURE_TYPE;
import com.adobe.libs.signature.ui.SGSignatureDataHolder;
import com.adobe.libs.signature.utils.SGSignatureUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Date;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * SGSignatureManager class responsible for saving, getting, deleting
 * signatures locally.
 *
 */

public class SGSignatureManager 
{
	/**
	 * Cached AES key for file encryption. It stays null until getCryptorKey loads or generates it,
	 * and removeSecretKey resets it to null; both methods are synchronized on the class.
	 */
	private static SecretKey sSignatureSecretKey;

	/**
	 * Fixed names inside getFilesDir(). The save path and the read path of the same intent use the
	 * same temp file, so the plain data briefly sits there while a save or a read runs.
	 */
	private static final String TEMP_SIGNATURE_FILE_NAME = "TempSignatureData";
	private static final String TEMP_INITIALS_FILE_NAME = "TempInitialsData";

	/**
	 * Fixed names, so each successful save overwrites the earlier encrypted file for that intent.
	 */
	private static final String ENCRYPTED_SIGNATURE_FILE_NAME = "EncSignatureData";
	private static final String ENCRYPTED_INITIALS_FILE_NAME = "EncInitialsData";

	/**
	 * Prefs file holding the per-intent metadata keys declared below; the key material lives in a
	 * separate file.
	 */
	public static final String SIGNATURE_PREFERENCES = "com.adobe.signature.preferences";

	/**
	 * Keystore alias of the key pair whose public key wraps the AES key before it is written to
	 * prefs and whose private key unwraps it.
	 */
	private static final String SECRET_KEY_ALIAS = "signatureSecretKeyAlias";
	private static final int ENCRYPTION_KEY_SIZE_256 = 256;
	private static final String ENCRYPTION_ALGORITHM_NAME = "AES";

	private static final String SIGNATURE_SECRET_KEY_PREFS_KEY = "signature_secret_key";
	private static final String SIGNATURE_SECRET_IV_KEY_PREFS_KEY = "signature_secret_iv_key";
	/**
	 * Kept apart from SIGNATURE_PREFERENCES, so removeSecretKey can drop the key and IV without
	 * touching signature metadata.
	 */
	private static final String SIGNATURE_SECRET_KEY_PREFERENCES = "com.adobe.signature.preferences.SignatureCryptor";

	/**
	 * Holds the absolute path of the stored file, not the data itself. Whether this key is present
	 * is what signatureExistsInPrefs treats as "a signature exists".
	 */
	public static final String SIGNATURE_DATA_PREFS_KEY = "signature_data";
	/**
	 * The type is stored as the SIGNATURE_TYPE ordinal and read back through values(), so
	 * reordering that enum would change the meaning of values already saved.
	 */
	public static final String SIGNATURE_TYPE_PREFS_KEY = "signature_type";
	public static final String SIGNATURE_WIDTH_PREFS_KEY = "signature_width";
	public static final String SIGNATURE_HEIGHT_PREFS_KEY = "signature_height";
	public static final String SIGNATURE_UPDATED_ON_PREFS_KEY = "signature_updated_on";

	public static final String INITIALS_DATA_PREFS_KEY = "initials_data";
	public static final String INITIALS_TYPE_PREFS_KEY = "initials_type";
	public static final String INITIALS_WIDTH_PREFS_KEY = "initials_width";
	public static final String INITIALS_HEIGHT_PREFS_KEY = "initials_height";
	public static final String INITIALS_UPDATED_ON_PREFS_KEY = "initials_updated_on";

	/**
	 * User settings flags; both readers default to true when the key was never written.
	 */
	public static final String SAVE_SIGNATURE_PREFS_KEY = "save_signature";
	public static final String SAVE_INITIALS_PREFS_KEY = "save_initials";

	/**
	 * At most one tracked save per intent. A reference is set when a save starts and is reset to
	 * null only by deleteSignatureData, not when the task finishes.
	 */
	private static BBAsyncTask<Void, Void, String> mSaveSignatureTask;
	private static BBAsyncTask<Void, Void, String> mSaveInitialsTask;

	/**
	 * To client who needs to get the signature.
	 */
	public interface SGCompletionHandler 
	{
		/** Signature creation/selection completion callback to the client
		 * @param signatureData : SGSignatureData of the created signature
		 * @param venusUrl : url
		 */
		public void onSignatureCreated(SGSignatureData signatureData, String venusUrl);
	}
	
	/**
	 * Client of signature component, who needs to get the signature.
	 */
	public interface SGSignatureClient
	{
		/** Starts the signature creation workflow.
		 * @param signatureIntent : Intent of signature.
		 * @param completionHandler : client will get the signture via callback.
		 * @param venusUrl : url
		 */
		public void startSignatureCreationWorkflow(
				SGSignatureData.SIGNATURE_INTENT signatureIntent,
				SGCompletionHandler completionHandler, String venusUrl);
	}

	/**
	 * This will be used by the client to know, if the use of signature is allowed or not.
	 * @param intent : Signature intent. Signature/Initials.
	 * @return : returns true or false based on user preferences in the settings.
	 */
	public static boolean saveSignatureAllowed(SIGNATURE_INTENT intent) {
		boolean saveSignatureAllowed = true;
		SharedPreferences signaturePrefs = SGContext.getInstance().getAppContext().getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE);

		// Any intent other than SIGNATURE reads the initials flag.
		if (intent.equals(SIGNATURE_INTENT.SIGNATURE)) {
			saveSignatureAllowed = signaturePrefs.getBoolean(SAVE_SIGNATURE_PREFS_KEY, true);
		} else {
			saveSignatureAllowed = signaturePrefs.getBoolean(SAVE_INITIALS_PREFS_KEY, true);
		}

		return saveSignatureAllowed;
	}

	/**
	 * This will be used by the client to know, if the use of signature is allowed or not.
	 * @return : returns true or false based on user preferences in the settings.
	 */
	public static boolean saveSignatureAllowed() 
	{
		boolean saveSignatureAllowed = true;
		SharedPreferences signaturePrefs = SGContext.getInstance()
                .getAppContext().getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE);

		// Consults only the signature flag, never the initials flag.
		saveSignatureAllowed = signaturePrefs.getBoolean(SAVE_SIGNATURE_PREFS_KEY, true);
		return saveSignatureAllowed;
	}

	/**
	 * This will be used by the client to get the last updated time of signature.
	 * @return: Long
	 */
	public static long getLastUpdatedTimeForSignature() {
		return getLastUpdatedTimeForSignature(SIGNATURE_INTENT.SIGNATURE);
	}

	/**
	 * This will be used by the client to get the last updated time of signature.
	 * @param signatureIntent : shows the intent.
	 * @return: Long
	 */
	public static long getLastUpdatedTimeForSignature(SIGNATURE_INTENT signatureIntent) {
		// Stays 0 when nothing was ever stored. After a delete, removeSignatureFromPrefs has
		// written the deletion time, so this returns that time rather than 0.
		long updatedTime = 0;
		SharedPreferences signaturePrefs = SGContext.getInstance().getAppContext().
				getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE);

		switch (signatureIntent) {
			case SIGNATURE:
				updatedTime = signaturePrefs.getLong(SIGNATURE_UPDATED_ON_PREFS_KEY, 0);
				break;

			case INITIALS:
				updatedTime = signaturePrefs.getLong(INITIALS_UPDATED_ON_PREFS_KEY, 0);
				break;

			default:
				break;
		}

		return updatedTime;
	}

	/**
	 * Gets the signature type in SIGNATURE_TYPE.java
	 * @param signatureIntent : returns Signature Intent type.
	 * @return : SIGNATURE_TYPE as per the Type user has created.
	 */
	private static SIGNATURE_TYPE getSignatureType(SIGNATURE_INTENT signatureIntent) {
		SharedPreferences signaturePrefs = SGContext.getInstance().getAppContext().getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE);
		SIGNATURE_TYPE signatureType = SIGNATURE_TYPE.INVALID;

		switch (signatureIntent) {
			case SIGNATURE:
				// A missing key falls back to INVALID's ordinal, so a never-saved or deleted item
				// yields INVALID. Example: a saved VECTOR stores VECTOR.ordinal(), and
				// values()[that] gives VECTOR back.
				signatureType = SIGNATURE_TYPE.values()[signaturePrefs.getInt(SIGNATURE_TYPE_PREFS_KEY, SIGNATURE_TYPE.INVALID.ordinal())];
				break;

			case INITIALS:
				signatureType = SIGNATURE_TYPE.values()[signaturePrefs.getInt(INITIALS_TYPE_PREFS_KEY, SIGNATURE_TYPE.INVALID.ordinal())];
				break;

			default:
				break;
		}

		return signatureType;
	}

	/**
	 * Gets the signature file path.
	 * @param signatureIntent
	 * @return : Returns absolute signature file path.
	 */
	private static String getSignatureFilePath(SIGNATURE_INTENT signatureIntent) {
		SharedPreferences signaturePrefs = SGContext.getInstance().getAppContext().
				getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE);
		String signatureFilePath = null;

		switch (signatureIntent) {
			case SIGNATURE:
				// The path is that of the encrypted file or, when encryption failed during the
				// save, that of the plain temp file.
				signatureFilePath = signaturePrefs.getString(SIGNATURE_DATA_PREFS_KEY, null);
				break;

			case INITIALS:
				signatureFilePath = signaturePrefs.getString(INITIALS_DATA_PREFS_KEY, null);
				break;

			default:
				break;
		}

		return signatureFilePath;
	}

	/**
	 * Gets the signature data
	 * @return : SGSignatureData stored in Preferences.
	 */
	public static SGSignatureData getSignatureData() {
		return getSignatureData(SIGNATURE_INTENT.SIGNATURE);
	}

	/**
	 * Gets the signature data 
	 * @param signatureIntent
	 * @return : SGSignatureData based on the Intent.
	 */
	public static SGSignatureData getSignatureData(SIGNATURE_INTENT signatureIntent) 
	{
		// The result is an empty object, not null, when prefs hold no type, no path or no file.
		// Null is returned only when decryption or loading fails. Valid holder data is returned as
		// is, without touching disk.
		SGSignatureData signatureData = new SGSignatureData();

		if (SGSignatureDataHolder.getInstance().hasValidData(signatureIntent)) {
			signatureData = SGSignatureDataHolder.getInstance().getSignatureData();
		} else {
			SharedPreferences signaturePrefs = SGContext.getInstance().getAppContext().
					getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE);
			SIGNATURE_TYPE signatureType = getSignatureType(signatureIntent);

			switch (signatureType) {
				case BITMAP:
				case VECTOR:
					SIGNATURE_INTENT intent = signatureIntent;
					String signatureFilePath = getSignatureFilePath(intent);
					if (signatureFilePath != null) {
						File signatureFile = new File(signatureFilePath);
						if (signatureFile.exists()) {
							String decFilePath = null;
							File tempFile = null;

							// With no key in prefs or the keystore, the stored file is read as
							// plain data. This matches the save path, which keeps the unencrypted
							// temp file and removes the key when encryption fails.
							if (isSignatureSecretKeyPresent()) {
								try {
									// Decrypts into the per-intent temp file and redirects loading
									// to it; the stored encrypted file is left untouched.
									tempFile = getTempFileForSignature(intent);
									decFilePath = tempFile.getAbsolutePath();
									BBSecurityUtils.decryptFile(decFilePath, signatureFilePath, getCryptorKey(), getCryptorIv());
									signatureFilePath = decFilePath;
								} catch (Exception e) {
									BBLogUtils.logException("SGSignatureUtils:getSignatureData ", e);
									deleteSignatureData(signatureIntent);
									signatureData = null;
								}
							}

							if (signatureData != null) {
								if (signatureType == SIGNATURE_TYPE.BITMAP) {
									signatureData.mBitmap = BBImageUtils.getImageBitmapFromPath(signatureFilePath);
								} else if (signatureType == SIGNATURE_TYPE.VECTOR) {
									signatureData.mVectorData = SGSignatureUtils.getVectorDataFromPath(signatureFilePath);
								}
								// The loader matching the type returned nothing, so the caller
								// gets null instead of a data object without content.
								if (signatureData.mBitmap == null && signatureData.mVectorData == null) {
									signatureData = null;
								} else {
									boolean isSignature = intent == SIGNATURE_INTENT.SIGNATURE;
									signatureData.mType = signatureType;
									signatureData.mIntent = intent;
									// Width and height default to -1 and the time to 0 if their
									// keys are absent.
									signatureData.mWidth = signaturePrefs.getInt(isSignature ? SIGNATURE_WIDTH_PREFS_KEY : INITIALS_WIDTH_PREFS_KEY, -1);
									signatureData.mHeight = signaturePrefs.getInt(isSignature ? SIGNATURE_HEIGHT_PREFS_KEY : INITIALS_HEIGHT_PREFS_KEY, -1);
									signatureData.mUpdatedOnTime = signaturePrefs.getLong(isSignature ? SIGNATURE_UPDATED_ON_PREFS_KEY : INITIALS_UPDATED_ON_PREFS_KEY, 0);
								}
							}

							// Removes the plain temp copy after loading. tempFile is always
							// non-null here, because decFilePath is set only after tempFile is.
							if (decFilePath != null && new File(decFilePath).exists()) {
								tempFile.delete();
							}
						}
					}
					break;

				default:
					break;
			}
		}

		return signatureData;
	}

	/** 
	 * To be used by client directly. Checks if the signature or initials exists or not.
	 * @param signatureIntent
	 * @return : True or False
	 */
	public static boolean signatureExists(SIGNATURE_INTENT signatureIntent) {
		// True when prefs hold a path or the holder has valid data for this intent, so unsaved
		// in-memory data also counts.
		return signatureExistsInPrefs(signatureIntent)
				|| SGSignatureDataHolder.getInstance().hasValidData(signatureIntent);
	}

	/** 
	 * To be used by client directly. Checks if the signature exists or not.
	 * @return : True or False
	 */
	public static boolean signatureExists() {
		return signatureExists(SIGNATURE_INTENT.SIGNATURE);
	}

	/**
	 * Checks if the signature exists in Preferences
	 * @param signatureIntent
	 * @return : True of False
	 */
	private static boolean signatureExistsInPrefs(SIGNATURE_INTENT signatureIntent) {
		SharedPreferences signaturePrefs = SGContext.getInstance().getAppContext().getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE); 
		String signatureData = null;

		switch (signatureIntent) {
			case SIGNATURE:
				signatureData = signaturePrefs.getString(SIGNATURE_DATA_PREFS_KEY, null);
				break;

			case INITIALS:
				signatureData = signaturePrefs.getString(INITIALS_DATA_PREFS_KEY, null);
				break;

			default:
				break;
		}

		return (signatureData != null);
	}

	/**
	 * Saves the signature data locally.
	 * @param signatureData
	 */
	public static void saveSignatureData(SGSignatureData signatureData) {
		saveSignatureDataLocally(signatureData);
	}

	private static void saveSignatureDataLocally(final SGSignatureData signatureData) {
		// INVALID data is dropped silently. On success the callback writes the metadata and then
		// clears the holder; on cancel only the clearing runs.
		if (signatureData.mType != SIGNATURE_TYPE.INVALID) {
			saveSignatureData(signatureData, new SGSaveSignatureDataHandler() {

				@Override
				public void onSignatureDataSaved(String signatureFilePath) {
					if (signatureFilePath != null) {
						saveSignatureDataInPrefs(signatureData, signatureFilePath);
					}
				}

				@Override
				public void onCompletion() {
					SGSignatureDataHolder.getInstance().clearSignatureData();
				}
			});
		}
	}
	
	/**
	 * Acts only on BITMAP or VECTOR data. A new task replaces any earlier reference for the intent
	 * without cancelling it, and the log line fires whenever a reference is still set.
	 */
	private static void saveSignatureData(SGSignatureData signatureData, SGSaveSignatureDataHandler callback) 
	{
		if (signatureData.mType == SIGNATURE_TYPE.BITMAP || signatureData.mType == SIGNATURE_TYPE.VECTOR) {
			switch (signatureData.mIntent) {
				case SIGNATURE:
					if (mSaveSignatureTask != null) {
						logit("There's something wrong. How can there be a save signature task already running as we canceled it in Clear Signature!!");
					}
					mSaveSignatureTask = new SGSaveSignatureDataAsyncTask(signatureData, callback);
					mSaveSignatureTask.taskExecute();
					break;

				case INITIALS:
					if (mSaveInitialsTask != null) {
						logit("There's something wrong. How can there be a save initials task already running as we canceled it in Clear Initials!!");
					}
					mSaveInitialsTask = new SGSaveSignatureDataAsyncTask(signatureData, callback);
					mSaveInitialsTask.taskExecute();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * apply() writes to disk asynchronously, but later reads through SharedPreferences see the new
	 * values at once. The update time is taken from the data object as the caller set it.
	 */
	private static void saveSignatureDataInPrefs(SGSignatureData signatureData, String signatureDataStorePath) {
		SharedPreferences.Editor editor;

		switch (signatureData.mIntent) {
			case SIGNATURE:
				editor = SGContext.getInstance().getAppContext().getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE).edit();
				editor.putString(SIGNATURE_DATA_PREFS_KEY, signatureDataStorePath);
				editor.putInt(SIGNATURE_TYPE_PREFS_KEY, signatureData.mType.ordinal());
				editor.putInt(SIGNATURE_WIDTH_PREFS_KEY, signatureData.mWidth);
				editor.putInt(SIGNATURE_HEIGHT_PREFS_KEY, signatureData.mHeight);
				editor.putLong(SIGNATURE_UPDATED_ON_PREFS_KEY, signatureData.mUpdatedOnTime);
				editor.apply();
				break;

			case INITIALS:
				editor = SGContext.getInstance().getAppContext().getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE).edit();
				editor.putString(INITIALS_DATA_PREFS_KEY, signatureDataStorePath);
				editor.putInt(INITIALS_TYPE_PREFS_KEY, signatureData.mType.ordinal());
				editor.putInt(INITIALS_WIDTH_PREFS_KEY, signatureData.mWidth);
				editor.putInt(INITIALS_HEIGHT_PREFS_KEY, signatureData.mHeight);
				editor.putLong(INITIALS_UPDATED_ON_PREFS_KEY, signatureData.mUpdatedOnTime);
				editor.apply();
				break;

			default:
				break;
		}
	}

	public static void deleteSignatureData() {
		deleteSignatureData(SIGNATURE_INTENT.SIGNATURE);
	}

	/**
	 * Cancelling first makes a running save skip its prefs write in onPostExecute and lets
	 * onCancelled delete whatever file it produced.
	 */
	public static void deleteSignatureData(SIGNATURE_INTENT signatureIntent) {
		switch (signatureIntent) {
			case SIGNATURE:
				if (mSaveSignatureTask != null) {
					// cancel the sign task if any as we are clearing signature!
					mSaveSignatureTask.cancel(true);
					mSaveSignatureTask = null;
				}
				break;

			case INITIALS:
				if (mSaveInitialsTask != null) {
					// cancel the sign task if any as we are clearing initials!
					mSaveInitialsTask.cancel(true);
					mSaveInitialsTask = null;
				}
				break;

			default:
				break;
		}

		long start = System.currentTimeMillis();

		// If prefs hold no type, nothing on disk is deleted and the key is kept, but the holder is
		// still cleared below.
		SIGNATURE_TYPE signatureType = getSignatureType(signatureIntent);
		if (signatureType != SIGNATURE_TYPE.INVALID) {
			if (signatureType == SIGNATURE_TYPE.BITMAP || signatureType == SIGNATURE_TYPE.VECTOR) {
				String signatureFilePath = getSignatureFilePath(signatureIntent);

				// Prefs are cleared before the existence check below, and apply() makes the
				// removal visible to that check immediately.
				removeSignatureFromPrefs(signatureIntent);

				if (signatureFilePath != null) {
					File signatureFile = new File(signatureFilePath);
					if (signatureFile.exists()) {
						signatureFile.delete();
					}
				}
			}

			// Remove secret key also once neither signature nor initials is left
			if (!signatureExists(SIGNATURE_INTENT.SIGNATURE) && !signatureExists(SIGNATURE_INTENT.INITIALS)) {
				removeSecretKey();
			}
		}

		SGSignatureDataHolder.getInstance().clearSignatureData();

		long end = System.currentTimeMillis();
		logit("Time taken to delete : " + (end - start) + " ms");
	}

	private static void removeSignatureFromPrefs(SIGNATURE_INTENT signatureIntent) {
		SharedPreferences signaturePrefs = SGContext.getInstance().getAppContext().getSharedPreferences(SIGNATURE_PREFERENCES, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor;

		switch (signatureIntent) {
			case SIGNATURE:
				editor = signaturePrefs.edit();
				editor.remove(SIGNATURE_TYPE_PREFS_KEY);
				editor.remove(SIGNATURE_DATA_PREFS_KEY);
				editor.remove(SIGNATURE_WIDTH_PREFS_KEY);
				editor.remove(SIGNATURE_HEIGHT_PREFS_KEY);
				editor.putLong(SIGNATURE_UPDATED_ON_PREFS_KEY, new Date().getTime());
				editor.apply();
				break;

			case INITIALS:
				editor = signaturePrefs.edit();
				editor.remove(INITIALS_TYPE_PREFS_KEY);
				editor.remove(INITIALS_DATA_PREFS_KEY);
				editor.remove(INITIALS_WIDTH_PREFS_KEY);
				editor.remove(INITIALS_HEIGHT_PREFS_KEY);
				editor.putLong(INITIALS_UPDATED_ON_PREFS_KEY, new Date().getTime());
				editor.apply();
				break;

			default:
				break;
		}
	}

	/**
	 * Makes an AES-256 key and a fresh 16-byte IV and stores only the IV, base64-encoded,
	 * replacing any earlier IV. The caller stores the key.
	 */
	private static SecretKey generateRandomKey() throws NoSuchAlgorithmException {
		SecretKey secretSignatureKey = BBSecurityUtils.generateKey(ENCRYPTION_ALGORITHM_NAME, ENCRYPTION_KEY_SIZE_256);
		String secretSignatureIV = Base64.encodeToString(BBSecurityUtils.generateIVBytes(16), 
				Base64.DEFAULT);

		SharedPreferences.Editor editor = SGContext.getInstance().getAppContext().
				getSharedPreferences(SIGNATURE_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(SIGNATURE_SECRET_IV_KEY_PREFS_KEY, secretSignatureIV);
		editor.apply();

		return secretSignatureKey;
	}

	private static boolean isSignatureSecretKeyPresent() {
		// True if either store has a key. getSignatureData uses this to decide whether the stored
		// file must be decrypted.
		return isSignatureSecretKeyPresentInPreferences() || BBSecurityUtils.isSecretKeyPresentInKeyStore(SECRET_KEY_ALIAS);
	}

	private static boolean isSignatureSecretKeyPresentInPreferences() {
		SharedPreferences sharedPref = SGContext.getInstance().getAppContext().
				getSharedPreferences(SIGNATURE_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE);
		return sharedPref.contains(SIGNATURE_SECRET_KEY_PREFS_KEY);
	}

	private static byte[] getCryptorIv() {
		SharedPreferences sharedPref = SGContext.getInstance().getAppContext().
				getSharedPreferences(SIGNATURE_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE);

		// The same IV is used both to wrap the AES key and to encrypt the files.
		String base64SignatureIVString = sharedPref.getString(SIGNATURE_SECRET_IV_KEY_PREFS_KEY, null);

		byte[] iv = new byte[16];
		for (int i=0; i<iv.length; i++) {
			iv[i] = 0;
		}
		
		// A default 16-byte array is used when no IV is stored.
		if (base64SignatureIVString != null) {
			iv = Base64.decode(base64SignatureIVString, Base64.DEFAULT);
		}
		
		return iv;
	}

	/**
	 * Synchronized so that concurrent saves and reads cannot each generate and store a different
	 * key. Lookup order: cached key, then prefs (unwrapped through the keystore when an entry
	 * exists), then a newly generated key.
	 */
	private static synchronized SecretKey getCryptorKey() throws Exception 
	{
		if (sSignatureSecretKey == null) {
			SharedPreferences sharedPref = SGContext.getInstance().getAppContext().
					getSharedPreferences(SIGNATURE_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE);
			byte[] secretKeyByteArray = null;

			if (isSignatureSecretKeyPresentInPreferences()) {
				String base64SignatureSecretKey = sharedPref.getString(SIGNATURE_SECRET_KEY_PREFS_KEY, null);
				logit("SGSignatureUtils:getCryptorKey - signatureSecretKey as read from preferences");

				if (base64SignatureSecretKey != null) {
					secretKeyByteArray = Base64.decode(base64SignatureSecretKey, Base64.DEFAULT);

					logit("SGSignatureUtils:getCryptorKey - signatureSecretKey after decoding as read from preferences");

					// The prefs bytes are treated as wrapped only if the keystore alias exists;
					// otherwise they are used directly as the raw AES key.
					if (BBSecurityUtils.isSecretKeyPresentInKeyStore(SECRET_KEY_ALIAS)) {
						KeyStore.PrivateKeyEntry privateKeyEntry =
								BBSecurityUtils.getSecretKeyEntryFromKeyStore(SECRET_KEY_ALIAS);
						if (privateKeyEntry != null) {
							logit("SGSignatureUtils:getCryptorKey - signatureSecretKey after decoding as read from preferences is encrypted");

							byte[] decryptedKey = BBSecurityUtils.decrypt(privateKeyEntry.getPrivateKey(),
									getCryptorIv(), secretKeyByteArray);
							logit("SGSignatureUtils:getCryptorKey - decrypted signature secret key");

							secretKeyByteArray = decryptedKey;
						}
					}

					// we have got the secret key now
					sSignatureSecretKey = new SecretKeySpec(secretKeyByteArray, ENCRYPTION_ALGORITHM_NAME);
				}
			}

			if (sSignatureSecretKey == null) {
				// generateRandomKey also replaces the IV. getCryptorIv below therefore wraps the
				// key with the new IV, which apply() has already made readable.
				SecretKey secretKey = generateRandomKey();
				if (secretKey != null) {
					secretKeyByteArray = secretKey.getEncoded();

					PublicKey publicKey = BBSecurityUtils.generateKeyForApi19AndAbove(
							SGContext.getInstance().getAppContext(), SECRET_KEY_ALIAS);
					// If no keystore key pair could be made, the raw key bytes are stored as they
					// are, and the read path later uses them unwrapped.
					if (publicKey != null) {
						byte[] plainText = secretKey.getEncoded();
						logit("SGSignatureUtils:getCryptorKey - unencrypted decoded signature secret key");
						secretKeyByteArray = BBSecurityUtils.encrypt(publicKey, getCryptorIv(), plainText);
						logit("SGSignatureUtils:getCryptorKey - encrypted decoded signature secret key");
						logit("SGSignatureUtils:getCryptorKey - encrypted encoded signature secret key");
					}

					// Put the key in preferences
					SharedPreferences.Editor editor = sharedPref.edit();
					// Stores the wrapped bytes when wrapping happened, otherwise the raw key
					// bytes.
					editor.putString(SIGNATURE_SECRET_KEY_PREFS_KEY, Base64.encodeToString(secretKeyByteArray, Base64.DEFAULT));
					editor.apply();

					// Cryptor key is secretkey only!
					sSignatureSecretKey = secretKey;
				}
			}
		}

		return sSignatureSecretKey;
	}

	/**
	 * Clears the key and IV from prefs, the keystore alias and the cache, so the next
	 * getCryptorKey generates a new key. Keystore removal errors are ignored.
	 */
	private static synchronized void removeSecretKey() {
		SharedPreferences.Editor editor = SGContext.getInstance().getAppContext().getSharedPreferences(SIGNATURE_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.remove(SIGNATURE_SECRET_KEY_PREFS_KEY);
		editor.remove(SIGNATURE_SECRET_IV_KEY_PREFS_KEY);
		editor.apply();

		try {
			BBSecurityUtils.removeKeyFromKeyStore(SECRET_KEY_ALIAS);
		} catch (Exception e) {
		}

		sSignatureSecretKey = null;
	}
	
	/** 
	 * To be used by the client to clear the in-memory signature data when the creation workflow is cancelled.
	 */

	public static void onSignatureCreationWorkflowCancelled() {
		// Only the in-memory holder is cleared; stored files and prefs stay.
		SGSignatureDataHolder.getInstance().clearSignatureData();
	}

	private static File getTempFileForSignature(SIGNATURE_INTENT signatureIntent) 
	{
		File dir = SGContext.getInstance().getAppContext().getFilesDir();
		// Any intent other than SIGNATURE maps to the initials temp file.
		return ((signatureIntent == SIGNATURE_INTENT.SIGNATURE) ? 
				new File(dir, TEMP_SIGNATURE_FILE_NAME) : new File(dir, TEMP_INITIALS_FILE_NAME));
	}

	/**
	 * Runs saveSignature off the main thread and returns the stored file path, or null if nothing
	 * was stored. The handler callbacks then run from onPostExecute or onCancelled.
	 */
	private static class SGSaveSignatureDataAsyncTask extends BBAsyncTask<Void, Void, String>
	{
		private SGSignatureData mSignatureData;
		private SGSaveSignatureDataHandler mSaveSignatureDataHandler;

		public SGSaveSignatureDataAsyncTask(SGSignatureData signatureData, SGSaveSignatureDataHandler callback) 
		{
			// Parallel execution lets a signature save and an initials save run at the same time.
			super(EXECUTOR_TYPE.PARALLEL);
			mSignatureData = signatureData;
			mSaveSignatureDataHandler = callback;
		}

		@Override
		protected String doInBackground(Void... params) {
			long start = System.currentTimeMillis();
			String signatureDataStorePath = null;

			SGSignatureData signatureData = mSignatureData;
			if (signatureData != null) {
				signatureDataStorePath = saveSignature(signatureData, this);
			}

			long end = System.currentTimeMillis();
			logit("Time taken to save and encrypt signature data: " + ( end - start) + " ms");

			return signatureDataStorePath;
		}

		@Override
		protected void onPostExecute(String signatureDataStorePath) {
			// Callbacks run only for an uncancelled task with a path. A null result calls neither
			// callback, so the holder is not cleared in that case.
			if (!isCancelled() && signatureDataStorePath != null) {
				if (mSaveSignatureDataHandler != null) {
					mSaveSignatureDataHandler.onSignatureDataSaved(signatureDataStorePath);
					mSaveSignatureDataHandler.onCompletion();
				}
			}
			super.onPostExecute(signatureDataStorePath);
		}

		@Override
		protected void onCancelled(String result) {
			// result is the path doInBackground returned, if any. The file is deleted so a
			// cancelled save leaves nothing stored, and the holder is still cleared through
			// onCompletion.
			if (result != null) {
				File file = new File(result);
				if (file.exists()) {
					file.delete();
				}
			}

			if (mSaveSignatureDataHandler != null) {
				mSaveSignatureDataHandler.onCompletion();
			}

			super.onCancelled(result);
		}

		/**
		 * Writes the data to the temp file, then encrypts it into the fixed per-intent file.
		 * Returns the encrypted path on success, the temp path if encryption throws, and null if
		 * writing fails or the task was cancelled before starting. Cancellation is checked between
		 * the steps.
		 */
		private static String saveSignature(SGSignatureData signatureData, BBAsyncTask<Void, Void, String> asyncTask) {
			String signatureDataStorePath = null;

			if (signatureData != null && !asyncTask.isCancelled()) {
				File tempFileForSignatureData = getTempFileForSignature(signatureData.mIntent);
				FileOutputStream fos = null;

				// First save the signature data as a file
				try {
					fos = new FileOutputStream(tempFileForSignatureData);
					if (!asyncTask.isCancelled()) {
						if (signatureData.mType == SIGNATURE_TYPE.BITMAP) {
							// PNG is lossless, so the quality value 100 has no effect.
							signatureData.mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						} else if (signatureData.mType == SIGNATURE_TYPE.VECTOR) {
							String jsonString = new Gson().toJson(signatureData.mVectorData);
							// Closing the writer also closes fos, so the JSON is flushed before
							// encryption reads the temp file.
							OutputStreamWriter ow = new OutputStreamWriter(fos);
							try {
								ow.write(jsonString);
							} finally {
								ow.close();
							}
						}
					}

					String encSignatureFilePath = null;
					File file = null;

					try
					{
						if (!asyncTask.isCancelled()) {
							logit("SGSignatureUtils:SGSaveSignatureDataAsyncTask:saveSignatureData temp file path " + tempFileForSignatureData.getAbsolutePath());

							String path = null;
							if (signatureData.mIntent == SIGNATURE_INTENT.SIGNATURE) {
								path = ENCRYPTED_SIGNATURE_FILE_NAME;
							} else {
								path = ENCRYPTED_INITIALS_FILE_NAME;
							}

							path = new File(SGContext.getInstance().getAppContext().getFilesDir(), path).getAbsolutePath();
							encSignatureFilePath = path;
							logit("SGSignatureUtils:SGSaveSignatureDataAsyncTask:saveSignatureData encrypted file path " + path);

							// May generate, wrap and persist a new key on first use.
							SecretKey cryptKey = getCryptorKey();
							byte[] iv = getCryptorIv();
							BBSecurityUtils.encryptFile(path, tempFileForSignatureData.getAbsolutePath(), cryptKey, iv);
							logit("SGSignatureUtils:SGSaveSignatureDataAsyncTask:saveSignatureData encrypted file path after encryption " + path);

							signatureDataStorePath = path;
						}
					}
					catch(Exception e)
					{
						// encryption failed
						file = tempFileForSignatureData;
						signatureDataStorePath = file.getAbsolutePath();
						SGSignatureManager.removeSecretKey();
						logit("SGSignatureUtils:SGSaveSignatureDataAsyncTask:saveSignatureData encryption failed: " + e.getMessage());
					}
					finally
					{
						if (encSignatureFilePath != null) {
							File encSignatureFile = new File(encSignatureFilePath);
							boolean encFileExists = encSignatureFile.exists();
							// The temp file is deleted only when the encrypted file exists and is
							// the result, so a failed encryption keeps the temp file as the stored
							// data.
							if (encFileExists && encSignatureFilePath.equals(signatureDataStorePath)) {
								tempFileForSignatureData.delete();
							}

							// if asyncTask is cancelled, delete files here
							if (asyncTask.isCancelled()) {
								// Cancellation during encryption removes both files, even though
								// the path is still returned; onCancelled then finds nothing left
								// to delete.
								if (encFileExists) {
									encSignatureFile.delete();
								}
								if (tempFileForSignatureData.exists()) {
									tempFileForSignatureData.delete();
								}
							}
						}
					}

				} catch (Exception e) {
					// Opening or writing the temp file failed, so null is returned and no metadata
					// is recorded.
					logit("SGSignatureUtils:SGSaveSignatureDataAsyncTask:saveSignatureData File not found - File not saved. " + e.getMessage());
				} finally {
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
							// Deletes the temp file unless it is the stored result. After a
							// successful encryption it is already gone; after a failed one it is
							// kept.
							if (!tempFileForSignatureData.getAbsolutePath().equals(signatureDataStorePath)) {
								tempFileForSignatureData.delete();
							}
						}
					} catch (IOException e) {
						logit("SGSignatureUtils:SGSaveSignatureDataAsyncTask:saveSignatureData - File not saved. " + e.getMessage());
					}
				}
			}
			return signatureDataStorePath;
		}
	}
}
