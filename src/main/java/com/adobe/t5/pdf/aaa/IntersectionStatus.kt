/*
 * Marks whether an item intersects, contains an intersecting node, or neither.
 */
package com.adobe.t5.pdf.aaa

enum class IntersectionStatus{
        INTERSECTION_NODE,
        CONTAIN_INTERSECTION_NODE,
        NO_INTERSECTION_NODE
    }
