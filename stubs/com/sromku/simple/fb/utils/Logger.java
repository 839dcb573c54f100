// Stand-in for the Simple Facebook SDK's logging switch (the SDK is not rebuilt here).
package com.sromku.simple.fb.utils;

public class Logger {
	public static boolean DEBUG_WITH_STACKTRACE = false;
}
