/*
 * Empty class with no members or behavior of its own.
 */
package com.adobe.libs.pdfviewer.forms;

public class ARField
{
}
