/*
 * Holds a column's id, name strings, type strings and a Content list that stays null unless set.
 */
package com.huawei.scanner.common.hagrequest

data class Column(var columnId: String? = "", var columnName: String? = "", var columnNameVisible: String? = "", var contents: List<Content>? = null,
                  var type: String? = "", var functionType: String? = "")
