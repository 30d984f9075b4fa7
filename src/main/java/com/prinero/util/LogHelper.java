/*
 * Writes each message to a Logan log file and, when console output is on, to Logcat in
 * 2000-character pieces. A message passes only when the current level is at or below the call's
 * level, compared against the android.util.Log constants. The default of 3 equals Log.DEBUG, so
 * verbose output stays off until setLogLevel lowers it. init configures Logan and the console flag
 * and may register a LogCallback, which notifyCallback later forwards to.
 */
package com.prinero.util;

import android.content.Context;
import android.util.Log;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;

import java.io.File;

public abstract class LogHelper {

    // 对外提供的日志回调接口
    public interface LogCallback {
        /**
         * Receives whatever BoolCallback is handed to notifyCallback.
         */
        void onResult(BoolCallback callback);
    }

    /**
     * Only passed through notifyCallback to the registered LogCallback; nothing in this class
     * calls onToggle.
     */
    public interface BoolCallback {
        void onToggle(boolean seted);
    }

    /**
     * Logan entry types: 1 marks error entries; 2 marks info, debug and warn entries.
     */
    private static int loganTypeError = 1;
    private static int loganTypeInfo = 2;
    /**
     * Compared with the android.util.Log levels, which run from VERBOSE 2 to ERROR 6.
     */
    private static int logLevel = 3;
    private static boolean consoleOutput = true;
    /**
     * Set by init; notifyCallback does nothing while it is null.
     */
    private static LogCallback callback;

    /**
     * Writes the crash header, memory figures for an OutOfMemoryError, then the message and stack,
     * all as error entries, and ends with Logan.f(). Memory values are bytes divided by 1024
     * twice, so 268435456 bytes prints as 256.0.
     */
    public static void logCrash(int crashType, String errType, String errMessage, String errStack){
        logError("LogHelper", "CrashCatch crashType:" + crashType + ",errorType:" + errType);
        if (errType.equals("java.lang.OutOfMemoryError")){
            Runtime runtime = Runtime.getRuntime();
            double max = runtime.maxMemory() / 1024.0 / 1024.0;
            double total = runtime.totalMemory() / 1024.0 / 1024.0;
            double free = runtime.freeMemory() / 1024.0 / 1024.0;
            double used = total - free;
            logError("LogHelper", "OutOfMemoryError:max: " + max + ", total: " + total + ", free: " + free + ", used: " + used);
        }
        logError("LogHelper","errorMessage:" + errMessage);
        logError("LogHelper","errorStack:" + errStack);
        Logan.f();
    }

    /**
     * 打印调试日志 (级别为 LOG_DEBUG)
     * @param tag       日志标签
     * @param message   日志内容
     */
    public static void logDebug(String tag, String message) {
        if (logLevel <=  Log.DEBUG){
            try{
                // The Logan write is wrapped so that a failure there is printed and the console
                // output still happens.
                Logan.w(formatMessage(tag, message), loganTypeInfo);
            } catch (Exception e){
                e.printStackTrace();
            }
            if (consoleOutput) printDebugChunks(tag, message);
        }
    }

    /**
     * 打印错误日志 (级别为 LOG_ERROR)
     * @param tag       日志标签
     * @param message   日志内容
     */

    public static void logError(String tag, String message) {
        if (logLevel <=  Log.ERROR){
            try{
                Logan.w(formatMessage(tag, message), loganTypeError);
            } catch (Exception e){
                e.printStackTrace();
            }
            if (consoleOutput) printErrorChunks(tag, message);
        }
    }

    /**
     * The Throwable is dropped; only the message is logged at error level.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable ignored) {
        // 目前不支持输出异常 堆栈信息到文件
        logError(tag, message);
    }

    public static int getLogLevel() {
        return logLevel;
    }

    private static String formatMessage(String tag, String message){
        String builder = tag +
                "\t" +
                message;
        return builder;
    }

    /**
     * 打印详细日志 (级别为 LOG_INFO)
     * @param tag       日志标签
     * @param message   日志内容
     */
    public static void logInfo(String tag, String message) {
        if (logLevel <=  Log.INFO){
            try{
                Logan.w(formatMessage(tag, message), loganTypeInfo);
            } catch (Exception e){
                e.printStackTrace();
            }
            if (consoleOutput) printInfoChunks(tag, message);
        }
    }

    /**
     * Sets up Logan first, then stores the console flag and callback; calling it again overwrites
     * both.
     */
    public static void init(Context context, boolean consoleOutput, LogCallback callback) {
        initLogan(context);
        LogHelper.consoleOutput = consoleOutput;
        LogHelper.callback = callback;
    }

    private static void initLogan(Context context) {
        // Logan keeps its cache in the internal files directory and writes logs to a jjlog folder
        // in the app's external files directory, with setMaxFile(25) and a 16-byte encryption key
        // and IV.
        LoganConfig loganConfig = new LoganConfig.Builder()
                .setCachePath(context.getApplicationContext().getFilesDir().getAbsolutePath())
                .setPath(context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "jjlog")
                .setMaxFile(25L)
                .setEncryptKey16("PLACEHOLDER16KEY".getBytes())
                .setEncryptIV16("PLACEHOLDER16KEY".getBytes())
                .build();
        Logan.init(loganConfig);
    }

    private static void printDebugChunks(String tag, String message) {
        // A 4500-character message prints as pieces of 2000, 2000 and 500 characters; 2000
        // characters or fewer print once, and an empty message still prints one empty line.
        while (message.length() > 2000){
            String logContent = message.substring(0, 2000);
            message = message.substring(2000);
            Log.d(tag, logContent);
        }
        Log.d(tag, message);
    }

    private static void printErrorChunks(String tag, String message) {
        // 单条日志太长时分行打印
        while (message.length() > 2000){
            String logContent = message.substring(0, 2000);
            message = message.substring(2000);
            Log.e(tag, logContent);
        }
        Log.e(tag, message);
    }

    private static void printInfoChunks(String tag, String message) {
        while (message.length() > 2000){
            String logContent = message.substring(0, 2000);
            message = message.substring(2000);
            Log.i(tag, logContent);
        }
        Log.i(tag, message);
    }

    private static void printVerboseChunks(String tag, String message) {
        while (message.length() > 2000){
            String logContent = message.substring(0, 2000);
            message = message.substring(2000);
            Log.v(tag, logContent);
        }
        Log.v(tag, message);
    }

    private static void printWarnChunks(String tag, String message) {
        // 单条日志太长时分行打印
        while (message.length() > 2000){
            String logContent = message.substring(0, 2000);
            message = message.substring(2000);
            Log.w(tag, logContent);
        }
        Log.w(tag, message);
    }

    /**
     * 设置日志输出级别
     * @param level   Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR
     */
    public static void setLogLevel(int level) {
        // The change is logged before logLevel is assigned, so the old level decides whether this
        // warning appears.
        logWarn("LogHelper", "setLogLevel now:" + logLevel + ",dst:" + level);
        logLevel = level;
    }

    public static void notifyCallback(BoolCallback callback){
        // Hands the caller's BoolCallback to the registered LogCallback; without a callback from
        // init, the call is ignored.
        if (LogHelper.callback != null) LogHelper.callback.onResult(callback);
    }

    /**
     * 打印详细步骤日志 (级别为 LOG_VERBOSE)
     * @param tag       日志标签
     * @param message   日志内容
     */
    public static void logVerbose(String tag, String message) {
        // Verbose output goes only to Logcat, never to the Logan file, and is skipped entirely
        // when console output is off.
        if (logLevel <= Log.VERBOSE && consoleOutput){
            printVerboseChunks(tag, message);
        }
    }

    /**
     * 打印警告日志 (级别为 LOG_WARN)
     * @param tag       日志标签
     * @param message   日志内容
     */
    public static void logWarn(String tag, String message) {
        if (logLevel <=  Log.WARN) {
            try {
                Logan.w(formatMessage(tag, message), loganTypeInfo);
            } catch (Exception e){
                e.printStackTrace();
            }
            if (consoleOutput) printWarnChunks(tag, message);
        }
    }

    // The short names that part of the code calls for the levels above.

    public static void d(String tag, String message) {
        logDebug(tag, message);
    }

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void i(String tag, String message) {
        logInfo(tag, message);
    }

    public static void info(String tag, String message) {
        logInfo(tag, message);
    }

    public static void log(String tag, String message) {
        logInfo(tag, message);
    }

    public static void w(String tag, String message) {
        logWarn(tag, message);
    }

    public static void warn(String tag, String message) {
        logWarn(tag, message);
    }

    /**
     * trace maps to verbose, so it never reaches the log file.
     */
    public static void trace(String tag, String message) {
        logVerbose(tag, message);
    }

    public static void e(String tag, String message) {
        logError(tag, message);
    }

    public static void error(String tag, String message) {
        logError(tag, message);
    }
}
