/*
 * Divides and multiplies doubles through BigDecimal and returns the result to five decimal places.
 * Any ArithmeticException is logged and the method returns 0.0.
 */
package app.util

import app.log.Logger
import java.math.BigDecimal
import java.math.RoundingMode

object DecimalUtil {
    @JvmStatic
    fun divide(value: Double, divisor: Double): Double {
        var result = 0.0
        try {
            // BigDecimal(Double) keeps the exact binary value of the double, unlike valueOf in
            // multiply. For example, 0.1 becomes 0.1000000000000000055…, and rounding to five
            // places hides the difference.
            val valueDec = BigDecimal(value)
            val divisorDec = BigDecimal(divisor)
            // Keep 5 decimal places, rounding half up
            val scale = 5
            // A zero divisor throws ArithmeticException, so the method returns 0.0. Worked
            // example: 1.0 / 3.0 rounds half up to 0.33333.
            val bigDecimal = valueDec.divide(divisorDec, scale, RoundingMode.HALF_UP)
            result = bigDecimal.toDouble()
        } catch (error: ArithmeticException) {
            Logger.logInfo(TAG, "" + error.message)
        }
        return result
    }

    @JvmStatic
    fun multiply(value: Double, multiplicand: Double): Double {
        var result = 0.0
        try {
            val valueDec = BigDecimal.valueOf(value)
            val multiplicandDec = BigDecimal.valueOf(multiplicand)
            val scale = 5
            // DOWN truncates toward zero, e.g. 1.23456 * 1.1 = 1.358016 becomes 1.35801.
            val bigDecimal: BigDecimal = valueDec.multiply(multiplicandDec).setScale(
                scale,
                RoundingMode.DOWN,
            )
            result = bigDecimal.toDouble()
        } catch (error: ArithmeticException) {
            Logger.logInfo(TAG, "" + error.message)
        }
        return result
    }

    private const val TAG = "BigDecimalUtil"
}
