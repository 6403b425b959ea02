package com.example.acrobatandroidlib;

public class ARConfig
{
    //Name of library that needs to be loaded
    public static final String APP_LIBRARY_NAME = "libAdobeReader.so";

    //Specify the name of the folder where the downloads will be saved
    public static final String DOWNLOAD_FOLDER_NAME = "Adobe Reader";

    //Name of the temporary folder used for flattening
    public static final String TEMP_DIR_FOR_FLATTENING = "flattening_temp_dir";

    //Name for creating the attachment specific extraction directory
    public static final String ATTACHMENTS_DOWNLOAD_SUB_DIR = "attachment_extracted_docs";

    /**
     * Absolute path fixed to one package's data directory, used as the default cache location.
     */
    public static final String DEFAULT_CACHE_DIR = "/data/data/com.adobe.reader/cache/";
}
