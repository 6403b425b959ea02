package com.adobe.mobileocr;

import com.adobe.mobileocr.MobileOCRSpellChecker.OCRConfidenceLevel;
import com.adobe.mobileocr.MobileOCRSpellChecker.OCRConfidenceLevel.Confidence;
import com.adobe.mobileocr.MobileOCRUtils.MobileOCRError;
import com.adobe.mobileocr.MobileOCRUtils.MobileOcrInput;
import com.adobe.mobileocr.MobileOCRUtils.MobileOcrOutput;
import com.adobe.mobileocr.MobileOCRUtils.Rotation;

/**
 * MobileOCR is the static class for Mobile Ocr Library which
 * exposes the execution api and optionally performs rotation analysis.
 */
public class MobileOCR {

    /**
     * Executes the OCR and outputs the structured data
     * @param aInput
     * @param aOutput
     * @return returns true on success, false otherwise
     */
    public static synchronized boolean DoOCR(MobileOcrInput aInput, MobileOcrOutput aOutput)
    {    
        // Runs under a class-wide lock, so only one OCR call proceeds at a time. Validation also
        // sets the shared logging flag, so the latest caller's setting applies to all later log
        // calls.
        boolean success = ValidateInputAndOutput(aInput, aOutput);

        // Run OCR on the input
        if(success == true)
        {
        	// Timing starts before the input rotation, so mOCRTime covers it and every orientation
        	// pass, and it is stored even when OCR fails. The rotation recycles the caller's
        	// bitmap unless the angle is ROTATION_0.
        	long timeOCRStarted = System.currentTimeMillis();
        	
        	// Rotate the image according to the input angle
            aInput.mInputBitmap = MobileOCRUtils.RotateImage(aInput.mInputBitmap, aInput.mRotationAngle);

            // Execute OCR
            success = DoOCRInternal(aInput, aOutput);
            
            long timeOCRCompleted = System.currentTimeMillis();
            
            // Set the time it took for OCR through the exposed API.
            aOutput.mOCRTime = timeOCRCompleted - timeOCRStarted;
        }
        
        return success;
    }

    /**
     * Validates the input and output objects.
     * @param aInput
     * @param aOutput
     * @return
     */
    private static boolean ValidateInputAndOutput(MobileOcrInput aInput, MobileOcrOutput aOutput) {
        boolean success = false;

        // Check if the input and output objects are invalid
        if ( !(aInput == null || aOutput == null || aInput.mInputBitmap == null) )
        {
            success = true;
            MobileOCRLog.enableLogging(aInput.mEnableLogging);
        }
        else
        {
            // Without an output object the error can only be reported through the false return.
            if(aOutput != null)
            {
                aOutput.mErrorCode = MobileOCRError.ERROR_INVALID_PARAMS;
            }
        }

        return success;
    }

    /**
     * Executes the OCR and outputs the structured data
     * Performs orientation analysis if aInput's mAutoDetectOrientation is set to true
     * @param aInput
     * @param aOutput
     * @return
     */
    private static boolean DoOCRInternal(MobileOcrInput aInput, MobileOcrOutput aOutput)
    {
        // Each pass rotates aInput.mInputBitmap in place, so rotations add up: after the 90 pass,
        // a 180 pass leaves the image at 270. aInput.mOCRTimeoutMilliSec is overwritten with the
        // remaining budget and stays changed after return. That is why the full timeout is kept in
        // overalTimeOut.
        try
        {
        	// Get the start time.
        	long timeOCRStarted = System.currentTimeMillis();
        	
        	// Record the time-out (just in case we change the 'inout' time-out because of rotation analysis)
        	long overalTimeOut = aInput.mOCRTimeoutMilliSec;

        	// Run the OCR for 0 degree first.
        	// If only 0 degree is to be run (no rotation analysis), then return the result as is
        	MobileOcrOutput output0 = new MobileOcrOutput();
        	// ROTATION_0 leaves the bitmap untouched. A true result only means the worker thread
        	// finished; recognition errors show up in output0.mErrorCode.
        	boolean ocrCoreSucceeded = DoOCRCore(aInput, output0, Rotation.ROTATION_0);

        	// Update the final output
        	// Since the function would return at the end of this flow, copy it in case we return without rotation analysis
        	aOutput.CopyFrom(output0);
        	
        	// If auto rotation analysis is not required, return the OCR output of 0 deg rotation ISS OCR execution was success
        	if(ocrCoreSucceeded == false || aInput.mAutoDetectOrientation == false)
        	{
        		// Without orientation analysis the 0-degree output is final, and a failed pass
        		// keeps its error code in aOutput.
        		return ocrCoreSucceeded;
        	}
        	
        	// Calculate spell checker score for 0 degree
			OCRConfidenceLevel spellScoreFor0 = MobileOCRSpellChecker.CalculateOCROutputConfidence(aInput, output0);
			
			// Update the input time-out if required
			long timeOCRRemaining = overalTimeOut - (System.currentTimeMillis() - timeOCRStarted);
			
			// Check if enough time is present for running OCR for another two orientation
			boolean enoughTimeForSpellChecker = timeOCRRemaining > aInput.mOCRTimeoutMilliSec * 0.4;
			
			// Update the confidence level.
			// This will make sure that only the high precision algorithm gets executed if low timeout is given.
			if(enoughTimeForSpellChecker == false)
			{ 
				// The 40% test uses the full timeout, because aInput.mOCRTimeoutMilliSec is not
				// updated yet. With 5000 ms and a 3200 ms first pass, 1800 is not above 2000, so
				// forcing high skips every further pass.
				spellScoreFor0.mConfidenceLevel = Confidence.CONFIDENCE_HIGH; 
			}

			// Set updated time-out
			aInput.mOCRTimeoutMilliSec = timeOCRRemaining;

			// Payload for rotation analysis
			Rotation mAngle = Rotation.ROTATION_0;
			// Each output is filled only by its own pass, and mAngle names a rotation only after
			// that pass succeeded, so the copy below never reads a null output.
			MobileOcrOutput output180 = null;
			MobileOcrOutput output90 = null;
			MobileOcrOutput output270 = null;
			
			switch(spellScoreFor0.mConfidenceLevel)
			{
                // Low confidence tries a sideways image: 90 first, then 270 only when 90 scores
                // medium.
                case CONFIDENCE_LOW:
                {
                    // Create output holder for 90 degree
                    output90 = new MobileOcrOutput();

                    // Get OutPut at 90 degree rotation
                    // If OCR execution fails for this rotation, continue with the output at 0 deg
                    if(DoOCRCore(aInput, output90, Rotation.ROTATION_90) == false)
                    {
                        break;
                    }

                    // Calculate spell check confidence at 90 degrees
                    OCRConfidenceLevel spellScoreFor90 = MobileOCRSpellChecker.CalculateOCROutputConfidence(aInput, output90);

                    // If score at 90 is low, use the score from 0 rotation
                    if(spellScoreFor90.mConfidenceLevel == Confidence.CONFIDENCE_LOW)
                    {
                        // A low score at 90 keeps the 0-degree result without trying 270.
                        break;
                    }

                    // If score for the 90 rotation is high, use the result for the 90 degree
                    if(spellScoreFor90.mConfidenceLevel == Confidence.CONFIDENCE_HIGH)
                    {
                        mAngle = Rotation.ROTATION_90;
                        break;
                    }

                    // Correct the data for the time spent
                    timeOCRRemaining = overalTimeOut - (System.currentTimeMillis() - timeOCRStarted);

                    // Check if enough time is left for running 180 and 270
                    boolean enoughTimeFor180_270 = timeOCRRemaining > aInput.mOCRTimeoutMilliSec * 0.2;

                    // If enough time is not left, keep the result of 0 degree
                    if(enoughTimeFor180_270 == false)
                    {
                        break;
                    }

                    // Set the updated time for the remaining two passes
                    aInput.mOCRTimeoutMilliSec = timeOCRRemaining;

                    // Execute OCR at a further rotation of 180 (the bitmap is already at 90, so this is 270 overall)
                    MobileOcrOutput output180Degree = new MobileOcrOutput();
                    
                    // The time check above allows 20% of the budget left after the 0-degree pass.
                    // With 5000 ms overall and 2000 used there, the budget is 3000; reaching here
                    // at 4000 ms leaves 1000, which is above 600. This pass then gets 1000 ms as
                    // its timeout.
                    if(DoOCRCore(aInput, output180Degree, Rotation.ROTATION_180) == false)
                    {
                        break;
                    }
                    // store ouput
                    output270 = output180Degree;
                    // Calculate spell score for the output at 180 rotation
                    OCRConfidenceLevel spellScoreFor180 = MobileOCRSpellChecker.CalculateOCROutputConfidence(aInput, output270);

                    // If score for this rotation is high, use the result for the 270 degree
                    if(spellScoreFor180.mConfidenceLevel == Confidence.CONFIDENCE_HIGH)
                    {
                        mAngle = Rotation.ROTATION_270;
                        break;
                    }
                    else if(spellScoreFor180.mNumWordsMatchingSpellCheck > spellScoreFor90.mNumWordsMatchingSpellCheck)
                    {
                        // When neither 90 nor 270 scored high, the one with more matching words
                        // wins, and an equal count falls back to 0 degrees.
                        mAngle = Rotation.ROTATION_270;
                    }
                    else if(spellScoreFor180.mNumWordsMatchingSpellCheck < spellScoreFor90.mNumWordsMatchingSpellCheck)
                    {
                        mAngle = Rotation.ROTATION_90;
                    }

                    break;
                }
			
                // Medium confidence only tests upside-down. The 180 result must not be low, must
                // have more than 2 matching words, and must have over 1.5 times the 0-degree
                // count; with 4 matches at 0 it needs at least 7.
                case CONFIDENCE_MEDIUM:
                {
                    // Create output holder
                    output180 = new MobileOcrOutput();

                    // Get OutPut at 180 degree rotation
                    // If fails, continue with the outcome of 0 degree rotation
                    if(DoOCRCore(aInput, output180, Rotation.ROTATION_180) == false)
                    {
                        break;
                    }

                    // Calculate confidence for 180
                    OCRConfidenceLevel spellScoreFor180 = MobileOCRSpellChecker.CalculateOCROutputConfidence(aInput, output180);

                    // If score for the 180 rotation is high, use the result for the 180 degree, if score for 180 is better than 0
                    // stopScore1> stopScore0 * 1.5 is for when 0 orientation gives a very low score but the text
                    // is still not really bad for spell check to pass.
                    if(spellScoreFor180.mConfidenceLevel != Confidence.CONFIDENCE_LOW &&
                            spellScoreFor180.mNumWordsMatchingSpellCheck > 2 &&
                            spellScoreFor180.mNumWordsMatchingSpellCheck > 1.5 * spellScoreFor0.mNumWordsMatchingSpellCheck)
                    {
                        mAngle = Rotation.ROTATION_180;
                    }

                    break;
                }
			
                case CONFIDENCE_HIGH:
                {
                    // do nothing
                    break;
                }
            }

            // The current final output will be the one from "0 degree rotation" unless stated
            // above in other options
            switch(mAngle)
            {
                // CopyFrom shares the chosen output's region list and leaves mOutputAngleOffset
                // alone, which is why the offset is set separately below.
                case ROTATION_90: aOutput.CopyFrom(output90); break;
                case ROTATION_180: aOutput.CopyFrom(output180); break; //no need to rotate the result
                case ROTATION_270: aOutput.CopyFrom(output270); break;     				
                case ROTATION_0:   break;
            }
			
			// The offset is the rotation on top of the requested input angle, for example
			// ROTATION_90 when the 90 pass won.
			aOutput.mOutputAngleOffset = mAngle;			
            return true;
        }
        catch (Exception ex)
        {
            // Any exception ends as false with ERROR_UNKNOWN, while aOutput may already hold the
            // 0-degree result copied earlier.
            MobileOCRLog.printStackTrace(ex);
            aOutput.mErrorCode = MobileOCRError.ERROR_UNKNOWN;
            return false;
        }
    }
    
    /**
     * Rotates the input bitmap by the given rotation and runs OCR on it
     * @param aInput
     * @param aOutput
     * @param aRotation
     * @return
     */
    private static boolean DoOCRCore(MobileOcrInput aInput, MobileOcrOutput aOutput, Rotation aRotation)
    {    	
    	// The rotation applies to the bitmap already in aInput and replaces it, so successive
    	// calls are cumulative. A null result means allocation failed, and the previous bitmap has
    	// been recycled anyway.
    	aInput.mInputBitmap = MobileOCRUtils.RotateImage(aInput.mInputBitmap, aRotation);
    	if(aInput.mInputBitmap == null)
    	{
    		aOutput.mErrorCode = MobileOCRError.ERROR_OUT_OF_MEMORY;
    		return false;
    	}
    	
    	// Run the OCR on a worker thread
    	OCRWorker ocrWorker = new OCRWorker();
    	// Returns true once the worker thread finishes, whatever the recognition outcome; failures
    	// are only visible in aOutput.mErrorCode.
    	boolean ocrCoreSucceeded = ocrWorker.DoOCR(aInput, aOutput);
    	// Records only this call's relative rotation; DoOCRInternal sets the final offset on the
    	// caller's output.
    	aOutput.mOutputAngleOffset = aRotation;
    	
    	return ocrCoreSucceeded;
    }
    
}
