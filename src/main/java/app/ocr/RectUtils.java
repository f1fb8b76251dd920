/*
 * Geometry and text helpers for OCR results: point-in-polygon tests, segment and line
 * intersections, point copying, and joining or slicing recognised text. findLineIndex and
 * findNluIndex map a point to the first line or NLU polygon that contains it, through
 * isPointInPolygon and countCrossings. intersectSegments combines slopeOf, bothParallelOrSame,
 * lineIntersection and isPointOnSegment, and segmentIntersectsQuad runs it against each quad edge.
 * copyResult rebuilds every point list with new Point objects, so a copy's points can be changed,
 * for instance by clearLinesOutsideRange, without moving the source's points. needsSpace decides
 * where joined text gets a single space.
 */
package app.ocr;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.common.bean.ocr.OcrTextResult;

import app.log.Logger;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * 坐标计算的工具类。
 */
public class RectUtils {
    private static final String RECT_UTILS = "RectUtils";

    /**
     * Fewer than three vertices cannot enclose an area, so such lists, and null input, report
     * outside. A point on the boundary may land either way, because countCrossings uses half-open
     * edge ranges and a strict left-of comparison.
     */
    public static boolean isPointInPolygon(Point point, List<Point> pts) {
        if (point == null || pts == null || pts.size() < 3) {
            return false;
        }
        // 求解 point 与 pts 中每条边的交点的个数
        int crossings = countCrossings(point, pts);
        // 交点个数为奇数，点在多边形之内，否则不在
        return (crossings % 2) != 0;
    }

    /**
     * 获取每个subStr 的 index.
     * @param str 被搜索的 string.
     * @param subStr 搜索的substring.
     * @return 每个subStr 对应的 index list.
     */
    public static List<Integer> indexesOf(String str, String subStr) {
        // Empty input on either side yields an empty list rather than a match at every position.
        if (StringUtil.isEmpty(str) || StringUtil.isEmpty(subStr)) {
            return new ArrayList<>();
        }
        List<Integer> list = new ArrayList<>();
        int index = str.indexOf(subStr);
        while (index != -1) {
            list.add(index);
            // The search resumes after the whole match, so hits never overlap: "aaaa" searched for
            // "aa" gives [0, 2], not [0, 1, 2].
            index = str.indexOf(subStr, index + subStr.length());
        }
        return list;
    }

    /**
     * Corners come out as top-left, top-right, bottom-right, bottom-left. An empty rect, meaning
     * zero or negative width or height, gives an empty list. The list from Arrays.asList is
     * fixed-size, so points can be replaced but not added or removed.
     */
    public static List<Point> rectToPoints(Rect rect) {
        if (rect == null || rect.isEmpty()) {
            return new ArrayList<>();
        }
        return Arrays.asList(
                new Point(rect.left, rect.top),
                new Point(rect.right, rect.top),
                new Point(rect.right, rect.bottom),
                new Point(rect.left, rect.bottom));
    }

    /**
     * 边界 limit.
     * @param value 要 limit 的 value.
     * @param minValue 最小值.
     * @param maxValue 最大值.
     * @return 处理边界后的值.
     */
    public static int clamp(int value, int minValue, int maxValue) {
        // When minValue exceeds maxValue the result is always maxValue. For example, clamp(15, 0,
        // 10) gives 10 and clamp(-3, 0, 10) gives 0.
        return Math.min(Math.max(minValue, value), maxValue);
    }

    /**
     * 对于超出 [fromLineIndex, endLineIndex] 范围的 line，把它的点折叠并清空文本；
     * 起始 line 的 prefixId 置为 "0".
     *
     * @param fromLineIndex 开始的 line index.
     * @param endLineIndex 结束的 line index.
     * @param textResult 处理的数据源.
     */
    public static void clearLinesOutsideRange(int fromLineIndex, int endLineIndex, OcrTextResult textResult) {
        if (textResult == null) {
            return;
        }
        int size = textResult.getLines().size();
        for (int index = 0; index < size; index++) {
            if (index < fromLineIndex || index > endLineIndex) {
                // 将点折叠
                OcrTextResult.LineInfo lineInfo = textResult.getLines().get(index);
                List<Point> points = lineInfo.getPoints();
                // The range is inclusive at both ends. Each line needs at least four points. Point
                // 0 is overwritten with point 1 and point 3 with point 2, so for a top-left,
                // top-right, bottom-right, bottom-left quad the left edge moves onto the right
                // edge and the quad shrinks to zero width.
                copyPointTo(points.get(1), points.get(0));
                copyPointTo(points.get(2), points.get(3));
                lineInfo.setText("");
            }
            // This marks the first kept line. If fromLineIndex exceeds endLineIndex, this line has
            // already been collapsed above before its prefix is set.
            if (index == fromLineIndex) {
                textResult.getLines().get(index).setPrefixId("0");
            }
        }
    }

    /**
     * Casts a ray leftward from point and counts the polygon edges it crosses. The last vertex
     * pairs with the first, so the closing edge is included.
     */
    public static int countCrossings(Point point, List<Point> pts) {
        int n = pts.size();
        int crossings = 0;
        for (int i = 0; i < n; ++i) {
            double ax, ay, bx, by;
            if (i == n - 1) {
                ax = pts.get(i).x;
                ay = pts.get(i).y;
                bx = pts.get(0).x;
                by = pts.get(0).y;
            } else {
                ax = pts.get(i).x;
                ay = pts.get(i).y;
                bx = pts.get(i + 1).x;
                by = pts.get(i + 1).y;
            }

            // An edge counts only when point.y lies in [min(ay, by), max(ay, by)). This half-open
            // range keeps a vertex shared by two edges from being counted twice, and it also drops
            // every horizontal edge. Example: for the square (0,0), (10,0), (10,10), (0,10) and
            // the point (5,5), only the two vertical edges pass, at x = 10 and x = 0. Only x = 0
            // lies left of 5, so there is one crossing and the point is inside.
            if ((point.y < ay && point.y < by) || (point.y >= ay && point.y >= by)) {
                // 点的 y 值在这条边的范围外，不考虑。
                continue;
            }

            if (Math.abs(ay - by) <= 0) {
                // 水平线，不考虑，其中也包括 a = b 的情况，即点。
                continue;
            }

            // 根据点的 y 的坐标计算在这条边上的 x 坐标。
            double x = ax - (ax - bx) * (ay - (double)point.y) / (ay - by);
            // x is the edge's x at height point.y, found by moving the fraction (ay - point.y) /
            // (ay - by) of the way from a toward b. Only crossings strictly left of the point
            // count, so an edge passing exactly through the point is not counted.
            if (Double.compare(x, point.x) < 0) {
                // 从点向左侧发出一条射线，计算射线与边的交点数。
                crossings++;
            }
        }

        return crossings;
    }

    /**
     * Null yields a new Point at (0, 0) instead of null, so the result can always be dereferenced.
     */
    public static Point copyPoint(Point source) {
        if (source == null) {
            return new Point();
        } else {
            return new Point(source.x, source.y);
        }
    }

    /**
     * Mutates target in place. If either argument is null this does nothing and target keeps its
     * old coordinates.
     */
    public static void copyPointTo(Point source, Point target) {
        if (source == null || target == null) {
            return;
        }
        target.x = source.x;
        target.y = source.y;
    }

    /**
     * Concatenates three parts with at most one space between neighbours. When second is empty,
     * the second check sees an empty string and adds nothing, so the third check decides the gap
     * between first and third. For example, ("abc", "", "123") gives "abc 123" and ("abc", "-",
     * "x") gives "abc-x". A null part is appended by StringBuilder as the text "null".
     */
    @NotNull
    public static StringBuilder joinWords(String first, String second, String third) {
        StringBuilder originTextBuilder = new StringBuilder();
        originTextBuilder.append(first);
        if (needsSpace(first, second)) {
            originTextBuilder.append(" ");
        }
        originTextBuilder.append(second);
        if (needsSpace(second, third)) {
            originTextBuilder.append(" ");
        }
        if (TextUtils.isEmpty(second) && needsSpace(first, third)) {
            originTextBuilder.append(" ");
        }
        originTextBuilder.append(third);
        return originTextBuilder;
    }

    /**
     * Each coordinate sum is divided with integer truncation toward zero: (0,0), (1,1), (2,4)
     * gives (1, 1), since 3/3 is 1 and 5/3 is 1. Null or empty input gives (0, 0).
     */
    public static Point averagePoint(List<Point> points) {
        if (points == null || points.size() == 0) {
            return new Point(0, 0);
        }
        int size = points.size();
        int sumOfX = 0;
        int sumOfY = 0;
        for (Point point : points) {
            sumOfX += point.x;
            sumOfY += point.y;
        }
        return new Point(sumOfX / size, sumOfY / size);
    }

    /**
     * getLines() must not be null, because copyLineInfos reads its size without checking. A null
     * NLU list becomes an empty one.
     */
    public static Optional<OcrTextResult> copyResult(OcrTextResult textResult) {
        if (textResult == null) {
            return Optional.empty();
        }
        List<OcrTextResult.LineInfo> newLines = copyLineInfos(textResult.getLines());
        List<OcrTextResult.NluInfo> newNlus = copyNluInfos(textResult.getNluInfo());
        return Optional.of(new OcrTextResult(newLines, newNlus));
    }

    /**
     * 计算两条线段的交点。如果没有交点或者交点是第一条线段的端点，返回 empty。
     *
     */
    public static Optional<Point> intersectSegments(Point a, Point b, Point c, Point d) {
        // Equal slopes, including two vertical segments, are rejected here before lineIntersection
        // runs. That method divides by k1 - k2, or calls get() on a missing slope, so it needs
        // non-parallel lines. Collinear overlapping segments therefore also return empty.
        Optional<Float> kAb = slopeOf(a, b);
        Optional<Float> kCd = slopeOf(c, d);
        if (bothParallelOrSame(kAb, kCd)) {
            // 平行的
            return Optional.empty();
        }
        PointF result = lineIntersection(a, b, c, d);
        // lineIntersection works on infinite lines, so the point is kept only if it lies within
        // both segments' coordinate ranges, with 0.01 slack.
        if (!(isPointOnSegment(a, b, result) && isPointOnSegment(c, d, result))) {
            return Optional.empty();
        }
        // Coordinates are truncated toward zero, so (3.9, 2.1) becomes (3, 2). If that truncated
        // point equals an endpoint of a-b it is rejected, so a touch at an end of the first
        // segment does not count.
        Point resultPoint = new Point((int) result.x, (int) result.y);
        if (!resultPoint.equals(a) && !resultPoint.equals(b)) {
            return Optional.of(resultPoint);
        }
        return Optional.empty();
    }

    /**
     * k2 must be non-zero, since a zero slope divides to infinity or NaN. Example: p1 = (0,5), p2
     * = (1,1), k2 = 2 gives x = (5-1)/2 + 1 = 3, so the result is (3, 5).
     */
    public static PointF intersectVertical(float k2, Point p1, Point p2) {
        // 过 p1 的水平线与过 p2、斜率为 k2 的直线的交点
        // 交点 y 为 p1.y, x: x - p2.x = (y - p2.y) / k2
        return new PointF((p1.y - p2.y) / k2 + p2.x, p1.y);
    }

    /**
     * A zero slope short-circuits to p2.y. Example: p1 = (4,0), p2 = (1,1), k1 = 2 gives y =
     * (4-1)*2 + 1 = 7, so the result is (4, 7).
     */
    public static  PointF intersectHorizontal(float k1, Point p1, Point p2) {
        // 过 p1 的竖直线与过 p2、斜率为 k1 的直线的交点
        // 交点 x 为 p1.x, y: y - p2.y = k1 * (x - p2.x)
        return new PointF(p1.x, Float.compare(k1, 0) == 0 ? p2.y : (p1.x - p2.x) * k1 + p2.y);
    }

    /**
     * Solves k1(x - p1.x) + p1.y = k2(x - p2.x) + p2.y for x, so k1 must differ from k2. Example:
     * k1 = 1 through (0,0) and k2 = -1 through (0,4) give x = (0 - 0 + 4 - 0)/2 = 2 and y = 2.
     */
    public static PointF intersectGeneral(float k1, float k2, Point p1, Point p2) {
        // 计算交点坐标
        float px = (k1 * p1.x - k2 * p2.x + p2.y - p1.y) / (k1 - k2);
        float py = k1 * (px - p1.x) + p1.y;
        return new PointF(px, py);
    }

    /**
     * Picks the formula by slope case: a vertical line (no slope) fixes x, a horizontal line
     * (slope 0) fixes y, and otherwise the general solution is used. Any point of each line works,
     * which is why a and d, c and b, or b and d are passed. Two vertical lines are not handled,
     * because kCd.get() would throw NoSuchElementException; intersectSegments screens out that
     * case first.
     */
    public static PointF lineIntersection(Point a, Point b, Point c, Point d) {
        Optional<Float> kAb = slopeOf(a, b);
        Optional<Float> kCd = slopeOf(c, d);
        if (!kAb.isPresent()) {
            // 直线 1 斜率不存在，计算直线2与直线1的交点
            // 交点 x 为直线1的x, y:y - p2.y = k2 * (x - p2.x)
            return intersectHorizontal(kCd.get(), a, d);
        }
        if (!kCd.isPresent()) {
            // 直线 2 斜率不存在，计算直线1与直线2的交点
            // 交点 x 为直线2的x, y:y - p1.y = k1 * (x - p1.x)
            return intersectHorizontal(kAb.get(), c, b);
        }

        if (Float.compare(kAb.get(), 0) == 0) {
            // 直线 1 水平，计算直线1与直线2的交点
            // 交点 y 为直线1的y, x: x - p2.x = (y - p2.y) / k2
            return intersectVertical(kCd.get(), a, d);
        }
        if (Float.compare(kCd.get(), 0) == 0) {
            // 直线 2 水平，计算直线1与直线2的交点
            // 交点 y 为直线2的y, x: x - p1.x = (y - p1.y) / k1
            return intersectVertical(kAb.get(), c, b);
        }
        return intersectGeneral(kAb.get(), kCd.get(), b, d);
    }

    public static double distance(@NonNull Point start, @NonNull Point end) {
        return Math.sqrt((start.x - end.x) * (start.x - end.x) +
                (start.y - end.y) * (start.y - end.y));
    }

    /**
     * Returns empty when both x values are equal, which callers treat as a vertical line;
     * identical points also give empty. Otherwise the result is dy/dx in float, so (0,0) and (2,4)
     * give 2.0.
     */
    public static Optional<Float> slopeOf(Point firstP, Point secondP) {
        if (Float.compare(secondP.x, firstP.x) == 0) {
            return Optional.empty();
        }
        return Optional.of((float) (firstP.y - secondP.y) / (float) (firstP.x - secondP.x));
    }

    /**
     * 根据传入的point点，搜索它落在哪一个line中，判断point点在第几行.
     *
     * @return point点所在行的索引，找不到返回 -1.
     */
    public static int findLineIndex(OcrTextResult textResult, Point point) {
        if (null == textResult) {
            return -1;
        }
        int lineSize = textResult.getLines().size();
        List<OcrTextResult.LineInfo> lines = textResult.getLines();
        // Lines are tried in list order and the first containing polygon wins, so overlapping
        // lines resolve to the lowest index. A null point never matches and gives -1.
        for (int lineIdx = 0; lineIdx < lineSize; lineIdx++) {
            // 从第一行开始遍历
            if (isPointInPolygon(point, lines.get(lineIdx).getPoints())) {
                // 找到直接返回.
                return lineIdx;
            }
        }
        return -1;
    }

    @NotNull
    public static StringBuilder joinLineTexts(int fromLineIndex, int endLineIndex, List<OcrTextResult.LineInfo> copyLineInfos) {
        StringBuilder soruceJoinBuild = new StringBuilder();
        int i = fromLineIndex;
        while (++i < endLineIndex) {
            soruceJoinBuild.append(copyLineInfos.get(i).getText());

            // A space goes only between two joined lines, never after the last one.
            if (i < endLineIndex - 1 && needsSpace(copyLineInfos.get(i).getText(),
                    copyLineInfos.get(i + 1).getText())) {
                soruceJoinBuild.append(" ");
            }
        }
        return soruceJoinBuild;
    }

    /**
     * Uses the same first-match search as findLineIndex, over NLU polygons. Null or empty lists
     * return -1 without looking at point.
     */
    public static int findNluIndex(List<OcrTextResult.NluInfo> nluLines, Point point) {
        if (nluLines == null || nluLines.isEmpty()) {
            return -1;
        }
        int nluSize = nluLines.size();
        for (int i = 0; i < nluSize; i++) {
            if (isPointInPolygon(point, nluLines.get(i).getPoints())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null yields an empty list. Only the point list is rebuilt with new Point objects; text,
     * words, indices and segmented point groups are passed on from the getters.
     */
    public static List<OcrTextResult.NluInfo> copyNluInfos(List<OcrTextResult.NluInfo> nlus) {
        List<OcrTextResult.NluInfo> newNlus = new ArrayList<>();
        if (nlus == null) {
            return newNlus;
        }
        int nluSize = nlus.size();
        for (int i = 0; i < nluSize; i++) {
            List<Point> points = nlus.get(i).getPoints();
            int pointCount = points.size();
            List<Point> newPoints = new ArrayList<>();
            for (int i1 = 0; i1 < pointCount; i1++) {
                newPoints.add(new Point(points.get(i1).x, points.get(i1).y));
            }
            newNlus.add(new OcrTextResult.NluInfo(newPoints, nlus.get(i).getText(), nlus.get(i).getWords(),
                    nlus.get(i).getTextType(), nlus.get(i).getStartLineIndex(), nlus.get(i).getStartWordIndex(),
                    nlus.get(i).getEndWordIndex(), nlus.get(i).getEndLineIndex(),
                    nlus.get(i).getSegmentedPointsGroup()));
        }
        return newNlus;
    }

    /**
     * Rebuilds each line's points in the same way. lines must be non-null, because its size is
     * read first.
     */
    public static List<OcrTextResult.LineInfo> copyLineInfos(List<OcrTextResult.LineInfo> lines) {
        int lineSize = lines.size();
        List<OcrTextResult.LineInfo> newLines = new ArrayList<>();
        for (int i = 0; i < lineSize; i++) {
            List<Point> points = lines.get(i).getPoints();
            int pointCount = points.size();
            List<Point> newPoints = new ArrayList<>();
            for (int i1 = 0; i1 < pointCount; i1++) {
                newPoints.add(new Point(points.get(i1).x, points.get(i1).y));
            }
            newLines.add(new OcrTextResult.LineInfo(newPoints,
                    lines.get(i).getText(),
                    lines.get(i).getWords(),
                    lines.get(i).getGroupId(),
                    lines.get(i).getPrefixId()));
        }
        return newLines;
    }

    // get subString from Words fromIndex to toIndex.
    public static String getSubString(@NonNull OcrTextResult.LineInfo lineInfo, int fromIndex, int endIndex) {
        Logger.debug(RECT_UTILS, "get subString from:" + lineInfo.getText());
        Logger.debug(RECT_UTILS, "index from:" + fromIndex + " to " + endIndex);

        // 取 word 的个数.
        List<OcrTextResult.WordInfo> wordInfos = lineInfo.getWords();
        int wordSize = wordInfos.size();

        // fromIndex and endIndex must be valid word indices; otherwise get throws
        // IndexOutOfBoundsException.
        String fromWordString = wordInfos.get(fromIndex).getWord();
        String endWordString = wordInfos.get(endIndex).getWord();

        StringBuilder begin = new StringBuilder();
        StringBuilder end = new StringBuilder();
        for (int idx = 0; idx < wordSize; idx++) {
            if (idx <= fromIndex) {
                begin.append(wordInfos.get(idx).getWord());
            }
            if (idx <= endIndex) {
                end.append(wordInfos.get(idx).getWord());
            }
        }

        // Words are located by occurrence count rather than by position. The code counts the
        // non-overlapping hits of the word in the concatenated words up to and including its
        // index, then takes that same occurrence in the line text. Example: words ab, c, ab with
        // text "ab c ab" and fromIndex = endIndex = 2. begin is "abcab" with two hits, and the
        // text's hits are [0, 5], so start is 5, end is 5 + 2 = 7, and the result is "ab".
        List<Integer> fromWordIndexs = indexesOf(begin.toString(), fromWordString);
        List<Integer> endWordIndexs = indexesOf(end.toString(), endWordString);

        int finalFromWordIndex = fromWordIndexs.size();
        int finalEndWordIndex = endWordIndexs.size();

        String source = lineInfo.getText();
        List<Integer> result = indexesOf(source, fromWordString);

        int startIndex = 0;
        // If the count finds no matching occurrence in the text, start stays 0 and end stays the
        // text length.
        if (finalFromWordIndex > 0 && finalFromWordIndex <= result.size()) {
            startIndex = result.get(finalFromWordIndex - 1);
        }

        int endIndexString = source.length();
        List<Integer> endResult = indexesOf(source, endWordString);
        if (finalEndWordIndex > 0 && finalEndWordIndex <= endResult.size()) {
            endIndexString = endResult.get(finalEndWordIndex - 1) + endWordString.length();
        }
        // Clamping keeps both bounds inside the text and forces end to be at least start, so
        // substring cannot throw even when the words and the text disagree.
        startIndex = clamp(startIndex, 0, source.length());
        endIndexString = Math.max(startIndex, clamp(endIndexString, 0, source.length()));
        Logger.debug(RECT_UTILS, "picked content start index:" + startIndex + ", end index:" + endIndexString);

        return source.substring(startIndex, endIndexString);
    }

    /**
     * Checks only that point lies inside the segment's bounding box, with 0.01 slack, and does not
     * test collinearity. For intersectSegments the point already comes from the line through begin
     * and end.
     */
    public static boolean isPointOnSegment(Point begin, Point end, PointF point) {
        return inRange(begin.x, end.x, point.x) &&
                inRange(begin.y, end.y, point.y);
    }

    /**
     * Accepts v between the bounds in either order. For example, inRange(10, 0, 5) fails the first
     * test and passes the second.
     */
    public static boolean inRange(float smaller, float larger, float v) {
        return (v >= smaller - 0.01 && v <= larger + 0.01)
                || (v <= smaller + 0.01 && v >= larger - 0.01);
    }

    /**
     * Index check for the half-open range [0, bound), so inBounds(3, 3) is false.
     */
    public static boolean inBounds(int i, int bound) {
        return i >= 0 && i < bound;
    }

    /**
     * 判断 text 是否以 "-" 或 "/" 开头.
     *
     * @param text textString.
     * @return boolean true/false.
     */
    public static boolean isSymbolPrefixed(String text) {
        return !TextUtils.isEmpty(text) && (text.startsWith("-") || text.startsWith("/"));
    }

    /**
     * 判断线段 segmentStart-segmentEnd 是否与四边形的某条边相交.
     * @param topLeft 四边形第一个顶点.
     * @param topRight 四边形第二个顶点.
     * @param bottomRight 四边形第三个顶点.
     * @param bottomLeft 四边形第四个顶点.
     * @param segmentStart 线段起点.
     * @param segmentEnd 线段终点.
     * @return true：线段与四边形至少一条边相交.
     */
    public static boolean segmentIntersectsQuad(@NonNull Point topLeft, @NonNull Point topRight, @NonNull Point bottomRight,
                                                @NonNull Point bottomLeft, @NonNull Point segmentStart, @NonNull Point segmentEnd) {
        // Each quad edge is passed as the first segment, so a crossing that truncates exactly onto
        // a quad corner is dropped on both adjacent edges. A segment touching the quad only at a
        // corner therefore reports false. All four tests run so that each can be logged.
        Optional<Point> i1 = intersectSegments(topLeft, topRight, segmentStart, segmentEnd);
        Optional<Point> i2 = intersectSegments(topRight, bottomRight, segmentStart, segmentEnd);
        Optional<Point> i3 = intersectSegments(bottomRight, bottomLeft, segmentStart, segmentEnd);
        Optional<Point> i4 = intersectSegments(bottomLeft, topLeft, segmentStart, segmentEnd);
        Logger.logInfo(RECT_UTILS, "i1: " + i1 + " i2: " + i2 + " i3: " + i3 + " i4: " + i4);
        return i1.isPresent() || i2.isPresent() || i3.isPresent() || i4.isPresent();
    }

    /**
     *  判断字符串 first 的结尾是数字字母，且下一个 string 不是符号前缀的时候， first 与 second 之间需要添加空格.
     * @param first 前一个 string.
     * @param second 下一个 string.
     * @return true/false.
     */
    public static boolean needsSpace(String first, String second) {
        // String.matches must match the whole string, and . does not cross line terminators, so a
        // first string containing a line break never qualifies. Only ASCII letters and digits
        // count. For example, ("abc", "def") is true, while ("abc", "/x") and ("abc.", "x") are
        // false.
        return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)
                && first.matches(".*[a-zA-Z0-9]$") && !isSymbolPrefixed(second);
    }

    /**
     * True when both slopes are absent, meaning two vertical lines, or both are present and equal
     * under Float.compare. One vertical line and one non-vertical line give false.
     */
    public static boolean bothParallelOrSame(Optional<Float> kAb, Optional<Float> kCd) {
        if (!kAb.isPresent() && !kCd.isPresent()) {
            return true;
        }
        return kAb.isPresent() && kCd.isPresent() && Float.compare(kAb.get(), kCd.get()) == 0;
    }
}
