/*
 * Encrypts and decrypts app data with one AES-128 CBC key, cached in mSecretKey and stored as
 * Base64 text, together with its IV, in the handler's SharedPreferences. The first time the key is
 * needed, getCryptorKey generates it, creates an RSA pair in AndroidKeyStore under the handler's
 * alias, and stores the AES key encrypted with that public key; later loads decrypt it with the
 * private key. The byte encrypt and decrypt return their input when it is null or empty or when a
 * crypto step fails, and the String variants add Base64 on top. removeSecretKey clears the
 * preferences, the keystore entry and the cache together.
 */
package com.adobe.mellaria.echosignutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public final class ASSecurityManager {
    /**
     * Bits in the AES key; generateRandomKey divides this by 8 to get a 16-byte IV, the AES block
     * size that CBC needs.
     */
    private static final int ENCRYPTION_KEY_SIZE_128 = 128;
    private static final String ENCRYPTION_MODE_WITH_PADDING_AES = "AES/CBC/PKCS5Padding";
    private static final String ENCRYPTION_MODE_WITH_PADDING_RSA = "RSA/ECB/PKCS1Padding";

    /**
     * Preference names for the Base64 of the stored AES key, RSA-encrypted when getCryptorKey
     * created it, and of its IV.
     */
    private static final String TOKENS_SECRET_KEY   = "connectorsTokensSecretKey";
    private static final String TOKENS_SECRET_IVKEY = "connectorsTokensSecretIVKey";
    /**
     * The algorithm is a block cipher.
     * Data is encrypted in blocks of 16 bytes at a time.
     */
    private static final String ENCRYPTION_ALGORITHM_NAME = "AES";
    /**
     * Null until getCryptorKey loads or creates the key, and null again after removeSecretKey.
     */
    private SecretKey mSecretKey;
    private Context mContext;
    /**
     * When null, getCryptorKey only returns the cache, so on a fresh instance the byte methods
     * hand back their input unencrypted.
     */
    private ASKeystoreHandler mHandler;
    private static final String ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore";

    private ASSecurityManager() {
    }

    public ASSecurityManager(Context context, ASKeystoreHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * generates KeyPair using Keystore for the corresponding alias.
     * And returns the PublicKey corresponding to the generated KeyPair
     */
    private static PublicKey generateKeyUsingKeystore(Context context, String alias) throws Exception {

        // Validity runs from now for 25 years; Calendar.add changes calendar in place, so start
        // must be read before the add.
        Date start, end;
        Calendar calendar = Calendar.getInstance();
        start = calendar.getTime();

        calendar.add(Calendar.YEAR, 25);
        end = calendar.getTime();

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", ANDROID_KEYSTORE_PROVIDER);

        // Creates a 2048-bit RSA pair kept in AndroidKeyStore under alias, with a self-signed
        // certificate whose subject is CN=<alias>, OU=<package name>.
        keyPairGenerator.initialize(new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setStartDate(start)
                .setEndDate(end)
                .setKeySize(2048)
                .setSerialNumber(BigInteger.ONE)
                .setSubject(new X500Principal(String.format("CN=%s, OU=%s", alias, context.getPackageName())))
                .build());
        // The returned pair is not kept; the public key is read back from the new entry's
        // certificate, which throws if no entry is found.
        keyPairGenerator.generateKeyPair();

        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
        keyStore.load(null);
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
        PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();

        return publicKey;
    }

    /**
     * Chooses the cipher by key type: a SecretKey uses AES/CBC with iv, a PublicKey uses RSA and
     * ignores iv, and any other key throws. AES pads to the next multiple of 16 bytes, so 5 bytes
     * give 16 and 16 give 32; 2048-bit RSA always yields 256 bytes.
     */
    private static byte[] encrypt(Key key, byte[] iv, byte[] message) throws Exception {
        byte[] encryptedMessage;
        if (key instanceof SecretKey) {
            final IvParameterSpec ivParams = new IvParameterSpec(iv);
            final Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_AES);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
            encryptedMessage = cipher.doFinal(message);
        } else if (key instanceof PublicKey) {
            final Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_RSA);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedMessage = cipher.doFinal(message);
        } else {
            throw new Exception("ASSecurityManager:encrypt - key passed of type " + key.getClass().getName()
                    + ". Only SecretKey or PublicKey allowed");
        }
        return encryptedMessage;
    }

    /**
     * Inverse of encrypt; a wrong key, IV or padding makes doFinal throw, and the public callers
     * catch that.
     */
    private static byte[] decrypt(Key key, byte[] iv, byte[] encryptedMessage) throws Exception {
        byte[] messageBytes;

        if (key instanceof SecretKey) {
            final IvParameterSpec ivParams = new IvParameterSpec(iv);
            final Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_AES);
            cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
            messageBytes = cipher.doFinal(encryptedMessage);
        } else if (key instanceof PrivateKey) {
            MellariaLog.log("size of the data is " + encryptedMessage.length);
            final Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_RSA);
            cipher.init(Cipher.DECRYPT_MODE, key);
            messageBytes = cipher.doFinal(encryptedMessage);
        } else {
            throw new Exception("ASSecurityManager:decrypt - key of type " + key.getClass().getName() + " not supported");
        }
        return messageBytes;
    }

    /**
     * This function fetches the KeyPair entry from Keystore for a particular alias
     */
    private static KeyStore.PrivateKeyEntry getSecretKeyEntryFromKeyStore(String alias) {
        // Null both when the alias is absent and on any keystore error, including a cast failure
        // for an entry of another type.
        KeyStore.PrivateKeyEntry privateKeyEntry = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
            keyStore.load(null);
            privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
        } catch (Exception e) {
            MellariaLog.log("getSecretKeyEntryFromKeyStore" + e);
        }
        return privateKeyEntry;
    }

    private static boolean isSecretKeyPresentInKeyStore(String alias) {
        // False both when the alias is missing and when the keystore cannot be opened.
        boolean isKeyPresent = false;
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
            keyStore.load(null);
            isKeyPresent = keyStore.containsAlias(alias);
        } catch (Exception e) {
            MellariaLog.log("isSecretKeyPresentInKeyStore" + e);
        }
        return isKeyPresent;
    }

    private static void removeKeyFromKeyStore(String alias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
        keyStore.load(null);
        keyStore.deleteEntry(alias);
    }


    private static SecretKey generateKey(String algorithm, int keySize) throws NoSuchAlgorithmException {
        final KeyGenerator keyGenerator;
        keyGenerator = KeyGenerator.getInstance(algorithm);
        final SecureRandom random = new SecureRandom();
        keyGenerator.init(keySize, random);
        return keyGenerator.generateKey();
    }

    private static byte[] generateIVBytes(int byteLength) {
        final SecureRandom random = new SecureRandom();
        final byte[] iv = new byte[byteLength];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * @return true if the secret key is present in the given preferences
     */
    private boolean isSecretKeyPresentInPrefs(SharedPreferences sharedPreferences) {
        return sharedPreferences.contains(TOKENS_SECRET_KEY);
    }

    /**
     * @return IV
     */
    private byte[] getCryptorIv() {
        // Reads the IV from preferences on every call, so one written by generateRandomKey takes
        // effect at once; without a handler or stored value the built-in 16-byte array is used.
        byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        if (null != mHandler) {
            SharedPreferences sharedPreferences = mHandler.getKeyStorePreferences();
            String ivString = sharedPreferences.getString(TOKENS_SECRET_IVKEY, null);
            if (ivString != null) {
                iv = Base64.decode(ivString, Base64.DEFAULT);
            }
        }

        return iv;
    }

    private SecretKey generateRandomKey() throws NoSuchAlgorithmException {
        // Also writes a fresh random 16-byte IV, replacing any earlier one; getCryptorKey persists
        // the key itself. apply() updates the in-memory preferences at once, so the getCryptorIv
        // call that follows sees the new IV.
        SecretKey secretKey = generateKey(ENCRYPTION_ALGORITHM_NAME, ENCRYPTION_KEY_SIZE_128);

        String iv = Base64.encodeToString(generateIVBytes(ENCRYPTION_KEY_SIZE_128/8), Base64.DEFAULT);

        SharedPreferences sharedPreferences = mHandler.getKeyStorePreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKENS_SECRET_IVKEY, iv);
        editor.apply();
        return secretKey;
    }

    private SecretKey getCryptorKey() throws Exception {
        // Tries the cache, then the key stored in preferences, then generates and saves a new one;
        // the result stays cached until removeSecretKey.
        if (null != mHandler) {
            SharedPreferences sharedPreferences = mHandler.getKeyStorePreferences();


            if (null == mSecretKey) {
                if(isSecretKeyPresentInPrefs(sharedPreferences)) {

                    String secretKey = sharedPreferences.getString(TOKENS_SECRET_KEY, null);
                    MellariaLog.log("ASSecurityManager:getCryptorKey - SecretKey as read from preferences");
                    if (null != secretKey) {
                        byte[] secretKeyBytes = Base64.decode(secretKey, Base64.DEFAULT);
                        MellariaLog.log("ASSecurityManager:getCryptorKey - SecretKey after decoding as read from preferences");
                        // Stored bytes are RSA-decrypted only when the keystore still holds the
                        // alias and its entry can be read; otherwise they are used directly as the
                        // AES key bytes.
                        if(isSecretKeyPresentInKeyStore(mHandler.getKeyStoreSecretKeyAlias())){
                            KeyStore.PrivateKeyEntry privateKeyEntry = getSecretKeyEntryFromKeyStore(mHandler.getKeyStoreSecretKeyAlias());
                            if (privateKeyEntry != null) {
                                MellariaLog.log("ASSecurityManager:getCryptorKey - SecretKey after decoding as read from preferences is encrypted");
                                // A 256-byte stored value decrypts back to the 16 key bytes; the
                                // IV argument plays no part on this RSA path.
                                secretKeyBytes = decrypt(privateKeyEntry.getPrivateKey(), getCryptorIv(), secretKeyBytes);
                                MellariaLog.log("ASSecurityManager:getCryptorKey - decrypted secret key");
                            }

                        }
                        mSecretKey = new SecretKeySpec(secretKeyBytes, ENCRYPTION_ALGORITHM_NAME);
                    }
                }
                if(null == mSecretKey){
                    // We have a newly generated secret key
                    SecretKey secretKey = generateRandomKey();
                    if (null != secretKey) {
                        byte[] privateKeyBytesToSave = secretKey.getEncoded();

                        // Each new AES key gets a new RSA pair under the handler's alias, and its
                        // public key encrypts the AES key before it is saved.
                        PublicKey publicKey = generateKeyUsingKeystore(mContext, mHandler.getKeyStoreSecretKeyAlias());
                        if (publicKey != null) {
                            byte[] privateKeyBytes = secretKey.getEncoded();
                            MellariaLog.log("ASSecurityManager:getCryptorKey - unencrypted decoded secret key");

                            privateKeyBytesToSave = encrypt(publicKey, getCryptorIv(), privateKeyBytes);
                            MellariaLog.log("ASSecurityManager:getCryptorKey - encrypted decoded secret key "
                                    + Arrays.toString(privateKeyBytesToSave));
                            MellariaLog.log("ASSecurityManager:getCryptorKey - encrypted encoded secret key "
                                    + Base64.encodeToString(privateKeyBytesToSave, Base64.DEFAULT));


                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(TOKENS_SECRET_KEY, Base64.encodeToString(privateKeyBytesToSave, Base64.DEFAULT));
                        editor.apply();

                        mSecretKey = secretKey;
                    }

                }

            }
        }
        return mSecretKey;
    }

    private boolean isCloudSecretKeyPresentInPreferences() {
        SharedPreferences sharedPreferences = mHandler.getKeyStorePreferences();
        return sharedPreferences.contains(TOKENS_SECRET_KEY);
    }

    private boolean isSecretKeyPresent() {
        boolean keyPresent = false;

        if (isCloudSecretKeyPresentInPreferences()) {
            keyPresent = true;
        } else {
            if(isSecretKeyPresentInKeyStore(mHandler.getKeyStoreSecretKeyAlias())){
                keyPresent = true;
            }
        }

        return keyPresent;
    }

    /**
     * Keystore errors are ignored so the cache is always reset. The next getCryptorKey then makes
     * a new key and IV, so data encrypted earlier no longer decrypts here.
     */
    public void removeSecretKey() {
        SharedPreferences sharedPreferences = mHandler.getKeyStorePreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(TOKENS_SECRET_KEY);
        editor.remove(TOKENS_SECRET_IVKEY);
        editor.apply();
        try {
            removeKeyFromKeyStore(mHandler.getKeyStoreSecretKeyAlias());
        } catch (Exception e) {
        }

        mSecretKey = null;

    }




    /**
     * With a null handler or no key in either store, the input is returned unchanged; otherwise it
     * is Base64-decoded, decrypted and rebuilt with the platform charset.
     */
    public String decrypt(String encryptedMessage) {
        if (null != encryptedMessage) {
            if (null != mHandler && isSecretKeyPresent()) {
                byte[] encryptedBytes = Base64.decode(encryptedMessage.getBytes(), Base64.DEFAULT);
                byte[] messageBytes = decrypt(encryptedBytes);
                // decrypt(byte[]) returns the same array on failure, so a different array means
                // success. Empty decoded input comes back as an empty string, while a failed
                // 32-byte ciphertext gives null.
                encryptedMessage = (messageBytes != encryptedBytes || 0 == encryptedBytes.length)
                        ? new String(messageBytes) : null;
            }
        }
        return encryptedMessage;
    }

    public byte[] decrypt(byte[] encryptedBytes) {
        // Returns the very input array when it is null or empty or when decryption throws.
        if (null != encryptedBytes && 0 != encryptedBytes.length)

            try {
                encryptedBytes = decrypt(getCryptorKey(), getCryptorIv(), encryptedBytes);
            } catch (Exception e) {
                MellariaLog.log("ASSecurityManager:decrypt " + e);
            }
        return encryptedBytes;
    }

    public String encrypt(String message) {
        if (null != message) {
            // When encryption fails, the plain bytes come back, so the result is their Base64
            // form.
            byte[] encryptedBytes = encrypt(message.getBytes());
            message = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            MellariaLog.log("encrypted value = " + message);
        }
        return message;
    }

    public byte[] encrypt(byte[] messageBytes) {
        // On failure with a handler present, removeSecretKey discards the key and IV so the next
        // call starts over; the input is returned unencrypted.
        if (null != messageBytes && 0 != messageBytes.length)
            try {
                messageBytes = encrypt(getCryptorKey(), getCryptorIv(), messageBytes);
            } catch (Exception e) {
                if (null != mHandler) {
                    removeSecretKey();
                }
                MellariaLog.log("ASSecurityManager:encrypt " + e.getMessage());
            }
        return messageBytes;
    }

    public interface ASKeystoreHandler {
        SharedPreferences getKeyStorePreferences();
        String getKeyStoreSecretKeyAlias();
    }
}
