/*
 * A mutable name and capital for one row; both stay null until they are set.
 */
package com.zalnorex.worksmatly.adapter

class CountryItem {
    var country: String? = null
    var capital: String? = null
}
