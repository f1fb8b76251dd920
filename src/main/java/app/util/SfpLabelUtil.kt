/*
 * Applies security-level labels to files through HwSfpPolicyManager; both public entry points pass
 * flag 0, for levels S2 and S3. setFileSafePolicy first requires Android P or later, a loadable
 * manager class and non-null inputs. It then picks a route from EmuiVersionChecker: when
 * isEmuiVersionAtLeast(25) holds, the level is written as a "SecurityLevel" label through
 * setLabel. Otherwise S3 and S4 are mapped onto the manager's ECE or SECE policy calls, and other
 * levels are only logged. Failures are logged and never reported to the caller.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.TextUtils

import com.huawei.fileprotect.HwSfpPolicyManager

import app.log.Logger

import java.io.FileNotFoundException
import java.io.IOException

/**
 * SFP文件标签工具类
 */
object SfpLabelUtil {
    /**
     * 对文件进行S2标签
     *
     * @param context context
     * @param filePath 文件路径
     */
    @JvmStatic
    fun applyS2Label(context: Context?, filePath: String) {
        // On the lower route, S2 passes the flag check but reaches the branch that only logs, so
        // this call labels the file only where setLabel is used.
        setFileSafePolicy(context, filePath, "S2", 0)
    }

    /**
     * 对文件进行S3标签
     *
     * @param context context
     * @param filePath 文件路径
     */
    @JvmStatic
    fun applyS3Label(context: Context?, filePath: String) {
        setFileSafePolicy(context, filePath, "S3", 0)
    }

    /**
     * 低于EMUI11时设置ECE或SECE保护策略
     *
     * @param policy 保护类型，0为ECE，1为SECE
     * @param sfpManager 负责文件保护的API类
     * @param context context
     * @param filePath 文件路径
     */
    private fun applyS3Policy(policy: Int, sfpManager: HwSfpPolicyManager, context: Context, filePath: String) {
        try {
            // Neither policy is set when isSupportIudf reports false; the method logs and returns.
            if (!HwSfpPolicyManager.isSupportIudf()) {
                Logger.logInfo("HwSfpLabelUtil", "setLevelLabelLowerEmui11, not support")
                return
            }
            when (policy) {
                0 -> {
                    sfpManager.setEcePolicy(context, filePath)
                    Logger.logInfo("HwSfpLabelUtil", "setFileS3EcePolicy is low than EMUI11, end")
                }
                1 -> {
                    sfpManager.setSecePolicy(context, filePath)
                    Logger.logInfo("HwSfpLabelUtil", "setFileS3SecePolicy is low than EMUI11, end")
                }
                else ->{
                    Logger.logInfo("HwSfpLabelUtil", "setFileS3Policy is out of ece and sece low than EMUI11, end")
                }
            }
        } catch (e: FileNotFoundException) {
            Logger.error("HwSfpLabelUtil", "setFileS3Policy file not found")
        } catch (e: IOException) {
            Logger.error("HwSfpLabelUtil", "setFileS3Policy IO Exception")
        } catch (e: IllegalArgumentException) {
            Logger.error("HwSfpLabelUtil", "setFileS3Policy failed: IllegalArgumentException")
        } catch (e: IllegalStateException) {
            Logger.error("HwSfpLabelUtil", "setFileS3Policy failed: IllegalStateException")
        } catch (e: IllegalAccessException) {
            Logger.error("HwSfpLabelUtil", "setFileS3Policy failed: IllegalAccessException")
        }
    }

    /**
     * 对文件进行标签
     *
     * @param context context
     * @param filePath 文件路径
     * @param safeLevel 安全标签等级
     * @param flag S4 sece ece 标识
     */
    private fun setFileSafePolicy(context: Context?, filePath: String, safeLevel: String, flag: Int) {
        if (SDK_INT < Build.VERSION_CODES.P) {
            Logger.error("HwSfpLabelUtil", "Build VERSION SDK_INT lower")
            return
        }
        val sfpManager: HwSfpPolicyManager?
        sfpManager = try {
            HwSfpPolicyManager.getDefault()
        } catch (err: NoClassDefFoundError) {
            Logger.error("HwSfpLabelUtil", "NoClassDefFoundError")
            return
        }
        if (sfpManager == null || context == null || StringUtil.isEmpty(filePath)) {
            Logger.error(
                "HwSfpLabelUtil",
                "setFileSafePolicy the sfp manager、context or filePath is null"
            )
            return
        }
        // The result of isEmuiVersionAtLeast(25) alone chooses the route, and a new checker is
        // created on each call.
        if (EmuiVersionChecker().isEmuiVersionAtLeast(25)) {
            setLevelLabelUpperEqualEmui11(context, filePath, sfpManager, safeLevel, flag)
        } else {
            setLevelLabelLowerEmui11(context, filePath, sfpManager, safeLevel, flag)
        }
    }

    /**
     * 对文件进行标签
     *
     * @param context context
     * @param filePath 文件路径
     * @param sfpManager 文件保护接口
     * @param safeLevel 安全标签等级
     * @param flag S4 sece ece 标识
     */
    private fun setLevelLabelLowerEmui11(context: Context, filePath: String, sfpManager: HwSfpPolicyManager, safeLevel: String, flag: Int) {
        // Only S3 may carry a non-zero flag. For example, S4 with flag 1 fails both tests and
        // returns here, while S4 with flag 0 passes and ends in setEcePolicy through
        // applyS3Policy.
        if (!TextUtils.equals(safeLevel, "S3") && flag != 0) {
            Logger.debug(
                "HwSfpLabelUtil",
                "setLevelLabelLowerEmui11 is error. " +
                    "Flag must be FLAG_FILE_PROTECTION_COMPLETE(0x" + "0000) if " +
                    "level is S4/S2/S1/S0."
            )
            return
        }
        // S4 and S3 share applyS3Policy, where flag selects the policy. For example, S3 with flag
        // 1 reaches setSecePolicy.
        when (safeLevel) {
            "S4" ->
                applyS3Policy(flag, sfpManager, context, filePath)
            "S3" ->
                applyS3Policy(flag, sfpManager, context, filePath)
            "S2",
            "S1",
            "S0" ->
                Logger.logInfo(
                    "HwSfpLabelUtil",
                    "There is not offer labeling api lower Emui11 when safeLevel is S4/S2/S1/S0."
                )
            else ->
                Logger.logInfo(
                    "HwSfpLabelUtil",
                    "Invalid safeLevelValue: " + safeLevel + "."
                )
        }
    }

    /**
     * 对高版本打标签
     *
     * @param context context
     * @param filePath 文件路径
     * @param sfpManager 文件保护接口
     * @param safeLevel 安全标签等级
     * @param flag S4 sece ece 标识
     */
    private fun setLevelLabelUpperEqualEmui11(
        context: Context,
        filePath: String,
        sfpManager: HwSfpPolicyManager,
        safeLevel: String,
        flag: Int
    ) {
        val errorCode: Int
        try {
            // The error code returned by setLabel is only logged, so the caller gets no sign of
            // success or failure.
            errorCode = sfpManager.setLabel(
                context,
                filePath,
                "SecurityLevel",
                safeLevel,
                flag
            )
            Logger.logInfo(
                "HwSfpLabelUtil",
                "setLevelLabelUpperEqualEmui11, level:" +
                    safeLevel +
                    " ,errorCode: " +
                    errorCode
            )
        } catch (err: IllegalArgumentException) {
            Logger.error(
                "HwSfpLabelUtil",
                "setLevelLabelUpperEqualEmui11, level: " +
                    safeLevel +
                    " failed: IllegalArgumentException"
            )
        } catch (err: IllegalStateException) {
            Logger.error(
                "HwSfpLabelUtil",
                "setLevelLabelUpperEqualEmui11, level: " +
                    safeLevel +
                    " failed: IllegalStateException"
            )
        } catch (err: NoSuchMethodError) {
            // Covers a manager class that lacks setLabel at runtime; the error is logged and no
            // label is applied.
            Logger.error(
                "HwSfpLabelUtil",
                "setLevelLabelUpperEqualEmui11, level: " +
                    safeLevel +
                    " NoSuchMethodError"
            )
        }
    }
}
