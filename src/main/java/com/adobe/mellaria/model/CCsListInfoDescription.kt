/*
 * Settings for the CC list, including its defaults and allowed minimum and maximum entry counts.
 */
package com.adobe.mellaria.model

data class  CCsListInfoDescription(
   val name : String?,
   val labelval: String?,
   val defaultValues : List<String>?,
   val required : Boolean,
   val editable : Boolean,
   val visible : Boolean,
   val minListCount : Int,
   val maxListCount : Int
)
