package com.huawei.scanner.hwclassify.common

import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.hwclassify.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.math.abs

/**
 * 热量工具类
 *
 */
object CalorieUtil {
    private const val TAG = "CalorieUtil"

    private const val MAX_DIGIT = 2
    private const val DEFAULT_SCALE = 0
    /**
     * Per-100 g basis for calorie values. It is also multiplied into the factor in convertValue
     * and formatted as the number in the addUnit suffix.
     */
    private const val WEIGHT_UNIT = 100L
    private const val LESS_BOUNDARY = 0.001
    private const val KILOGRAM = 1000
    private const val DEFAULT_DELTA = 1e-6

    private const val DEFAULT_RESULT = "0"

    // /符号
    private const val SPLIT = "/"

    // 空串
    private const val EMPTY_STRING = ""

    // 空格空符
    private const val EMPTY_SPACE = " "

    /**
     * 转换数值，扩大指定倍数并保留两位小数
     *
     * @param value 原始数值
     * @param unit  扩大倍数
     * @return 转换结果，出错时返回空字符串
     */
    private fun convertValue(value: String, unit: Long): String {
        Logger.logInfo(TAG, "convertValue value:$value")
        var convertValue = EMPTY_STRING
        try {
            // The factor is unit * 100, so the mg branch of addGram scales by 100000 and the g
            // branch by 100. For example, "0.0005" with unit 1000 gives 50 and "2.345" with unit 1
            // gives 234.5.
            val result = BigDecimal(value).multiply(BigDecimal(unit * WEIGHT_UNIT)).toDouble()
            // A result within 1e-6 of zero keeps the empty string. addGram then fails to parse it,
            // so its own result is empty too.
            if (!isZero(result)) {
                val numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
                numberFormat.maximumFractionDigits = MAX_DIGIT
                numberFormat.isGroupingUsed = false
                convertValue = numberFormat.format(result)
            }
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, exception.message)
            return EMPTY_STRING
        }
        Logger.logInfo(TAG, "convertValue convertValue:$convertValue")
        return convertValue
    }

    /**
     * 获取乘法结果字符串
     *
     * @param unitValue 单位重量热量大小
     * @param weight    重量，单位：g
     * @return 热量结果
     */
    @JvmStatic
    fun getMultiplyResult(unitValue: String, weight: String): String {
        if (TextUtils.isEmpty(unitValue) || TextUtils.isEmpty(weight)) {
            return DEFAULT_RESULT
        }
        val unit = try {
            BigDecimal(unitValue)
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, "getMultiplyResult unitValue: ${exception.message}")
            return DEFAULT_RESULT
        }
        val gramWeight = try {
            BigDecimal(weight)
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, "getMultiplyResult weight:${exception.message}")
            return DEFAULT_RESULT
        }
        var result = DEFAULT_RESULT
        // Example: "52" per 100 g and "150" g give 7800 / 100 = 78, and "52.5" with "33" gives
        // 17.325, rounded half-up at scale 0 to 17. toPlainString stops a stripped value such as
        // 80 from printing as 8E+1.
        try {
            result = unit.multiply(gramWeight)
                    .divide(BigDecimal(WEIGHT_UNIT), DEFAULT_SCALE, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString()
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, "getMultiplyResult:${exception.message}")
        }
        return result
    }

    /**
     * 通过总重热量值获取单位重量热量值
     *
     * @param totalValue 总重量热量大小
     * @param weight     重量
     * @return 查询结果
     */
    @JvmStatic
    fun getUnitResult(totalValue: String, weight: String): String {
        if (TextUtils.isEmpty(totalValue) || TextUtils.isEmpty(weight)) {
            return DEFAULT_RESULT
        }
        val unit = try {
            BigDecimal(totalValue)
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, "getMultiplyResult totalValue: ${exception.message}")
            return DEFAULT_RESULT
        }
        val gramWeight = try {
            BigDecimal(weight)
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, "getMultiplyResult weight:${exception.message}")
            return DEFAULT_RESULT
        }
        var result = DEFAULT_RESULT
        try {
            // Inverse of getMultiplyResult: "78" for "150" g gives 7800 / 150 = 52 per 100 g. A
            // zero weight makes divide throw ArithmeticException, which is caught, so "0" is
            // returned.
            result = unit.multiply(BigDecimal(WEIGHT_UNIT))
                    .divide(gramWeight, DEFAULT_SCALE, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString()
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, "getMultiplyResult:${exception.message}")
        } catch (exception: ArithmeticException) {
            Logger.error(TAG, "getMultiplyResult:${exception.message}")
        }
        return result
    }

    /**
     * 给结果加上/100g的修饰
     *
     * @param calorie 热量结果
     * @return 加过算数结果
     */
    fun addUnit(calorie: String?): String {
        Logger.logInfo(TAG, "addUnit number:$calorie")
        if (TextUtils.isEmpty(calorie)) {
            return EMPTY_STRING
        }
        // The 100 is formatted for the default locale and substituted into the weight resource,
        // and the result is joined to the calorie after "/".
        val unit = NumberFormat.getNumberInstance().format(WEIGHT_UNIT)
        val split = String.format(Locale.ROOT, BaseAppUtil.getContext().resources.getString(R.string.weight), unit)
        // 热量结果不含空格时，单位也去掉空格
        return calorie + SPLIT + if (!calorie!!.contains(EMPTY_SPACE)) split.replace(EMPTY_SPACE, EMPTY_STRING) else split
    }

    private fun isLessThanBoundary(value: Double): Boolean = value < LESS_BOUNDARY

    private fun isZero(value: Double): Boolean = abs(value) < DEFAULT_DELTA

    /**
     * 给总重加上g修饰
     *
     * @param number 总重量
     * @return 加工后结果
     */
    fun addGram(number: String?): String {
        Logger.logInfo(TAG, "addGram value:$number")
        if (TextUtils.isEmpty(number)) {
            return EMPTY_STRING
        }
        var total = EMPTY_STRING
        try {
            // number is non-null after the emptiness check. A non-numeric number throws
            // NumberFormatException here, and the empty total is returned. Example: "0.0005" takes
            // the mg branch with unit 1000, while "1.5" takes the g branch and formats 150.
            total = if (isLessThanBoundary(number!!.toDouble())) {
                Logger.logInfo(TAG, "addGram mg")
                String.format(
                    Locale.ROOT,
                    BaseAppUtil.getContext().resources.getString(R.string.food_result_mg),
                    NumberFormat.getNumberInstance().format(convertValue(number, KILOGRAM.toLong()).toDouble())
                )
            } else {
                Logger.logInfo(TAG, "addGram g")
                String.format(
                    Locale.ROOT, BaseAppUtil.getContext().resources.getString(R.string.food_result_g),
                    NumberFormat.getNumberInstance().format(convertValue(number, 1).toDouble())
                )
            }
        } catch (exception: NumberFormatException) {
            Logger.error(TAG, exception.message)
        }
        return total
    }
}
