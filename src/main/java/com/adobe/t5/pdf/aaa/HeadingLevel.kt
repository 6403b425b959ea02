/*
 * Lists heading levels from H_0, the HeadingInfo default, through H_6.
 */
package com.adobe.t5.pdf.aaa

internal enum class HeadingLevel{
    H_0,
    H_1,
    H_2,
    H_3,
    H_4,
    H_5,
    H_6
}
