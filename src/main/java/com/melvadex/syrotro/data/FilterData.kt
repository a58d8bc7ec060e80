/*
 * Groups a filter's name and key with its list of string values.
 */
package com.melvadex.syrotro.data

data class FilterData(val name:String, val key:String, val valueList:List<String>)
