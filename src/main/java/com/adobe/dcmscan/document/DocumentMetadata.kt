/*
 * Turns a Document into a JSON string built by hand, and reads that JSON back from a file or
 * string. saveDocumentMetadata writes the format version, an optional existing database id, the
 * resumable flag and the quoted title, then has each page append its own JSON object into the
 * shared StringBuilder. Reader parses the JSON and flattens the pages, and every image inside
 * them, into two lists in document order. The companion holds the key names, their pre-quoted
 * forms used by the writer, and getFilesDir, which resolves folders under
 * ScanDirManager.getFileDir().
 */
package com.adobe.dcmscan.document

import com.adobe.dcmscan.ScanDirManager
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.JSONUtils
import com.adobe.dcmscan.util.ScanLog
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * DocumentMetadata class - used for reading and writing internal json representation
 * of a document to disk.
 */
class DocumentMetadata @JvmOverloads constructor(val currentSessionMetadataFile: File?, private val document: Document? = null) {

    /**
     * -1 is the marker for no earlier id; it applies when there is no document or the document's
     * oldDatabaseId is null.
     */
    val existingDatabaseID: Long
    /**
     * Stored already escaped and wrapped in quotes so it can be appended to the JSON verbatim;
     * null means the in_progress_file_name key is left out.
     */
    private var quotedTitle: String? = null

    /**
     * An id of 42 gives "42", which is written unquoted as a JSON number; -1 gives null, and the
     * existing_database_id key is then skipped.
     */
    private val databaseID: String?
        get() = if (existingDatabaseID != -1L) existingDatabaseID.toString() else null

    /**
     * Each access builds a new Reader, which reads and parses the file again; keep the result if
     * it is needed more than once.
     */
    val reader: Reader
        get() = Reader(currentSessionMetadataFile)

    init {
        existingDatabaseID = document?.oldDatabaseId ?: -1L
    }

    fun setTitle(title: String) {
        // JSONObject.quote adds the surrounding quotes and escapes the text, so a title containing
        // a double quote stays valid JSON; an empty title clears any earlier one.
        quotedTitle = if (!title.isEmpty()) {
            JSONObject.quote(title)
        } else {
            null
        }
    }

    fun saveDocumentMetadata(
        includeResumableStatus: Boolean = true,
        fileToUriTransform: (file: File) -> String? = { _ -> null }
    ): StringBuilder? {
        // With no document there is nothing to serialize, so callers get null, the same result as
        // a failure.
        if (document == null) {
            return null
        }
        // Any exception while building, including one thrown from a page, is logged and yields
        // null, so a half-written string is never returned.
        return try {
            StringBuilder().apply {
                append('{')
                // Example output:
                // {"json_file_version":"v3","existing_database_id":42,"document_resumable":"yes","in_progress_file_name":"Scan","pages":[{...},{...}]}.
                append(JSON_FILE_VERSION_QUOTE)
                    .append(':')
                    .append(JSON_FILE_VERSION_V3_QUOTE)

                val existingDbIdStr = databaseID
                existingDbIdStr?.let { existingDbStr ->
                    append(',')
                        .append(EXISTING_DATABASE_ID_QUOTE)
                        .append(':')
                        .append(existingDbStr)
                }
                if (includeResumableStatus) {
                    append(',')
                        .append(DOCUMENT_RESUMABLE_QUOTE)
                        .append(':')
                        .append(if (document.isResumable) YES_QUOTE else NO_QUOTE)
                }
                quotedTitle?.let { title ->
                    append(',')
                        .append(IN_PROGRESS_FILE_NAME_QUOTE)
                        .append(':')
                        .append(title)
                }
                append(',')
                    .append(PAGES_QUOTE)
                    .append(":[")

                // The loop runs over a copy of the page list, so the count and indexes stay fixed
                // for the whole pass.
                val pages = ArrayList(document.pages)
                val numOfPages = pages.size

                for (pageIndex in 0 until numOfPages) {
                    // The comma goes before each page after the first, so the array has no leading
                    // or trailing comma.
                    if (pageIndex > 0) {
                        append(',')
                    }

                    val page = pages[pageIndex]
                    // The page writes its own object text straight into this builder and receives
                    // fileToUriTransform, which by default maps every file to null.
                    page.getPageMetadataStrings(this, fileToUriTransform)
                }

                append("]}")

                // The page count is published only after the closing brackets are appended; an
                // exception skips this assignment.
                CoreHelper.inProgressNumOfPages = (numOfPages)
            }
        } catch (e: Exception) {
            ScanLog.e("DocumentMetadata", "Exception creating strings for metadata", e)
            null
        }
    }

    class Reader {
        val documentJSONObject: JSONObject?
        val pageJSONObjects = ArrayList<JSONObject>()
        val imageJSONObjects = ArrayList<JSONObject>()

        /**
         * The pages are extracted before documentJSONObject is assigned; if the file cannot be
         * read, both lists stay empty.
         */
        constructor(metadataFile: File?) {
            val docJSONObject = JSONUtils.readJSONObject(metadataFile)
            extractPageJSONObjects(docJSONObject)
            documentJSONObject = docJSONObject
        }

        constructor(metadataString: String?) {
            // A null or malformed string gives a null document, with the parse error logged, and
            // empty lists.
            val docJSONObject = if (metadataString != null) {
                try {
                    JSONObject(metadataString)
                } catch (t: Throwable) {
                    ScanLog.e(LOG_TAG, "Couldn't read metadata string", t)
                    null
                }
            } else null
            extractPageJSONObjects(docJSONObject)
            documentJSONObject = docJSONObject
        }

        private fun extractPageJSONObjects(docJSONObject: JSONObject?) {
            if (docJSONObject == null) {
                return
            }
            try {
                // getJSONArray throws when "pages" is missing or not an array; the catch below
                // logs it, and any pages and images already added stay in the lists.
                val pages = docJSONObject.getJSONArray(PAGES)
                val numOfPages = pages.length()
                for (i in 0 until numOfPages) {
                    val pageJSONObject = pages.getJSONObject(i)
                    pageJSONObjects.add(pageJSONObject)

                    // optJSONArray returns null when a page has no "images" array, so such pages
                    // add nothing to imageJSONObjects.
                    val images = pageJSONObject.optJSONArray(IMAGES)
                    images?.let {
                        val numOfImages = images.length()
                        for (j in 0 until numOfImages) {
                            val imageJSONObject = images.getJSONObject(j)
                            imageJSONObjects.add(imageJSONObject)
                        }
                    }
                }
            } catch (e: Exception) {
                ScanLog.e(LOG_TAG, "extractPageJSONObjects", e)
            }
        }
    }

    companion object {

        private val LOG_TAG = DocumentMetadata::class.java.name

        const val JSON_FILE_VERSION = "json_file_version"
        const val JSON_FILE_VERSION_V2 = "v2"
        const val JSON_FILE_VERSION_V3 = "v3"
        const val EXISTING_DATABASE_ID = "existing_database_id"
        const val IN_PROGRESS_FILE_NAME = "in_progress_file_name"
        const val PAGES = "pages"
        const val IMAGES = "images"
        const val DOCUMENT_RESUMABLE = "document_resumable"
        const val YES = "yes"
        const val NO = "no"

        /**
         * These are the key and value names wrapped in literal double quotes, so the writer can
         * append them directly; YES_QUOTE, for example, is "yes" with its quotes.
         */
        const val JSON_FILE_VERSION_QUOTE = "\"$JSON_FILE_VERSION\""
        const val JSON_FILE_VERSION_V2_QUOTE = "\"$JSON_FILE_VERSION_V2\""
        const val JSON_FILE_VERSION_V3_QUOTE = "\"$JSON_FILE_VERSION_V3\""
        const val EXISTING_DATABASE_ID_QUOTE = "\"$EXISTING_DATABASE_ID\""
        const val IN_PROGRESS_FILE_NAME_QUOTE = "\"$IN_PROGRESS_FILE_NAME\""
        const val PAGES_QUOTE = "\"$PAGES\""
        const val IMAGES_QUOTE = "\"$IMAGES\""
        const val DOCUMENT_RESUMABLE_QUOTE = "\"$DOCUMENT_RESUMABLE\""
        const val YES_QUOTE = "\"$YES\""
        const val NO_QUOTE = "\"$NO\""

        const val CURRENT_SESSION_METADATA_FILENAME = "inProgress.json"

        const val ORIGINAL_IMAGES_FOLDER = "originalImages"
        const val MARK_DATA_FOLDER = "markData"
        const val ANNOT_OP_FOLDER = "annotOp"
        const val DOCUMENT_METADATA_FOLDER = "documentMetadata"

        fun getFilesDir(subDir: String): File {
            val filesDir = File(ScanDirManager.getFileDir(), subDir)
            if (!filesDir.exists()) {
                // Creates the subdirectory under ScanDirManager.getFileDir() on first use.
                filesDir.mkdirs()
            }

            return filesDir
        }
    }
}
