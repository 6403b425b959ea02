/*
 * Runs the native document classifier on a bitmap resized to the network's square input size.
 * GetDocClassification rejects null input and images below a minimum pixel count. Images of any
 * other size are resized, in two steps when both sides exceed the half-downsample size, before the
 * native call. It always returns a non-null output, falling back to a default-constructed
 * DocClassificationOutput. IsInputValid is public and usable on its own, but expects a non-null
 * bitmap.
 */
package com.adobe.magic_clean;

import android.graphics.Bitmap;

import com.adobe.magic_clean.DocClassificationUtils.DocClassificationInput;
import com.adobe.magic_clean.DocClassificationUtils.DocClassificationOutput;

public class CameraCleanDocClassificationAndroidShim {

	public CameraCleanDocClassificationAndroidShim() {
	}
    
    static {
        System.loadLibrary("MagicClean");
    }
	
	private native DocClassificationOutput getDocClassification(Bitmap inputImage);

	public boolean IsInputValid(DocClassificationInput docClassificationInput)
    {
        // Compares the total pixel count, not each side, with the minimum, so a long thin image
        // can pass; a null mInputBitmap throws here.
        int inputImageSize = docClassificationInput
                .mInputBitmap
                .getHeight() * docClassificationInput.mInputBitmap.getWidth();

        return inputImageSize >= DocClassificationUtils.kMinInputImageSizeForDocClassificationNN;
    }

    public DocClassificationOutput GetDocClassification(DocClassificationInput docClassificationInput) {
        // Timing starts before validation, so the printed duration includes resizing and the
        // native call.
        final long startTime = System.currentTimeMillis();

        DocClassificationOutput docClassificationOutput = null;

        if(docClassificationInput != null && docClassificationInput.mInputBitmap != null)
        {
            if(IsInputValid(docClassificationInput)) // check whether input is valid
            {
                Bitmap downSampledBitmap;

                // If the input already has the network's dimensions, we don't need to downsample
                if(docClassificationInput
                        .mInputBitmap
                        .getHeight() == DocClassificationUtils.kImageDimensionsForDocClassificationNN
                        && docClassificationInput
                        .mInputBitmap
                        .getWidth() == DocClassificationUtils.kImageDimensionsForDocClassificationNN)
                {
                    // We don't need to downsample in this case.
                    downSampledBitmap = docClassificationInput.mInputBitmap;
                }
                else
                {
                    Bitmap firstDownSampledBitmap = null;
                    Bitmap secondDownSampledBitmap = null;

                    // A first bilinear pass to the half-downsample size runs only when both sides
                    // exceed it; otherwise a single pass scales straight to the network size.
                    // Neither branch keeps the input's aspect ratio.
                    if (docClassificationInput.mInputBitmap.getHeight()
                            > DocClassificationUtils.kHalfDownsampleImageDimensionsForDocClassificationNN
                            && docClassificationInput.mInputBitmap.getWidth()
                            > DocClassificationUtils.kHalfDownsampleImageDimensionsForDocClassificationNN) {
                        firstDownSampledBitmap = Bitmap.createScaledBitmap(docClassificationInput.mInputBitmap,
                                DocClassificationUtils.kHalfDownsampleImageDimensionsForDocClassificationNN,
                                DocClassificationUtils.kHalfDownsampleImageDimensionsForDocClassificationNN,
                                true);
                    }

                    if (firstDownSampledBitmap != null) {
                        secondDownSampledBitmap = Bitmap.createScaledBitmap(firstDownSampledBitmap,
                                DocClassificationUtils.kImageDimensionsForDocClassificationNN,
                                DocClassificationUtils.kImageDimensionsForDocClassificationNN,
                                true);
                    } else {
                        secondDownSampledBitmap = Bitmap.createScaledBitmap(docClassificationInput.mInputBitmap,
                                DocClassificationUtils.kImageDimensionsForDocClassificationNN,
                                DocClassificationUtils.kImageDimensionsForDocClassificationNN,
                                true);
                    }

                    downSampledBitmap = secondDownSampledBitmap;
                }

                // A null result from native code is replaced by the default output below.
                docClassificationOutput = getDocClassification(downSampledBitmap);
            }
        }

        // Covers null input, a null bitmap, too-small images and a null native result alike, so
        // callers never receive null.
        if(docClassificationOutput == null) {
            docClassificationOutput = new DocClassificationOutput();
        }

        // The timing line goes to standard output only when beta features are enabled.
        if(docClassificationInput != null && docClassificationInput.mEnableBetaFeatures == true) {
            System.out.println("GetDocClassificationTime: " + (System.currentTimeMillis() - startTime));
        }

        return docClassificationOutput;
    }
}
