/*
 * Static helpers for key management and encryption. They cover an RSA key pair kept in the Android
 * keystore under an alias, AES keys and IVs drawn from SecureRandom, byte-array encrypt and
 * decrypt that pick AES-CBC or RSA by key type, and streaming AES file encryption. One pairing is
 * to encrypt with the PublicKey returned by generateKeyForApi19AndAbove and decrypt with
 * getSecretKeyEntryFromKeyStore(alias).getPrivateKey(); another is to encrypt and decrypt with the
 * same SecretKey and IV. Each keystore method loads its own KeyStore instance, so calls share no
 * state.
 */
package com.adobe.libs.buildingblocks.utils;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

/**
 * Has only static members and a private constructor, so it cannot be instantiated.
 */
public final class BBSecurityUtils
{
    private BBSecurityUtils()
    {

    }

    private static final String ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String ENCRYPTION_MODE_WITH_PADDING_AES = "AES/CBC/PKCS5Padding";
    private static final String ENCRYPTION_MODE_WITH_PADDING_RSA = "RSA/ECB/PKCS1Padding";
    /**
     * Read buffer size for the file methods, not a cipher block size; AES itself works in 16-byte
     * blocks.
     */
    private static final int ENCRYPTION_BLOCK_SIZE = 2048;

    /**
     * Generates a 2048-bit RSA key pair inside the AndroidKeyStore provider under alias, then
     * reads the stored entry back and returns the public key from its self-signed certificate.
     */
    public static PublicKey generateKeyForApi19AndAbove(Context context, String alias) throws Exception
    {
        Calendar start = Calendar.getInstance();
        Date startDate = start.getTime();
        // The certificate is valid from now until 25 years from now.
        start.add(Calendar.YEAR, 25);
        Date endDate = start.getTime();
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", ANDROID_KEYSTORE_PROVIDER);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setStartDate(startDate)
                .setEndDate(endDate)
                .setKeySize(2048)
                .setSerialNumber(BigInteger.valueOf(1))
                .setSubject(new X500Principal(String.format("CN=%s, OU=%s", alias, context.getPackageName())))
                .build();
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
        // Passing null to load initialises the AndroidKeyStore without a stream; entries cannot be
        // read before this call.
        keyStore.load(null);
        KeyStore.PrivateKeyEntry prvKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
        return prvKeyEntry.getCertificate().getPublicKey();
    }

    /**
     * Chooses the cipher by key type: a SecretKey uses AES-CBC with the given IV, and a PublicKey
     * uses RSA with PKCS#1 padding and ignores ivBytes.
     */
    public static byte[] encrypt(Key key, byte[] ivBytes, byte[] value)
            throws Exception
    {
        byte[] encrypted = null;
        if (key instanceof SecretKey)
        {
            // For AES the IV must be 16 bytes, otherwise init throws; generateIVBytes(16) gives a
            // suitable value.
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_AES);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            // PKCS5 padding rounds output up to the next 16-byte multiple, always adding at least
            // one byte: 20 bytes become 32, and 32 become 48.
            encrypted = cipher.doFinal(value);
        }
        else if (key instanceof PublicKey)
        {
            Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_RSA);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With a 2048-bit key, PKCS#1 v1.5 padding limits input to 256 - 11 = 245 bytes;
            // longer input makes doFinal throw.
            encrypted = cipher.doFinal(value);
        }
        else
        {
            // A null key also lands here, and key.getClass() then throws NullPointerException
            // instead of this exception.
            throw new Exception("BBSecurityUtils:encrypt - key passed of type " + key.getClass().getName() + ". Only SecretKey or PublicKey allowed");
        }
        return encrypted;
    }

    /**
     * Mirror of encrypt: AES needs the same key and IV used to encrypt, and RSA needs the
     * PrivateKey matching the PublicKey.
     */
    public static byte[] decrypt(Key key, byte[] ivBytes, byte[] encrypted)
            throws Exception
    {
        byte[] decrypted = null;
        if (key instanceof SecretKey)
        {
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_AES);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            decrypted = cipher.doFinal(encrypted);
        }
        else if (key instanceof PrivateKey)
        {
            // Only the ciphertext length is logged; with a 2048-bit key an RSA ciphertext is 256
            // bytes.
            BBLogUtils.logFlow("size of the data is " + encrypted.length);

            Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_RSA);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decrypted = cipher.doFinal(encrypted);
        }
        else
        {
            throw new Exception("BBSecurityUtils:decrypt - key of type " + key.getClass().getName() + " not supported");
        }

        return decrypted;
    }

    /**
     * Returns the private key entry stored under keyAlias, or null when the alias is absent or the
     * entry is not a private key entry; failures are logged rather than thrown.
     */
    public static KeyStore.PrivateKeyEntry getSecretKeyEntryFromKeyStore(String keyAlias)
    {
        KeyStore.PrivateKeyEntry privateKeyEntry = null;
        try
        {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
            keyStore.load(null);
            // getEntry returns null for an unknown alias, and a different entry type fails the
            // cast, which the catch turns into null.
            privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
        }
        catch (Exception e)
        {
            BBLogUtils.logException("getSecretKeyEntryFromKeyStore", e);
        }

        return privateKeyEntry;
    }

    /**
     * Any entry type under keyAlias counts; keystore failures are logged and reported as false.
     */
    public static boolean isSecretKeyPresentInKeyStore(String keyAlias)
    {
        boolean isKeyPresent = false;
        KeyStore keyStore;
        try
        {
            keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
            keyStore.load(null);
            isKeyPresent = keyStore.containsAlias(keyAlias);
        }
        catch (Exception e)
        {
            BBLogUtils.logException("isSecretKeyPresentInKeyStore", e);
        }

        return isKeyPresent;
    }

    /**
     * Unlike the lookups above, failures propagate to the caller.
     */
    public static void removeKeyFromKeyStore(String keyAlias) throws Exception
    {
        KeyStore keyStore;
        keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
        keyStore.load(null);
        keyStore.deleteEntry(keyAlias);
    }

    /**
     * For example, ("AES", 256) yields a key usable with encrypt and the file methods. Nothing
     * here stores the key, so the caller must keep it to decrypt later.
     */
    public static SecretKey generateKey(String algorithm, int keySize) throws NoSuchAlgorithmException
    {
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        SecureRandom random = new SecureRandom();
        keyGen.init(keySize, random);
        SecretKey key = keyGen.generateKey();
        return key;
    }

    /**
     * Fills length bytes from SecureRandom; AES-CBC in this class needs length 16.
     */
    public static byte[] generateIVBytes(int length)
    {
        SecureRandom randomSecureRandom = new SecureRandom();
        byte[] iv = new byte[length];
        randomSecureRandom.nextBytes(iv);
        return iv;
    }

    /**
     * Streams srcPath through AES-CBC into dstPath in 2048-byte reads. It returns true on
     * completion and otherwise throws, with streams closed in finally.
     */
    public static boolean encryptFile(String dstPath, String srcPath, Key key, byte[] iv) throws Exception
    {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        CipherOutputStream cipherOutputStream = null;
        boolean status = false;
        try
        {
            BBLogUtils.logFlow("Encrypting file: " + srcPath);
            inputStream = new FileInputStream(srcPath);
            File dstFile = new File(dstPath);
            if (!dstFile.exists())
            {
                dstFile.createNewFile();
            }
            // FileOutputStream truncates an existing destination, so its old content is replaced
            // rather than appended to.
            outputStream = new FileOutputStream(dstFile);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_AES);
            // The key must be an AES secret key; there is no type check here, so another key type
            // fails in init.
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            int numberOfBytedRead;
            byte[] buf = new byte[ENCRYPTION_BLOCK_SIZE];
            while ((numberOfBytedRead = inputStream.read(buf, 0, ENCRYPTION_BLOCK_SIZE)) != -1)
            {
                cipherOutputStream.write(buf, 0, numberOfBytedRead);
            }
            status = true;
            // Closing the cipher stream writes the final padded block, and the file is incomplete
            // until it runs. A 5000-byte source gives 313 blocks, a 5008-byte output.
            cipherOutputStream.close();
            outputStream.close();
            inputStream.close();
            return status;
        }
        finally
        {
            if (cipherOutputStream != null)
            {
                cipherOutputStream.close();
            }
            if (outputStream != null)
            {
                outputStream.close();
            }
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }

    /**
     * Reverses encryptFile with the same key and IV, streaming the decrypted bytes into dstPath;
     * failures, including a padding mismatch from a wrong key, propagate as exceptions.
     */
    public static boolean decryptFile(String dstPath, String srcPath, Key key, byte[] iv) throws Exception
    {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        CipherInputStream cipherInputStream = null;
        boolean status = false;
        try
        {
            BBLogUtils.logFlow("Decrypting file: " + srcPath);
            inputStream = new FileInputStream(srcPath);
            File dstFile = new File(dstPath);
            if (!dstFile.exists())
            {
                dstFile.createNewFile();
            }
            outputStream = new FileOutputStream(dstFile);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(ENCRYPTION_MODE_WITH_PADDING_AES);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            cipherInputStream = new CipherInputStream(inputStream, cipher);
            int numberOfBytedRead;
            byte[] buf = new byte[ENCRYPTION_BLOCK_SIZE];
            // A read may return fewer bytes than requested as blocks are decrypted, so only the
            // returned count is written each time.
            while ((numberOfBytedRead = cipherInputStream.read(buf, 0, ENCRYPTION_BLOCK_SIZE)) != -1)
            {
                outputStream.write(buf, 0, numberOfBytedRead);
            }
            status = true;
            cipherInputStream.close();
            outputStream.close();
            inputStream.close();
            return status;
        }
        finally
        {
            if (cipherInputStream != null)
            {
                cipherInputStream.close();
            }
            if (outputStream != null)
            {
                outputStream.close();
            }
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }
}
