/*
 * Feeds a document from a content URI to the Android print framework. onLayout describes it as one
 * document without a page count. onWrite copies the raw bytes unchanged into the print
 * destination, so the printing side receives the whole file whatever pages were requested.
 */
package com.adobe.mellaria.print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.adobe.mellaria.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ASPrintDocumentAdapter extends PrintDocumentAdapter {

    private static final int STREAM_FETCH_BUFFER_SIZE = 8192;
    private Context mContext;
    private Uri mContentURI;
    private String mFileName;

    public ASPrintDocumentAdapter(Context ctx, Uri contentURI, String fileName) {
        mContext = ctx;
        mContentURI = contentURI;
        mFileName = fileName;
    }

    @Override
    public void onLayout(PrintAttributes prevAttr, PrintAttributes newAttr, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // Cancellation is honoured before a layout is reported; the true passed to
        // onLayoutFinished marks the layout as changed on every call.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(mFileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {

        // failed ensures the callback receives only one outcome: onWriteFailed at most once, or
        // else onWriteFinished.
        InputStream input = null;
        OutputStream output = null;
        boolean failed = false;

        try {
            // openInputStream throws FileNotFoundException, an IOException, when the URI can't be
            // opened; a null stream is turned into an IOException so both cases reach the same
            // catch.
            input = mContext.getContentResolver().openInputStream(mContentURI);
            if (input == null) {
                throw new IOException();
            }
            output = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[STREAM_FETCH_BUFFER_SIZE];
            int bytesRead;

            // read returns -1 at end of stream, which ends the loop; each pass copies up to 8192
            // bytes, so a 20,000-byte file takes three passes of 8192, 8192 and 3616 bytes.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }

        } catch (IOException ex) {
            failed = true;
            callback.onWriteFailed(mContext.getString(R.string.IDS_ERR_PRINT_GENERIC));
            // The finally block still runs before this return and closes both streams; failed is
            // already set, so a close error is not reported a second time.
            return;
        } finally {
            try {
                if (output != null) output.flush();
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (Exception ex) {
                // Errors from flushing or closing count as a failed write only if no failure was
                // reported yet.
                if (!failed) {
                    failed = true;
                    callback.onWriteFailed(mContext.getString(R.string.IDS_ERR_PRINT_GENERIC));
                }
            }
        }

        if (failed) {
            return;
        }

        // The requested pages are ignored; the whole file was copied, so all pages are reported.
        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    }
}
