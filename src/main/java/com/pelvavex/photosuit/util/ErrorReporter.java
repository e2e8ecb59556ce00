package com.pelvavex.photosuit.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorReporter
{
  /**
   * With a network connection, sends the class name, message and stack trace as one report.
   * Otherwise only prints the trace.
   */
  public static void reportException(Context paramContext, String paramString, Exception paramException)
  {
    if (AppUtils.isNetworkAvailable(paramContext)) {
      Writer localWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(localWriter);
      paramException.printStackTrace(printWriter);
      String str = localWriter.toString();
      printWriter.close();
      // A null message appears as the text "null".
      new CrashReportTask(paramContext).execute(new String[] { "CLASS : " + paramString + "<br>" + "MESSAGE : " + paramException.getMessage() + "<br><br>" + str });
    }
    else
    {
      paramException.printStackTrace();
    }
  }

  public static void logException(Exception paramException) {
    paramException.printStackTrace();
  }
}
