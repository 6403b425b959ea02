/*
 * Runs one OCR pass through a new MobileOCREngine on a separate thread while the calling thread
 * waits. DoOCR stores the input and output in fields, starts a thread on this same object and
 * joins it. The run method then reads those fields and turns engine failures into error codes on
 * the shared output.
 */
package com.adobe.mobileocr;

import com.adobe.mobileocr.MobileOCRUtils.MobileOCRError;
import com.adobe.mobileocr.MobileOCRUtils.MobileOcrInput;
import com.adobe.mobileocr.MobileOCRUtils.MobileOcrOutput;

/**
 * OCRWorker will be used internally to off load work to another thread.
 */
public class OCRWorker implements Runnable
{
    private MobileOcrInput mInputForOcr = null;
    private MobileOcrOutput mOutputFromOcr = null;
    /**
     * Set by Initialise; it is true only when both objects passed to the last DoOCR call are
     * non-null.
     */
    private boolean mInitialized = false;

    @Override
    public void run()
    {
        // Covers a direct call to run on a worker that DoOCR never initialised.
        if (mInitialized == false)
        {
            {
                if (mOutputFromOcr != null)
                {
                    mOutputFromOcr.mErrorCode = MobileOCRError.ERROR_WORKER_UNINITIALIZED;
                }
            }
            return;
        }

        MobileOCREngine mobileOcrEngine;
        try
        {
            mobileOcrEngine =  new MobileOCREngine();
            mobileOcrEngine.DoOCR(mInputForOcr,mOutputFromOcr);
            MobileOCRLog.log("OCRWorker: Engine execution success");
        }
        catch (Exception exception)
        {
            if (mOutputFromOcr != null)
            {
                // Any exception from the engine, including the InputMismatchException it throws on
                // null arguments, is reported as invalid params.
                mOutputFromOcr.mErrorCode = MobileOCRError.ERROR_INVALID_PARAMS;
            }
            MobileOCRLog.log("OCRWorker: Engine execution Exception"+ exception.toString());
            return;
        }

    }

    public synchronized boolean DoOCR(MobileOcrInput inputForOcr, MobileOcrOutput outputFromOcr)
    {

        Initialise(inputForOcr, outputFromOcr);

        if (mInitialized == false)
        {
            {
                if (mOutputFromOcr != null)
                {
                    mOutputFromOcr.mErrorCode = MobileOCRError.ERROR_WORKER_UNINITIALIZED;
                }
            }
            return false;
        }

        Thread thread;
        try
        {
            thread = new Thread(this);
            MobileOCRLog.log("OCRWorker: Engine thread created");
            thread.start();
            MobileOCRLog.log("OCRWorker: Engine thread execution start");
            // join makes DoOCR wait until run has finished writing the output; the true returned
            // below means only that the thread ran, and the engine's result is in the output's
            // error code.
            thread.join();
            MobileOCRLog.log("OCRWorker: Engine thread execution end");
            return true;
        }
        catch (Exception exception)
        {
            MobileOCRLog.log("OCRWorker: Engine thread execution Exception: "+ exception.toString());
            this.mOutputFromOcr.mErrorCode =  MobileOCRUtils.MobileOCRError.ERROR_UNKNOWN;
            return false;
        }
    }

    private void Initialise(MobileOcrInput inputForOcr,MobileOcrOutput outputFromOcr)
    {
        this.mInputForOcr = inputForOcr;
        this.mOutputFromOcr = outputFromOcr;

        if (this.mInputForOcr == null || this.mOutputFromOcr == null)
        {
            mInitialized = false;
            return;
        }
        else
        {
            mInitialized = true;
            return;
        }
    }
}
