/*
 * Describes one file to attach: either content bytes handed in by the caller, or a reference to a
 * library document by key. The byte constructor also writes an encrypted copy of the content to
 * the app cache folder "AGREEMENTS" under a unique id. That copy is what lets the content survive
 * parceling, because writeToParcel sends only metadata and the id. getFileBytes returns in-memory
 * bytes when present and otherwise reads and decrypts the cache file. Java serialization keeps
 * every field except the transient document id, including the bytes.
 */
package com.adobe.mellaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.echosignutils.MellariaConfig;
import com.adobe.mellaria.services.ASServicesAccount;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class FileInfo implements Parcelable, Serializable {
    private String mDocumentUniqueId;
    private String mLibraryDocumentKey, mLibraryDocumentName;
    private boolean mIsLibraryDocument, mIsScannedDoc;
    private String mMimeType;
    private String mName;
    private String mProvider;
    private byte[] mFileBytes;
    /**
     * Name of the encrypted copy in the cache folder; it is set only by createCachedFileForBytes
     * or by unparceling.
     */
    private String mCachedFileID;
    /**
     * Transient and not parceled, so it is null after either kind of round trip until
     * setTransientDocumentID runs again.
     */
    private transient  String mTransientDocumentID;


    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        public FileInfo[] newArray(int size) {

            return new FileInfo[size];
        }
    };

    /**
     * Each call writes a new cache file before returning, so the encrypted content is on disk as
     * soon as the object exists.
     */
    public FileInfo(byte[] filBytes, String fileName, String mimeType, String fileProvider,
            String documentUniqueId, boolean isScannedDoc) {
        mDocumentUniqueId = documentUniqueId;
        mName = fileName;
        mMimeType = mimeType;
        mProvider = fileProvider;
        mIsLibraryDocument = false;
        mFileBytes = filBytes;
        mIsScannedDoc = isScannedDoc;
        createCachedFileForBytes(fileName, filBytes);
    }

    /**
     * Library entries carry no bytes and no cache id, only the key of the library document; the
     * file name is also stored as the library document name.
     */
    public FileInfo(String fileName, String libraryDocumentKey,
            String fileProvider, String uniqueId) {
        mIsLibraryDocument = true;
        mName = fileName;
        mLibraryDocumentKey = libraryDocumentKey;
        mLibraryDocumentName = fileName;
        mDocumentUniqueId = uniqueId;
        mProvider = fileProvider;
    }

    /**
     * Leaves every field at its default, for the caller to fill through the setters.
     */
    public FileInfo() {
    }

    /**
     * In-memory bytes take priority. Otherwise the content is read from the cache file named by
     * mCachedFileID and decrypted once, which gives the bytes as they were handed in. If the read
     * fails, the result is null.
     */
    public byte[] getFileBytes() {

       if(mFileBytes != null) {
           return mFileBytes;
       }

        // Uses the same folder and naming as createCachedFileForBytes, so the id must have been
        // set there or carried across a parcel.
        File cacheDir = new File(MellaRiaApplication.getAppContext().getCacheDir(),
                "AGREEMENTS");
        File imageFile = new File(cacheDir, mCachedFileID);
        // The buffer is sized to the file length; for a missing file the length is 0 and the open
        // below fails, which sets bytes to null.
        byte[] bytes = new byte[(int) imageFile.length()];
        BufferedInputStream buf = null;
        try {
            buf = new BufferedInputStream(new FileInputStream(imageFile));
            buf.read(bytes, 0, bytes.length);
        } catch (FileNotFoundException e1) {
            bytes = null;
            if (MellariaConfig.PRE_RC) {
                e1.printStackTrace();
            }
        } catch (IOException e2) {
            bytes = null;
            if (MellariaConfig.PRE_RC) {
                e2.printStackTrace();
            }
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (Exception e) {
                    /*
                     * No Action
                     */
                }
            }
        }
        // bytes is null here whenever the open or the read failed, and that null is passed on to
        // decryptFile.
        return ASServicesAccount.getInstance().decryptFile(bytes);
    }

    private void createCachedFileForBytes(String fileName, byte[] fileBytes) {
        // The cache file name is the file name followed by a timestamp to the second and a random
        // suffix, so the same name used twice within one second gets distinct files.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        timeStamp = fileName + timeStamp + "-" + UUID.randomUUID().toString();
        // The id is stored before the write, so it stays set even if the write below fails and the
        // file is deleted.
        mCachedFileID = timeStamp;
        File cacheDir = new File(MellaRiaApplication.getAppContext().getCacheDir(),
                "AGREEMENTS");
        // Creates the folder on first use, and mkdirs also creates any missing parents.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Only encrypted content reaches disk; getFileBytes reverses this with decryptFile.
        byte[] encryptedByes = ASServicesAccount.getInstance().encryptFile(fileBytes);
        encryptedByes.toString();
        File imageFile = new File(cacheDir, timeStamp);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            out.write(encryptedByes, 0, encryptedByes.length);
        } catch (FileNotFoundException e1) {
            // A failed write removes any partial file, so a later read finds no file instead of
            // truncated data.
            imageFile.delete();
            e1.printStackTrace();
        } catch (Exception e) {
            imageFile.delete();
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                /*
                 * No Action
                 */
            }
        }

    }

    /**
     * Must read in the order writeToParcel writes. Bytes are never parceled, so after this point
     * getFileBytes reads from the cache file. The library fields and the scanned flag are
     * parceled after the cache id.
     */
    protected FileInfo(Parcel in) {
        mName = in.readString();
        mMimeType = in.readString();
        mProvider = in.readString();
        mDocumentUniqueId = in.readString();
        mCachedFileID = in.readString();
        // Booleans travel as a byte, 1 or 0, as written by writeToParcel.
        mIsLibraryDocument = in.readByte() != 0;
        mLibraryDocumentKey = in.readString();
        mLibraryDocumentName = in.readString();
        mIsScannedDoc = in.readByte() != 0;
        mFileBytes = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor, so both must change
        // together.
        dest.writeString(mName);
        dest.writeString(mMimeType);
        dest.writeString(mProvider);
        dest.writeString(mDocumentUniqueId);
        dest.writeString(mCachedFileID);
        dest.writeByte((byte) (mIsLibraryDocument ? 1 : 0));
        dest.writeString(mLibraryDocumentKey);
        dest.writeString(mLibraryDocumentName);
        dest.writeByte((byte) (mIsScannedDoc ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDocumentUniqueId() {
        return mDocumentUniqueId;
    }

    public String getLibraryDocumentKey() {
        return mLibraryDocumentKey;
    }

    public String getLibraryDocumentName() {
        return mLibraryDocumentName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getName() {
        return mName;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getTransientDocumentID() {
        return mTransientDocumentID;
    }

    public boolean isLibraryDocument() {
        return mIsLibraryDocument;
    }

    public boolean isScannedDoc(){
        return mIsScannedDoc;
    }

    public void setDocumentUniqueId(String uniqueId) {
        mDocumentUniqueId = uniqueId;
    }

    /**
     * A non-null value makes getFileBytes return it directly, without reading the cache file.
     */
    public void setFileBytes(byte[] bytes) {
        mFileBytes = bytes;
    }

    public void setIsLibraryDocument(boolean isLibraryDocument) {
        mIsLibraryDocument = isLibraryDocument;
    }

    public void setLibraryDocumentKey(String libraryDocumentKey) {
        mLibraryDocumentKey = libraryDocumentKey;
    }

    public void setLibraryDocumentName(String libraryDocumentName) {
        mLibraryDocumentName = libraryDocumentName;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setScannedDoc(boolean isScannedDoc){
        mIsScannedDoc = isScannedDoc;
    }

    public void setTransientDocumentID(String transientDocumentID) {
        mTransientDocumentID = transientDocumentID;
    }
}
