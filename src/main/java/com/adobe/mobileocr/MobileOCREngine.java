package com.adobe.mobileocr;

import android.graphics.Bitmap;

import com.adobe.mobileocr.MobileOCRUtils.MobileOCRError;
import com.adobe.mobileocr.MobileOCRUtils.MobileOcrInput;
import com.adobe.mobileocr.MobileOCRUtils.MobileOcrOutput;
import com.adobe.mobileocrandroidhelper.OCRResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.InputMismatchException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * MobileOCREngine invokes the ML Kit text recognition API, gets the output, and parses it to generate the Output object
 *
 */
public class MobileOCREngine
{    
    /**
     * MobileOCREngine API is exposed here for library user (MobileOCR).
     * It invokes the ML Kit text recognition API
     * @param input
     * @param output
     * @return
     * @throws Exception
     */
    boolean DoOCR(MobileOcrInput input, MobileOcrOutput output) throws Exception
    {
        // Only this null check throws. Every recognition failure is reported through
        // output.mErrorCode and a false return.
        if(input == null || output == null)
        {
            throw new InputMismatchException("Invalid Params");
        }

        return RunTextRecognition(input, output);
    }

    /**
     * Invokes the ML Kit text recognition API to extract the text and its meta data.
     * @param input
     * @param output
     * @return
     */
    private boolean RunTextRecognition(MobileOcrInput input, MobileOcrOutput output)
    {
        boolean success = false;
        Bitmap inputBitmap = input.mInputBitmap;
        // Rotation 0 because RotateImage has already turned the bitmap, so ML Kit reads it as is.
        InputImage image = InputImage.fromBitmap(inputBitmap, 0);
        Task<Text> textTask = null;
        Text result = null;

        // Failure listener that logs the exception of a failed recognition
        OnFailureListener errorFailureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e)
            {
                MobileOCRLog.log("MobileOCREngine: MLKit processImage failed with exception:");
                MobileOCRLog.printStackTrace(e);
            }
        };

        // Invoking the ML Kit and add the failure listener
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        textTask = recognizer.process(image).addOnFailureListener(errorFailureListener);
        
        // Waiting for the task here for the aInput time-out
        try
        {
	        // Blocks this thread until the task completes, or throws TimeoutException once the
	        // input timeout elapses. Later orientation passes arrive here with a shrinking
	        // timeout. Tasks.await may not run on the main thread; here it runs on the OCRWorker
	        // thread.
	        Tasks.await(textTask, input.mOCRTimeoutMilliSec, TimeUnit.MILLISECONDS);

            //check if task success.
            if(textTask.isSuccessful())
            {
                result = textTask.getResult();
                MobileOCRLog.log("MobileOCREngine: MLKit processImage complete");
                success = ProcessTextRecognitionResult(result, output);
            }
            else
            {
                // The task completed without success; a failure has already been logged by the
                // listener.
                output.mErrorCode = MobileOCRError.ERROR_REQUEST_FAILURE;
            }
        }
        catch (TimeoutException e)
        {
            output.mErrorCode = MobileOCRError.ERROR_REQUEST_TIMED_OUT;
            MobileOCRLog.log("MobileOCREngine: RunTextRecognition Timed out");
        }
        catch ( ExecutionException e)
        {
            MobileOCRLog.printStackTrace(e);
            MobileOCRLog.log("MobileOCREngine: Model not downloaded");
            // matches() must cover the whole lowercased message, hence the (.*) on both sides.
            // Since '.' does not cross line breaks, only a single-line message containing
            // "download" matches.
            if (e.getMessage().toLowerCase().matches("(.*)download(.*)"))
            {
                output.mErrorCode = MobileOCRError.ERROR_MODEL_NOT_DOWNLOADED;
            }
            else
            {
                output.mErrorCode = MobileOCRError.ERROR_REQUEST_FAILURE;
            }
        }
        catch (Exception e)
        {
            MobileOCRLog.printStackTrace(e);
            output.mErrorCode = MobileOCRError.ERROR_INTERNAL_FAILURE;
            MobileOCRLog.log("MobileOCREngine: RunTextRecognition failed with exception: "+ e.toString());
        }
        finally
        {
            recognizer.close();
        }

        MobileOCRLog.log("MobileOCREngine: RunTextRecognition done.");
        return success;
    }

    /**
     * Populates the words from the word list.
     * @param textLineResult
     * @param pWordResultList
     * @return
     */
    private boolean PopulateWords(OCRResult.OCRLineResults textLineResult, List<Text.Element> pWordResultList)
    {

        // mCharCnt is the UTF-16 length of the word text.
        for (int wordCnt = 0; wordCnt < pWordResultList.size(); wordCnt++)
        {
            OCRResult.OCRWordResults wordResults = new OCRResult.OCRWordResults();
            wordResults.mWordString = pWordResultList.get(wordCnt).getText();
            wordResults.mCharCnt = pWordResultList.get(wordCnt).getText().length();
            wordResults.mWordRect.PopulateUsingPointsArray(pWordResultList.get(wordCnt).getCornerPoints());
            textLineResult.mPWordResultList.add(wordResults);
        }
        return true;
    }

    /**
     * Populates TextLines
     * @param textRegionResults
     * @param textLineList
     * @return
     */
    private int PopulateTextLines(OCRResult.OCRRegionResults textRegionResults, List<Text.Line> textLineList)
    {
        int wordsCount = 0;
        //Populating Text Lines
        for (int textLineId = 0; textLineId < textLineList.size(); textLineId++)
        {
            OCRResult.OCRLineResults textLineResult  = new OCRResult.OCRLineResults();
            List<Text.Element> pWordResultList = textLineList.get(textLineId).getElements();
            // Words are counted as ML Kit elements per line, so the total equals the entries
            // PopulateWords adds.
            wordsCount += pWordResultList.size();
            PopulateWords(textLineResult, pWordResultList);
            textLineResult.mWordCnt = pWordResultList.size();
            textLineResult.mTextLineRect.PopulateUsingPointsArray(textLineList.get(textLineId).getCornerPoints());
            textRegionResults.mPTextLineResultList.add(textLineResult);

        }

        return wordsCount;
    }

    /**
     * Parses the output object from the ML Kit to the structured OCR output
     * @param inputImageText
     * @param output
     * @return
     */
    private boolean ProcessTextRecognitionResult(Text inputImageText, MobileOcrOutput output)
    {
        long startTime = System.currentTimeMillis();
        MobileOCRLog.log("MobileOCREngine: ProcessTextRecognitionResult start");
        boolean success = false;

        try
        {
            List<Text.TextBlock> textRegionList = inputImageText.getTextBlocks();
            // No text blocks is not an error: the result is success with zero counts and no
            // regions.
            if (textRegionList.size() == 0)
            {
                MobileOCRLog.log("MobileOCREngine: ProcessTextRecognitionResult: No text found");
            }

            // Reset clears counts and the error code and gives the output a fresh region list, so
            // data from an earlier use of this object is not mixed in.
            output.Reset();

            for (int regionId = 0; regionId < textRegionList.size(); regionId++)
            {
                OCRResult.OCRRegionResults textRegionResult = new OCRResult.OCRRegionResults();
                List<Text.Line> textLineList = textRegionList.get(regionId).getLines();

                //populating the text region bounding box.
                textRegionResult.mRegionRect.PopulateUsingPointsArray(textRegionList.get(regionId).getCornerPoints());

                //populating the text line text information.
                textRegionResult.mTextLineCnt = textLineList.size();
                output.mLineCount += textRegionResult.mTextLineCnt;
                // Characters come from the whole block text, not from summing word lengths.
                output.mCharCount += textRegionList.get(regionId).getText().length();

                output.mWordCount += PopulateTextLines(textRegionResult, textLineList);

                //Adding the current region to the top level group item.
                output.mTextRegions.add(textRegionResult);
            }
            success = true;
        }
        catch (Exception exception)
        {
            MobileOCRLog.printStackTrace(exception);
            MobileOCRLog.log("MobileOCREngine: ProcessTextRecognitionResult: Exception:"+ exception.toString());
            // A parse failure leaves the regions gathered so far in output but returns false.
            output.mErrorCode = MobileOCRError.ERROR_INTERNAL_FAILURE;
        }
        MobileOCRLog.log("MobileOCREngine: ProcessTextRecognitionResult end");
        MobileOCRLog.log("MobileOCREngine: ProcessTextRecognitionResult time: " + (System.currentTimeMillis() - startTime) );

        return success;
    }

}
