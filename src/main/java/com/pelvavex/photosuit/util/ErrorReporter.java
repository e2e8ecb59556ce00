/*
 * Reports a caught exception. With a network, it formats the tag, message and stack trace as
 * <br>-separated text and sends it through CrashReportTask; without one, or through logException,
 * it only prints the trace.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorReporter
{
  public static void reportException(Context context, String tag, Exception exception)
  {
    if (AppUtils.isNetworkAvailable(context)) {
      Writer writer = new StringWriter();
      PrintWriter printWriter = new PrintWriter(writer);
      exception.printStackTrace(printWriter);
      String stackTrace = writer.toString();
      printWriter.close();
      // A null exception message appears as the text null.
      new CrashReportTask(context).execute(new String[] { "CLASS : " + tag + "<br>" + "MESSAGE : " + exception.getMessage() + "<br><br>" + stackTrace });
    }
    else
    {
      exception.printStackTrace();
    }
  }

  public static void logException(Exception exception) {
    exception.printStackTrace();
  }
}
