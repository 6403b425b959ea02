/*
 * Gives Java entry points to three native document operations: computing a page curve, dewarping,
 * and white padding. Each public method checks that one required bitmap is non-null. If it is
 * null, it writes kCameraResultInvalidParameter into the output and returns it without calling
 * native code; otherwise it passes the same input and output objects to the private native method
 * and returns that result.
 */
package com.adobe.magic_clean;

public class DewarpDocumentsAndroidShim {

	static {
		System.loadLibrary("MagicClean");
	}

	/**
	 * Checks only the original-size bitmap; the other bitmaps and masks in the input go to native
	 * code unchecked.
	 */
	public CameraCleanUtils.CameraResult ComputeDocumentCurveForDewarping(CameraCleanUtils.DewarpCurveInput input, CameraCleanUtils.DewarpCurveOutput output){
		if (input.mInputBmpOriginalSize == null){
			output.mErrorCode = CameraCleanUtils.CameraResult.kCameraResultInvalidParameter;
			return output.mErrorCode;
		}

		return computeDocumentCurveForDewarping(input, output);
	}

	/**
	 * An instance method, so the native side receives this shim object as well as the two holders.
	 */
	private native CameraCleanUtils.CameraResult computeDocumentCurveForDewarping(CameraCleanUtils.DewarpCurveInput input, CameraCleanUtils.DewarpCurveOutput output);


	public CameraCleanUtils.CameraResult RunDocumentDewarping(CameraCleanUtils.DewarpInput input, CameraCleanUtils.DewarpOutput output){
		// Goes through the nested curve input, so a DewarpInput whose curve input was recycled
		// fails here.
		if (input.mDewarpCurveInput.mInputBmpOriginalSize == null){
			output.mErrorCode = CameraCleanUtils.CameraResult.kCameraResultInvalidParameter;
			return output.mErrorCode;
		}

		return runDocumentDewarping(input, output);
	}

	private native CameraCleanUtils.CameraResult runDocumentDewarping(CameraCleanUtils.DewarpInput input, CameraCleanUtils.DewarpOutput output);


	public CameraCleanUtils.CameraResult AddWhitePaddingToImage(CameraCleanUtils.WhitePadInput input, CameraCleanUtils.WhitePadOutput output){
		if (input.mInputBmp == null){
			output.mErrorCode = CameraCleanUtils.CameraResult.kCameraResultInvalidParameter;
			return output.mErrorCode;
		}

		return addWhitePaddingToImage(input,output);
	}

	private native CameraCleanUtils.CameraResult addWhitePaddingToImage(CameraCleanUtils.WhitePadInput input, CameraCleanUtils.WhitePadOutput output);

}
