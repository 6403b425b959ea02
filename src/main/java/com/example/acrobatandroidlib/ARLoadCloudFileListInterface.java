/*
 * Callback contract of five no-argument methods, through which a cloud file list load reports
 * start, loading, success and two kinds of failure.
 */
package com.example.acrobatandroidlib;

public interface ARLoadCloudFileListInterface
{
    public void onLoadCloudFileListStarted();
    public void onLoadCloudFileListLoading();
    public void onLoadCloudFileListSuccess();
    public void onLoadCloudFileListFailed();
    public void onLoadCloudFileListFailedAcpMigration();            
}
