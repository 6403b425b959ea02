/*
 * Collects the Camera1 (android.hardware.Camera) capabilities of one chosen camera once and caches
 * them in a JSON file in the app's files directory. init first tries initFromJSONFile. If that
 * fails, it opens the camera picked by determineCameraId, reads its parameters through the init
 * helpers, and then writes the result with saveToJSONFile on an AsyncTask. The writer builds the
 * JSON by hand from the QUOTED_ constants, and the reader parses it with the matching NAME_
 * constants, so both must change together. The getters then return the cached fields, with the two
 * per-camera getters bounds-checked against mNumCameras.
 */
package com.adobe.dcmscan;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Size;

import com.adobe.dcmscan.util.Helper;
import com.adobe.dcmscan.util.JSONUtils;
import com.adobe.dcmscan.util.ScanLog;
import com.adobe.dcmscan.util.SimpleTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Information about the device's camera1 hardware capabilities. These parameters are cached so
 * they only need to be queried once.
 */
public class Camera1Capabilities {
    private static final String LOG_TAG = "Camera1Capabilities";
    /**
     * Written as the first value of the file; initFromJSONFile rejects any file whose version
     * differs, so incrementing this forces a fresh camera query and rewrite.
     */
    private static final int JSON_FILE_VERSION = 1;
    private static final String JSON_FILE_NAME = "camera1capabilities.json";
    private static final String NAME_JSON_FILE_VERSION = "fileVersion";
    /**
     * Each QUOTED_ constant is its NAME_ key wrapped in double quotes, ready to append as a JSON
     * key; the NAME_ form is what the reader looks up, so a pair must stay identical apart from
     * the quotes.
     */
    private static final String QUOTED_JSON_FILE_VERSION = '"' + NAME_JSON_FILE_VERSION + '"';
    private static final String NAME_NUMBER_OF_CAMERAS = "numberOfCameras";
    private static final String QUOTED_NUMBER_OF_CAMERAS = '"' + NAME_NUMBER_OF_CAMERAS + '"';
    private static final String NAME_CAMERA_ID = "cameraId";
    private static final String QUOTED_CAMERA_ID = '"' + NAME_CAMERA_ID + '"';
    private static final String NAME_CAMERA1_INFO_ARRAY = "camera1InfoArray";
    private static final String QUOTED_CAMERA1_INFO_ARRAY = '"' + NAME_CAMERA1_INFO_ARRAY + '"';
    private static final String NAME_CAMERA_FACING = "cameraFacing";
    private static final String QUOTED_CAMERA_FACING = '"' + NAME_CAMERA_FACING + '"';
    private static final String NAME_IMAGE_ORIENTATION = "imageOrientation";
    private static final String QUOTED_IMAGE_ORIENTATION = '"' + NAME_IMAGE_ORIENTATION + '"';
    private static final String NAME_SUPPORTED_PICTURE_SIZES = "supportedPictureSizes";
    private static final String QUOTED_SUPPORTED_PICTURE_SIZES =
            '"' + NAME_SUPPORTED_PICTURE_SIZES + '"';
    private static final String NAME_SUPPORTED_PREVIEW_SIZES = "supportedPreviewSizes";
    private static final String QUOTED_SUPPORTED_PREVIEW_SIZES =
            '"' + NAME_SUPPORTED_PREVIEW_SIZES + '"';
    private static final String NAME_WIDTH = "width";
    private static final String QUOTED_WIDTH = '"' + NAME_WIDTH + '"';
    private static final String NAME_HEIGHT = "height";
    private static final String QUOTED_HEIGHT = '"' + NAME_HEIGHT + '"';
    private static final String NAME_ZOOM_SUPPORTED = "zoomSupported";
    private static final String QUOTED_ZOOM_SUPPORTED = '"' + NAME_ZOOM_SUPPORTED + '"';
    private static final String NAME_MAX_ZOOM = "maxZoom";
    private static final String QUOTED_MAX_ZOOM = '"' + NAME_MAX_ZOOM + '"';
    private static final String NAME_AUTO_FOCUS_SUPPORTED = "autoFocusSupported";
    private static final String QUOTED_AUTO_FOCUS_SUPPORTED = '"' + NAME_AUTO_FOCUS_SUPPORTED + '"';
    private static final String NAME_CONTINUOUS_FOCUS_SUPPORTED = "continuousFocusSupported";
    private static final String QUOTED_CONTINUOUS_FOCUS_SUPPORTED =
            '"' + NAME_CONTINUOUS_FOCUS_SUPPORTED + '"';
    private static final String NAME_FLASH_SUPPORTED = "flashSupported";
    private static final String QUOTED_FLASH_SUPPORTED = '"' + NAME_FLASH_SUPPORTED + '"';
    private static final String NAME_TORCH_SUPPORTED = "torchSupported";
    private static final String QUOTED_TORCH_SUPPORTED = '"' + NAME_TORCH_SUPPORTED + '"';
    private static final String NAME_SUPPORTED_FLASH_MODES = "supportedFlashModes";
    private static final String QUOTED_SUPPORTED_FLASH_MODES =
            '"' + NAME_SUPPORTED_FLASH_MODES + '"';

    /**
     * Per-camera record whose position in mCamera1InfoArray equals its Camera1 camera id; facing
     * holds a Camera.CameraInfo facing constant and orientation the CameraInfo orientation in
     * degrees.
     */
    static class Camera1Info {
        Camera1Info(int cameraFacing, int imageOrientation) {
            this.mCameraFacing = cameraFacing;
            this.mImageOrientation = imageOrientation;
        }
        int mCameraFacing;
        int mImageOrientation;
    }
    /**
     * Count of cameras; the per-camera getters and saveToJSONFile use it as the valid index range
     * of mCamera1InfoArray, so it must match that list's size.
     */
    private int mNumCameras = 0;
    /**
     * Id of the camera whose parameters fill the size, zoom, focus and flash fields; the
     * no-argument getters look up this id.
     */
    private int mCameraId = 0;
    /**
     * The lists are final and only appended to, so each load adds to whatever they already hold;
     * initFromJSONFile clears them on failure so a fallback camera query starts empty.
     */
    private final ArrayList<Camera1Info> mCamera1InfoArray = new ArrayList<>();
    private final ArrayList<Size> mSupportedPictureSizes = new ArrayList<>();
    private final ArrayList<Size> mSupportedPreviewSizes = new ArrayList<>();
    private final ArrayList<String> mSupportedFlashModes = new ArrayList<>();
    private boolean mZoomSupported;
    private int mMaxZoom;
    /**
     * Focus flags start false so a camera whose parameters could not be read reports no autofocus.
     */
    private boolean mAutoFocusSupported = false;
    private boolean mContinuousFocusSupported = false;
    private boolean mFlashSupported;
    private boolean mTorchSupported;

    /**
     * Runs saveToJSONFile off the calling thread; being a static nested class, it keeps only the
     * capabilities object it writes, not the enclosing activity.
     */
    static class LocalSaveToJSONFile extends AsyncTask<Void, Void, Void> {
        private Camera1Capabilities mCamera1Capabilities;
        LocalSaveToJSONFile(Camera1Capabilities camera1Capabilities) {
            mCamera1Capabilities = camera1Capabilities;
        }
        @Override
        protected Void doInBackground(Void... voidParams) {
            saveToJSONFile(mCamera1Capabilities);
            return null;
        }
    }

    /**
     * Maps the scan configuration's facing preference to a Camera.CameraInfo constant, then scans
     * ids in order and takes the first camera with that facing. For example, with camera 0 back
     * and 1 front, a front preference gives 1, while a back preference on a device whose only
     * camera is front finds no match and gives 0.
     */
    private int determineCameraId(BaseSingleDocumentActivity baseSingleDocumentActivity) {
        int cameraFacing;
        switch (baseSingleDocumentActivity.getScanConfiguration().cameraFacingType()) {
            case CAMERA_FACING_FRONT:
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                break;
            // default sits right before the back case and falls into it, so any facing type other
            // than front is treated as back.
            default:
            case CAMERA_FACING_BACK:
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
        }
        // -1 marks "no match yet"; a real camera id is never negative.
        int cameraId = -1;
        int numberCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                cameraId = i;
                break;
            }
        }
        // if no camera matches our facing preference, default to first camera
        if (-1 == cameraId) {
            cameraId = 0;
        }
        return cameraId;
    }

    /**
     * Appends each Camera.Size as an android.util.Size, keeping the camera's order; a null
     * cameraList throws inside the loop, which initFromCamera's catch turns into a failed query.
     */
    private void cameraSizeListToSizeList(List<Size> out_sizeList, List<Camera.Size> cameraList) {
        for (Camera.Size camSize : cameraList) {
            Size size = new Size(camSize.width, camSize.height);
            out_sizeList.add(size);
        }
    }
    /**
     * Fills one Camera1Info per id 0..numCameras-1 so the list index matches the camera id, and
     * returns false if any getCameraInfo call throws.
     */
    private boolean initCamera1InfoArray(int numCameras) {
        try {
            for (int i = 0; i < numCameras; i++) {
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, camInfo);
                mCamera1InfoArray.add(new Camera1Info(camInfo.facing, camInfo.orientation));
            }
        } catch (Exception e) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e));
            return false;
        }
        return true;
    }
    /**
     * Continuous focus only counts when auto focus is also listed. For example, modes
     * [continuous-picture, fixed] first set continuous true with auto false, and the check below
     * then clears continuous, so both report false.
     */
    private void initFocusModes(Camera.Parameters cameraParams) {
        mAutoFocusSupported = false;
        mContinuousFocusSupported = false;
        List<String> supportedFocusModes = cameraParams.getSupportedFocusModes();
        if (null != supportedFocusModes) {
            for (String focusMode : supportedFocusModes) {
                if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusMode)) {
                    mContinuousFocusSupported = true;
                } else if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)) {
                    mAutoFocusSupported = true;
                }
            }
        }
        if (!mAutoFocusSupported) {
            mContinuousFocusSupported = false;
        }
    }
    /**
     * Keeps only modes that appear in CaptureActivity.mFlashOrdering, in that ordering rather than
     * the camera's, and leaves all flash fields untouched if the camera reports no list.
     */
    private void initFlashModes(Camera.Parameters cameraParams) {
        List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();
        if (null != supportedFlashModes) {
            for (String flashMode : CaptureActivity.mFlashOrdering) {
                if (supportedFlashModes.contains(flashMode)) {
                    mSupportedFlashModes.add(flashMode);
                }
            }
            // Flash counts as supported only with more than one usable mode: a lone "off" gives
            // false, while [off, on] gives true.
            mFlashSupported = mSupportedFlashModes.size() > 1;
            // Torch is checked against the camera's raw list, so it can be true even when torch is
            // absent from the filtered mSupportedFlashModes.
            mTorchSupported = supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }
    // Extract capabilities information for the Camera1 API and return true for success.
    private boolean initFromCamera(BaseSingleDocumentActivity baseSingleDocumentActivity) {
        // Queries the hardware directly; the timer only feeds the debug log written on success.
        SimpleTimer elapsedTime = new SimpleTimer();
        elapsedTime.start();
        boolean success = false;
        Camera.Parameters cameraParams;
        mNumCameras = Camera.getNumberOfCameras();
        // With zero cameras nothing is opened and the method returns false, so init saves no file.
        if (mNumCameras > 0) {
            if (!initCamera1InfoArray(mNumCameras)) {
                return false;
            }
            Camera camera = null;
            mCameraId = determineCameraId(baseSingleDocumentActivity);
            try {
                // Camera.open can throw, for example when another client holds the camera; the
                // catch logs it and success stays false.
                camera = Camera.open(mCameraId);
                cameraParams = camera.getParameters();
                if (null != cameraParams) {
                    cameraSizeListToSizeList(mSupportedPictureSizes,
                            cameraParams.getSupportedPictureSizes());
                    cameraSizeListToSizeList(mSupportedPreviewSizes,
                            cameraParams.getSupportedPreviewSizes());
                    mZoomSupported = cameraParams.isZoomSupported();
                    // Max zoom is forced to 0 when zoom is unsupported, so callers can use it as
                    // an upper bound without first checking isZoomSupported.
                    mMaxZoom = mZoomSupported ? cameraParams.getMaxZoom() : 0;
                    initFocusModes(cameraParams);
                    initFlashModes(cameraParams);
                    success = true;
                } else {
                    ScanLog.e(LOG_TAG, "initFromCamera encountered invalid Camera.Parameters");
                }
            } catch (Exception e) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e));
            } finally {
                // Releasing in finally frees the camera after both success and failure; without it
                // the camera would stay held and later opens would fail.
                if (camera != null) {
                    camera.release();
                }
            }
        }
        if (success) {
            ScanLog.d(LOG_TAG, "initFromCamera elapsed " + elapsedTime.end() + " ms");
        }
        return success;
    }
    private static File getJsonFile() {
        // The file lives in the app's private files directory under a fixed name, so the reader
        // and the writer always use the same path.
        return new File(ScanContext.get().getFilesDir(), JSON_FILE_NAME);
    }
    // Initialize capabilities information from JSON file and return true for success.
    private boolean initFromJSONFile() {
        // Loads every cached field from the JSON file, returning false with fields unchanged if
        // the file is missing, unreadable or has another version. A missing key or wrong type
        // makes org.json throw, and the catch handles that.
        SimpleTimer elapsedTime = new SimpleTimer();
        elapsedTime.start();
        boolean success = false;
        try {
            JSONObject jsonRoot = JSONUtils.readJSONObject(getJsonFile());
            if (jsonRoot != null && JSON_FILE_VERSION == jsonRoot.getInt(NAME_JSON_FILE_VERSION)) {
                JSONArray jsonCamera1InfoArray =
                        jsonRoot.getJSONArray(NAME_CAMERA1_INFO_ARRAY);
                // The camera info, picture size and preview size arrays must be non-empty; the
                // flash mode array may be empty, matching a camera with no listed flash modes.
                if (jsonCamera1InfoArray == null || jsonCamera1InfoArray.length() == 0) {
                    ScanLog.e(LOG_TAG, "initFromJSONFile encountered invalid Camera1InfoArray");
                    return false;
                }
                JSONArray jsonSupportedPictureSizes =
                        jsonRoot.getJSONArray(NAME_SUPPORTED_PICTURE_SIZES);
                if (jsonSupportedPictureSizes == null || jsonSupportedPictureSizes.length() == 0) {
                    ScanLog.e(LOG_TAG, "initFromJSONFile encountered invalid supported picture " +
                            "sizes");
                    return false;
                }
                JSONArray jsonSupportedPreviewSizes =
                        jsonRoot.getJSONArray(NAME_SUPPORTED_PREVIEW_SIZES);
                if (jsonSupportedPreviewSizes == null || jsonSupportedPreviewSizes.length() == 0) {
                    ScanLog.e(LOG_TAG, "initFromJSONFile encountered invalid supported preview " +
                            "sizes");
                    return false;
                }
                JSONArray jsonSupportedFlashModes =
                        jsonRoot.getJSONArray(NAME_SUPPORTED_FLASH_MODES);

                mNumCameras = jsonRoot.getInt(NAME_NUMBER_OF_CAMERAS);
                mCameraId = jsonRoot.getInt(NAME_CAMERA_ID);

                // Entries are appended in file order, which restores the id-to-index mapping that
                // saveToJSONFile wrote.
                int numElems = jsonCamera1InfoArray.length();
                for (int i = 0; i < numElems; i++) {
                    JSONObject jsonCamera1Info = jsonCamera1InfoArray.getJSONObject(i);
                    mCamera1InfoArray.add(new Camera1Info(jsonCamera1Info.getInt(NAME_CAMERA_FACING),
                            jsonCamera1Info.getInt(NAME_IMAGE_ORIENTATION)));
                }

                numElems = jsonSupportedPictureSizes.length();
                for (int i = 0; i < numElems; i++) {
                    JSONObject size = jsonSupportedPictureSizes.getJSONObject(i);
                    mSupportedPictureSizes.add(new Size(size.getInt(NAME_WIDTH),
                            size.getInt(NAME_HEIGHT)));
                }

                numElems = jsonSupportedPreviewSizes.length();
                for (int i = 0; i < numElems; i++) {
                    JSONObject size = jsonSupportedPreviewSizes.getJSONObject(i);
                    mSupportedPreviewSizes.add(new Size(size.getInt(NAME_WIDTH),
                            size.getInt(NAME_HEIGHT)));
                }

                numElems = jsonSupportedFlashModes.length();
                for (int i = 0; i < numElems; i++) {
                    // A non-string element fails this cast and throws ClassCastException, which
                    // the catch below handles like any other malformed file.
                    String flashMode = (String) jsonSupportedFlashModes.get(i);
                    mSupportedFlashModes.add(flashMode);
                }

                mZoomSupported = jsonRoot.getBoolean(NAME_ZOOM_SUPPORTED);
                mMaxZoom = jsonRoot.getInt(NAME_MAX_ZOOM);
                mAutoFocusSupported = jsonRoot.getBoolean(NAME_AUTO_FOCUS_SUPPORTED);
                mContinuousFocusSupported = jsonRoot.getBoolean(NAME_CONTINUOUS_FOCUS_SUPPORTED);
                mFlashSupported = jsonRoot.getBoolean(NAME_FLASH_SUPPORTED);
                mTorchSupported = jsonRoot.getBoolean(NAME_TORCH_SUPPORTED);

                success = true;
            }
        } catch (Exception e) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e));
            // Counts and lists are reset so that the camera query init runs next starts from empty
            // lists instead of appending to a partial load; the boolean fields are left as they
            // were.
            mNumCameras = 0;
            mCameraId = 0;
            mCamera1InfoArray.clear();
            mSupportedPictureSizes.clear();
            mSupportedPreviewSizes.clear();
            mSupportedFlashModes.clear();
        }
        if (success) {
            ScanLog.d(LOG_TAG, "initFromJSONFile elapsed " + elapsedTime.end() + " ms");
        }
        return success;
    }
    /**
     * Writes the cached fields as one JSON object in the layout initFromJSONFile expects, for
     * example
     * {"fileVersion":1,"numberOfCameras":2,"cameraId":0,"camera1InfoArray":[{"cameraFacing":0,"imageOrientation":90},...],...}.
     */
    private static void saveToJSONFile(Camera1Capabilities camera1Capabilities) {
        try {
            // Updating one or more fields in this JSON file requires incrementing the file version.
            StringBuilder strbldr = new StringBuilder();
            strbldr.append('{');
            strbldr.append(QUOTED_JSON_FILE_VERSION).append(':').append(JSON_FILE_VERSION);
            strbldr.append(',');
            strbldr.append(QUOTED_NUMBER_OF_CAMERAS).append(':').append(camera1Capabilities.mNumCameras);
            strbldr.append(',');
            strbldr.append(QUOTED_CAMERA_ID).append(':').append(camera1Capabilities.mCameraId);
            strbldr.append(',');
            strbldr.append(QUOTED_CAMERA1_INFO_ARRAY).append(":[");
            // Loops to mNumCameras rather than the list size, relying on initCamera1InfoArray
            // having added one entry per camera.
            for (int i = 0; i < camera1Capabilities.mNumCameras; i++) {
                int cameraFacing = camera1Capabilities.mCamera1InfoArray.get(i).mCameraFacing;
                int imageOrientation = camera1Capabilities.mCamera1InfoArray.get(i).mImageOrientation;
                // A comma goes before every element except the first, producing for example
                // [{"width":640,"height":480},{"width":320,"height":240}].
                if (i > 0) {
                    strbldr.append(',');
                }
                strbldr.append('{');
                strbldr.append(QUOTED_CAMERA_FACING).append(':').append(cameraFacing);
                strbldr.append(',');
                strbldr.append(QUOTED_IMAGE_ORIENTATION).append(':').append(imageOrientation);
                strbldr.append('}');
            }
            strbldr.append(']');
            strbldr.append(',');
            strbldr.append(QUOTED_SUPPORTED_PICTURE_SIZES).append(":[");
            int numElems = camera1Capabilities.mSupportedPictureSizes.size();
            for (int i = 0; i < numElems; i++) {
                int width = camera1Capabilities.mSupportedPictureSizes.get(i).getWidth();
                int height = camera1Capabilities.mSupportedPictureSizes.get(i).getHeight();
                if (i > 0) {
                    strbldr.append(',');
                }
                strbldr.append('{');
                strbldr.append(QUOTED_WIDTH).append(':').append(width);
                strbldr.append(',');
                strbldr.append(QUOTED_HEIGHT).append(':').append(height);
                strbldr.append('}');
            }
            strbldr.append(']');
            strbldr.append(',');
            strbldr.append(QUOTED_SUPPORTED_PREVIEW_SIZES).append(":[");
            numElems = camera1Capabilities.mSupportedPreviewSizes.size();
            for (int i = 0; i < numElems; i++) {
                int width = camera1Capabilities.mSupportedPreviewSizes.get(i).getWidth();
                int height = camera1Capabilities.mSupportedPreviewSizes.get(i).getHeight();
                if (i > 0) {
                    strbldr.append(',');
                }
                strbldr.append('{');
                strbldr.append(QUOTED_WIDTH).append(':').append(width);
                strbldr.append(',');
                strbldr.append(QUOTED_HEIGHT).append(':').append(height);
                strbldr.append('}');
            }
            strbldr.append(']');
            strbldr.append(',');
            strbldr.append(QUOTED_ZOOM_SUPPORTED).append(':');
            strbldr.append(camera1Capabilities.mZoomSupported);
            strbldr.append(',');
            strbldr.append(QUOTED_MAX_ZOOM).append(':').append(camera1Capabilities.mMaxZoom);
            strbldr.append(',');
            strbldr.append(QUOTED_AUTO_FOCUS_SUPPORTED).append(':');
            strbldr.append(camera1Capabilities.mAutoFocusSupported);
            strbldr.append(',');
            strbldr.append(QUOTED_CONTINUOUS_FOCUS_SUPPORTED).append(':');
            strbldr.append(camera1Capabilities.mContinuousFocusSupported);
            strbldr.append(',');
            strbldr.append(QUOTED_FLASH_SUPPORTED).append(':');
            strbldr.append(camera1Capabilities.mFlashSupported);
            strbldr.append(',');
            strbldr.append(QUOTED_TORCH_SUPPORTED).append(':');
            strbldr.append(camera1Capabilities.mTorchSupported);
            strbldr.append(',');
            strbldr.append(QUOTED_SUPPORTED_FLASH_MODES).append(":[");
            numElems = camera1Capabilities.mSupportedFlashModes.size();
            for (int i = 0; i < numElems; i++) {
                if (i > 0) {
                    strbldr.append(',');
                }
                // Flash modes are written as quoted strings so the reader's String cast succeeds.
                strbldr.append('"').append(camera1Capabilities.mSupportedFlashModes.get(i)).append('"');
            }
            strbldr.append(']');
            strbldr.append('}');
            // Any failure while building or writing is only logged; with no valid file, the next
            // init will query the camera again.
            Helper.writeStringBuilderToFile(getJsonFile(), strbldr);
        } catch (Exception e) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    // If a JSON file of capabilities information already exists, use it to initialize member
    // variables. If not, query the Camera1 API to get the data. If the query happens, save the
    // capabilities information in a JSON file for quick initialization next time.
    public void init(BaseSingleDocumentActivity baseSingleDocumentActivity) {
        // The file is tried first so the camera is opened only when no usable cache exists. The
        // save is started only after a successful camera query, so data already loaded from the
        // file is never rewritten.
        if (!initFromJSONFile()) {
            if (initFromCamera(baseSingleDocumentActivity)) {
                LocalSaveToJSONFile saveToJSONFileAsyncTask = new LocalSaveToJSONFile(this);
                saveToJSONFileAsyncTask.execute();
            }
        }
    }

    public int getNumCameras() {
        return mNumCameras;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public int getImageOrientation(int cameraId) {
        // An id outside 0..mNumCameras-1 returns 0: with two cameras, ids -1 and 2 both give 0.
        if (0 <= cameraId && mNumCameras > cameraId) {
            return mCamera1InfoArray.get(cameraId).mImageOrientation;
        }
        return 0;
    }

    public int getImageOrientation() {
        // Uses the id chosen by determineCameraId or restored from the file.
        return getImageOrientation(mCameraId);
    }

    public int getCameraFacing(int cameraId) {
        // Out-of-range ids return 0, which equals Camera.CameraInfo.CAMERA_FACING_BACK, so callers
        // cannot tell a bad id from a back-facing camera.
        if (0 <= cameraId && mNumCameras > cameraId) {
            return mCamera1InfoArray.get(cameraId).mCameraFacing;
        }
        return 0;
    }

    public int getCameraFacing() {
        return getCameraFacing(mCameraId);
    }

    public List<Size> getSupportedPictureSizes() {
        // Returns the cached list itself, so a caller's changes alter the cached capabilities.
        return mSupportedPictureSizes;
    }

    public List<Size> getSupportedPreviewSizes() {
        return mSupportedPreviewSizes;
    }

    public boolean isZoomSupported() {
        // Reflects only the camera chosen by mCameraId, like all the parameter-based fields below.
        return mZoomSupported;
    }

    public int getMaxZoom() {
        // Zero whenever zoom is unsupported.
        return mMaxZoom;
    }

    public boolean isAutoFocusSupported() {
        return mAutoFocusSupported;
    }

    public boolean isContinuousFocusSupported() {
        // True only when auto focus is also supported, per initFocusModes.
        return mContinuousFocusSupported;
    }

    public boolean isFlashSupported() {
        // True only when more than one mode survives the mFlashOrdering filter.
        return mFlashSupported;
    }

    public boolean isTorchSupported() {
        // Based on the camera's full flash list, not the filtered one.
        return mTorchSupported;
    }

    public List<String> getSupportedFlashModes() {
        // Modes in mFlashOrdering order; this is the live list, not a copy.
        return mSupportedFlashModes;
    }

}
