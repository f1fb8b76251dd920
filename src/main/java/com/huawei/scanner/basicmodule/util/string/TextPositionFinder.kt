/*
 * Finds where a keyword occurs in text split into rows of cells, where a match must consist of
 * whole consecutive cells read row by row and may span rows. searchText tries every cell as a
 * starting point and asks matchFrom to test it, and matchFrom returns either the inclusive start
 * and end cell coordinates or null.
 */
package com.huawei.scanner.basicmodule.util.string

/**
 * 文本位置搜索器
 * 搜索文本中是否存在某一个字符串, 并返回其位置
 */
class TextPositionFinder {

    /**
     * 位置数据类, 位置原点为左上角, 水平方向向右为x轴正方向, 从上往下为y轴正方向
     * @param startRow 起始行
     * @param startCol 起始列
     * @param endRow 终止行
     * @param endCol 终止列
     */
    data class Position(val startRow: Int, val startCol: Int, val endRow: Int, val endCol: Int)

    /**
     * Walks cells in row-major order from the start cell, consuming each whole cell as the next
     * slice of the keyword. A cell longer than what remains, or differing from that slice, ends
     * the attempt with null. Example: cells [["ab","c"],["d"]] and keyword "abcd" from (0,0) match
     * "ab" and "c", then wrap to "d", giving Position(0, 0, 1, 0). Keyword "bc" finds nothing,
     * because "b" is not a whole cell.
     */
    private fun matchFrom(cells: List<List<String>>, keyword: String, startRow: Int, startCol: Int): Position? {
        var curRow = startRow
        var curCol = startCol
        var keywordMatchedIndex = 0
        while (curRow < cells.size && keywordMatchedIndex < keyword.length) {
            // Moves past the end of the current row, and over any empty rows, to column 0 of the
            // next row that has cells.
            while (curRow < cells.size && curCol == cells[curRow].size) {
                curRow++
                curCol = 0
            }
            // The text ran out before the keyword was complete, so the check below returns null.
            if (curRow >= cells.size) {
                break
            }
            val curCell = cells[curRow][curCol]
            if (keywordMatchedIndex + curCell.length > keyword.length) {
                return null
            }
            if (curCell != keyword.substring(keywordMatchedIndex, keywordMatchedIndex + curCell.length)) {
                return null
            }
            keywordMatchedIndex += curCell.length
            curCol++
        }
        return when (keywordMatchedIndex) {
            keyword.length -> {
                // curCol has already moved past the last matched cell, hence the minus one. The
                // end column is inclusive and stays in that cell's row even when it was the row's
                // last cell.
                Position(startRow, startCol, curRow, curCol - 1)
            }
            else -> {
                null
            }
        }
    }

    /**
     * 搜索文本, 返回匹配的位置
     * @param text 需要进行搜索的文本, 按照行和列组织
     * @param query 需要在文本中搜索的关键字
     */
    fun searchText(text: List<List<String>>, query: String): List<Position> {
        val result = mutableListOf<Position>()
        // Every cell is a candidate start, so overlapping matches are all reported, in row-major
        // order of their start cells.
        for (idxRow in text.indices) {
            for (idxCol in text[idxRow].indices) {
                val pos = matchFrom(text, query, idxRow, idxCol)
                if (pos != null) {
                    result.add(pos)
                }
            }
        }
        return result
    }
}
